package de.drametor.xgenerator.model.log;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * de.drametor.xgenerator.model.log package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element
 * declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These names and namespaces mirror the elements bound on XgeneratorLog and
     * TransformationResults fields. Changing one without the other makes the global declarations
     * disagree with the element names actually written.
     */
    private final static QName _Datetime_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/log", "datetime");
    private final static QName _ProjectFile_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/log", "project-file");
    private final static QName _ModelFile_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/log", "model-file");
    private final static QName _ResultDocument_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/log", "result-document");
    private final static QName _TransformationFailure_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/log",
    "transformation-failure");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * de.drametor.xgenerator.model.log
     *
     */
    public ObjectFactory() {
        // keine zusätzlichen Implementierungen notwendig
    }

    /**
     * Create an instance of {@link XgeneratorLog }
     *
     */
    public XgeneratorLog createXgeneratorLog() {
        // XgeneratorLog and TransformationResults carry @XmlRootElement, so they can be marshalled
        // directly. No JAXBElement wrapper is needed for them.
        return new XgeneratorLog();
    }

    /**
     * Create an instance of {@link ApplicationResults }
     *
     */
    public ApplicationResults createApplicationResults() {
        return new ApplicationResults();
    }

    /**
     * Create an instance of {@link TransformationResults }
     *
     */
    public TransformationResults createTransformationResults() {
        return new TransformationResults();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", name = "datetime")
    public JAXBElement<XMLGregorianCalendar> createDatetime(final XMLGregorianCalendar value) {
        // The null scope makes datetime a global element. The value is marshalled as xs:dateTime,
        // with whatever timezone the calendar holds.
        return new JAXBElement<XMLGregorianCalendar>(_Datetime_QNAME, XMLGregorianCalendar.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", name = "project-file")
    public JAXBElement<String> createProjectFile(final String value) {
        // The declared type is String, so the anyURI constraint is not checked here. Any text
        // passes through unchanged.
        return new JAXBElement<String>(_ProjectFile_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", name = "model-file")
    public JAXBElement<String> createModelFile(final String value) {
        return new JAXBElement<String>(_ModelFile_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", name = "result-document")
    public JAXBElement<String> createResultDocument(final String value) {
        return new JAXBElement<String>(_ResultDocument_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/log", name = "transformation-failure")
    public JAXBElement<String> createTransformationFailure(final String value) {
        // Free text with no format rule. The same element name is used for
        // TransformationResults.transformationFailure.
        return new JAXBElement<String>(_TransformationFailure_QNAME, String.class, null, value);
    }

}
