package de.drametor.xgenerator.model.log;

import de.drametor.xgenerator.model.project.Project;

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
import javax.xml.datatype.XMLGregorianCalendar;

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
 *         &lt;element name="datetime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/&gt;
 *         &lt;element name="project-file" type="{http://www.w3.org/2001/XMLSchema}anyURI"/&gt;
 *         &lt;element ref="{http://www.xoev.de/de/xgenerator/framework/1/project}project"/&gt;
 *         &lt;element name="model-file" type="{http://www.w3.org/2001/XMLSchema}anyURI"/&gt;
 *         &lt;element ref="{http://www.xoev.de/de/xgenerator/framework/1/log}application-results" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="frameworkVersion" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "datetime", "projectFile", "project", "modelFile", "applicationResults" })
@XmlRootElement(name = "xgenerator-log", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log")
public class XgeneratorLog implements Serializable {

    private static final long serialVersionUID = -1L;
    // The five elements are written in propOrder sequence, which must list every element field by
    // its Java name. A renamed field must be renamed there too, or JAXB context creation fails.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar datetime;
    @XmlElement(name = "project-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String projectFile;
    // This element lives in the project namespace, not the log namespace. Its name is the field
    // name project, so both must keep matching the global project element declared for that
    // namespace.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/project", required = true)
    protected Project project;
    @XmlElement(name = "model-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String modelFile;
    // required = true together with the unbounded list means the schema expects at least one
    // application-results entry. Nothing in this class enforces that, so callers must add an entry
    // before marshalling or the output will not validate.
    @XmlElement(name = "application-results", namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", required = true)
    protected List<ApplicationResults> applicationResults;
    // The attribute is unqualified because no namespace is given. It is required by the schema,
    // but it is left out of the output when null.
    @XmlAttribute(name = "frameworkVersion", required = true)
    protected String frameworkVersion;

    /**
     * Ruft den Wert der datetime-Eigenschaft ab.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDatetime() {
        return datetime;
    }

    /**
     * Legt den Wert der datetime-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDatetime(final XMLGregorianCalendar value) {
        this.datetime = value;
    }

    /**
     * Ruft den Wert der projectFile-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getProjectFile() {
        return projectFile;
    }

    /**
     * Legt den Wert der projectFile-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setProjectFile(final String value) {
        this.projectFile = value;
    }

    /**
     * Ruft den Wert der project-Eigenschaft ab.
     *
     * @return possible object is {@link Project }
     *
     */
    public Project getProject() {
        return project;
    }

    /**
     * Legt den Wert der project-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link Project }
     *
     */
    public void setProject(final Project value) {
        this.project = value;
    }

    /**
     * Ruft den Wert der modelFile-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getModelFile() {
        return modelFile;
    }

    /**
     * Legt den Wert der modelFile-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setModelFile(final String value) {
        this.modelFile = value;
    }

    /**
     * Gets the value of the applicationResults property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the applicationResults property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getApplicationResults().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ApplicationResults }
     *
     *
     */
    public List<ApplicationResults> getApplicationResults() {
        // The list is created on first access, so this getter never returns null. Under FIELD
        // access, JAXB fills the field directly during unmarshalling without going through this
        // method.
        if (applicationResults == null) {
            applicationResults = new ArrayList<ApplicationResults>();
        }
        return this.applicationResults;
    }

    /**
     * Ruft den Wert der frameworkVersion-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    /**
     * Legt den Wert der frameworkVersion-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setFrameworkVersion(final String value) {
        this.frameworkVersion = value;
    }

}
