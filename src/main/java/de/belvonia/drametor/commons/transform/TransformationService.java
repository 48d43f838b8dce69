package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.CollectingErrorEventHandler;
import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.Severity;
import de.belvonia.drametor.commons.SyntaxError;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.util.BusinessError;
import de.belvonia.drametor.commons.util.CommonException;
import de.belvonia.drametor.commons.validate.SchemaValidationService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Transformiert Modelle in fachliche Datenobjekte. Dabei wird ein tabellenbasiertes Objektmodell erzeugt, welches dann
 * in ein unmarshalbares fachliches Objektmodell konvertiert wird. Dieser Service ist generisch und kann theoretisch
 * Modelle unterschiedlichster Formate verarbeiten, solange ein {@link ConversionService} dazu passt vorhanden ist, um
 * ein unmarshal zu ermöglichen.
 * 
 *
 */
public class TransformationService {

    private static final Logger log = LoggerFactory.getLogger(TransformationService.class);

    /**
     * These fields stay null until the package-local setters are called; the repository is needed
     * for the URI overloads and the processor for every transformation.
     */
    private ConversionService conversionService;

    private SchemaValidationService schemaValidationService;

    private ExecutableRepository repository;

    private Processor processor;

    /**
     * Transformiert das übergebene Model in die Transformationsresultate einer XML-Transformation
     * 
     * @param uri
     *            Einstiegspunkt der Transformation
     * @param model
     *            zu transformierendes Model
     * @return das Ergebnis der Transformation
     */
    public Result<byte[], SyntaxError> transform(URI uri, Model model) {
        return transform(uri, null, model);
    }

    /**
     * Transformiert das übergebene Model in die Transformationsresultate einer XML-Transformation
     * 
     * @param uri
     *            Einstiegspunkt der Transformation
     * @param resolver
     *            zusätzlicher Resolver
     * @param model
     *            zu transformierendes Model
     * @return das Ergebnis der Transformation
     */
    public Result<byte[], SyntaxError> transform(URI uri, URIResolver resolver, Model model) {
        // The resolver is passed only to loading the stylesheet here; the transformation itself
        // gets a resolver for the model's references.
        XsltExecutable executable = this.repository.load(uri, resolver);
        return transform(Transform.create(executable).build(), model);
    }

    /**
     * Transformiert das übergebene Model in einen Objektgraph.
     * 
     * @param transform der Transformationsdefinition
     * @param model das Model das als Eingabe dient
     * @return das Ergebnis der Transformation
     */
    public <T> Result<T, SyntaxError> transform(Transform<T> transform, Model model) {
        log.debug("Start transformation");
        return transform(transform, model, Collections.emptyMap());
    }

    /**
     * Transformiert das übergebene Model in einen Objektgraph.
     * 
     * @param transform der Transformationsdefinition
     * @param model das Model das als Eingabe dient
     * @param parameters die zu verwendenden Parameter
     * 
     * @return das Ergebnis der Transformation
     */
    public <T> Result<T, SyntaxError> transform(Transform<T> transform, Model model,
            Map<QName, XdmValue> parameters) {
        // Parameters given here replace those held by the Transform, because runTransformation
        // sets them with withParams.
        Result<T, SyntaxError> result = runTransformation(transform, model, parameters);
        if (transform.getSchema() != null) {
            this.schemaValidationService.validate(transform.getSchema(), result.getObject());
        }
        return result;
    }

    /**
     * The StreamSource only wraps modelInput, which the try-with-resources block closes.
     */
    @SuppressWarnings("resource")
    private <T> Result<T, SyntaxError> runTransformation(Transform<T> transform, Model model,
            Map<QName, XdmValue> parameters) {
        try {
            // The model is parsed inside execute, so execute must finish before this block closes
            // the stream.
            try (InputStream modelInput = new ByteArrayInputStream(model.getMain().getContent())) {
                StreamSource source = new StreamSource(modelInput);
                // The model's references are passed first; the Transform's own resolver, if any,
                // is added after them.
                DelegatingUriResolver resolver = new DelegatingUriResolver(new InMemoryResolver(
                        model.getReferences()));
                if (transform.getResolver() != null) {
                    resolver.add(transform.getResolver());
                }
                // Works on a copy so the caller's Transform keeps its resolver and parameters.
                Transform<T> t = Transform.extend(transform).useResolver(resolver).withParams(parameters).build();
                return execute(t, source, createConvert(t));
            }
        } catch (IOException e) {
            log.error("Error transforming model", e);
            throw new CommonException(ErrorCode.TRANSFORMATION_ERROR, e.getMessage(), e);
        }
    }

