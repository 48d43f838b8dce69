/*
 * Error code for failed schema validation; its template has no placeholders.
 */
package de.belvonia.drametor.commons.validate;

import de.belvonia.drametor.commons.util.NamedError;

/**
 * Fehlercodes für die Schemavalidierung
 */
public enum ErrorCode implements NamedError {

    VALIDATION_ERROR("Fehler bei der Schemavalidierung");

    private final String template;

    @Override
    public String getTemplate() {
        return this.template;
    }

    ErrorCode(String template) {
        this.template = template;
    }
}
