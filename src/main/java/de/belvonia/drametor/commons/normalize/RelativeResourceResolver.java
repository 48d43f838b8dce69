/*
 * Reads file-scheme model dependencies from disk, resolving their paths against a base directory
 * derived from the root URI. When a root is given, the normalised target must lie inside that
 * directory or the read fails.
 */
package de.belvonia.drametor.commons.normalize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ein Handler, der file-Referenzen direkt aus dem Dateisystem lädt
 *
 */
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
        // Resolving and then normalising collapses '..' segments before the check. With base
        // /data/models, the file string ../x.uml becomes /data/x.uml and is rejected. Without a
        // root, the path is opened relative to the working directory with no check.
        final Path file = (root != null ? toBasePath(root).resolve(uri.toFileString()) : Paths.get(uri.toFileString()))
                .toAbsolutePath().normalize();
        if (root != null) {
            final Path base = toBasePath(root);
            if (!file.startsWith(base)) {
                throw new IOException("Resource is outside of the base directory: " + uri);
            }
        }
        return new FileInputStream(file.toFile());
    }

    private static Path toBasePath(URI base) {
        // A file-scheme absolute URI converts directly. Otherwise its path is used, and a URI
        // without a path gives the working directory.
        final Path path = base.isAbsolute() && "file".equals(base.getScheme()) ? Paths.get(base)
                : Paths.get(base.getPath() != null ? base.getPath() : "");
        final Path normalized = path.toAbsolutePath().normalize();
        // If the root names an existing regular file, its parent directory becomes the base.
        return Files.isRegularFile(normalized) && normalized.getParent() != null ? normalized.getParent() : normalized;
    }
}
