/*
 * Runs the normalize command-line program on a fresh copy of the example project in a temporary
 * directory. It covers a model given as a .uml file, project file or project folder, a profile
 * given as a profile file, application file or application folder, and the error exits. Most calls
 * run NormalizerCommand.mainProgram in-process through ExampleProject.run, which captures stdout
 * and stderr separately. One call starts NormalizerMain in a separate JVM through runMain, where
 * both streams arrive together in out.
 */
package de.belvonia.drametor.xgenerator.cli;

import static de.belvonia.drametor.xgenerator.ExampleProject.copyTo;
import static de.belvonia.drametor.xgenerator.ExampleProject.replace;
import static de.belvonia.drametor.xgenerator.ExampleProject.run;
import static de.belvonia.drametor.xgenerator.ExampleProject.runMain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvonia.drametor.xgenerator.ExampleProject.Run;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Das Kommandozeilenprogramm normalize auf dem Modell und dem Profil des Beispielprojekts.
 */
class NormalizerCommandTest {

    /**
     * Both paths are relative to the project folder and are resolved with resolveSibling of the
     * project file.
     */
    private static final String APPLICATION = "xgen-applications/uml-beispiel";

    private static final String PROFILE = APPLICATION + "/profile/beispiel.profile.uml";

    @TempDir
    Path dir;

    private Path project;

    /**
     * Each test copies the example before it runs, because some tests rewrite files in their copy
     * with replace.
     */
    @BeforeEach
    void copyExample() throws IOException {
        // copyTo returns the project file inside dir/projekt, so resolveSibling reaches files
        // beside it and getParent gives the project folder.
        project = copyTo(dir.resolve("projekt"));
    }

    /**
     * run swaps System.out and System.err for the call and restores them in finally; the exit code
     * is mainProgram's return value.
     */
    private static Run normalize(final String... args) {
        return run(() -> NormalizerCommand.mainProgram(args));
    }

    private static String files(final Path target) throws IOException {
        // try-with-resources closes the directory stream; the names are sorted so the expected
        // string does not depend on listing order.
        try (Stream<Path> list = Files.list(target)) {
            return list.map(p -> p.getFileName().toString()).sorted().collect(Collectors.joining(","));
        }
    }

    @Test
    void normalizesModelFromModelProjectFileOrFolder() throws IOException, InterruptedException {
        // The three sources are the model file beside the project file, the project file itself
        // and the project folder.
        final Path[] sources = { project.resolveSibling("beispiel.uml"), project, project.getParent() };
        for (int i = 0; i < sources.length; i++) {
            // The nested target does not exist beforehand, so a zero exit code followed by a file
            // listing means the program created it.
            final Path target = dir.resolve("ziel" + i).resolve("neu");
            assertEquals(0, normalize("-m", sources[i].toString(), "-t", target.toString()).exitCode, sources[i].toString());
            assertEquals("beispiel.profile.uml,beispiel.uml", files(target));
            final String model = Files.readString(target.resolve("beispiel.uml"));
            assertTrue(model.contains("<uml:Model") && model.contains("<Beispiel:Fachklasse"), model);
        }
        // das normalisierte Profil ist wieder als UML-Profil lesbar
        final Path again = dir.resolve("nochmal");
        // The input is the profile written by the first loop pass, fed back in through a separate
        // JVM.
        final Run run = runMain(NormalizerMain.class, "-X", "--profile", dir.resolve("ziel0/neu/beispiel.profile.uml")
                .toString(), "-t", again.toString());
        // runMain merges stderr into out, so out is the failure message.
        assertEquals(0, run.exitCode, run.out);
        // der Pfad des Normalisierens selbst schreibt keine DEBUG-Meldung, nur das Programmende in runMain
        assertTrue(run.out.contains(" DEBUG Ende des Programms"), run.out);
        assertEquals("beispiel.profile.uml", files(again));
    }

    @Test
    void normalizesProfileFromProfileApplicationFileOrFolder() throws IOException {
        final Path application = project.resolveSibling(APPLICATION);
        // The three sources are the profile file, the application descriptor that points to it and
        // the application folder.
        final Path[] sources = { project.resolveSibling(PROFILE), application.resolve("uml-beispiel.xgen-application"),
                application };
        for (int i = 0; i < sources.length; i++) {
            final Path target = dir.resolve("ziel" + i);
            assertEquals(0, normalize("--profile", sources[i].toString(), "-t", target.toString()).exitCode,
                    sources[i].toString());
            assertEquals("beispiel.profile.uml", files(target));
            // The written file must still be a UML profile.
            assertTrue(Files.readString(target.resolve("beispiel.profile.uml")).contains("<uml:Profile"));
        }
    }

    @Test
    void refusesMissingSourceFileTargetAndNonProfile() throws IOException {
        final String target = dir.resolve("ziel").toString();
        // A source that does not exist gives exit code 1 and a message on stderr.
        Run run = normalize("-m", dir.resolve("fehlt.uml").toString(), "-t", target);
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Die Quelle") && run.err.contains("fehlt.uml exisitert nicht"), run.err);

        // The target here is the existing project file, not a directory, so the program must
        // refuse it.
        run = normalize("-m", project.resolveSibling("beispiel.uml").toString(), "-t", project.toString());
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("ist kein  Verzeichnis"), run.err);

        // A plain model passed as --profile is refused because it contains no profile.
        run = normalize("--profile", project.resolveSibling("beispiel.uml").toString(), "-t", target);
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Kein Profil gefunden.") && run.err.contains("ist kein valides UML2-Profile"), run.err);

        // Giving -m and --profile together is an argument error with exit code 2, distinct from
        // the exit code 1 used for failed sources.
        run = normalize("-m", project.toString(), "--profile", project.resolveSibling(PROFILE).toString(), "-t", target);
        assertEquals(2, run.exitCode);
        assertTrue(run.err.contains("mutually exclusive"), run.err);

        // Redirecting the application descriptor to a missing profile makes the file-not-found
        // message from the file system reach stderr.
        replace(project.resolveSibling(APPLICATION + "/uml-beispiel.xgen-application"), "profile/beispiel", "profile/fehlt");
        run = normalize("--profile", project.resolveSibling(APPLICATION).toString(), "-t", target);
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("fehlt.profile.uml (No such file or directory)"), run.err);

        // der Projektordner ist wie bei der Projektdatei die Wurzel des Modells: ein Profil neben ihm bleibt außen vor
        Files.copy(project.resolveSibling(PROFILE), dir.resolve("beispiel.profile.uml"));
        // The model's profile references now point one level above the project folder, where the
        // copied profile lies, yet exit code 1 is still expected.
        replace(project.resolveSibling("beispiel.uml"), "\"xgen-applications/uml-beispiel/profile/", "\"../");
        run = normalize("-m", project.getParent().toString(), "-t", target);
        assertEquals(1, run.exitCode, run.err);
    }
}
