package de.drametor.xgenerator.model.application;

import de.belvonia.drametor.xgenerator.model.BaseValidation;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for Validation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Validation", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", propOrder = { "description", "schemaFile",
  "schematronFile", "svrlXslFile" })
public class Validation extends BaseValidation implements Serializable {

  // propOrder names must match the fields below. Renaming one without updating the annotation
  // makes JAXBContext creation fail.
  private final static long serialVersionUID = -1L;
  @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String description;
  // This element is optional, unlike schematron-file and svrl-xsl-file. It may be null even in a
  // document that passed schema validation.
  @XmlElement(name = "schema-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected String schemaFile;
  @XmlElement(name = "schematron-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String schematronFile;
  @XmlElement(name = "svrl-xsl-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String svrlXslFile;
  // The adapter trims and collapses whitespace, so " a  b " reads as "a b". The NCName rule
  // itself, which forbids spaces, is enforced only under schema validation.
  @XmlAttribute(name = "name", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "NCName")
  protected String name;
  // A primitive boolean, so a missing attribute reads as false rather than null, and marshalling
  // always writes it.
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
   * Gets the value of the schemaFile property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSchemaFile() {
    return schemaFile;
  }

  /**
   * Sets the value of the schemaFile property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSchemaFile(String value) {
    schemaFile = value;
  }

  /**
   * Gets the value of the schematronFile property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSchematronFile() {
    return schematronFile;
  }

  /**
   * Sets the value of the schematronFile property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSchematronFile(String value) {
    schematronFile = value;
  }

  /**
   * Gets the value of the svrlXslFile property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSvrlXslFile() {
    return svrlXslFile;
  }

  /**
   * Sets the value of the svrlXslFile property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSvrlXslFile(String value) {
    svrlXslFile = value;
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
