package de.drametor.xgenerator.model.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ValidationInProject complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ValidationInProject">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="disabled-rule" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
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
@XmlType(name = "ValidationInProject", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project", propOrder = {
    "disabledRule"
})
public class ValidationInProject
    implements Serializable
{

    // The fixed value -1 does not track field changes.
    private final static long serialVersionUID = -1L;
    // This element is repeatable. Entries keep document order, duplicates are not removed, and the
    // values are stored as written.
    @XmlElement(name = "disabled-rule", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<String> disabledRule;
    // The name is required by the schema, but it stays null when absent and no validation is
    // applied.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // The primitive boolean defaults to false, so a missing active attribute reads the same as
    // active="false".
    @XmlAttribute(name = "active", required = true)
    protected boolean active;

    /**
     * Gets the value of the disabledRule property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the disabledRule property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDisabledRule().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getDisabledRule() {
        // The list is created lazily and returned live. An empty list means no rule is disabled
        // and marshals to no disabled-rule elements.
        if (disabledRule == null) {
            disabledRule = new ArrayList<>();
        }
        return this.disabledRule;
    }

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
