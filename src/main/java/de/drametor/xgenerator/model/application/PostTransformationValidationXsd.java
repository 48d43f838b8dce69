/*
 * Binds the PostTransformationValidationXsd schema type for JAXB, adding no fields of its own, so
 * it carries only the optional uri-filter attribute inherited from PostTransformationValidation.
 */
package de.drametor.xgenerator.model.application;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PostTransformationValidationXsd complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PostTransformationValidationXsd", namespace = "http://www.xoev.de/de/xgenerator/framework/1/application")
public class PostTransformationValidationXsd extends PostTransformationValidation implements Serializable {

  /**
   * Changing this fixed value makes previously serialized instances fail to deserialize.
   */
  private final static long serialVersionUID = -1L;

}
