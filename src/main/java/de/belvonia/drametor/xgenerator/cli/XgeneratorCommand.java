/*
 * Runs one generator pass for a project file from the command line. mainProgram sets the app data
 * property, lets picocli fill the option fields from the arguments and then calls run. run checks
 * the project file and passes its absolute path, the force flag and the fail-on-error flag to the
 * action that the Services singleton creates. A BusinessException from that action is reported
 * through fail from BaseCommand; other exceptions thrown while the command executes go to the
 * configured execution exception handler.
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.Configuration;
import de.belvonia.drametor.xgenerator.core.Services;

import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

@CommandLine.Command(name = "xgenerator3-cli", versionProvider = XGeneratorVersionProvider.class,
        description = "Führt einen XGenerator-Task aus.")
public class XgeneratorCommand extends BaseCommand {

    private static final Logger log = LoggerFactory.getLogger(XgeneratorCommand.class);

    @CommandLine.Option(names = {"-p", "--project"}, required = true, description = "Die Projekt-Datei, die bearbeitet werden soll.")
    private File projectFile;

    @CommandLine.Option(names = {"-f", "--force"}, description = "Normalerweise wird XGenerator nur ausgeführt, wenn die Modell-.uml-Datei neuer ist, als die Protokolldatei (xgenerator-log.xml). Wenn diese Option gesetzt ist, wird XGenerator immer ausgeführt.")
    private boolean force = false;

    @CommandLine.Option(names = "--fail-on-error", description = "Wenn dieses Attribut gesetzt ist und im XGenerator-Lauf Validierungsfehler (Error) auftreten, schlägt der Task fehl.")
    private boolean failOnValidationError = false;

    @Override
    public void run() {

        log.info(String.format("Verarbeiten des Projekts %s", projectFile.getAbsolutePath()));

        // The file is checked before the action is created, so a missing or non-regular file is
        // reported without any generator work.
        validateProjektDatei();

        try {
            // The absolute path keeps the action independent of the process working directory.
            Services.getInstance().createXGeneratorAction().run(this.projectFile.toPath().toAbsolutePath(), this.force,
                    this.failOnValidationError);
        } catch (BusinessException e) {
            fail(e.getMessage(), e);
        }
    }

    private void validateProjektDatei() {
        if (projectFile == null) {
            fail("Eine Projektdatei wurde nicht angegeben");
        } else if (!Files.exists(projectFile.toPath())) {
            fail(String.format("Die Projektdatei %s existiert nicht", projectFile));
        } else if (!Files.isRegularFile(projectFile.toPath())) {
            fail(String.format("Die Projektdatei %s ist keine gültige Datei", projectFile));
        }
    }

    /**
     * Returns the picocli exit code, which the caller can use as process status. The app.data
     * property is set before execution, so anything that reads it during the run sees the value.
     */
    public static int mainProgram(final String[] args) {
        XgeneratorCommand xgeneratorCommand = new XgeneratorCommand();

        Configuration.enableAppDataLogging();

        CommandLine commandLine = new CommandLine(xgeneratorCommand);
        // ResourceBundle.getBundle throws MissingResourceException when no bundle named picocli is
        // on the classpath.
        commandLine.setResourceBundle(ResourceBundle.getBundle("picocli"));

        // Exceptions that escape run during execute are routed to this handler rather than to
        // picocli's default handling.
        commandLine.setExecutionExceptionHandler(new PrintExceptionMessageHandler());
        return commandLine.execute(args);
    }

}
