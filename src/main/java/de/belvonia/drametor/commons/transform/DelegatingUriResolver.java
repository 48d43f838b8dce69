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
     * @param resolvers
     *            beliebig viele Resolver in der Reihenfolge in der sie befragt werden sollen
     */
    public DelegatingUriResolver(URIResolver... resolvers) {
        // The resolvers are copied into an ArrayList so that add can append; the fixed-size list
        // from Arrays.asList would reject it.
        this.resolvers = new ArrayList<URIResolver>(Arrays.asList(resolvers));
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
        // The first non-null source wins. An exception from a delegate propagates and ends the
        // search, and null leaves resolution to the processor's default.
        for (URIResolver delegate : this.resolvers) {
            Source source = delegate.resolve(href, base);
            if (source != null) {
                return source;
            }
        }
        return null;
    }

}
