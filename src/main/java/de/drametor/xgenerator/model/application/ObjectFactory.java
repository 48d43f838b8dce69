package de.drametor.xgenerator.model.application;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the de.drametor.xgenerator.model.application package. <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  private final static QName _Profile_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/application", "profile");
  private final static QName _Validation_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/application", "validation");
  private final static QName _Transformation_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/application", "transformation");

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.drametor.xgenerator.model.application
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link Application }
   * 
   */
  public Application createApplication() {
    // Application carries @XmlRootElement, so it marshals as a document root directly. Profile,
    // Validation and Transformation need the JAXBElement wrappers below to be written on their
    // own.
    return new Application();
  }

  /**
   * Create an instance of {@link Profile }
   * 
   */
  public Profile createProfile() {
    return new Profile();
  }

  /**
   * Create an instance of {@link Validation }
   * 
   */
  public Validation createValidation() {
    return new Validation();
  }

  /**
   * Create an instance of {@link Transformation }
   * 
   */
  public Transformation createTransformation() {
    return new Transformation();
  }

  /**
   * Create an instance of {@link PostTransformationValidation }
   * 
   */
  public PostTransformationValidation createPostTransformationValidation() {
    return new PostTransformationValidation();
  }

  /**
   * Create an instance of {@link PostTransformationValidationXsd }
   * 
   */
  public PostTransformationValidationXsd createPostTransformationValidationXsd() {
    return new PostTransformationValidationXsd();
  }

  /**
   * Create an instance of {@link PostTransformationValidationWithXsd }
   * 
   */
  public PostTransformationValidationWithXsd createPostTransformationValidationWithXsd() {
    return new PostTransformationValidationWithXsd();
  }

  /**
   * Create an instance of {@link PostTransformationValidationWithRelaxNG }
   * 
   */
  public PostTransformationValidationWithRelaxNG createPostTransformationValidationWithRelaxNG() {
    return new PostTransformationValidationWithRelaxNG();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Profile }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", name = "profile")
  public JAXBElement<Profile> createProfile(Profile value) {
    // A null scope declares a global element. This overload only wraps the given value, while the
    // no-argument createProfile builds a bare instance.
    return new JAXBElement<Profile>(_Profile_QNAME, Profile.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Validation }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", name = "validation")
  public JAXBElement<Validation> createValidation(Validation value) {
    return new JAXBElement<Validation>(_Validation_QNAME, Validation.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Transformation }{@code >}
   * 
   */
  @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/application", name = "transformation")
  public JAXBElement<Transformation> createTransformation(Transformation value) {
    return new JAXBElement<Transformation>(_Transformation_QNAME, Transformation.class, null, value);
  }

}
