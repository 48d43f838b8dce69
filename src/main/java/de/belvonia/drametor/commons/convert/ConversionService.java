/*
 * Holds one JAXBContext for the XGenerator model packages and the Schematron output type, and uses
 * it to read objects from URIs, byte arrays or sources and to write them as indented XML bytes or
 * strings. Objects without a root element of their own are wrapped in a JAXBElement before
 * marshalling. parseDocument separately turns bytes or a stream into a DOM Document and returns
 * the parser's messages in a Result instead of throwing. JAXB failures become
 * IllegalStateException.
 */
package de.belvonia.drametor.commons.convert;

import de.belvonia.drametor.commons.CollectingErrorEventHandler;
import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.Severity;
import de.belvonia.drametor.commons.SyntaxError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.oclc.purl.dsdl.svrl.SchematronOutput;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Liest und schreibt die Datenobjekte des XGenerators (JAXB) und parst XML-Dokumente.
 */
public class ConversionService {

    /**
     * Created once in the constructor; each read or write creates its own Unmarshaller or
     * Marshaller from it.
     */
    private final JAXBContext jaxbContext;

    public ConversionService() {
        try {
            this.jaxbContext = JAXBContext.newInstance(de.drametor.xgenerator.model.application.ObjectFactory.class,
                    de.drametor.xgenerator.model.config.ObjectFactory.class,
                    de.drametor.xgenerator.model.log.ObjectFactory.class,
                    de.drametor.xgenerator.model.project.ObjectFactory.class,
                    de.drametor.xgenerator.model.saxon.ObjectFactory.class, SchematronOutput.class);
        } catch (JAXBException e) {
            // A failure here means the model classes cannot be bound at all, so the service cannot
            // be constructed.
            throw new IllegalStateException("Can not create JAXB context", e);
        }
    }

    public JAXBContext getJaxbContext() {
        return this.jaxbContext;
    }

    public <T> T readXml(final URI uri, final Class<T> type) {
        return readXml(uri, type, null);
    }

    public <T> T readXml(final URI uri, final Class<T> type, final Unmarshaller.Listener listener) {
        // The URI becomes the source's system id, so relative references inside the document
        // resolve against it.
        return readXml(new StreamSource(uri.toString()), type, listener);
    }

    public <T> T readXml(final byte[] xml, final Class<T> type) {
        // A byte-array source has no system id, so the error message of a failed read shows null
        // as the location.
        return readXml(new StreamSource(new ByteArrayInputStream(xml)), type, null);
    }

    public <T> T readXml(final Source source, final Class<T> type, final Unmarshaller.Listener listener) {
        try {
            final Unmarshaller unmarshaller = this.jaxbContext.createUnmarshaller();
            // A null listener leaves the unmarshaller without one; both shorter readXml variants
            // pass null.
            unmarshaller.setListener(listener);
            // Unmarshalling with a declared type binds the root element as that type whatever its
            // name, and getValue removes the JAXBElement wrapper.
            return unmarshaller.unmarshal(source, type).getValue();
        } catch (JAXBException e) {
            throw new IllegalStateException(String.format("Can not read %s from %s", type.getSimpleName(), source.getSystemId()), e);
        }
    }

    public byte[] writeXml(final Object object) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        marshal(object, new StreamResult(out));
        return out.toByteArray();
    }

    public String toString(final Object object) {
        final StringWriter writer = new StringWriter();
        marshal(object, new StreamResult(writer));
        return writer.toString();
    }

    private void marshal(final Object object, final StreamResult result) {
        try {
            final Marshaller marshaller = this.jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(asElement(object), result);
        } catch (JAXBException e) {
            throw new IllegalStateException(String.format("Can not write %s", object.getClass().getSimpleName()), e);
        }
    }

    /*
     * Typen ohne eigenes Wurzelelement (z.B. die Konfiguration) werden unter dem Element ihres Typs geschrieben.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object asElement(final Object object) {
        // Instances of root-element classes and JAXBElements count as elements and are marshalled
        // as they are.
        if (this.jaxbContext.createJAXBIntrospector().isElement(object)) {
            return object;
        }
        // The class must carry @XmlType; the element name is its type name with the first letter
        // lowered, so a TransformationInProject is written as transformationInProject in the
        // project namespace.
        final XmlType type = object.getClass().getAnnotation(XmlType.class);
        return new JAXBElement(new QName(type.namespace(), StringUtils.uncapitalize(type.name())), object.getClass(), object);
    }

    public Result<Document, SyntaxError> parseDocument(final byte[] xml) {
        return parseDocument(new ByteArrayInputStream(xml));
    }

    public Result<Document, SyntaxError> parseDocument(final InputStream input) {
        // A new handler per call keeps the messages of separate parses apart.
        final CollectingErrorEventHandler errorHandler = new CollectingErrorEventHandler();
        try {
            final DocumentBuilder builder = ObjectFactory.createDocumentBuilder(false);
            builder.setErrorHandler(errorHandler);
            return new Result<>(builder.parse(input), errorHandler.getErrors());
        } catch (SAXException | IOException e) {
            // A parser normally reports a fatal error to the handler before throwing; the
            // exception message is added only when nothing was collected, as for pure I/O
            // failures, so the same problem is not listed twice.
            if (!errorHandler.hasErrors()) {
                // This entry has no position, so it prints without brackets.
                final SyntaxError error = new SyntaxError();
                error.setMessage(e.getMessage());
                error.setSeverity(Severity.SEVERITY_FATAL_ERROR);
                errorHandler.getErrors().add(error);
            }
            // The Result is built from the messages alone, without a document.
            return new Result<>(errorHandler.getErrors());
        }
    }
}
