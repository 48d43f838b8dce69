package de.drametor.xgenerator.model.project;

import de.belvonia.drametor.xgenerator.model.BaseApplicationInProject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ApplicationInProject complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ApplicationInProject">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="model-file" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="model-directory" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="codelists-directory" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="application-file" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="validation" type="{http://www.xoev.de/de/xgenerator/framework/1/project}ValidationInProject" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="transformation" type="{http://www.xoev.de/de/xgenerator/framework/1/project}TransformationInProject" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationInProject", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project", propOrder = {
    "modelFile",
    "modelDirectory",
    "codelistsDirectory",
    "applicationFile",
    "validation",
    "transformation"
})
public class ApplicationInProject extends BaseApplicationInProject
    implements Serializable
{

    // The fixed value -1 does not track field changes.
    private final static long serialVersionUID = -1L;
    // Here model-file is a plain string, whereas Project types its model-file as anyURI. It is
    // optional and stays null when absent.
    @XmlElement(name = "model-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected String modelFile;
    // This element is repeatable. Entries keep their document order, and duplicates are kept.
    @XmlElement(name = "model-directory", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<String> modelDirectory;
    @XmlElement(name = "codelists-directory", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<String> codelistsDirectory;
    // The element is required and typed anyURI in the schema, but it is held as a plain String.
    // Nothing here resolves or checks the URI, and it stays null if unmarshalled from input
    // without the element and without validation.
    @XmlElement(name = "application-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/project", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String applicationFile;
    // propOrder lists Java field names, not element names. Renaming a mapped field without
    // updating propOrder makes JAXB context creation fail. The marshalled order is model-file,
    // model-directory, codelists-directory, application-file, validation, transformation.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<ValidationInProject> validation;
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/project")
    protected List<TransformationInProject> transformation;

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
        // The list is created lazily and returned live. Callers add entries directly, because
        // there is no setter.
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
     * Gets the value of the applicationFile property.
     *
     */
    public String getApplicationFile() {
        // This returns null when the required element was missing and no validation was applied.
        return applicationFile;
    }

    /**
     * Sets the value of the applicationFile property.
     *
     */
    public void setApplicationFile(String value) {
        this.applicationFile = value;
    }

    /**
     * Gets the value of the validation property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the validation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getValidation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ValidationInProject }
     *
     *
     */
    public List<ValidationInProject> getValidation() {
        // The list is created lazily. Each entry carries its own name, active flag and disabled
        // rules.
        if (validation == null) {
            validation = new ArrayList<>();
        }
        return this.validation;
    }

    /**
     * Gets the value of the transformation property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the transformation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTransformation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TransformationInProject }
     *
     *
     */
    public List<TransformationInProject> getTransformation() {
        // The list is created lazily and returned live. An empty list marshals to no
        // transformation elements.
        if (transformation == null) {
            transformation = new ArrayList<>();
        }
        return this.transformation;
    }

}
