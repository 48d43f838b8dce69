package de.belvonia.drametor.xgenerator.model;

import java.net.URI;
import java.nio.file.Path;

/**
 * Das Interface wird für Klassen verwendet, welche typischerweise Dateireferenzen auf andere Dokumente enthalten wie z.
 * B. Projektdateien.
 *
 */
public interface HasURI {

    /**
     * Sets the file location that later resolve calls work from.
     */
    void initialize(final Path path);

    URI resolve(final String relativeUri);
}
