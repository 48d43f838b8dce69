package de.belvonia.drametor.xgenerator.model;

import de.drametor.xgenerator.model.application.Validation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * ValidationResult stehen als Zwischenprodukt für die Prozess des XGenerators bereit. Sie werden Anwendungen zugeordnet,
 * sind aber selbst nicht direkt serialisierbar gemacht.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
public class BaseValidationResult implements Serializable {

    /**
     * Referenz auf die verwendete Konfiguration
     */
    private Validation reference;

    public Validation getReference() {
        return reference;
    }

    /**
     * Until set, getReference returns null.
     */
    public void setReference(final Validation reference) {
        this.reference = reference;
    }

}
