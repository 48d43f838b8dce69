package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.CollectingErrorEventHandler;
import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.Severity;
import de.belvonia.drametor.commons.SyntaxError;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.normalize.Model;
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

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import lombok.extern.slf4j.Slf4j;

import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;

import org.w3c.dom.Document;

/**
 * Implementiert den Transformationsschritt. Transformation wird als XSLT Stylesheet verstanden. Ein erfolgreicher
 * Transformationsschritt kann optional gegen ein XSD Schema validiert und in einen Objektgraphen umgewandelt werden.
 */
@ApplicationScoped
@Slf4j
public class TransformationService {

    @Inject
    private ConversionService conversionService;

    @Inject
    private SchemaValidationService schemaValidationService;

    @Inject
    private ExecutableRepository repository;

    @Inject
    private Processor processor;

    /**
     * Transformiert eine Artefakt mit einem entsprechenden XSLT Stylesheet.
     */
    public Result<byte[], SyntaxError> transform(final URI uri, final Model model) {
        return transform(uri, null, model);
    }

    /**
     * Transformiert eine Artefakt mit einem entsprechenden XSLT Stylesheet.
     *
     * @param uri XSLT Stylesheet, was zur Transformation verwendet werden soll.
     * @param model Artefaktmodel, resp. des Hauptdokuments
     */
    public Result<byte[], SyntaxError> transform(final URI uri, final URIResolver resolver, final Model model) {
        final XsltExecutable load = this.repository.load(uri, resolver);
        return transform(Transform.create(load).build(), model);
    }

    public <T> Result<T, SyntaxError> transform(final Transform<T> transform, final Model model) {
        log.debug("Start transformation");
        return transform(transform, model, Collections.emptyMap());
    }

    public <T> Result<T, SyntaxError> transform(final Transform<T> transform, final Model model,
            final Map<QName, XdmValue> parameters) {
        final Result<T, SyntaxError> result = runTransformation(transform, model, parameters);

        if (transform.getSchema() != null) {
            this.schemaValidationService.validate(transform.getSchema(), result.getObject());
        }
        return result;
    }

    private <T> Result<T, SyntaxError> runTransformation(final Transform<T> transform, final Model model,
            final Map<QName, XdmValue> parameters) {
        try {
            try (InputStream modelInput = new ByteArrayInputStream(model.getMain().getContent())) {
                final StreamSource source = new StreamSource(modelInput);
                final Transform<T> t = Transform.extend(transform)
                        .useResolver(new InMemoryResolver(model.getReferences()))
                        .withParams(parameters)
                        .build();
                return execute(t, source, createConvert(t));
            }
        } catch (final IOException e) {
            log.error("Error transforming model", e);
            throw new CommonException(ErrorCode.TRANSFORMATION_ERROR, e.getMessage(), e);
        }

    }

    private <T> Result<T, SyntaxError> execute(final Transform<T> transform, final Source source,
            final Convert<T> convert) {
        log.debug("Run actual transformation");
        final CollectingErrorEventHandler errorEventHandler = new CollectingErrorEventHandler();
        try {
            final DocumentBuilder documentBuilder = this.processor.newDocumentBuilder();
            log.debug("Documetbuilder class {} ", documentBuilder.getClass().getCanonicalName());

            final XdmNode xdmSource = documentBuilder.build(source);
            final XsltTransformer transformer = transform.getExecutable().load();
            transformer.setInitialContextNode(xdmSource);
            transformer.setMessageListener(errorEventHandler);
            transform.getParameters().forEach(transformer::setParameter);
            transformer.setURIResolver(transform.getResolver());

            transformer.setDestination(convert.createDestination());
            log.debug("Start transform");
            transformer.transform();
            log.debug("End transform");
            final List<SyntaxError> warnings = errorEventHandler.getErrors().stream()
                    .filter(e -> e.getSeverity() == Severity.SEVERITY_WARNING)
                    .collect(Collectors.toList());
            final List<SyntaxError> errors = errorEventHandler.getErrors().stream()
                    .filter(e -> e.getSeverity() != Severity.SEVERITY_WARNING)
                    .collect(Collectors.toList());

            if (transform.getSchema() != null) {
                final Result<Boolean, SyntaxError> validationResult = this.schemaValidationService
                        .validate(transform.getSchema(),
                                convert.getResult());
                if (validationResult.isInvalid()) {
                    errors.addAll(validationResult.getErrors());
                }
            }

            return new Result<>(convert.getResult(), warnings, errors);
        } catch (final SaxonApiException e) {
            String msg = e.getMessage();
            if (errorEventHandler.hasErrors()) {
                final List<SyntaxError> errors = errorEventHandler.getErrors();
                msg = errors.get(errors.size() - 1).getMessage();
            }
            msg = msg.replaceAll("\\$", "");
            throw new TransformException(new BusinessError(ErrorCode.TRANSFORMATION_ERROR, msg), e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Convert<T> createConvert(final Transform<T> transform) {
        final Class<T> targetType = transform.getTargetType();
        if (byte[].class.isAssignableFrom(targetType)) {
            return (Convert<T>) new ByteArrayConvert();
        }
        if (Document.class.isAssignableFrom(targetType)) {
            return (Convert<T>) new DocumentConvert();
        }
        return new ObjektConvert<>(this.conversionService, targetType, transform.getUnmarshListener());
    }

    public <T> Result<T, SyntaxError> transform(final Transform<T> t, final Document document) {
        return execute(t, new DOMSource(document), createConvert(t));
    }

    public TransformationService(final ConversionService conversionService,
            final SchemaValidationService schemaValidationService,
            final ExecutableRepository repository, final Processor processor) {
        this.conversionService = conversionService;
        this.schemaValidationService = schemaValidationService;
        this.repository = repository;
        this.processor = processor;
    }

    public TransformationService() {

    }

    private class Messages {

    }
}
