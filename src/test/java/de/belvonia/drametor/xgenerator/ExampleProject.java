package de.belvonia.drametor.xgenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.slf4j.LoggerFactory;

/**
 * Das Beispielprojekt der Tests (test/resources/example) und ein Aufruf der Programme mit mitgeschnittener Ausgabe.
 */
public final class ExampleProject {

    public static final String PROJECT_FILE = "beispiel.xgen-project";

    private ExampleProject() {
    }

    public static Path source() {
        try {
            return Paths.get(ExampleProject.class.getResource("/example").toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Kopiert das Beispielprojekt in das Verzeichnis.
     *
     * @return die Projektdatei der Kopie
     */
    public static Path copyTo(final Path directory) throws IOException {
        // Tests change only the copy, so the example under the classpath stays the same from one
        // test to the next.
        FileUtils.copyDirectory(source().toFile(), directory.toFile());
        return directory.resolve(PROJECT_FILE);
    }

    /**
     * Ersetzt einen Text in einer Datei der Kopie.
     */
    public static void replace(final Path file, final String text, final String replacement) throws IOException {
        final String content = Files.readString(file);
        // Failing on a missing text keeps a test from passing unchanged after the example files
        // change. Every occurrence is replaced, not only the first.
        if (!content.contains(text)) {
            throw new IllegalArgumentException(text + " nicht in " + file);
        }
        Files.writeString(file, content.replace(text, replacement));
    }

    /**
     * Ergebnis eines Programmaufrufs.
     */
    public static final class Run {
        public final int exitCode;
        public final String out;
        public final String err;

        Run(final int exitCode, final String out, final String err) {
            this.exitCode = exitCode;
            this.out = out;
            this.err = err;
        }
    }

    public static Run run(final Supplier<Integer> program) {
        final PrintStream out = System.out;
        final PrintStream err = System.err;
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Code that took System.out before this swap keeps writing to the old stream. This is why
        // XgeneratorCommandTest loads GeneratorMain before capturing.
        System.setOut(new PrintStream(outBytes, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(errBytes, true, StandardCharsets.UTF_8));
        try {
            final int exitCode = program.get();
            // The captured text is read inside the try, before the finally block restores the real
            // streams.
            return new Run(exitCode, outBytes.toString(StandardCharsets.UTF_8), errBytes.toString(StandardCharsets.UTF_8));
        } finally {
            // Restoring in finally keeps later tests printing to the real streams even if the
            // program throws.
            System.setOut(out);
            System.setErr(err);
        }
    }

    /**
     * Startet die main-Methode in einer eigenen JVM mit Klassenpfad und Optionen dieser; Ausgabe und Fehlerausgabe
     * stehen zusammen in out.
     */
    public static Run runMain(final Class<?> main, final String... args) throws IOException, InterruptedException {
        final List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java")
                .toString()));
        // The child gets the same JVM options as the running test JVM.
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        // The child starts through ExampleProject.main so that its shutdown hook runs. With
        // log4j's own shutdown hook switched off, logging can still write when that hook runs at
        // JVM exit.
        command.addAll(List.of("-Dlog4j.shutdownHookEnabled=false", "-cp", System.getProperty("java.class.path"),
                ExampleProject.class.getName(), main.getName()));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout leaves one pipe to drain, so the child cannot block on a
        // full, unread error pipe. Run.err is therefore always empty here.
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading to the end of the stream before waitFor keeps a full pipe from stalling the
        // child.
        final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(process.waitFor(), out, "");
    }

    /**
     * Ruft die main-Methode der Klasse args[0] mit den übrigen Argumenten auf. Beim Ende der JVM (System.exit) schreibt
     * es eine DEBUG-Meldung, die nur erscheint, wenn das Programm das Debug-Log eingeschaltet hat.
     */
    public static void main(final String[] args) throws ReflectiveOperationException {
        // The hook is registered before the target runs, so it also fires when the program ends
        // with System.exit.
        Runtime.getRuntime().addShutdownHook(
                new Thread(() -> LoggerFactory.getLogger(ExampleProject.class).debug("Ende des Programms")));
        // The cast to Object passes the array as the single String[] argument instead of spreading
        // it as varargs. The receiver is null because main is static.
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null,
                (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
