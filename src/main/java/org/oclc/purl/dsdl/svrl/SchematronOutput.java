package org.oclc.purl.dsdl.svrl;

import de.belvonia.drametor.xgenerator.model.BaseValidationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 *         &lt;element ref="{http://purl.oclc.org/dsdl/svrl}text" minOccurs="0"/>
 *         &lt;element ref="{http://purl.oclc.org/dsdl/svrl}ns-prefix-in-attribute-values" minOccurs="0"/>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://purl.oclc.org/dsdl/svrl}active-pattern"/>
 *           &lt;element ref="{http://purl.oclc.org/dsdl/svrl}fired-rule"/>
 *           &lt;element ref="{http://purl.oclc.org/dsdl/svrl}failed-assert"/>
 *           &lt;element ref="{http://purl.oclc.org/dsdl/svrl}successful-report"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="phase" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="schemaVersion" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="title" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "text",
    "nsPrefixInAttributeValues",
    "activePatternAndFiredRuleAndFailedAssert"
})
@XmlRootElement(name = "schematron-output", namespace = "http://purl.oclc.org/dsdl/svrl")
public class SchematronOutput extends BaseValidationResult
    implements Serializable
{

    // Fixed serialVersionUID. Changing it breaks deserialization of instances written earlier.
    private final static long serialVersionUID = -1L;
    // propOrder, not field order, fixes the output order: text first, then the ns-prefix entries,
    // then the mixed list. This matches the schema sequence.
    @XmlElement(namespace = "http://purl.oclc.org/dsdl/svrl")
    protected List<Text> text;
    // The schema allows at most one of these elements, but the list accepts any number and
    // marshals all of them.
    @XmlElement(name = "ns-prefix-in-attribute-values", namespace = "http://purl.oclc.org/dsdl/svrl")
    protected List<NsPrefixInAttributeValues> nsPrefixInAttributeValues;
    // One list holds all four element kinds in document order. The element name selects the class
    // on read, and the runtime class selects the element name on write. A new kind must be added
    // here or it cannot be marshalled.
    @XmlElements({
        @XmlElement(name = "active-pattern", namespace = "http://purl.oclc.org/dsdl/svrl", type = ActivePattern.class),
        @XmlElement(name = "fired-rule", namespace = "http://purl.oclc.org/dsdl/svrl", type = FiredRule.class),
        @XmlElement(name = "failed-assert", namespace = "http://purl.oclc.org/dsdl/svrl", type = FailedAssert.class),
        @XmlElement(name = "successful-report", namespace = "http://purl.oclc.org/dsdl/svrl", type = SuccessfulReport.class)
    })
    protected List<Serializable> activePatternAndFiredRuleAndFailedAssert;
    // The NMTOKEN is whitespace-collapsed on read. schemaVersion and title keep their whitespace.
    @XmlAttribute(name = "phase")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String phase;
    @XmlAttribute(name = "schemaVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String schemaVersion;
    @XmlAttribute(name = "title")
    @XmlSchemaType(name = "anySimpleType")
    protected String title;

    /**
     * Gets the value of the text property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the text property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getText().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Text }
     *
     *
     */
    public List<Text> getText() {
        // Lazy creation means the getter never returns null, even for a document without text
        // elements. The field itself stays null until first access.
        if (text == null) {
            text = new ArrayList<>();
        }
        return this.text;
    }

    /**
     * Gets the value of the nsPrefixInAttributeValues property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the nsPrefixInAttributeValues property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getNsPrefixInAttributeValues().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link NsPrefixInAttributeValues }
     *
     *
     */
    public List<NsPrefixInAttributeValues> getNsPrefixInAttributeValues() {
        // Lazy creation means the getter never returns null. Items added to the returned list are
        // marshalled.
        if (nsPrefixInAttributeValues == null) {
            nsPrefixInAttributeValues = new ArrayList<>();
        }
        return this.nsPrefixInAttributeValues;
    }

    /**
     * Gets the value of the activePatternAndFiredRuleAndFailedAssert property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the activePatternAndFiredRuleAndFailedAssert property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getActivePatternAndFiredRuleAndFailedAssert().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ActivePattern } {@link FiredRule } {@link FailedAssert } {@link SuccessfulReport }
     *
     *
     */
    public List<Serializable> getActivePatternAndFiredRuleAndFailedAssert() {
        // Items are typed only as Serializable. Callers must test with instanceof for
        // ActivePattern, FiredRule, FailedAssert or SuccessfulReport. Any other type cannot be
        // marshalled.
        if (activePatternAndFiredRuleAndFailedAssert == null) {
            activePatternAndFiredRuleAndFailedAssert = new ArrayList<>();
        }
        return this.activePatternAndFiredRuleAndFailedAssert;
    }

    /**
     * Gets the value of the phase property.
     *
     */
    public String getPhase() {
        return phase;
    }

    /**
     * Sets the value of the phase property.
     *
     */
    public void setPhase(String value) {
        this.phase = value;
    }

    /**
     * Gets the value of the schemaVersion property.
     *
     */
    public String getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Sets the value of the schemaVersion property.
     *
     */
    public void setSchemaVersion(String value) {
        this.schemaVersion = value;
    }

    /**
     * Gets the value of the title property.
     *
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     *
     */
    public void setTitle(String value) {
        this.title = value;
    }

}
