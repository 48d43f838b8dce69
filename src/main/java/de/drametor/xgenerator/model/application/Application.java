package de.drametor.xgenerator.model.application;

import de.belvonia.drametor.xgenerator.model.BaseApplication;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "description", "iconDirectory", "profile", "validation", "transformation" })
@XmlRootElement(name = "application", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
public class Application extends BaseApplication implements Serializable {

  // Shared by every class in this package. Changing it makes instances serialized earlier fail to
  // deserialize with an InvalidClassException.
  private final static long serialVersionUID = -1L;
  // FIELD access means JAXB reads and writes these fields directly and bypasses the accessors, so
  // logic added to a getter or setter is skipped during marshalling and unmarshalling. Child
  // elements are written in propOrder order. "required" only shapes the schema: unless a schema is
  // set on the unmarshaller, a missing description simply leaves this null.
  @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", required = true)
  protected String description;
  @XmlElement(name = "icon-directory", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  @XmlSchemaType(name = "anyURI")
  protected String iconDirectory;
  @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected List<Profile> profile;
  @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected List<Validation> validation;
  @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
  protected List<Transformation> transformation;
  @XmlAttribute(name = "frameworkVersion", required = true)
  protected String frameworkVersion;
  // The adapter trims and collapses whitespace on unmarshal, so "  my   app " is read as "my app".
  @XmlAttribute(name = "name", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String name;
  // Collapsed the same way as name. The NMTOKEN form is only checked when schema validation is
  // active.
  @XmlAttribute(name = "version", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "NMTOKEN")
  protected String version;
  @XmlAttribute(name = "nsURI", required = true)
  @XmlSchemaType(name = "anyURI")
  protected String nsURI;
  @XmlAttribute(name = "nsPrefix", required = true)
  protected String nsPrefix;
  // BigInteger holds any integer the document contains without overflow. It stays null if the
  // attribute is missing and no schema check runs.
  @XmlAttribute(name = "sortingKey", required = true)
  protected BigInteger sortingKey;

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
   * Gets the value of the iconDirectory property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getIconDirectory() {
    return iconDirectory;
  }

  /**
   * Sets the value of the iconDirectory property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setIconDirectory(String value) {
    iconDirectory = value;
  }

  /**
   * Gets the value of the profile property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the profile property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getProfile().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Profile }
   * 
   * 
   */
  public List<Profile> getProfile() {
    // The list is created on first access, so callers never get null. An absent element and an
    // empty list marshal the same way, with no profile elements written.
    if(profile == null) {
      profile = new ArrayList<Profile>();
    }
    return this.profile;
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
   * Objects of the following type(s) are allowed in the list {@link Validation }
   * 
   * 
   */
  @Override
  public List<Validation> getValidation() {
    // This overrides the base getter and returns the same live list. Items added through the base
    // type change this object.
    if(validation == null) {
      validation = new ArrayList<Validation>();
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
   * Objects of the following type(s) are allowed in the list {@link Transformation }
   * 
   * 
   */
  @Override
  public List<Transformation> getTransformation() {
    // Same lazy creation as getValidation. Callers through the base type share this list.
    if(transformation == null) {
      transformation = new ArrayList<Transformation>();
    }
    return this.transformation;
  }

  /**
   * Gets the value of the frameworkVersion property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getFrameworkVersion() {
    return frameworkVersion;
  }

  /**
   * Sets the value of the frameworkVersion property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setFrameworkVersion(String value) {
    frameworkVersion = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  @Override
  public String getName() {
    // Overrides the base getter. The value is already whitespace-collapsed as it was read.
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
   * Gets the value of the version property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getVersion() {
    return version;
  }

  /**
   * Sets the value of the version property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setVersion(String value) {
    version = value;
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

  /**
   * Gets the value of the sortingKey property.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getSortingKey() {
    return sortingKey;
  }

  /**
   * Sets the value of the sortingKey property.
   * 
   * @param value allowed object is {@link BigInteger }
   * 
   */
  public void setSortingKey(BigInteger value) {
    sortingKey = value;
  }

}
