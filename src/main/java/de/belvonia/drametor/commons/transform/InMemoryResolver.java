/*
 * Serves in-memory model artefacts to the XSLT processor during href resolution. Each artefact's
 * bytes are stored under its name, and resolve looks the href up there. The UML standard profile
 * namespace is answered from a classpath resource. Anything else yields null, so a delegating
 * resolver can ask the next one.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.artefact.Artefact;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.uml2.uml.resource.UMLResource;

/**
 * Stellt das in Form von {@link Artefact}n zur Verfügung gestellte Model zur Verfügung.
 * 
 *
 */
class InMemoryResolver implements URIResolver {

    Map<String, byte[]> contents = new HashMap<>();

    InMemoryResolver(Collection<Artefact> artefacts) {
        // With duplicate names, the later artefact's bytes replace the earlier ones.
        artefacts.forEach(a -> this.contents.put(a.getName(), a.getContent()));
    }

    @Override
    public Source resolve(String href, String base) throws TransformerException {
        // The href must equal the artefact name exactly, and base is ignored.
        byte[] bytes = this.contents.get(href);
        if (bytes != null) {
            return new StreamSource(new ByteArrayInputStream(bytes));
        } else if (href.equals(UMLResource.STANDARD_PROFILE_NS_URI)) {
            return new StreamSource(InMemoryResolver.class.getResourceAsStream("/profiles/Standard.profile.uml"));
        }
        return null;
    }

}
