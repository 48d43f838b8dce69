/*
 * Error catalogue for the generator process. Each constant carries a German message template and
 * exposes it through getTemplate as required by NamedError. Placeholders such as {0} and {1} mark
 * where values are filled in.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.commons.util.NamedError;

public enum ErrorCode implements NamedError {
    MISSING_ARTIFACT("Die Datei '{0}' konnte nicht geladen werden."),
    LOADING_EXTENSION_ERROR("Fehler beim Laden einer Erweiterungsfunktion aus {0}: {1}."),
    POSTTRANSFORMATION_ERROR(
            "Fehler bei der Überprüfung der Transformationsergebnisse: {0}. Bitte wenden Sie sich an die DrameTor."),
    DELETING_BUILD_DIR_ERROR("Fehler beim Löschen des build-Verzeichnisses: {0}."),
    CREATE_BUILD_DIR_ERROR("Das Build Verzeichnis {0} kann nicht angelegt werden."),
    MODEL_FILE_NOT_FOUND("Die Modelldatei konnte unter {0} nicht gefunden werden."),
    MODEL_VALIDATION_FAILED("Die Modelldatei unter {0} ist nicht schema-valide. Die weitere Verarbeitung wurde abgebrochen."),
    /**
     * This template expects two values: first what was executed, then the application.
     */
    UNKOWN_VALIDATION_ERROR("Das Ausführen der {0} in der Anwendung {1} war nicht möglich. Bitte wenden Sie sich an die DrameTor."),
    /**
     * Has no placeholders; LoadModelAction raises it when a model folder holds more than one .xml
     * file at its top level.
     */
    INVALID_MODEL_DIRECTORY_STRUCTURE("Das Modellverzeichnis darf auf oberster Ebene nur das eigene lite-Modell enthalten. Externe lite-Modelle müssen sich in Unterverzeichnissen befinden."),
    UNKNOWN_ERROR("Es ist ein Fehler aufgetreten: {0}. Bitte wenden Sie sich an die DrameTor.");

    /**
     * The message text with its placeholders, fixed per constant.
     */
    private final String template;

    ErrorCode(final String template) {
        this.template = template;
    }

    @Override
    public String getTemplate() {
        return this.template;
    }
}
