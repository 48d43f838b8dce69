package de.drametor.xgenerator.model.saxon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="resources">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="extensionFunction" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resources"
})
@XmlRootElement(name = "configuration", namespace = "http://saxon.sf.net/ns/configuration")
public class Configuration
    implements Serializable
{

    // With a fixed value, Java serialization will not reject a stream written before a field
    // change, so such changes must stay compatible by hand.
    private final static long serialVersionUID = -1L;
    // The element must be in the Saxon configuration namespace; an unqualified resources element
    // does not bind and leaves this field null.
    @XmlElement(namespace = "http://saxon.sf.net/ns/configuration", required = true)
    protected Configuration.Resources resources;

    /**
     * Gets the value of the resources property.
     *
     * @return possible object is {@link Configuration.Resources }
     *
     */
    public Configuration.Resources getResources() {
        // May be null if the element was absent, because required only shapes the schema and does
        // not stop unmarshalling.
        return resources;
    }

    /**
     * Sets the value of the resources property.
     *
     * @param value
     *     allowed object is {@link Configuration.Resources }
     *
     */
    public void setResources(Configuration.Resources value) {
        this.resources = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="extensionFunction" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "extensionFunction"
    })
    public static class Resources
        implements Serializable
    {

        private final static long serialVersionUID = -1L;
        // Every extensionFunction entry must be in the same namespace, or it is not bound to this
        // list.
        @XmlElement(namespace = "http://saxon.sf.net/ns/configuration", required = true)
        protected List<String> extensionFunction;

        /**
         * Gets the value of the extensionFunction property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the extensionFunction property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getExtensionFunction().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list {@link String }
         *
         *
         */
        public List<String> getExtensionFunction() {
            // The list is created on first access, so a missing element and an empty list look the
            // same to callers.
            if (extensionFunction == null) {
                extensionFunction = new ArrayList<>();
            }
            // This is the live list, never null, and edits go straight into the object that is
            // marshalled.
            return this.extensionFunction;
        }

    }

}