    /**
     * Messages from the stylesheet go to the collecting handler; only those with warning severity
     * count as warnings, every other severity counts as an error.
     */
    private <T> Result<T, SyntaxError> execute(Transform<T> transform, Source source, Convert<T> convert) {
        log.debug("Run actual transformation");
        CollectingErrorEventHandler errorEventHandler = new CollectingErrorEventHandler();
        try {
            DocumentBuilder documentBuilder = this.processor.newDocumentBuilder();
            log.debug("Documentbuilder class {} ", documentBuilder.getClass().getCanonicalName());
            // A new document builder is taken from the processor for each call.
            XdmNode xdmSource = documentBuilder.build(source);
            XsltTransformer transformer = transform.getExecutable().load();
            transformer.setInitialContextNode(xdmSource);
            transformer.setMessageListener(errorEventHandler);
            // parameter übernehmen
            transform.getParameters().forEach(transformer::setParameter);
            // den Resolver setzen
            transformer.setURIResolver(transform.getResolver());
            // das Ergebnis konvertieren, je nach Ziel...
            transformer.setDestination(convert.createDestination());
            log.debug("Start transform");
            transformer.transform();
            log.debug("End transform");
            // Meldungen verarbeiten, schreiben, Warnings gesondert aufbereiten
            List<SyntaxError> warnings = errorEventHandler.getErrors().stream()
                    .filter(e -> e.getSeverity() == Severity.SEVERITY_WARNING).collect(Collectors.toList());
            List<SyntaxError> errors = errorEventHandler.getErrors().stream()
                    .filter(e -> e.getSeverity() != Severity.SEVERITY_WARNING).collect(Collectors.toList());
            // wir validieren, wenn ein Schema definiert wurde
            if (transform.getSchema() != null) {
                // Schema errors are added to the transformation errors; a valid result adds
                // nothing.
                Result<Boolean, SyntaxError> validationResult = this.schemaValidationService.validate(transform.getSchema(),
                        convert.getResult());
                if (validationResult.isInvalid()) {
                    errors.addAll(validationResult.getErrors());
                }
            }
            return new Result<>(convert.getResult(), warnings, errors);

        } catch (SaxonApiException e) {
            // When the handler collected messages, the last one replaces the exception's own text.
            String msg = e.getMessage();
            if (errorEventHandler.hasErrors()) {
                List<SyntaxError> errors = errorEventHandler.getErrors();
                msg = errors.get(errors.size() - 1).getMessage();
            }
            msg = msg.replaceAll("\\$", ""); // Dollarzeichen aus der Meldung entfernen
            throw new TransformException(new BusinessError(ErrorCode.TRANSFORMATION_ERROR, msg), e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Convert<T> createConvert(Transform<T> transform) {
        Class<T> targetType = transform.getTargetType();
        if (targetType == null  || byte[].class.isAssignableFrom(targetType)) {
            return (Convert<T>) new ByteArrayConvert();
        } else if (Document.class.isAssignableFrom(targetType)) {
            return (Convert<T>) new DocumentConvert();
        }
        return new ObjektConvert<T>(this.conversionService, targetType, transform.getUnmarshListener());
    }

    /**
     * Transformiert das Document in die Transformationsresultate einer XML-Transformation.
     * 
     * @param t
     *            Konfiguration der Transformation
     * @param document
     *            zu transformierendes Document
     * @return das Ergebnis der Transformation
     */
    public <T> Result<T, SyntaxError> transform(Transform<T> t, Document document) {
        // Resolver and parameters come from t as they stand; no model references and no in-memory
        // resolver are added here.
        return execute(t, new DOMSource(document), createConvert(t));
    }

    /**
     * Package-local so instances and their dependencies are wired from within this package.
     */
    TransformationService() {
    }

    void setConversionService(ConversionService conversionService) {
        this.conversionService = conversionService;
    }

    ConversionService getConversionService() {
        return this.conversionService;
    }

    void setSchemaValidationService(SchemaValidationService schemaValidationService) {
        this.schemaValidationService = schemaValidationService;
    }

    SchemaValidationService getSchemaValidationService() {
        return this.schemaValidationService;
    }

    void setRepository(ExecutableRepository repository) {
        this.repository = repository;
    }

    ExecutableRepository getRepository() {
        return this.repository;
    }

    void setProcessor(Processor processor) {
        this.processor = processor;
    }

    Processor getProcessor() {
        return this.processor;
    }

}
