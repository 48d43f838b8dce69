/*
 * Serves the standard UML2 libraries, metamodels and profiles from the classpath when an XML
 * processor asks for them by pathmap or namespace URI. The lookup table is built once when the
 * class loads and maps each known URI to a bundled resource. resolve looks up the href exactly as
 * given and ignores base. Unknown hrefs yield null, which under the URIResolver contract leaves
 * resolution to the processor's default.
 */
package de.belvonia.drametor.xgenerator.process;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolving Mechanismus für Resourcen, die in den UML-Modellen verwendet werden können. Die UML2-Ressourcen werden hier
 * durch interne Repräsentationen ersetzt.
 *
 */
public class EclipseUml2ResourceResolver implements URIResolver {

    /**
     * Filled only in the static block and afterwards only read; it holds twelve keys that point to
     * nine distinct resources.
     */
    private static final Map<String, URL> resources;

    static {
        // getResource returns null for a resource missing from the classpath; that key then maps
        // to null and resolve treats it like an unknown href.
        ClassLoader loader = EclipseUml2ResourceResolver.class.getClassLoader();
        resources = new HashMap<>();

        resources.put("pathmap://UML_LIBRARIES/EcorePrimitiveTypes.library.uml",
                        loader.getResource("libraries/EcorePrimitiveTypes.library.uml"));
        resources.put("pathmap://UML_LIBRARIES/XMLPrimitiveTypes.library.uml",
                        loader.getResource("libraries/XMLPrimitiveTypes.library.uml"));
        resources.put("pathmap://UML_LIBRARIES/JavaPrimitiveTypes.library.uml",
                        loader.getResource("libraries/JavaPrimitiveTypes.library.uml"));
        resources.put("pathmap://UML_LIBRARIES/UMLPrimitiveTypes.library.uml",
                        loader.getResource("libraries/UMLPrimitiveTypes.library.uml"));
        resources.put("pathmap://UML_METAMODELS/Ecore.metamodel.uml",
                        loader.getResource("metamodels/Ecore.metamodel.uml"));
        resources.put("pathmap://UML_METAMODELS/UML.metamodel.uml",
                        loader.getResource("metamodels/UML.metamodel.uml"));
        resources.put("pathmap://UML_PROFILES/Standard.profile.uml",
                        loader.getResource("profiles/Standard.profile.uml"));
        // The profile's namespace URI is mapped as well as its pathmap URI, so both ways of
        // referring to it load the same bundled file; the Ecore and UML2 profiles are handled the
        // same way.
        resources.put("http://www.eclipse.org/uml2/5.0.0/UML/Profile/Standard",
                        loader.getResource("profiles/Standard.profile.uml")
        );
        resources.put("http://www.eclipse.org/uml2/schemas/Ecore/5",
                        loader.getResource("profiles/Ecore.profile.uml"));
        resources.put("pathmap://UML_PROFILES/Ecore.profile.uml",
                        loader.getResource("profiles/Ecore.profile.uml"));
        resources.put("pathmap://UML_PROFILES/UML2.profile.uml",
                        loader.getResource("profiles/UML2.profile.uml"));
        resources.put("http://www.eclipse.org/uml2/schemas/UML2/2",
                        loader.getResource("profiles/UML2.profile.uml"));
    }

    @Override
    public Source resolve(final String href, final String base) throws TransformerException {
        // An exact string match: base is never used, so a relative href or any other spelling of
        // the same URI is not found.
        URL url = resources.get(href);
        if (url != null) {
            try {
                // A new stream is opened on every call, so each reference reads the resource
                // again.
                return new StreamSource(url.openStream());
            } catch (IOException e) {
                throw new TransformerException("Fehler im Resolvingprozess", e);
            }
        }

        // null tells the processor to fall back to its own resolution.
        return null;
    }

}
