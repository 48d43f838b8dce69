/*
 * Project-side entry that knows the name of the application it belongs to. With accessor type NONE
 * and the field marked transient, the name is not part of the XML; BaseProject sets it at runtime.
 * Both getters return the same field.
 */
package de.belvonia.drametor.xgenerator.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.NONE)
public class BaseApplicationInProject implements HasName {

    @XmlTransient
    private String applicationName;

    @Override
    public String getName() {
        return this.applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

}
