package de.belvonia.drametor.commons.transform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 * Dieser Resolver nimmt mehrere {@link URIResolver}, die in der Reihenfolge befragt werden.
 * Sobald ein Resolver ein Ergebnis liefert, wird dieses als Ergebnis verwendet.
 * 
 *
 */
public class DelegatingUriResolver implements URIResolver {

    private final List<URIResolver> resolvers;
    
    /**
     * Erzeugt einen neuen Resolver.
     * 
     * @param resolver
     *            beliebig viele Resolver in der Reihenfolge in der sie befragt werden sollen
     */
    public DelegatingUriResolver(URIResolver... resolver) {
        this.resolvers = new ArrayList<URIResolver>(Arrays.asList(resolver));
    }

    /**
     * Fügt einen weiteren Resolver hinzu, dieser wird als letzter geFragt.
     * 
     * @param resolver der Resolver
     */
    public void add(URIResolver resolver) {
        this.resolvers.add(resolver);
    }
    
    

    @Override
    public Source resolve(String href, String base) throws TransformerException {
        for (URIResolver e : this.resolvers) {
            Source resolve = e.resolve(href, base);
            if (resolve != null) {
                return resolve;
            }
        }
        return null;
    }

}
