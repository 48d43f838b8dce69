/*
 * Runs the command-line entry points on a fresh copy of the example project in a temporary
 * directory and checks exit codes, the captured standard output and error text, the files produced
 * under build and the XML run log. Each test first copies the example with copyTo, edits single
 * files with replace, and then starts XgeneratorCommand through the cli helper. That helper
 * returns a Run holding exitCode, out and err. A second run after an edit usually passes -f,
 * because without it a run whose log is newer than the model leaves the log unchanged.
 */
package de.belvonia.drametor.xgenerator.cli;

import static de.belvonia.drametor.xgenerator.ExampleProject.copyTo;
import static de.belvonia.drametor.xgenerator.ExampleProject.replace;
import static de.belvonia.drametor.xgenerator.ExampleProject.run;
import static de.belvonia.drametor.xgenerator.ExampleProject.runMain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvonia.drametor.xgenerator.ExampleProject.Run;
import de.belvonia.drametor.xgenerator.GeneratorMain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Das Kommandozeilenprogramm xgenerator3-cli auf dem Beispielprojekt.
 */
class XgeneratorCommandTest {

    /**
     * Stylesheet path relative to the copied project directory; two tests edit it to make the
     * transformation fail or produce a wrong type.
     */
    private static final String UML_XSL = "xgen-applications/uml-beispiel/transformation/klassen-und-schema.xsl";

    @TempDir
    Path dir;

    /**
     * Wraps XgeneratorCommand.mainProgram in run, so the test gets the exit code and captured
     * streams instead of the process ending.
     */
    private static Run cli(final String... args) {
        return run(() -> XgeneratorCommand.mainProgram(args));
    }

    /**
     * The run log is read from build/xgenerator-log.xml next to the copied project, so it only
     * exists after a run that was not skipped.
     */
    private String log() throws IOException {
        return Files.readString(dir.resolve("build/xgenerator-log.xml"));
    }

    @Test
    void printsVersionAndUsage() throws ClassNotFoundException {
        // GeneratorMain lenkt beim Laden System.out zusätzlich in das Meldungsprotokoll (GuiLog): das soll den
        // Strom des Prozesses treffen, nicht den hier mitgeschnittenen
        Class.forName(GeneratorMain.class.getName());
        // Three entry points must print the same three-line version block, e.g.
        // "XGenerator-Version: 3.1.0", "Build: abc", "Schema-Version: 1.0.1", each followed by one
        // or more line breaks.
        for (final Run version : new Run[] { cli("-v"), run(() -> NormalizerCommand.mainProgram(new String[] { "-v" })),
                run(() -> GeneratorMain.mainProgram(new String[] { "-v" })) }) {
            assertEquals(0, version.exitCode);
            assertTrue(version.out.matches("(?s)XGenerator-Version: \\d+\\.\\d+\\.\\d+\\R+Build: \\S+\\R+Schema-Version: 1\\.0\\.1\\R+"),
                    version.out);
        }
        final Run usage = cli("-h");
        assertEquals(0, usage.exitCode);
        assertTrue(usage.out.contains("xgenerator3-cli") && usage.out.contains("--fail-on-error"), usage.out);
        assertTrue(run(() -> NormalizerCommand.mainProgram(new String[] { "-h" })).out.contains("--profile"));
        // An unknown option gives exit code 2, which sets it apart from the exit code 1 that the
        // other tests expect for project and processing errors.
        assertEquals(2, run(() -> GeneratorMain.mainProgram(new String[] { "--unbekannt" })).exitCode);
    }

