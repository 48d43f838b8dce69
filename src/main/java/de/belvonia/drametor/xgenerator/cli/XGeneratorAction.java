/*
 * Runs the generator for a project file. It loads the project into the repository, then runs the
 * process only when forced or when the model file is newer than the log file. The process fills
 * the log held by the LogRepository. When failOnValidationError is set, that log is then searched,
 * first for Schematron asserts with role ERROR, then for the first recorded transformation
 * failure. Either one is turned into a BusinessException. The repository must be loaded first,
 * because the freshness check reads its current project.
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.ErrorCode;
import de.belvonia.drametor.xgenerator.core.LogRepository;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.belvonia.drametor.xgenerator.process.XGeneratorProcess;
import de.drametor.xgenerator.model.log.ApplicationResults;
import de.drametor.xgenerator.model.log.TransformationResults;
import de.drametor.xgenerator.model.project.Project;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.oclc.purl.dsdl.svrl.FailedAssert;
import org.oclc.purl.dsdl.svrl.FailedAssertRoleType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XGeneratorAction {

	private static final Logger log = LoggerFactory.getLogger(XGeneratorAction.class);

	private final ProjectRepository repository;

	private final XGeneratorProcess process;

	private final LogRepository logRepository;

	public void run(final Path projectFile, final boolean force, final boolean failOnValidationError) throws BusinessException {
		this.repository.load(projectFile, false);
		// When neither condition holds, nothing runs and none of the checks below are made.
		if (force || isNewUmlFileAvailable()) {
			this.process.run();
			// One FailedAssert with role ERROR in any Schematron output of any application is
			// enough; asserts with other roles and fired rules are ignored.
			if (failOnValidationError && logRepository.getLog().getApplicationResults().stream()
					.flatMap(applicationResults -> applicationResults.getSchematronOutput().stream()
							.flatMap(schematronOutput -> schematronOutput.getActivePatternAndFiredRuleAndFailedAssert().stream()))
					.filter(fa -> fa instanceof FailedAssert && ((FailedAssert) fa).getRole() == FailedAssertRoleType.ERROR)
					.count() > 0) {
                throw new BusinessException(ErrorCode.XGENERATOR_PROCESS_VALIDATION_EXCEPTION);
            }
            // Validation errors are checked first, so when both kinds are present the validation
            // error code is the one thrown.
            final Optional<Pair<ApplicationResults, TransformationResults>> failure = findFirstTransformationFailure();
            if (failure.isPresent() && failOnValidationError) {
                throw new BusinessException(ErrorCode.TRANSFORMATION_ERROR, failure.get().getValue().getTransformationFailure());
            }
        }
    }

    /**
     * Returns the first application in log order that has a transformation result with a non-empty
     * failure text, paired with that result. Null or empty texts do not count. The Optional is
     * empty when no application has one.
     */
    private Optional<Pair<ApplicationResults, TransformationResults>> findFirstTransformationFailure() {
        Pair<ApplicationResults, TransformationResults> pair = null;
        for (final ApplicationResults applicationResults : logRepository.getLog().getApplicationResults()) {
            final Optional<TransformationResults> failure = applicationResults.getTransformationResults().stream()
                    .filter(transformationResults -> StringUtils.isNotEmpty(transformationResults.getTransformationFailure()))
                    .findFirst();
            if (failure.isPresent()) {
                pair = new ImmutablePair<>(applicationResults, failure.get());
                break;
            }
        }
        return Optional.ofNullable(pair);
    }

    private boolean isNewUmlFileAvailable() {
        log.debug("Prüfe auf neue Modell-.uml-Datei");

        // Defaults to true, so the process also runs when no log file exists or the timestamps
        // cannot be read.
        boolean newUmlFileAvailable = true;

        final Project project = repository.getCurrentProject();

        try {

            if (Files.exists(logRepository.getLogPath())) {
                FileTime logFileModTime = Files.getLastModifiedTime(logRepository.getLogPath());
                FileTime modelFileModTime = Files.getLastModifiedTime(Paths.get(project.resolve(project.getModelFile())));

                // Equal times count as up to date. For example, log 1000 ms and model 1000 ms
                // skips the run, while model 1001 ms runs it.
                if (logFileModTime.toMillis() >= modelFileModTime.toMillis()) {
                    newUmlFileAvailable = false;
                    log.info("XGenerator wird nicht ausgefuehrt, die Modell-.uml-Datei {} ist nicht neuer als die Protokolldatei {}", Paths.get(project.resolve(project.getModelFile())), logRepository.getLogPath());
                }
            }
        } catch (IOException e) {
            // The IOException is only logged, so the default of true stands and the process runs.
            log.error(e.getMessage(), e);
        }

        return newUmlFileAvailable;

    }



    public XGeneratorAction(final ProjectRepository repository, final XGeneratorProcess process, final LogRepository logRepository) {
        this.repository = repository;
        this.process = process;
        this.logRepository = logRepository;
    }
}
