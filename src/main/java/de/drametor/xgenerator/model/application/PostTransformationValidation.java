package de.drametor.xgenerator.model.application;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PostTransformationValidation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostTransformationValidation", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
@XmlSeeAlso({ PostTransformationValidationXsd.class, PostTransformationValidationWithXsd.class, PostTransformationValidationWithRelaxNG.class })
public class PostTransformationValidation implements Serializable {

  // @XmlSeeAlso registers the three subclasses with any JAXBContext built for this base type.
  // Without it, they are unknown when only the base type is bound.
  private final static long serialVersionUID = -1L;
  // This attribute is optional. It is null when absent and is then not written on marshal.
  @XmlAttribute(name = "uri-filter")
  protected String uriFilter;

  /**
   * Gets the value of the uriFilter property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getUriFilter() {
    return uriFilter;
  }

  /**
   * Sets the value of the uriFilter property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setUriFilter(String value) {
    uriFilter = value;
  }

}
