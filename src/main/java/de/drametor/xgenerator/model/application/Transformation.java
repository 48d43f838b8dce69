package de.drametor.xgenerator.model.application;

import de.belvonia.drametor.xgenerator.model.BaseTransformation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Transformation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transformation", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", propOrder = { "description", "xslFile",
  "resultDirectory", "postTransformationValidationXsd", "postTransformationValidationWithXsd", "postTransformationValidationWithRelaxNg" })
public class Transformation extends BaseTransformation implements Serializable {

  // propOrder sets the marshalled order of the child elements. Every name in it must match a
  // field, or creating the JAXBContext fails with an IllegalAnnotationsException, so rename both
  // together.
  private final static long serialVersionUID = -1L;
  @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String description;
  @XmlElement(name = "xsl-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String xslFile;
  @XmlElement(name = "result-directory", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String resultDirectory;
  // The three post-transformation validation elements are independent, and nothing here limits how
  // many are set at once. A null field means the element is absent and nothing is written for it.
  @XmlElement(name = "post-transformation-validation-xsd", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected PostTransformationValidationXsd postTransformationValidationXsd;
  @XmlElement(name = "post-transformation-validation-with-xsd", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected PostTransformationValidationWithXsd postTransformationValidationWithXsd;
  @XmlElement(name = "post-transformation-validation-with-relax-ng", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected PostTransformationValidationWithRelaxNG postTransformationValidationWithRelaxNg;
  // anySimpleType with no adapter, so whitespace is kept as read. Validation's name, by contrast,
  // is collapsed.
  @XmlAttribute(name = "name", required = true)
  @XmlSchemaType(name = "anySimpleType")
  protected String name;
  // A primitive boolean, so an absent attribute leaves false. The value is always written on
  // marshal because it can never be null.
  @XmlAttribute(name = "activation-default", required = true)
  protected boolean activationDefault;

  /**
   * Gets the value of the description property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setDescription(String value) {
    description = value;
  }

  /**
   * Gets the value of the xslFile property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getXslFile() {
    return xslFile;
  }

  /**
   * Sets the value of the xslFile property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setXslFile(String value) {
    xslFile = value;
  }

  /**
   * Gets the value of the resultDirectory property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getResultDirectory() {
    return resultDirectory;
  }

  /**
   * Sets the value of the resultDirectory property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setResultDirectory(String value) {
    resultDirectory = value;
  }

  /**
   * Gets the value of the postTransformationValidationXsd property.
   * 
   * @return possible object is {@link PostTransformationValidationXsd }
   * 
   */
  public PostTransformationValidationXsd getPostTransformationValidationXsd() {
    return postTransformationValidationXsd;
  }

  /**
   * Sets the value of the postTransformationValidationXsd property.
   * 
   * @param value allowed object is {@link PostTransformationValidationXsd }
   * 
   */
  public void setPostTransformationValidationXsd(PostTransformationValidationXsd value) {
    postTransformationValidationXsd = value;
  }

  /**
   * Gets the value of the postTransformationValidationWithXsd property.
   * 
   * @return possible object is {@link PostTransformationValidationWithXsd }
   * 
   */
  public PostTransformationValidationWithXsd getPostTransformationValidationWithXsd() {
    return postTransformationValidationWithXsd;
  }

  /**
   * Sets the value of the postTransformationValidationWithXsd property.
   * 
   * @param value allowed object is {@link PostTransformationValidationWithXsd }
   * 
   */
  public void setPostTransformationValidationWithXsd(PostTransformationValidationWithXsd value) {
    postTransformationValidationWithXsd = value;
  }

  /**
   * Gets the value of the postTransformationValidationWithRelaxNg property.
   * 
   * @return possible object is {@link PostTransformationValidationWithRelaxNG }
   * 
   */
  public PostTransformationValidationWithRelaxNG getPostTransformationValidationWithRelaxNg() {
    return postTransformationValidationWithRelaxNg;
  }

  /**
   * Sets the value of the postTransformationValidationWithRelaxNg property.
   * 
   * @param value allowed object is {@link PostTransformationValidationWithRelaxNG }
   * 
   */
  public void setPostTransformationValidationWithRelaxNg(PostTransformationValidationWithRelaxNG value) {
    postTransformationValidationWithRelaxNg = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setName(String value) {
    name = value;
  }

  /**
   * Gets the value of the activationDefault property.
   * 
   */
  public boolean isActivationDefault() {
    return activationDefault;
  }

  /**
   * Sets the value of the activationDefault property.
   * 
   */
  public void setActivationDefault(boolean value) {
    activationDefault = value;
  }

}
