/*
 * Opens pathmap2 URIs from the classpath: the URI's path segments are joined with "/" and loaded
 * as an absolute classpath resource, and the protocol name is passed on to BaseProtocolHandler.
 */
package de.belvonia.drametor.commons.normalize;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

/**
 * Lädt die UML-Standardbibliotheken, -Metamodelle und -Profile ({@code pathmap2}-URIs) aus dem Klassenpfad.
 */
public class PathMapProtocolHandler extends BaseProtocolHandler {

    public static final String PROTOCOL_NAME = "pathmap2";

    public PathMapProtocolHandler() {
        super(PROTOCOL_NAME);
    }

    @Override
    public InputStream createInputStream(final URI uri, final Map<?, ?> options) throws IOException {
        // For example, pathmap2:/lib/types.uml has the segments lib and types.uml and is loaded as
        // "/lib/types.uml"; the leading slash makes the lookup start at the classpath root.
        final InputStream in = PathMapProtocolHandler.class.getResourceAsStream("/" + String.join("/", uri.segments()));
        // getResourceAsStream returns null for a missing resource, which is turned into a
        // FileNotFoundException naming the URI.
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }
}
