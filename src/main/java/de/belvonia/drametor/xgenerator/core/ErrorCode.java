/*
 * Lists the business errors of the generator core, each carrying a German message template that
 * getTemplate returns to the NamedError contract. Templates that contain {0} expect one argument
 * when the message is built.
 */
package de.belvonia.drametor.xgenerator.core;

import de.belvonia.drametor.commons.util.NamedError;

public enum ErrorCode implements NamedError {

    MODEL_FILE_WRONG_LOCATION("Die ausgewählte Modelldatei muss unterhalb des Projektverzeichnisses liegen."),
    GENERAL_IO_EXCEPTION("Es ist ein I/O-Fehler aufgetreten."),
    XGENERATOR_PROCESS_VALIDATION_EXCEPTION("Im XGenerator-Lauf traten Validierungsfehler (Error) auf."),
    TRANSFORMATION_ERROR("Es wurde ein Transformationsfehler festgestellt: {0}"),
    KEIN_PROFIL_ANGEGEBEN("Kein Profil gefunden. {0} ist kein valides UML2-Profile");

    private final String template;

    ErrorCode(String template) {
        this.template = template;
    }

    @Override
    public String getTemplate() {
        return template;
    }
}
