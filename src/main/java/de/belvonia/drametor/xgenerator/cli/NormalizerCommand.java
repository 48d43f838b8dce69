/*
 * Implements the picocli "normalize" command. It takes exactly one of --model or --profile, plus a
 * required --target directory. run checks the input, makes sure the target directory exists, then
 * fills a NormalizeAction.Config and hands it to a NormalizeAction from Services. Every failure
 * goes through fail, so it is logged and then reaches the PrintExceptionMessageHandler as an
 * exception. mainProgram returns picocli's exit code.
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.Services;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

/**
 * Kommando zum Normalisieren eines UML2-Modells oder -Profils.
 */
@CommandLine.Command(name = "normalize",
        versionProvider = XGeneratorVersionProvider.class,
        description = "Führt die UML2-Normalisierungsfunktion aus.")
public class NormalizerCommand extends BaseCommand {

    private static final Logger log = LoggerFactory.getLogger(NormalizerCommand.class);

    /**
     * An exclusive group with multiplicity 1 makes picocli reject zero or both inputs before run;
     * validateInput checks the same rule again at run time.
     */
    @CommandLine.ArgGroup(exclusive = true, multiplicity = "1")
    ExclusiveInputArgs exclusiveInputArgs;

    @CommandLine.Option(names = {"-t", "--target"},
            required = true,
            description = "Verzeichnis, in welchem die Output-Dateien abgelegt werden.")
    private File targetDirectory;

    static class ExclusiveInputArgs {
        @CommandLine.Option(names = {"-m", "--model"},
                description = "Model - es muss entweder ein Model angeben werden oder ein Profil.")
        private File model;

        @CommandLine.Option(names = {"--profile"},
                description = "Profile - es muss entweder ein Model angeben werden oder ein Profil.")
        private File profile;
    }

    /**
     * Wertet die Kommandozeile aus und führt die Normalisierung aus.
     *
     * @return Exit-Code
     */
    public static int mainProgram(final String[] args) {
        var normalizerCommand = new NormalizerCommand();
        var commandLine = new CommandLine(normalizerCommand);
        commandLine.setResourceBundle(ResourceBundle.getBundle("picocli"));
        commandLine.setExecutionExceptionHandler(new PrintExceptionMessageHandler());
        // execute parses, calls run and maps outcomes to an exit code; exceptions from run go to
        // the handler.
        return commandLine.execute(args);
    }

    @Override
    public void run() {
        // Input is checked before the target is touched, so bad arguments never create
        // directories.
        validateInput();
        validateTarget();
        try {
            // Absolute files give NormalizeAction paths that always have a parent, which it uses
            // as the resolver base.
            if (exclusiveInputArgs.model != null) {
                normalize(exclusiveInputArgs.model.getAbsoluteFile(), true);
            } else if (exclusiveInputArgs.profile != null) {
                normalize(exclusiveInputArgs.profile.getAbsoluteFile(), false);
            }
        } catch (BusinessException e) {
            // fail wraps the BusinessException, keeping its message, so it reaches the handler
            // like the other errors.
            fail(e.getMessage(), e);
        }
    }

    private void validateInput() {
        if (exclusiveInputArgs.model == null && exclusiveInputArgs.profile == null) {
            fail("Weder Modell noch Profil angegeben. Kein Objekt zum Normalisieren definiert.");
        }
        if (exclusiveInputArgs.model != null && exclusiveInputArgs.profile != null) {
            fail("Sowohl Modell als auch Profil angegeben. Es kann nicht beides gleichzeitig normalisiert werden.");
        }
    }

    private void validateTarget() {
        // A missing target is created together with any missing parents. An existing non-directory
        // is rejected. An existing directory is used as it is, so its same-named files are
        // overwritten later.
        if (!Files.exists(targetDirectory.toPath())) {
            try {
                Files.createDirectories(targetDirectory.toPath());
            } catch (IOException e) {
                fail(String.format("Das Zielverzeichnis '%s' kann nicht angelegt werden", targetDirectory.getAbsolutePath()), e);
            }
        } else if (!Files.isDirectory(targetDirectory.toPath())) {
            fail(String.format("Das Zielverzeichnis '%s' ist kein  Verzeichnis", targetDirectory.getAbsolutePath()));
        }
    }

    private void normalize(File source, boolean topLevelModel) throws BusinessException {
        // The source is checked only after the target directory may already have been created.
        validateExistence(source);
        log.info(String.format("Normalisieren von '%s' in das Zielverzeichnis '%s' ",
                source.getAbsolutePath(), targetDirectory.getAbsolutePath()));
        NormalizeAction.Config config = new NormalizeAction.Config();
        config.setSource(source.toPath());
        config.setTarget(targetDirectory.toPath());
        config.setModel(topLevelModel);
        // A new NormalizeAction is requested for each call from the Services singleton.
        Services.getInstance().createNormalizeAction().normalize(config);
    }

    private void validateExistence(final File source) {
        if (!Files.exists(source.toPath())) {
            fail(String.format("Die Quelle %s exisitert nicht", source));
        }
    }

}
