package de.drametor.xgenerator.model.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="result-document" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="transformation-failure" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="transformation" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "resultDocument", "transformationFailure" })
@XmlRootElement(name = "transformation-results", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log")
public class TransformationResults implements Serializable {

    private static final long serialVersionUID = -1L;
    // This field is bound directly under FIELD access. It stays null until getResultDocument() is
    // called or at least one result-document element is unmarshalled.
    @XmlElement(name = "result-document", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log")
    @XmlSchemaType(name = "anyURI")
    protected List<String> resultDocument;
    // This element is optional. A null value means no transformation-failure element is written.
    @XmlElement(name = "transformation-failure", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log")
    protected String transformationFailure;
    // No namespace is given, so the attribute is unqualified. It is required by the schema, but
    // nothing here prevents a null value. A null value means the attribute is simply left out.
    @XmlAttribute(name = "transformation", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String transformation;

    /**
     * Gets the value of the resultDocument property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the resultDocument property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getResultDocument().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getResultDocument() {
        // The list is created on first access, so this getter never returns null. An empty list
        // writes zero result-document elements.
        if (resultDocument == null) {
            resultDocument = new ArrayList<String>();
        }
        return this.resultDocument;
    }

    /**
     * Ruft den Wert der transformationFailure-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTransformationFailure() {
        return transformationFailure;
    }

    /**
     * Legt den Wert der transformationFailure-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTransformationFailure(final String value) {
        this.transformationFailure = value;
    }

    /**
     * Ruft den Wert der transformation-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTransformation() {
        return transformation;
    }

    /**
     * Legt den Wert der transformation-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTransformation(final String value) {
        this.transformation = value;
    }

}