    @Test
    void processesProjectWithoutDisabledRules() throws IOException {
        final Path project = copyTo(dir);
        // Disabling LITE-002 in the project file must remove only that rule's result; the UML-002
        // failure from the other validation must still appear.
        replace(project, "<validation name=\"lite-pruefung\" active=\"true\"/>",
                "<validation name=\"lite-pruefung\" active=\"true\"><disabled-rule>LITE-002</disabled-rule></validation>");

        assertEquals(0, cli("-p", project.toString()).exitCode);

        final String log = log();
        assertTrue(log.contains("<svrl:failed-assert id=\"UML-002\""), log);
        assertFalse(log.contains("id=\"LITE-002\""), log);
        for (final String file : new String[] { "uml-beispiel/klassen/Person.xml", "uml-beispiel/schema/beispiel.xsd",
                "xoev-lite/schema/beispiel-lite.xsd" }) {
            // Generated paths are compared in URI form with the "file:/" part removed, so the
            // check does not depend on how the log writes the scheme.
            assertTrue(log.contains(dir.resolve("build").resolve(file).toUri().toString().replace("file:/", "")), file);
            assertTrue(Files.isRegularFile(dir.resolve("build").resolve(file)), file);
        }
        assertTrue(Files.readString(dir.resolve("build/uml-beispiel/klassen/Person.xml")).contains("Hallo Welt"));
    }

    @Test
    void errorAssertEndsRunAfterValidations() throws IOException {
        final Path project = copyTo(dir);
        // Lower-casing a class name triggers the error rule UML-001. Without --fail-on-error the
        // exit code stays 0, but no transformation runs and no build output is written.
        replace(dir.resolve("beispiel.uml"), "name=\"Adresse\"", "name=\"adresse\"");

        assertEquals(0, cli("-p", project.toString()).exitCode);

        final String log = log();
        assertTrue(log.contains("<svrl:failed-assert id=\"UML-001\"") && log.contains("id=\"UML-002\""), log);
        assertFalse(Files.exists(dir.resolve("build/uml-beispiel")));
        assertFalse(log.contains("transformation=\"klassen-und-schema\""), log);
    }

    @Test
    void runsOnlyWhenModelIsNewerThanLogOrForced() throws IOException, InterruptedException {
        final Path project = copyTo(dir);
        // The second unforced run finds the log newer than the model and must leave the log byte
        // for byte unchanged.
        assertEquals(0, cli("-p", project.toString()).exitCode);
        final String first = log();

        assertEquals(0, cli("-p", project.toString()).exitCode);
        assertEquals(first, log());

        // das Leeren des Build-Verzeichnisses folgt keinem Link hinaus
        final Path outside = Files.writeString(Files.createDirectory(dir.resolve("aussen")).resolve("bleibt.txt"), "");
        // A symbolic link inside build points to a directory outside it. The forced run clears
        // build, and the file behind the link must still exist afterwards.
        Files.createSymbolicLink(dir.resolve("build/aussen"), outside.getParent());
        // Runs through CliMain with --debug, so the captured output also holds the DEBUG line
        // about recreating the build directory.
        final Run forced = runMain(CliMain.class, "--debug", "-p", project.toString(), "-f");
        assertEquals(0, forced.exitCode, forced.out);
        assertFalse(first.equals(log()));
        assertTrue(forced.out.contains(" DEBUG Create build directory "), forced.out);
        assertTrue(Files.exists(outside));
    }

