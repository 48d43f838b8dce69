package de.drametor.xgenerator.model.project;

import de.belvonia.drametor.xgenerator.model.BaseProject;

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
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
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
 *         &lt;element name="model-file" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/>
 *         &lt;element name="model-directory" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="codelists-directory" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="application" type="{http://www.xoev.de/de/xgenerator/framework/1/project}ApplicationInProject" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="catalog" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/>
 *         &lt;element name="honourAllSchemaLocations" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="frameworkVersion" use="required" type="{http://www.xoev.de/de/xgenerator/framework/1/project}TrimmedString" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "modelFile",
    "modelDirectory",
    "codelistsDirectory",
    "references",
    "catalog",
    "honourAllSchemaLocations"
})
@XmlRootElement(name = "project", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
public class Project extends BaseProject
    implements Serializable
{

    // The fixed value -1 does not track field changes.
    private final static long serialVersionUID = -1L;
    // This is optional and null when absent. Unlike ApplicationInProject, the schema types it as
    // anyURI.
    @XmlElement(name = "model-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    @XmlSchemaType(name = "anyURI")
    protected String modelFile;
    @XmlElement(name = "model-directory", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<String> modelDirectory;
    @XmlElement(name = "codelists-directory", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<String> codelistsDirectory;
    // The Java field is named references, but it maps to the repeatable application element.
    // propOrder therefore lists "references", the field name, not the element name.
    @XmlElement(name = "application", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<ApplicationInProject> references;
    // catalog is typed anyURI but stored as an unresolved String. It is optional and null when
    // absent.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    @XmlSchemaType(name = "anyURI")
    protected String catalog;
    // A Boolean wrapper is used, so null means the element was absent, which is distinct from
    // false.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected Boolean honourAllSchemaLocations;
    // The attribute is required and unqualified, with no namespace. Attributes are not listed in
    // propOrder, which orders elements only.
    @XmlAttribute(name = "frameworkVersion", required = true)
    protected String frameworkVersion;
    // On unmarshal, NormalizedStringAdapter replaces each tab, carriage return and line feed with
    // a space. Leading and trailing spaces are kept, and marshalling passes the value through
    // unchanged.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String name;

    /**
     * Gets the value of the modelFile property.
     *
     */
    public String getModelFile() {
        return modelFile;
    }

    /**
     * Sets the value of the modelFile property.
     *
     */
    public void setModelFile(String value) {
        this.modelFile = value;
    }

    /**
     * Gets the value of the modelDirectory property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the modelDirectory property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getModelDirectory().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getModelDirectory() {
        if (modelDirectory == null) {
            modelDirectory = new ArrayList<>();
        }
        return this.modelDirectory;
    }

    /**
     * Gets the value of the codelistsDirectory property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the codelistsDirectory property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getCodelistsDirectory().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getCodelistsDirectory() {
        if (codelistsDirectory == null) {
            codelistsDirectory = new ArrayList<>();
        }
        return this.codelistsDirectory;
    }

    /**
     * Gets the value of the references property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the references property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getReferences().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ApplicationInProject }
     *
     *
     */
    public List<ApplicationInProject> getReferences() {
        // The list is created lazily and returned live. It holds one entry per application
        // element, in document order.
        if (references == null) {
            references = new ArrayList<>();
        }
        return this.references;
    }

    /**
     * Gets the value of the catalog property.
     *
     */
    @Override
    public String getCatalog() {
        // This overrides the base class accessor and returns the raw value, which may be null.
        return catalog;
    }

    /**
     * Sets the value of the catalog property.
     *
     */
    public void setCatalog(String value) {
        this.catalog = value;
    }

    /**
     * Gets the value of the honourAllSchemaLocations property.
     *
     */
    public Boolean isHonourAllSchemaLocations() {
        // This returns the wrapper, which may be null. Unboxing it directly in a condition throws
        // a NullPointerException when the element was absent.
        return honourAllSchemaLocations;
    }

    /**
     * Sets the value of the honourAllSchemaLocations property.
     *
     */
    public void setHonourAllSchemaLocations(Boolean value) {
        this.honourAllSchemaLocations = value;
    }

    /**
     * Gets the value of the frameworkVersion property.
     *
     */
    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    /**
     * Sets the value of the frameworkVersion property.
     *
     */
    public void setFrameworkVersion(String value) {
        this.frameworkVersion = value;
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

}
