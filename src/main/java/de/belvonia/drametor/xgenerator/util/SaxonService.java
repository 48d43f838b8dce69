/*
 * Parses every ".xml" file under a path into Saxon `XdmNode` documents using the injected
 * `Processor`. `loadXMLDependencies` walks the tree, keeps non-directory paths ending in ".xml"
 * (case-sensitive), and parses each one through `parseFailsafe`. Files that cannot be read or
 * parsed are logged and left out, so the returned list holds only the documents that were built
 * successfully.
 */
package de.belvonia.drametor.xgenerator.util;

import de.belvonia.drametor.commons.Severity;
import de.belvonia.drametor.commons.SyntaxError;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaxonService {

    private static final Logger log = LoggerFactory.getLogger(SaxonService.class);
    private final Processor processor;

    /**
     * On an I/O or parse error, a `SyntaxError` is built only to carry the message into the log,
     * and null is returned for the caller to filter out.
     */
    private XdmNode parseFailsafe(final Path path) {
        try (final InputStream input = Files.newInputStream(path)) {
            final DocumentBuilder documentBuilder = this.processor.newDocumentBuilder();
            return documentBuilder.build(new StreamSource(input));
        } catch (final IOException | SaxonApiException e) {
            final var error = new SyntaxError();
            error.setMessage(e.getMessage());
            error.setSeverity(Severity.SEVERITY_ERROR);
            log.error("{}: {}", path, error.getMessage());
            return null;
        }
    }

    public List<XdmNode> loadXMLDependencies(final Path path) {
        // If `path` is a single file ending in ".xml", the walk yields just that file. Errors from
        // the walk itself become an unchecked `RuntimeException`.
        try (final Stream<Path> stream = Files.walk(path)) {
            final var xmlFiles = stream
                    .filter(p -> !Files.isDirectory(p))
                    .filter(p -> p.toString().endsWith(".xml"))
                    .collect(Collectors.toList());
            return xmlFiles.stream().map(this::parseFailsafe).filter(Objects::nonNull).collect(Collectors.toList());
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }

    }

    public SaxonService(final Processor processor) {
        this.processor = processor;
    }
}
