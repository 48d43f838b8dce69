/*
 * Runs one Schematron validation of a model for the current project and returns the parsed SVRL
 * report linked to its Validation definition. For the application named "XÖV lite" only, the
 * model's main content is first checked against an XSD next to the application file, and a failure
 * there stops processing before Schematron runs. The Schematron check is an XSLT compiled from the
 * validation's SVRL stylesheet. It gets the same model, codelist and icon-directory parameters as
 * a transformation, but no result directory or transformation name.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.SyntaxError;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.transform.ExecutableRepository;
import de.belvonia.drametor.commons.transform.Model;
import de.belvonia.drametor.commons.transform.RelativeUriResolver;
import de.belvonia.drametor.commons.transform.Transform;
import de.belvonia.drametor.commons.transform.TransformationService;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.application.Validation;
import de.drametor.xgenerator.model.project.Project;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltExecutable;

import org.oclc.purl.dsdl.svrl.SchematronOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Führt die Validation gegen Schematron aus.
 * 
 */
public class ValidationAction {

    private static final Logger log = LoggerFactory.getLogger(ValidationAction.class);

    private final ExecutableRepository repository;

    private final TransformationService transformService;

    private final ConversionService conversionService;

    private final ProjectRepository projectRepository;

    private final ApplicationParameterLoader applicationParameterLoader;
    
    /**
     * Verarbeitet die angegebene Validierung
     * 
     * @param modelPath Dateipfad zur aktuell untersuchten Instanz
     * @param model zu validierende Instanz
     * @param v Validierungsdefinition
     * @param a aktuelle Applikation
     * @return Ergebnis der Schematron-Ausführung
     * @throws BusinessException Fehler in der Verarbeitung
     */
    public SchematronOutput processValidation(final String modelPath, final Model model, final Validation v, final Application a) throws BusinessException {
        final Project project = projectRepository.getCurrentProject();
        // Runs before the stylesheet is compiled, so a failing XSD check throws before any
        // Schematron work.
        validateLiteModel(modelPath, v, a, model);
        
        // The SVRL stylesheet path is resolved through the application.
        final URI schematronFile = a.resolve(v.getSvrlXslFile());
        final boolean isSingleRoot = project.isEnforceSingleRoot();
        final RelativeUriResolver relativeUriResolver = new RelativeUriResolver(
                project.getDirectory().toUri(), isSingleRoot);
        final XsltExecutable executable = repository.createExecutable(schematronFile, relativeUriResolver);
        log.debug("Schematron definition {} loaded", schematronFile.toASCIIString());
        // The transform uses the same Eclipse UML2 resource resolver as TransformationAction.
        final Transform<byte[]> transform = Transform.create(executable).useResolver(new EclipseUml2ResourceResolver()).build();
        log.debug("Transform definition created");

        final Map<QName, XdmValue> params = new HashMap<>();

        final Collection<XdmNode> models = applicationParameterLoader.loadModelsAsXdmNodes(project, a);
        final Collection<XdmNode> codelists = applicationParameterLoader.loadCodelistsAsXdmNodes(project, a);

        // Only non-empty collections are passed, so the stylesheet's own parameter defaults apply
        // otherwise.
        if (!codelists.isEmpty()) {
            params.put(new QName("codelists-collection"), new XdmValue(codelists));
        }

        if (!models.isEmpty()) {
            params.put(new QName("model-collection"), new XdmValue(models));
        }
        
        if (a.getIconDirectory() != null) {
            params.put(new QName("icon-directory"), new XdmAtomicValue(a.getFile().getParent().resolve(a.getIconDirectory()).toUri()));
        }

        // The output is expected to be SVRL XML.
        final Result<byte[], SyntaxError> result = transformService.transform(transform, model, params);

        log.debug("Schematron validation  {} transformed", schematronFile.toASCIIString());
        final SchematronOutput schematronOutput = conversionService.readXml(result.getObject(), SchematronOutput.class);
        // The report is linked to its Validation so callers can match each report to its
        // definition.
        schematronOutput.setReference(v);
        return schematronOutput;
    }

    private File resolveSchemaFile(final Application a, final Validation v) throws BusinessException {
        // A missing application file, a missing parent directory, an unset schema file or a file
        // that does not exist all give the same error, with the validation and application names
        // in single quotes.
        if (a.getFile() == null || a.getFile().getParent() == null || v.getSchemaFile() == null
                || !Files.exists(a.getFile().getParent().resolve(v.getSchemaFile()))) {
            throw new BusinessException(ErrorCode.UNKOWN_VALIDATION_ERROR, String.format("'%s'", v.getName()), String.format("'%s'", a.getName()));
        }
        // The schema file is resolved against the application file's directory, as in the
        // existence check above.
        return new File(a.getFile().getParent().resolve(v.getSchemaFile()).toUri());
    }

    private void validateLiteModel(String modelPath, final Validation v, final Application a, final Model model) throws BusinessException {
        // Exact match on the application name, including case and the umlaut; every other
        // application returns here.
        if (!a.getName().equals("XÖV lite")) {
            // schematron
            return;
        }

        // Schemavalidation fuer XOEV lite
        try {
            // A BusinessException from resolveSchemaFile is not caught below and reaches the
            // caller unchanged.
            final File schemaFile = resolveSchemaFile(a, v);

            // The schema is compiled again on every call.
            final SchemaFactory sf = ObjectFactory.createSchemaFactory();
            final Schema schema = sf.newSchema(schemaFile);
            final Validator validator = schema.newValidator();
            // Only the main content bytes are validated; with no error handler set, the validator
            // throws on the first error, which the catch below handles.
            validator.validate(new StreamSource(new ByteArrayInputStream(model.getMain().getContent())));

        } catch (IOException | SAXException e) {
            // The model path is made relative to the project directory for the message, e.g.
            // project /work/p and /work/p/models/m.xml gives "models/m.xml".
            Path path = Path.of(modelPath);
            String relativeModelPath = projectRepository.getCurrentProject().getDirectory().relativize(path).toString();
            // The full exception is logged here because the BusinessException carries only the
            // relative path.
            log.error(e.getMessage(), e);
            throw new BusinessException(ErrorCode.MODEL_VALIDATION_FAILED, relativeModelPath);
        }
    }

    /**
     * @param repository Repository für Transformationen
     * @param transformService Ausführungseinheit für Transformationen
     * @param conversionService Konvertierungsdienst
     * @param projectRepository Projektrepository
     * @param applicationParameterLoader Ladedienst für Modelle und Codelisten
     */
    public ValidationAction(final ExecutableRepository repository, final TransformationService transformService,
    		final ConversionService conversionService, final ProjectRepository projectRepository,
    		final ApplicationParameterLoader applicationParameterLoader) {
        this.repository = repository;
        this.transformService = transformService;
        this.conversionService = conversionService;
        this.projectRepository = projectRepository;
        this.applicationParameterLoader = applicationParameterLoader;
    }

}
