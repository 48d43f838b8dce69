/*
 * Serves model content from an in-memory map keyed by EMF URI, under the xrepository-mem scheme.
 */
package de.belvonia.drametor.commons.normalize;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

class InMemoryProtocolHandler extends BaseProtocolHandler {

    public static final String PROTOCOL_NAME = "xrepository-mem";

    private final Map<URI, byte[]> objects;


    @Override
    public InputStream createInputStream(final URI uri, final Map<?, ?> options) throws IOException {
        // Lookup uses exact URI equality. An unknown URI raises FileNotFoundException naming that
        // URI, and each call wraps the bytes in a new stream.
        final byte[] content = objects.get(uri);
        if (content == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return new ByteArrayInputStream(content);
    }

    public Map<URI, byte[]> getObjects() {
        return this.objects;
    }


    public InMemoryProtocolHandler(final Map<URI, byte[]> objects) {
        super(PROTOCOL_NAME);
        // A null map is replaced by an empty one. Otherwise the given map is kept as is, so
        // getObjects returns that same instance and later additions are seen by createInputStream.
        this.objects = objects != null ? objects : new HashMap<>();
    }
}
