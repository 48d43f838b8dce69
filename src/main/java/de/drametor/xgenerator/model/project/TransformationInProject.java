package de.drametor.xgenerator.model.project;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TransformationInProject complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="TransformationInProject">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationInProject", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
public class TransformationInProject
    implements Serializable
{

    /**
     * The fixed value -1 does not track field changes.
     */
    private final static long serialVersionUID = -1L;
    /**
     * The name is required by the schema, but it stays null when absent and no validation is
     * applied.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    /**
     * The primitive boolean defaults to false, so a missing active attribute cannot be told apart
     * from active="false".
     */
    @XmlAttribute(name = "active", required = true)
    protected boolean active;

    /**
     * Gets the value of the name property.
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the active property.
     *
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     *
     */
    public void setActive(boolean value) {
        this.active = value;
    }

}