    @Test
    void failOnErrorFailsOnErrorAssertAndTransformationFailure() throws IOException {
        final Path project = copyTo(dir);
        replace(dir.resolve("beispiel.uml"), "name=\"Adresse\"", "name=\"adresse\"");
        // With --fail-on-error the same error assert that is ignored in the previous test now
        // gives exit code 1 and a message on standard error.
        Run run = cli("-p", project.toString(), "--fail-on-error");
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Im XGenerator-Lauf traten Validierungsfehler (Error) auf."), run.err);

        replace(dir.resolve("beispiel.uml"), "name=\"adresse\"", "name=\"Adresse\"");
        // Replaces the greeting with a terminating xsl:message. The model is restored first, so
        // the run reaches the transformation, and -f forces it because only the stylesheet
        // changed.
        replace(dir.resolve(UML_XSL), "<k:gruss><xsl:value-of select=\"ext:gruss('Welt')\"/></k:gruss>",
                "<xsl:message terminate=\"yes\">Absichtlicher Fehler</xsl:message>");
        run = cli("-p", project.toString(), "-f", "--fail-on-error");
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Es wurde ein Transformationsfehler festgestellt") && run.err.contains("Absichtlicher Fehler"),
                run.err);
        assertTrue(log().contains("<log:transformation-failure>"));
    }

    @Test
    void rejectsMissingOrInvalidProjectFile() throws IOException {
        // Each of the three cases, a missing file, an unsupported frameworkVersion and an unknown
        // project namespace, must end with exit code 1 and its own message.
        Run run = cli("-p", dir.resolve("fehlt.xgen-project").toString());
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Die Projektdatei") && run.err.contains("existiert nicht"), run.err);

        final Path project = copyTo(dir);
        replace(project, "frameworkVersion=\"1.0.1\"", "frameworkVersion=\"2.0.0\"");
        run = cli("-p", project.toString());
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Die Version 2.0.0 wird"), run.err);

        // Copies the example again before the namespace edit, so this case is meant to start from
        // the copied project file rather than from the version-edited one.
        copyTo(dir);
        replace(project, "framework/1/project", "framework/9/project");
        run = cli("-p", project.toString());
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Der Namespace http://www.xoev.de/de/xgenerator/framework/9/project wird nicht unterstützt"),
                run.err);
    }

    @Test
    void postTransformationChecksFailOnInvalidResults() throws IOException {
        final Path project = copyTo(dir);
        // Person.xml carries the text "Hallo Welt" in gruss. Once the element schema demands
        // xs:int, the check of the transformation results fails with exit code 1.
        replace(dir.resolve("xgen-applications/uml-beispiel/xsd/klasse.xsd"), "name=\"gruss\" type=\"xs:string\"",
                "name=\"gruss\" type=\"xs:int\"");
        Run run = cli("-p", project.toString());
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Fehler bei der Überprüfung der Transformationsergebnisse: Die Validierung des Transformationsergebnisses"),
                run.err);

        copyTo(dir);
        // The generated schema now refers to the undefined type tns:Unbekannt, and the error text
        // must name it.
        replace(dir.resolve(UML_XSL), "type=\"{if ($typ = 'String') then 'xs:string' else concat('tns:', $typ)}\"",
                "type=\"tns:Unbekannt\"");
        run = cli("-p", project.toString(), "-f");
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Fehler bei der Überprüfung der Transformationsergebnisse") && run.err.contains("tns:Unbekannt"),
                run.err);
    }

    @Test
    void checksLiteModelAndItsDirectory() throws IOException {
        final Path project = copyTo(dir);
        final Path lite = dir.resolve("lite/modell/beispiel-lite.xml");
        // A second XML file beside the lite model breaks the rule that the model directory's top
        // level holds only that model.
        Files.copy(lite, lite.resolveSibling("zweites-lite.xml"));
        Run run = cli("-p", project.toString());
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Das Modellverzeichnis darf auf oberster Ebene nur das eigene lite-Modell enthalten"), run.err);

        Files.delete(lite.resolveSibling("zweites-lite.xml"));
        // An element the lite schema does not allow makes the model file fail schema validation.
        // The second file was deleted first, so this is the only error.
        replace(lite, "<lite:klasse name=\"Anschrift\">", "<lite:fremd/><lite:klasse name=\"Anschrift\">");
        run = cli("-p", project.toString(), "-f");
        assertEquals(1, run.exitCode);
        assertTrue(run.err.contains("Die Modelldatei unter lite/modell/beispiel-lite.xml ist nicht schema-valide"), run.err);

        // eine kaputte Codeliste und ein fehlendes Codelisten-Verzeichnis des Projekts halten den Lauf nicht an
        replace(lite, "<lite:fremd/>", "");
        // The unclosed element makes this codelist unreadable, and the project also names a
        // codelists directory that does not exist. The forced run must still end with 0.
        Files.writeString(dir.resolve("codelists/kaputt.xml"), "<kaputt>");
        replace(project, "</model-file>", "</model-file><codelists-directory>fehlt</codelists-directory>");
        run = cli("-p", project.toString(), "-f");
        assertEquals(0, run.exitCode, run.err);
    }
}
