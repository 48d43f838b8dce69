/*
 * Mutable record of one diagnostic: message, severity and a position that is printed only when
 * known. It is filled in field by field through the setters, and only message and severity can be
 * read back.
 */
package de.belvonia.drametor.commons;

/**
 * Eine Meldung aus dem Parsen, Validieren oder Transformieren eines Dokuments.
 */
public class SyntaxError {

    private String message;

    private Severity severity;

    private int lineNumber;

    private int columnNumber;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public Severity getSeverity() {
        return this.severity;
    }

    public void setSeverity(final Severity severity) {
        this.severity = severity;
    }

    public void setLineNumber(final int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setColumnNumber(final int columnNumber) {
        this.columnNumber = columnNumber;
    }

    @Override
    public String toString() {
        return this.lineNumber > 0 ? String.format("%s [%d:%d]: %s", this.severity, this.lineNumber, this.columnNumber, this.message)
                : String.format("%s: %s", this.severity, this.message);
    }
}
