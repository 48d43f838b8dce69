/*
 * Error codes for reading files and checking their versions, each holding a German message
 * template with numbered placeholders {0}, {1}, {2}. The highest index in a template shows how
 * many arguments a caller has to supply, from one for UNSUPPORTED_NAMESPACE's pair up to three for
 * UNSUPPORTED_MAJOR_VERSION.
 */
package de.belvonia.drametor.commons.convert;

import de.belvonia.drametor.commons.util.NamedError;

/**
 * Fehlercodes für das Einlesen und die Versionsprüfung von Dateien
 */
public enum ErrorCode implements NamedError {

    GENERAL_PARSING_ERROR("Die Datei {0} kann nicht gelesen werden: {1}"),

    GENERAL_IO_ERROR("Fehler beim Zugriff auf die Datei {0}: {1}"),

    SCHEMA_MISMATCH("Die Datei {0} entspricht nicht dem Schema: {1}"),

    /**
     * Takes the same two arguments as SCHEMA_MISMATCH: the file and the detail message.
     */
    SCHEMA_MISMATCH_UPGRADE("Die Datei {0} entspricht nicht dem Schema. Möglicherweise muss sie auf die aktuelle Version aktualisiert werden: {1}"),

    UNSUPPORTED_NAMESPACE("Der Namespace {0} wird nicht unterstützt. Erwartet wird {1}"),

    /**
     * Three arguments: the version found, what it applies to, and the expected major version.
     */
    UNSUPPORTED_MAJOR_VERSION("Die Version {0} wird für {1} nicht unterstützt. Erwartet wird die Hauptversion {2}");

    private final String template;

    @Override
    public String getTemplate() {
        return this.template;
    }

    ErrorCode(String template) {
        this.template = template;
    }
}
