package de.drametor.xgenerator.model.application;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Profile complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Profile", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", propOrder = { "profileFile" })
public class Profile implements Serializable {

  // profile-file is the only child element. nsURI and nsPrefix are attributes, so propOrder lists
  // only profileFile.
  private final static long serialVersionUID = -1L;
  // An anyURI value is stored as a plain String. JAXB neither resolves it nor checks that it is a
  // valid URI.
  @XmlElement(name = "profile-file", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String profileFile;
  @XmlAttribute(name = "nsURI", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String nsURI;
  // There is no whitespace adapter here, unlike Application's name, so the prefix is kept exactly
  // as read, including any surrounding spaces.
  @XmlAttribute(name = "nsPrefix", required = true)
  protected String nsPrefix;

  /**
   * Gets the value of the profileFile property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getProfileFile() {
    return profileFile;
  }

  /**
   * Sets the value of the profileFile property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setProfileFile(String value) {
    profileFile = value;
  }

  /**
   * Gets the value of the nsURI property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getNsURI() {
    return nsURI;
  }

  /**
   * Sets the value of the nsURI property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setNsURI(String value) {
    nsURI = value;
  }

  /**
   * Gets the value of the nsPrefix property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getNsPrefix() {
    return nsPrefix;
  }

  /**
   * Sets the value of the nsPrefix property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setNsPrefix(String value) {
    nsPrefix = value;
  }

}
