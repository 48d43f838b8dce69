/*
 * Runs one XSLT transformation of an application over a model of the current project and returns
 * the list of generated files. The stylesheet path comes from the application, while URI
 * resolution is based on the project directory. Global stylesheet parameters are built from the
 * project's models and codelists, the application's icon directory, the target directory and the
 * transformation name. The transformation's main output is parsed as TransformationResults. That
 * result list is then passed to TransformationPostProcessAction for up to two optional schema
 * checks.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.SyntaxError;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.transform.ExecutableRepository;
import de.belvonia.drametor.commons.transform.RelativeUriResolver;
import de.belvonia.drametor.commons.transform.Model;
import de.belvonia.drametor.commons.transform.Transform;
import de.belvonia.drametor.commons.transform.TransformationService;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.application.Transformation;
import de.drametor.xgenerator.model.log.TransformationResults;
import de.drametor.xgenerator.model.project.Project;

import java.net.URI;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltExecutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Führt eine Transformation aus.
 */
public class TransformationAction {

    private static final Logger log = LoggerFactory.getLogger(TransformationAction.class);

    private final ExecutableRepository repository;

    private final TransformationService transformationService;

    /**
     * Supplies the current project at call time; it is not cached in this object.
     */
    private final ProjectRepository projectRepository;

    /**
     * Runs the optional post-transformation checks on the generated files.
     */
    private final TransformationPostProcessAction postProcessAction;

    private final ConversionService conversionService;

    /**
     * Loads the project's models and codelists as Saxon nodes for the stylesheet parameters.
     */
    private final ApplicationParameterLoader applicationParameterLoader;
    
    /**
     * Führt eine einzelne Transformation durch.
     * 
     * @param model zu transformierende Instanz
     * @param transformation Transformationsbeschreibung
     * @param application aktuell geladen XGeneratorApplication
     * @return Liste der erzeugten Dateien
     * @throws BusinessException Fehler in der Verarbeitung
     */
    public TransformationResults processTransformation(final Model model, final Transformation transformation, final Application application)
    		throws BusinessException {
        final Project project = projectRepository.getCurrentProject();
        final Path projectDirectory = project.getDirectory();
        // The single-root flag is handed to RelativeUriResolver together with the project
        // directory as its base.
        final boolean isSingleRoot = project.isEnforceSingleRoot();

        final RelativeUriResolver relativeUriResolver = new RelativeUriResolver(projectDirectory.toUri(), isSingleRoot);
        // The XSL path is resolved through the application, not the project directory.
        final URI xslFile = application.resolve(transformation.getXslFile());
        final XsltExecutable executable = repository.createExecutable(xslFile, relativeUriResolver);
        final Map<QName, XdmValue> params = new HashMap<>();

        final String resultDirectory = projectDirectory.resolve(transformation.getResultDirectory()).toUri().toASCIIString();
        final XdmAtomicValue resultDirectoryAsXdmValue = new XdmAtomicValue(resultDirectory);

        final Collection<XdmNode> models = applicationParameterLoader.loadModelsAsXdmNodes(project, application);
        final Collection<XdmNode> codelists = applicationParameterLoader.loadCodelistsAsXdmNodes(project, application);

        // Collections are passed only when non-empty, so for an empty collection the stylesheet
        // falls back to the default of its own parameter.
        if (!models.isEmpty()) {
            params.put(new QName("model-collection"), new XdmValue(models));
        }

        if (!codelists.isEmpty()) {
            params.put(new QName("codelists-collection"), new XdmValue(codelists));
        }

        // The icon directory is relative to the application file's directory and is passed as an
        // xs:anyURI value, unlike the result directory, which is passed as xs:string.
        if (application.getIconDirectory() != null) {
            params.put(new QName("icon-directory"), new XdmAtomicValue(application.getFile().getParent().resolve(application.getIconDirectory()).toUri()));
        }

        // Result directory and transformation name are always set, whatever the application
        // defines.
        params.put(new QName("result-directory"), resultDirectoryAsXdmValue);
        params.put(new QName("transformation-name"), new XdmAtomicValue(transformation.getName()));

        // The Eclipse UML2 resolver is attached so resources referenced during the run are
        // resolved through it.
        final Result<byte[], SyntaxError> result = transformationService
                .transform(Transform.create(executable).useResolver(new EclipseUml2ResourceResolver()).build(), model, params);

        // The main output must be XML that binds to TransformationResults; it lists the documents
        // the stylesheet wrote.
        final TransformationResults results = conversionService.readXml(result.getObject(), TransformationResults.class);
        // The results carry the transformation name so they can be told apart from results of
        // other transformations.
        results.setTransformation(transformation.getName());

        // Artifact validation runs before schema validation; either one throwing a
        // BusinessException stops processing, and no results are returned.
        if (transformation.getPostTransformationValidationWithXsd() != null) {
            log.info("Schema-Validierung der generierten XML Dateien");
            postProcessAction.validateArtifact(application.getFile(), transformation.getPostTransformationValidationWithXsd(), results);
        }

        if (transformation.getPostTransformationValidationXsd() != null) {
            log.info("Validierung der generierten Schemata");
            postProcessAction.validateSchema(transformation.getPostTransformationValidationXsd(), results, project);
        }

        return results;
    }

    /**
     * @param repository Repository für die Transformationsdefinitionen
     * @param transformationService Ausführungsumgebung für Transformationen
     * @param projectRepository Projektrepository
     * @param postProcessAction Schemavalidator für Postprozess-Validierungen
     * @param conversionService Konvertierungsdienst
     * @param applicationParameterLoader Ladedienst für Modelle und Codelisten
     */
    public TransformationAction(final ExecutableRepository repository, final TransformationService transformationService,
    		final ProjectRepository projectRepository, final TransformationPostProcessAction postProcessAction,
    		final ConversionService conversionService, final ApplicationParameterLoader applicationParameterLoader) {
        this.repository = repository;
        this.transformationService = transformationService;
        this.projectRepository = projectRepository;
        this.postProcessAction = postProcessAction;
        this.conversionService = conversionService;
        this.applicationParameterLoader = applicationParameterLoader;
    }

}
