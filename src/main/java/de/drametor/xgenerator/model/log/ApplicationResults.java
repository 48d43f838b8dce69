package de.drametor.xgenerator.model.log;

import de.drametor.xgenerator.model.application.Application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.oclc.purl.dsdl.svrl.SchematronOutput;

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
 *         &lt;element ref="{http://www.xoev.de/de/xgenerator/framework/1/application}application"/&gt;
 *         &lt;element ref="{http://purl.oclc.org/dsdl/svrl}schematron-output" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="{http://www.xoev.de/de/xgenerator/framework/1/log}transformation-results" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "application", "schematronOutput", "transformationResults" })
@XmlRootElement(name = "application-results", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log")
public class ApplicationResults implements Serializable {

    // The fixed value -1 is shared with the other model classes and does not change when the
    // fields change.
    private static final long serialVersionUID = -1L;
    // The application element sits in the application namespace, unlike the root and the
    // transformation-results element, which use the log namespace. The propOrder fixes the
    // marshalled element order: application, then schematron-output, then transformation-results.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
    protected Application application;
    // The list fields stay null until their getter runs or unmarshalling fills them. Read them
    // through the getters, never the fields.
    @XmlElement(name = "schematron-output", namespace = "http://purl.oclc.org/dsdl/svrl")
    protected List<SchematronOutput> schematronOutput;
    @XmlElement(name = "transformation-results", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log")
    protected List<TransformationResults> transformationResults;

    /**
     * Ruft den Wert der application-Eigenschaft ab.
     *
     * @return possible object is {@link Application }
     *
     */
    public Application getApplication() {
        // This can still be null after unmarshalling. JAXB does not enforce required=true unless
        // schema validation is switched on.
        return application;
    }

    /**
     * Legt den Wert der application-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link Application }
     *
     */
    public void setApplication(final Application value) {
        this.application = value;
    }

    /**
     * Gets the value of the schematronOutput property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the schematronOutput property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSchematronOutput().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SchematronOutput }
     *
     *
     */
    public List<SchematronOutput> getSchematronOutput() {
        // This lazy creation turns an absent element into an empty list. An empty list marshals to
        // no elements, the same as null.
        if (schematronOutput == null) {
            schematronOutput = new ArrayList<SchematronOutput>();
        }
        return this.schematronOutput;
    }

    /**
     * Gets the value of the transformationResults property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the transformationResults property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTransformationResults().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TransformationResults }
     *
     *
     */
    public List<TransformationResults> getTransformationResults() {
        if (transformationResults == null) {
            transformationResults = new ArrayList<TransformationResults>();
        }
        return this.transformationResults;
    }

}
