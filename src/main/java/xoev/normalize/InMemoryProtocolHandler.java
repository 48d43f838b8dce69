/*
 * Serves EMF reads for the xrepository-mem scheme from an in-memory map of URI to bytes. The map
 * is the one passed in, or a new empty one for null, and stays reachable through getObjects, so
 * entries can be added after construction; unknown URIs raise FileNotFoundException.
 */
package xoev.normalize;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

class InMemoryProtocolHandler extends BaseProtocolHandler {

	public static final String PROTOCOL_NAME = "xrepository-mem";

	@Override
	public InputStream createInputStream(URI uri, Map<?, ?> options) throws IOException {
		final byte[] content = objects.get(uri);
		if (content == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return new ByteArrayInputStream(content);
	}

	private final Map<URI, byte[]> objects;

	public Map<URI, byte[]> getObjects() {
		return objects;
	}

	public InMemoryProtocolHandler(Map<URI, byte[]> objects) {
		super(PROTOCOL_NAME);
		this.objects = (objects != null) ? objects : new HashMap<>();
	}
}
