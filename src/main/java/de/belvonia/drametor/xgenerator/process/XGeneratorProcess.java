/*
 * Runs every application of the current project against a model and records one result per
 * application. `run` empties the log repository, deletes and recreates the build directory, then,
 * for each application, resolves a model path and calls `process`. `process` registers extension
 * functions, runs the active validations and runs the active transformations only when no
 * validation reported an error-role failed assert. Listeners see progress as "ProgressStep"
 * property changes, where each event carries the previous step as its old value. The log
 * repository is persisted in a finally block, so results are saved whether the run succeeds or
 * fails.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.normalize.Model;
import de.belvonia.drametor.commons.transform.TransformException;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.LogRepository;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.belvonia.drametor.xgenerator.gui.TaskProgressManager;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.application.Transformation;
import de.drametor.xgenerator.model.application.Validation;
import de.drametor.xgenerator.model.log.ApplicationResults;
import de.drametor.xgenerator.model.log.TransformationResults;
import de.drametor.xgenerator.model.project.Project;
import de.drametor.xgenerator.model.project.ValidationInProject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.oclc.purl.dsdl.svrl.FailedAssert;
import org.oclc.purl.dsdl.svrl.FailedAssertRoleType;
import org.oclc.purl.dsdl.svrl.SchematronOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XGeneratorProcess {

    private static final Logger log = LoggerFactory.getLogger(XGeneratorProcess.class);
    /**
     * Used by `handleOxygenLocks`: up to 3 further delete attempts, each after sleeping 1000 ms,
     * so a locked build directory adds up to about three seconds before the run gives up.
     */
    private static final int LOCKED_RETRY_COUNT = 3;
    private static final long LOCKED_WAIT_TIMEOUT = 1000L;

    private final ProjectRepository projectRepository;
    private final LoadModelAction loadAction;
    private final TransformationAction transformAction;
    private final RegisterExtensionAction extensionAction;
    private final ValidationAction validateAction;
    private final LogRepository resultRepository;
    private final PropertyChangeSupport changeSupport;
    private final ApplicationParameterLoader applicationParameterLoader;

    public XGeneratorProcess(ProjectRepository projectRepository, LoadModelAction loadAction,
                             TransformationAction transformationAction, RegisterExtensionAction extensionAction,
                             ValidationAction validateAction, LogRepository resultRepository,
                             ApplicationParameterLoader applicationParameterLoader) {
        this.projectRepository = projectRepository;
        this.loadAction = loadAction;
        this.transformAction = transformationAction;
        this.extensionAction = extensionAction;
        this.validateAction = validateAction;
        this.resultRepository = resultRepository;
        this.applicationParameterLoader = applicationParameterLoader;

        // Events fired through this support name this process as their source; listeners added
        // through `addPropertyChangeListener` before `run` receive every step.
        this.changeSupport = new PropertyChangeSupport(this);
    }

    public void run() throws BusinessException {
        try {
            // Results are cleared before anything else, so a run that fails early does not persist
            // entries left over from an earlier run.
            this.resultRepository.clear();
            clearPreviousBuild();
            createBuildDirectory();

            // The first step is fired with a null old value; each later step passes the step
            // before it, chaining FIRST, one step per application, then LAST.
            var stepOld = new TaskProgressManager.ProgressStep("Lade Modell...", TaskProgressManager.StepOrder.FIRST);
            changeSupport.firePropertyChange("ProgressStep", null, stepOld);

            var project = this.projectRepository.getCurrentProject();
            var applications = this.projectRepository.getCurrentProject().getApplications();
            for (var a : applications) {
                String modelPath = resolveModel(project, a);
                var stepIntermediate = new TaskProgressManager.ProgressStep("Ausführung von %s...".formatted(a.getName()));
                changeSupport.firePropertyChange("ProgressStep", stepOld, stepIntermediate);
                // If validation fails, `process` throws `ApplicationFailedException` and the loop
                // stops, so applications after that one are not executed.
                resultRepository.add(process(modelPath, a));
                stepOld = stepIntermediate;
            }

            var stepLast = new TaskProgressManager.ProgressStep("Abgeschlossen", TaskProgressManager.StepOrder.LAST);
            changeSupport.firePropertyChange("ProgressStep", stepOld, stepLast);

        } catch (ApplicationFailedException ex) {
            // The failed application's validation results are still recorded, but the
            // "Abgeschlossen" step is not fired in this case.
            resultRepository.add(ex.getResults());
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            // Errors that are not `BusinessException` are wrapped with `UNKNOWN_ERROR`, so callers
            // only deal with `BusinessException`.
            if (!(e instanceof BusinessException)) {
                throw new BusinessException(ErrorCode.UNKNOWN_ERROR, e);
            }
            throw e;
        } finally {
            this.resultRepository.persist();
        }
    }

    private String resolveModel(Project p, Application a) throws BusinessException {
        // Only an application named exactly "XÖV lite" asks the parameter loader for its model.
        // Every other application uses the project's model file, resolved against the project
        // directory.
        if (!a.getName().equals("XÖV lite")) {
            return p.getDirectory().resolve(p.getModelFile()).toString();
        }
        List<Path> paths = applicationParameterLoader.resolveModels(p, a);
        if (!paths.isEmpty()) {
            // When the loader returns several paths, only the first one is used.
            return paths.get(0).toString();

        } else {
            throw new BusinessException(ErrorCode.MODEL_FILE_NOT_FOUND, expectedModelPath(p, a));
        }
    }

    /**
     * Builds the path shown in the not-found error, checking in this order: the application
     * reference's model file, its first model directory, the project's first model directory, and
     * finally the project's model file.
     */
    private String expectedModelPath(final Project project, final Application a) {
        if (a.getReference().getModelFile() != null) {
            return a.getReference().getModelFile();
        } else if (!a.getReference().getModelDirectory().isEmpty()) {
            return a.getReference().getModelDirectory().get(0);
        } else if (!project.getModelDirectory().isEmpty()) {
            return project.getModelDirectory().get(0);
        } else {
            return project.getModelFile();
        }
    }

    private void createBuildDirectory() throws BusinessException {
        var buildDir = this.projectRepository.getCurrentProject().getBuildDirectory();
        try {
            if (!Files.exists(buildDir)) {
                log.debug("Create build directory {}", buildDir);
                // `createDirectories` also creates any missing parent directories.
                Files.createDirectories(buildDir);
            }
        } catch (IOException e) {
            throw new BusinessException(ErrorCode.CREATE_BUILD_DIR_ERROR, e.getMessage(), e);
        }
    }

    /**
     * Deletes once, then retries through `handleOxygenLocks`. If the directory still exists after
     * that, the error lists every remaining path, one absolute path per line.
     */
    private void clearPreviousBuild() throws BusinessException {
        try {
            var buildDir = this.projectRepository.getCurrentProject().getBuildDirectory();
            if (buildDir.toFile().exists()) {
                deleteDirectory(buildDir);
            }

            handleOxygenLocks(buildDir);
            if (buildDir.toFile().exists()) {
                throw new BusinessException(ErrorCode.DELETING_BUILD_DIR_ERROR,
                        "Folgende Dateien sind noch vorhanden:%n%s".formatted(
                                this.listExistingFiles(buildDir).stream().map(Path::toAbsolutePath).map(Path::toString)
                                        .collect(Collectors.joining("\n"))));
            }
        } catch (IOException e) {
            throw new BusinessException(ErrorCode.DELETING_BUILD_DIR_ERROR, e.getMessage());
        }
    }

    /*
     * Versucht bis zu drei Mal, den Ordner nach einer kurzen Wartezeit erneut zu löschen.
     */
    private void handleOxygenLocks(final Path buildDir) throws IOException {
        // On each pass where the directory still exists, the method sleeps, then deletes again. An
        // interrupt during the sleep is logged and the loop moves on to the next pass.
        for (var i = 0; i < LOCKED_RETRY_COUNT; i++) {
            if (buildDir.toFile().exists()) {
                try {
                    Thread.sleep(LOCKED_WAIT_TIMEOUT);
                    deleteDirectory(buildDir);
                } catch (InterruptedException e) {
                    log.error("Fehler beim Löschen des vorherigen Builds", e);
                }
            } else {
                log.debug("Erfolgreich nach {} Versuch gelöscht", i);
            }
        }
    }

    /**
     * Sorting the walked paths in reverse order puts "a/b/c" before "a/b" before "a", so files are
     * deleted before the directories that contain them. The boolean returned by `File::delete` is
     * ignored; a failed deletion only shows up when callers later check whether the directory
     * still exists.
     */
    private void deleteDirectory(final Path buildDir) throws IOException {
        try (var pathStream = Files.walk(buildDir)) {
            pathStream.sorted(Comparator.reverseOrder()).map(Path::toFile).peek(f -> log.debug("Lösche " + f.getAbsolutePath()))
                    .forEach(File::delete);
        }
    }

    private List<Path> listExistingFiles(final Path root) throws IOException {
        // The listing includes the root itself, follows symbolic links, and is sorted in natural
        // path order.
        try (var pathStream = Files.walk(root, FileVisitOption.FOLLOW_LINKS)) {
            return pathStream.sorted(Comparator.naturalOrder()).collect(Collectors.toList());
        }
    }

    /**
     * Extension functions are registered before anything runs and closed in the finally block,
     * even when validation fails. The model is loaded once and converted again for every
     * validation and transformation, so each call gets its own transform `Model` instance. When
     * nothing is active, a warning is logged, but the model is still loaded.
     */
    private ApplicationResults process(final String modelPath, final Application a)
            throws BusinessException, ApplicationFailedException {
        var results = new ApplicationResults();
        results.setApplication(a);
        log.info("Ausführung der Anwendung {}", a.getName());
        try {
            this.extensionAction.registerExtensionFunctions(a);

            var activeValidations = a.getActiveValidations();
            var activeTransformations = a.getActiveTransformations();
            if (activeTransformations.isEmpty() && activeValidations.isEmpty()) {
                log.warn("Keine aktivierte Validierung oder Transformation für Anwendung {} gefunden", a.getName());
            }
            var model = this.loadAction.loadModel(modelPath);
            for (var v : activeValidations) {
                log.info("Validierung {} ausführen", v.getName());
                var schematronOutput = this.validateAction.processValidation(modelPath, convert(model), v, a);
                // deaktivierten Regeln herausfiltern
                var filtered = filterDisabledRules(schematronOutput.getActivePatternAndFiredRuleAndFailedAssert(), v.getReference());
                // Ergebnis mit bereinigten FailedAssert füllen
                schematronOutput.getActivePatternAndFiredRuleAndFailedAssert().clear();
                schematronOutput.getActivePatternAndFiredRuleAndFailedAssert().addAll(filtered);
                // Ergebnis zur Liste der Ergebnisse hinzufügen
                results.getSchematronOutput().add(schematronOutput);
            }

            // Only failed asserts whose role is ERROR block the transformations; disabled rules
            // were removed above, so they cannot block. Failed asserts with any other role are
            // kept in the results but do not stop the run.
            if (!validationSuccessful(results)) {
                throw new ApplicationFailedException(results);
            }

            for (var transformation : activeTransformations) {
                log.info("Transformation {} ausführen", transformation.getName());
                TransformationResults result;
                try {
                    result = this.transformAction.processTransformation(convert(model), transformation, a);
                } catch (TransformException e) {
                    result = new TransformationResults();
                    result.setTransformation(transformation.getName());
                    result.setTransformationFailure(e.getMessage());
                }
                results.getTransformationResults().add(result);
            }
        } finally {
            this.extensionAction.closeExtensions();
        }
        return results;
    }

    /*
     * Entferne alle deaktiven Regeln aus der Auflistung.
     */
    private List<Serializable> filterDisabledRules(final List<Serializable> asserts, final ValidationInProject validation) {
        // Entries that are not `FailedAssert`, such as active patterns and fired rules, are always
        // kept. A `FailedAssert` is dropped only when its id is listed as disabled.
        return asserts.stream().filter(a -> !isFailedAssert(a) || !isDisabled((FailedAssert) a, validation))
                .collect(Collectors.toList());
    }

    /*
     * Prüfe ob eine Regel deaktiviert sind oder nicht.
     */
    private boolean isDisabled(final FailedAssert f, final ValidationInProject v) {
        // A null or empty disabled-rule list disables nothing.
        return CollectionUtils.isNotEmpty(v.getDisabledRule()) && v.getDisabledRule().contains(f.getId());
    }

    private boolean validationSuccessful(final ApplicationResults results) {
        return results.getSchematronOutput().stream().noneMatch(this::containsFailedAssert);
    }

    private boolean containsFailedAssert(final SchematronOutput schematronOutput) {
        return schematronOutput.getActivePatternAndFiredRuleAndFailedAssert().stream().anyMatch(this::isFailedAssertError);
    }

    private boolean isFailedAssertError(final Serializable serializable) {
        return isFailedAssert(serializable) && FailedAssertRoleType.ERROR.equals(((FailedAssert) serializable).getRole());
    }

    private boolean isFailedAssert(final Serializable serializable) {
        return serializable instanceof FailedAssert;
    }

    /**
     * Builds a transform `Model` by adding a newly constructed `Artefact` for each artefact of the
     * normalized model, in the same order.
     */
    private de.belvonia.drametor.commons.transform.Model convert(Model model) {
        var m = new de.belvonia.drametor.commons.transform.Model();
        model.getArtefacts().forEach(a -> m.addArtefact(convert(a)));
        return m;
    }

    private Artefact convert(Artefact a) {
        // Creates a new instance from the same six properties: content, name, URI, type, MIME type
        // and format.
        return new Artefact(a.getContent(), a.getName(), a.getUri(),
                a.getType(), a.getMimeType(), a.getFormat());
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
}
