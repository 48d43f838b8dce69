package de.belvonia.drametor.commons;

/**
 * ordinal() and compareTo follow declaration order: ERROR, FATAL_ERROR, WARNING.
 */
public enum Severity {

    /**
     * Schwerwiegender Fehler
     */
    SEVERITY_ERROR,
    /**
     * Fehler der zur sofortigen ablehnung führt
     */
    SEVERITY_FATAL_ERROR,

    /**
     * Warnung
     */
    SEVERITY_WARNING
}
