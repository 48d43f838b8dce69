package de.drametor.xgenerator.model.project;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the de.drametor.xgenerator.model.project package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.drametor.xgenerator.model.project
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Project }
     *
     */
    public Project createProject() {
        // Each call returns a new, empty instance and keeps no state, so separate calls never
        // share an object.
        return new Project();
    }

    /**
     * Create an instance of {@link ApplicationInProject }
     *
     */
    public ApplicationInProject createApplicationInProject() {
        // The new instance is not linked to any Project; the caller has to add it where it
        // belongs.
        return new ApplicationInProject();
    }

    /**
     * Create an instance of {@link ValidationInProject }
     *
     */
    public ValidationInProject createValidationInProject() {
        return new ValidationInProject();
    }

    /**
     * Create an instance of {@link TransformationInProject }
     *
     */
    public TransformationInProject createTransformationInProject() {
        // As with the other factory methods, a fresh object comes back on every call.
        return new TransformationInProject();
    }

}
