/*
 * Collects diagnostics from three sources into one list of SyntaxError entries: SAX warning, error
 * and fatalError callbacks, DOM error callbacks, and Saxon xsl:message events. Each callback maps
 * its source's severity onto Severity and passes through the private add methods, so entries keep
 * the order in which they arrived. Callers install one instance as a handler, run the parse,
 * validation or transformation, and then read hasErrors, getErrors or getErrorDescription. None of
 * the callbacks throws, so the handler itself never stops processing.
 */
package de.belvonia.drametor.commons;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.xml.transform.SourceLocator;

import net.sf.saxon.s9api.MessageListener;
import net.sf.saxon.s9api.XdmNode;

import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Sammelt die Meldungen von Parsern und Validatoren (SAX), dem Schema-Loader (DOM) und von XSLT-Transformationen
 * (xsl:message), ohne die Verarbeitung abzubrechen.
 */
public class CollectingErrorEventHandler implements ErrorHandler, DOMErrorHandler, MessageListener {

    /**
     * All callbacks write to this list, and getErrors returns it directly, so entries a caller
     * adds there (as parseDocument does) also count in hasErrors and getErrorDescription.
     */
    private final List<SyntaxError> errors = new ArrayList<>();

    private void add(final Severity severity, final String message, final int line, final int column) {
        final SyntaxError error = new SyntaxError();
        error.setSeverity(severity);
        error.setMessage(message);
        error.setLineNumber(line);
        error.setColumnNumber(column);
        this.errors.add(error);
    }

    /**
     * SAXParseException reports -1 when the line or column is unknown; those values are stored
     * unchanged, and SyntaxError.toString then prints no position because it shows one only for
     * lines above 0.
     */
    private void add(final Severity severity, final SAXParseException exception) {
        add(severity, exception.getMessage(), exception.getLineNumber(), exception.getColumnNumber());
    }

    @Override
    public void warning(final SAXParseException exception) {
        add(Severity.SEVERITY_WARNING, exception);
    }

    @Override
    public void error(final SAXParseException exception) {
        add(Severity.SEVERITY_ERROR, exception);
    }

    @Override
    public void fatalError(final SAXParseException exception) {
        add(Severity.SEVERITY_FATAL_ERROR, exception);
    }

    @Override
    public boolean handleError(final DOMError error) {
        // Warning and error map one to one; any other DOM severity, fatal included, becomes
        // SEVERITY_FATAL_ERROR.
        final Severity severity = error.getSeverity() == DOMError.SEVERITY_WARNING ? Severity.SEVERITY_WARNING
                : error.getSeverity() == DOMError.SEVERITY_ERROR ? Severity.SEVERITY_ERROR : Severity.SEVERITY_FATAL_ERROR;
        // Without a location, 0 is stored, which toString treats as no position.
        final int line = error.getLocation() != null ? error.getLocation().getLineNumber() : 0;
        final int column = error.getLocation() != null ? error.getLocation().getColumnNumber() : 0;
        add(severity, error.getMessage(), line, column);
        // Returning true asks the DOM implementation to go on processing where it can.
        return true;
    }

    @Override
    public void message(final XdmNode content, final boolean terminate, final SourceLocator locator) {
        // A terminating xsl:message is recorded as an error and any other as a warning; the text
        // is the string value of the message content.
        add(terminate ? Severity.SEVERITY_ERROR : Severity.SEVERITY_WARNING, content.getStringValue(),
                locator != null ? locator.getLineNumber() : 0, locator != null ? locator.getColumnNumber() : 0);
    }

    public boolean hasErrors() {
        return !this.errors.isEmpty();
    }

    public List<SyntaxError> getErrors() {
        return this.errors;
    }

    /**
     * Gives one line per entry in arrival order, or an empty string when nothing was collected.
     */
    public String getErrorDescription() {
        final StringJoiner joiner = new StringJoiner("\n");
        this.errors.forEach(e -> joiner.add(e.toString()));
        return joiner.toString();
    }
}
