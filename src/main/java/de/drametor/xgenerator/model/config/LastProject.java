package de.drametor.xgenerator.model.config;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LastProject complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="LastProject"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="path" type="{http://www.w3.org/2001/XMLSchema}anyURI"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LastProject", namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", propOrder = { "name", "path" })
public class LastProject implements Serializable {

    private static final long serialVersionUID = -1L;
    // required = true only marks the element as mandatory for the schema. The setters still accept
    // null and nothing here rejects it. With no name given, the element name is the field name, so
    // renaming the field changes the XML.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", required = true)
    protected String name;
    // The schema type is anyURI, but the value is held as a plain String. No URI parsing or
    // checking happens, so any text is stored and written as given.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String path;

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setName(final String value) {
        this.name = value;
    }

    /**
     * Ruft den Wert der path-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPath() {
        return path;
    }

    /**
     * Legt den Wert der path-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPath(final String value) {
        this.path = value;
    }

}
