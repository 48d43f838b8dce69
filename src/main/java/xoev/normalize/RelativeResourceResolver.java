/*
 * Handles EMF file URIs by resolving their file path against a fixed root URI and opening the
 * result from disk, logging each request.
 */
package xoev.normalize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelativeResourceResolver extends BaseProtocolHandler {

	private static final Logger log = LoggerFactory.getLogger(RelativeResourceResolver.class);

	private final URI root;

	public RelativeResourceResolver(URI base) {
		super("file");
		this.root = base;
	}

	@Override
	public InputStream createInputStream(org.eclipse.emf.common.util.URI uri, Map<?, ?> options) throws IOException {
		log.info("Resolving model dependency {}", uri);
		// Paths.get needs a URI that names a file-system location; an absolute file path in the
		// EMF URI replaces the root when resolved.
		return new FileInputStream(Paths.get(root).resolve(uri.toFileString()).toFile());
	}
}
