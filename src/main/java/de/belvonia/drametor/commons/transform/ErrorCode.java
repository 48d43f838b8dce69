/*
 * Error code for failed transformations; its template takes one argument, the underlying message.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.util.NamedError;

/**
 * Fehlercodes für Transformationen
 */
public enum ErrorCode implements NamedError {

    TRANSFORMATION_ERROR("Fehler bei der Transformation: {0}");

    private final String template;

    @Override
    public String getTemplate() {
        return this.template;
    }

    ErrorCode(String template) {
        this.template = template;
    }
}
