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

/**
 * Stellt das in Form von {@link Artefact}n zur Verfügung gestellte Model zur Verfügung.
 * 
 *
 */
class InMemoryResolver implements URIResolver {

    Map<String, byte[]> resolve = new HashMap<>();

    InMemoryResolver(Collection<Artefact> artefacts) {
        artefacts.forEach(a -> this.resolve.put(a.getName(), a.getContent()));
    }

    @Override
    public Source resolve(String href, String base) throws TransformerException {
        byte[] bytes = this.resolve.get(href);
        if (bytes != null) {
            return new StreamSource(new ByteArrayInputStream(bytes));
        } else if (href.equals("http://www.eclipse.org/uml2/5.0.0/UML/Profile/Standard")) {
            return new StreamSource(InMemoryResolver.class.getResourceAsStream("/profiles/Standard.profile.uml"));
        }
        return null;
    }

}
