package de.belvonia.drametor.xgenerator;

import de.belvonia.drametor.xgenerator.cli.PrintExceptionMessageHandler;
import de.belvonia.drametor.xgenerator.cli.XGeneratorVersionProvider;
import de.belvonia.drametor.xgenerator.core.Configuration;
import de.belvonia.drametor.xgenerator.gui.GuiLog;
import de.belvonia.drametor.xgenerator.gui.GuiMain;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ResourceBundle;

import org.apache.commons.io.output.TeeOutputStream;

import picocli.CommandLine;

/**
 * Main-Klasse des UML2-XGenerators. Wird direkt als Hauptprogramm aufgerufen.
 */
@CommandLine.Command(name = "xgenerator", versionProvider = XGeneratorVersionProvider.class)
public final class GeneratorMain implements Runnable {

    @CommandLine.Parameters(description = "Die Projekt-Datei, die beim Start geladen werden soll.",
            arity = "0..1")
    private Path projektDatei;

    @CommandLine.Option(names = {"-v", "--version"}, versionHelp = true)
    private boolean versionHelpRequested;

    @CommandLine.Option(names = {"-h", "--help"}, usageHelp = true)
    private boolean usageHelpRequested;

    static {
        // STDOUT und STDERR zusätzlich auf das Log schreiben
        System.setOut(new PrintStream(new TeeOutputStream(GuiLog.out, System.out), true));
        // Runs when the class is loaded, before main. Every byte goes to GuiLog.out and then to
        // the original stream; autoflush is on.
        System.setErr(new PrintStream(new TeeOutputStream(GuiLog.out, System.err), true));
    }

    private GeneratorMain() { }

    /**
     * Wertet die Kommandozeile aus und startet die Benutzeroberfläche, sofern weder Version noch Hilfe angefordert
     * wurden.
     *
     * @return Exit-Code, oder {@code null}, wenn die Benutzeroberfläche gestartet wurde
     */
    public static Integer mainProgram(final String[] args) {
        Configuration.configureApp();
        // Debug logging is off by default.
        Configuration.enableDebugLog(false);
        var generatorMain = new GeneratorMain();
        var commandLine = new CommandLine(generatorMain);
        commandLine.setExecutionExceptionHandler(new PrintExceptionMessageHandler());
        // The bundle named picocli must be on the classpath, otherwise getBundle throws
        // MissingResourceException.
        commandLine.setResourceBundle(ResourceBundle.getBundle("picocli"));
        // run does nothing, so execute only parses the arguments, fills the fields and prints help
        // or version if requested.
        final int exitCode = commandLine.execute(args);
        // if the command line is invalid, or version or help was requested, the user is done
        if (exitCode != CommandLine.ExitCode.OK || commandLine.getParseResult().isVersionHelpRequested()
                || commandLine.getParseResult().isUsageHelpRequested()) {
            // Help and version return OK, which is why they are checked separately.
            return exitCode;
        }
        // start GUI
        GuiMain.startGUI(generatorMain.getProjektDatei());
        return null;
    }

    public static void main(String[] args) {
        Configuration.configureApp();
        Integer exitCode = mainProgram(args);
        // A null exit code means the GUI is running, so the process is not ended here.
        if (exitCode != null) {
            System.exit(exitCode);
        }
    }


    @Override
    public void run() {
        // nothing to do, the options are evaluated in mainProgram
    }

    public Path getProjektDatei() {
        return projektDatei;
    }
}
