package de.drametor.xgenerator.model.application;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PostTransformationValidationWithXsd complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostTransformationValidationWithXsd", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
public class PostTransformationValidationWithXsd extends PostTransformationValidation implements Serializable {

  private final static long serialVersionUID = -1L;
  /**
   * This is a field of its own, separate from the RelaxNG variant's schemaLocation. Code holding
   * only the base type cannot reach it. It can be null when the document is not validated against
   * the schema.
   */
  @XmlAttribute(name = "schema-location", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String schemaLocation;

  /**
   * Gets the value of the schemaLocation property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSchemaLocation() {
    return schemaLocation;
  }

  /**
   * Sets the value of the schemaLocation property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSchemaLocation(String value) {
    schemaLocation = value;
  }

}
