/*
 * Starts the Swing interface through GeneratorMain.mainProgram, finds its frame with an AssertJ
 * Swing robot and drives menus, file choosers, option panes, checkboxes and the result tree. It
 * then checks window titles, the saved project file, the config file and the displayed results.
 * start stores the found frame in window, which menu, fileChooser, optionPane, recentProjects and
 * runProcessing all use, so each test calls start first. Process-wide state is shared between
 * tests: the config file under app.data, the service singletons from Services, the javax.xml
 * system properties and the proxy properties. The setup and teardown methods reset or restore
 * these around every test.
 */
package de.belvonia.drametor.xgenerator.gui;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.swing.data.TableCell.row;
import static org.assertj.swing.edt.GuiActionRunner.execute;

import de.belvonia.drametor.xgenerator.ExampleProject;
import de.belvonia.drametor.xgenerator.GeneratorMain;
import de.belvonia.drametor.xgenerator.core.Configuration;
import de.belvonia.drametor.xgenerator.core.ErrorCode;
import de.belvonia.drametor.xgenerator.core.Services;
import de.drametor.xgenerator.model.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.TypeMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.core.matcher.JLabelMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.AbstractComponentFixture;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JLabelFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.fixture.JTreeFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebView;

/**
 * Die Oberfläche, gestartet wie GeneratorMain sie startet und bedient mit AssertJ Swing.
 */
class XGeneratorGuiTest {

    /**
     * Upper limit for finding frames, dialogs and option panes and for the polled conditions on
     * labels and the web view.
     */
    private static final Timeout TIMEOUT = Timeout.timeout(20_000);

    /**
     * Processing runs all validations and transformations, so waiting for its end gets a much
     * longer limit than finding windows.
     */
    private static final Timeout RUN_TIMEOUT = Timeout.timeout(120_000);

    /**
     * savesProxySettings sets these four properties process-wide through Configuration; tearDown
     * clears them after every test.
     */
    private static final String[] PROXY_PROPERTIES = { "http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort" };

    /**
     * Snapshot of the javax.xml.* system properties from before the first test, used to restore
     * exactly that set at the end.
     */
    private static final Map<Object, Object> JAXP_PROPERTIES = new HashMap<>();

    /**
     * Config file under the app.data directory. setUp deletes it, so each test starts without
     * saved proxy settings or a saved list of recent projects on disk.
     */
    private static Path configFile;

    @TempDir
    Path dir;

    private Robot robot;

    private FrameFixture window;

    @BeforeAll
    static void prepare() {
        Platform.setImplicitExit(false); // sonst beendet sich JavaFX mit dem ersten geschlossenen Fenster
        Configuration.enableAppDataLogging();
        // Paths.get throws if app.data is still unset at this point, so this line depends on the
        // property existing after enableAppDataLogging.
        configFile = Paths.get(System.getProperty("app.data"), "config.xml");
        System.getProperties().forEach((key, value) -> {
            if (key.toString().startsWith("javax.xml.")) {
                JAXP_PROPERTIES.put(key, value);
            }
        });
    }

    @AfterAll
    static void restoreProperties() {
        // GuiMain stellt die JAXP-Implementierungen des JDK ein; die übrigen Tests der JVM sollen das nicht erben
        final Properties properties = System.getProperties();
        // Removing every javax.xml key before putAll also drops keys that were absent at the
        // start, not just changed ones.
        properties.keySet().removeIf(key -> key.toString().startsWith("javax.xml."));
        properties.putAll(JAXP_PROPERTIES);
    }

    @BeforeEach
    void setUp() throws Exception {
        // The parent directory has to exist, because the interface writes the config file there
        // during the test.
        Files.createDirectories(configFile.getParent());
        Files.deleteIfExists(configFile);
        // A robot with a new AWT hierarchy only sees windows created from now on, so frames of
        // earlier tests are not matched.
        robot = BasicRobot.robotWithNewAwtHierarchy();
    }

    @AfterEach
    void tearDown() throws Exception {
        robot.cleanUp(); // schließt die Fenster mit dispose(), nie über closeApplication
        for (final String property : PROXY_PROPERTIES) {
            System.clearProperty(property);
        }
        // jede gestartete Oberfläche meldet sich bei den Diensten des Prozesses an; ohne Abmelden liefen z.B. die
        // Fortschrittsschritte späterer Verarbeitungen (auch der CLI-Tests) durch alle alten Oberflächen
        final Services services = Services.getInstance();
        // Only fields declared directly on each service's own class, and typed exactly as
        // PropertyChangeSupport, are found and emptied.
        for (final Object service : List.of(services.getProcess(), services.getProjectRepository(),
                services.getProjectHistory(), services.getLogRepository())) {
            for (final Field field : service.getClass().getDeclaredFields()) {
                if (field.getType() == PropertyChangeSupport.class) {
                    field.setAccessible(true);
                    final PropertyChangeSupport support = (PropertyChangeSupport) field.get(service);
                    // getPropertyChangeListeners returns an array, so removing listeners while
                    // looping over it does not disturb the loop.
                    for (final PropertyChangeListener listener : support.getPropertyChangeListeners()) {
                        support.removePropertyChangeListener(listener);
                    }
                }
            }
        }
    }

    private FrameFixture start(final Path projectFile) {
        // Without a project the program gets no arguments; otherwise the only argument is the
        // project path. The frame is then awaited by its title prefix.
        GeneratorMain.mainProgram(projectFile == null ? new String[0] : new String[] { projectFile.toString() });
        window = WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class) {
            @Override
            protected boolean isMatching(final JFrame frame) {
                return frame.isShowing() && frame.getTitle().startsWith("XGenerator3");
            }
        }).withTimeout(TIMEOUT.duration(), TimeUnit.MILLISECONDS).using(robot);
        return window;
    }

    private static String title(final String name, final Path projectFile) {
        // The expected title, e.g. "XGenerator3 (3.1.0) - beispiel -
        // /tmp/x/beispiel.xgen-project". The regex first makes sure the configured version starts
        // with three numbers.
        final String version = Services.getInstance().getConfiguration().getProjectVersion();
        assertThat(version).matches("\\d+\\.\\d+\\.\\d+.*");
        return "XGenerator3 (" + version + ") - " + name + " - " + projectFile.toAbsolutePath();
    }

    private void menu(final String... path) {
        window.menuItemWithPath(path).click();
    }

    private DialogFixture dialog(final String title) {
        return placed(WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class) {
            @Override
            protected boolean isMatching(final JDialog dialog) {
                // Matches on the exact title and only while the dialog is showing, so a hidden
                // dialog with the same title is skipped.
                return dialog.isShowing() && title.equals(dialog.getTitle());
            }
        }).withTimeout(TIMEOUT.duration(), TimeUnit.MILLISECONDS).using(robot));
    }

    private JFileChooserFixture fileChooser() {
        return placed(window.fileChooser(TIMEOUT));
    }

    private JOptionPaneFixture optionPane() {
        return placed(window.optionPane(TIMEOUT));
    }

    /**
     * Unter Xvfb ohne Fenstermanager hält AWT einen neuen Dialog manchmal für (0,0), während er an der verlangten
     * Stelle steht, und Klicks gehen daneben. Den Dialog dorthin rücken, wo AWT ihn vermutet.
     */
    private <F extends AbstractComponentFixture<?, ? extends Component, ?>> F placed(final F fixture) {
        final Component target = fixture.target();
        // Moving the window one pixel and back produces a real move event, which updates the
        // position AWT keeps. A single call with the unchanged location would not change anything.
        execute(() -> {
            final Window dialog = target instanceof Window ? (Window) target : SwingUtilities.getWindowAncestor(target);
            final Point location = dialog.getLocation();
            dialog.setLocation(location.x + 1, location.y);
            dialog.setLocation(location);
        });
        // Waits until the move events are handled before the fixture is used for clicks.
        robot.waitForIdle();
        return fixture;
    }

    /** Die Komponenten eines Typs unter einem Container, in der Reihenfolge der Anzeige. */
    private static <T extends Component> List<T> all(final Container container, final Class<T> type) {
        // Runs on the event dispatch thread. The walk is depth-first, and each parent is added
        // before its children.
        return execute(() -> {
            final List<T> found = new ArrayList<>();
            collect(container, type, found);
            return found;
        });
    }

    private static <T extends Component> void collect(final Container container, final Class<T> type,
            final List<T> found) {
        for (final Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            // Every Swing component is a Container, so the walk also descends into buttons and
            // labels, not only into panels.
            if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    /** Titel des Anwendungsrahmens (TitledBorder), in dem die Komponente liegt. */
    private static String applicationOf(final Component component) {
        return execute(() -> {
            // Walks up from the parent; the nearest ancestor with a TitledBorder decides, and null
            // means no such ancestor exists.
            for (Container c = component.getParent(); c != null; c = c.getParent()) {
                if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
                    return ((TitledBorder) ((JComponent) c).getBorder()).getTitle();
                }
            }
            return null;
        });
    }

    private List<String> recentProjects() {
        final JMenu recent = (JMenu) window.menuItemWithPath("Datei", "Zuletzt geöffnete Projekte").target();
        // Each entry of the recent-projects menu is cast to JMenuItem, so the menu is expected to
        // hold no other component types such as separators.
        return execute(() -> List.of(recent.getMenuComponents()).stream().map(c -> ((JMenuItem) c).getText())
                .collect(Collectors.toList()));
    }

    /** Startet die Verarbeitung und wartet, bis der Fortschrittsdialog geschlossen ist; liefert die Zeilen des Baums. */
    private List<String> runProcessing() {
        // requireEnabled makes the test fail at once if processing cannot be started, rather than
        // after RUN_TIMEOUT.
        window.button("Verarbeitung starten").requireEnabled().click();
        final JFrame frame = (JFrame) window.target();
        Pause.pause(new Condition("Ende der Verarbeitung") {
            @Override
            public boolean test() {
                // The end of processing is taken as the moment the frame's glass pane is no longer
                // visible; the state is polled on the event dispatch thread.
                return execute(() -> !frame.getGlassPane().isVisible());
            }
        }, RUN_TIMEOUT);
        return treeRows();
    }

    private List<String> treeRows() {
        final JTree tree = window.tree().target();
        return execute(() -> {
            final List<String> rows = new ArrayList<>();
            // getRowCount counts only visible rows, so the result changes once a test expands a
            // node.
            for (int i = 0; i < tree.getRowCount(); i++) {
                rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
            }
            return rows;
        });
    }

    @Test
    void startsWithGivenProjectOrLastOneOfHistory() throws Exception {
        final Path project = ExampleProject.copyTo(dir);
        start(project).requireTitle(title("beispiel", project));
        for (final String name : List.of("lite-pruefung", "lite-schema")) {
            assertThat(applicationOf(window.checkBox(name).requireSelected().target())).isEqualTo("XÖV lite (1.0.0)");
        }
        for (final String name : List.of("uml-pruefung", "klassen-und-schema")) {
            assertThat(applicationOf(window.checkBox(name).requireSelected().target()))
                    .isEqualTo("UML-Beispiel (1.0.0)");
        }
        // dispose closes the frame without ending the application, so the next start in the same
        // process opens the last project from the history.
        execute(() -> window.target().dispose());

        start(null).requireTitle(title("beispiel", project));
        window.checkBox("uml-pruefung").requireSelected();

        // eine Projektdatei ohne Verzeichnis (xgenerator beispiel.xgen-project) liegt im Arbeitsverzeichnis
        final Project bare = new Project();
        bare.initialize(Paths.get(ExampleProject.PROJECT_FILE));
        assertThat(bare.getFile()).isEqualTo(Paths.get("").toAbsolutePath().resolve(ExampleProject.PROJECT_FILE));
        assertThat(bare.getDirectory()).isEqualTo(Paths.get("").toAbsolutePath());
    }

    @Test
    void createsProjectWithModel() throws Exception {
        final Path model = Files.copy(ExampleProject.source().resolve("beispiel.uml"), dir.resolve("modell.uml"));
        final Path project = dir.resolve("neu.xgen-project");
        start(null);
        // Without a project the title is only the program name and the version in brackets.
        assertThat(window.target().getTitle()).matches("XGenerator3 \\([^)]+\\)");

        menu("Datei", "Projekt anlegen...");
        final JFileChooserFixture chooser = fileChooser().setCurrentDirectory(dir.toFile());
        chooser.fileNameTextBox().setText(project.getFileName().toString());
        chooser.approve();
        // The chosen directory has no xgen-applications folder, so creating the project reports
        // that it created one; a second chooser then asks for the model file.
        optionPane()
                .requireMessage("Das Verzeichnis \"xgen-applications\" wurde nicht gefunden, daher wurde es erstellt!")
                .okButton().click();
        fileChooser().requireVisible().selectFile(model.toFile()).approve();

        window.requireTitle(title("neu", project));
        window.label(JLabelMatcher.withText("modell.uml")).requireVisible();
        assertThat(dir.resolve("xgen-applications")).isDirectory();
        assertThat(Files.readString(project)).contains("name=\"neu\"").contains("<prj:model-file>modell.uml</prj:model-file>");
    }

    @Test
    void keepsRecentProjects() throws Exception {
        final Path example = ExampleProject.copyTo(dir);
        final List<Path> projects = new ArrayList<>();
        // Copies the example as p01 to p11; the first ten go into the history, so p10 is the
        // latest and is opened by start(null).
        for (int i = 1; i <= 11; i++) {
            projects.add(Files.copy(example, dir.resolve(String.format("p%02d.xgen-project", i))));
        }
        for (final Path file : projects.subList(0, 10)) { // p01 ... p10 waren schon geöffnet
            final Project project = new Project();
            project.setName("beispiel");
            project.initialize(file);
            Services.getInstance().getProjectHistory().pushElement(project);
        }

        start(null).requireTitle(title("beispiel", projects.get(9)));
        menu("Datei", "Projekt öffnen...");
        fileChooser().setCurrentDirectory(dir.toFile()).selectFile(projects.get(10).toFile()).approve();
        window.requireTitle(title("beispiel", projects.get(10)));

        final List<String> expected = new ArrayList<>();
        // Opening p11 pushes p01 out of the ten-entry list, so the expected order is p11 down to
        // p02.
        for (int i = 10; i >= 1; i--) {
            expected.add(projects.get(i).toString());
        }
        assertThat(recentProjects()).containsExactlyElementsOf(expected);
        assertThat(Files.readString(configFile)).doesNotContain(projects.get(0).toString());

        // Picking p05 moves it to the top; the list keeps ten entries.
        menu("Datei", "Zuletzt geöffnete Projekte", projects.get(4).toString());
        window.requireTitle(title("beispiel", projects.get(4)));
        assertThat(recentProjects()).hasSize(10).startsWith(projects.get(4).toString());

        Files.delete(projects.get(2)); // verschwindet während der Sitzung: Fehlermeldung beim Öffnen
        menu("Datei", "Zuletzt geöffnete Projekte", projects.get(2).toString());
        optionPane().requireTitle("Fehler bei der Verarbeitung").okButton().click();
        // The file deleted during the session is dropped after the error message, which leaves
        // nine entries.
        assertThat(recentProjects()).hasSize(9).doesNotContain(projects.get(2).toString());
        Files.delete(projects.get(1)); // verschwindet bis zum nächsten Start
        execute(() -> window.target().dispose());
        start(null).requireTitle(title("beispiel", projects.get(4)));
        // p02 was deleted before the restart and is dropped while the history loads, which leaves
        // eight entries; the last project is still p05.
        assertThat(recentProjects()).hasSize(8).doesNotContain(projects.get(1).toString());
        assertThat(Files.readString(configFile)).doesNotContain(projects.get(2).toString()).doesNotContain(projects.get(1).toString());
    }

    @Test
    void marksAndSavesChanges() throws Exception {
        final Path project = ExampleProject.copyTo(dir);
        start(project).requireTitle(title("beispiel", project));

        // The project name field is found by its current text, because the test has no other way
        // to tell it apart from the other text fields.
        final JTextComponentFixture name = window.textBox(new GenericTypeMatcher<JTextField>(JTextField.class) {
            @Override
            protected boolean isMatching(final JTextField field) {
                return "beispiel".equals(field.getText());
            }
        });
        name.deleteText().enterText("umbenannt");
        // A trailing " *" in the title marks unsaved changes; saving at the next step removes it.
        assertThat(window.target().getTitle()).endsWith(project.toAbsolutePath() + " *");

        menu("Datei", "Projekt speichern");
        window.requireTitle(title("umbenannt", project));
        assertThat(Files.readString(project)).contains("name=\"umbenannt\"");

        final Path model = Files.copy(project.resolveSibling("beispiel.uml"), dir.resolve("anders.uml"));
        // The "..." button opens the model file chooser; choosing another model marks the project
        // as changed again.
        window.button("...").click();
        fileChooser().setCurrentDirectory(dir.toFile()).selectFile(model.toFile()).approve();
        window.requireTitle(title("umbenannt", project) + " *");

        // „Abbrechen“ in der Frage nach dem Speichern lässt das geänderte Projekt offen
        for (final String[] path : List.of(new String[] { "Datei", "Projekt öffnen..." },
                new String[] { "Datei", "Projekt anlegen..." },
                new String[] { "Datei", "Zuletzt geöffnete Projekte", project.toString() })) {
            menu(path);
            optionPane().requireTitle("Projekt speichern").buttonWithText("Abbrechen").click();
            robot.waitForIdle();
            // After "Abbrechen" no file chooser may be open, and the changed model must still be
            // shown.
            assertThat(robot.finder().findAll(new TypeMatcher(JFileChooser.class, true))).isEmpty();
            window.requireTitle(title("umbenannt", project) + " *");
            window.label(JLabelMatcher.withText("anders.uml")).requireVisible();
        }
        // „Nicht speichern“ und dann kein anderes Projekt gewählt: die Änderungen bleiben markiert
        for (final String item : List.of("Projekt öffnen...", "Projekt anlegen...")) {
            menu("Datei", item);
            optionPane().requireTitle("Projekt speichern").buttonWithText("Nicht speichern").click();
            fileChooser().cancel();
            window.requireTitle(title("umbenannt", project) + " *");
        }
        // „Speichern“ scheitert: Fehlermeldung, kein Dateiauswahldialog, die Änderungen bleiben markiert
        Files.delete(project);
        Files.createDirectory(project);
        menu("Datei", "Projekt öffnen...");
        optionPane().requireTitle("Projekt speichern").buttonWithText("Speichern").click();
        optionPane().requireTitle("Fehler bei der Verarbeitung").okButton().click();
        robot.waitForIdle();
        assertThat(robot.finder().findAll(new TypeMatcher(JFileChooser.class, true))).isEmpty();
        window.requireTitle(title("umbenannt", project) + " *");
        Files.delete(project);

        menu("Datei", "Projekt speichern");
        window.requireTitle(title("umbenannt", project));
        assertThat(Files.readString(project)).contains("<prj:model-file>anders.uml</prj:model-file>");
    }

    @Test
    void refusesModelOutsideProjectFolder() throws Exception {
        // The project sits in its own subfolder, so a model in the parent directory lies outside
        // the project folder.
        final Path project = ExampleProject.copyTo(dir.resolve("projekt"));
        final Path outside = Files.copy(project.resolveSibling("beispiel.uml"), dir.resolve("aussen.uml"));
        start(project);

        window.button("...").click();
        fileChooser().setCurrentDirectory(dir.toFile()).selectFile(outside.toFile()).approve();
        // The rejected model is not taken over: the old model label stays, and the title shows no
        // change marker.
        optionPane().requireMessage(ErrorCode.MODEL_FILE_WRONG_LOCATION.getMessage()).okButton().click();

        window.label(JLabelMatcher.withText("beispiel.uml")).requireVisible();
        window.requireTitle(title("beispiel", project));
    }

    @Test
    void keepsDeactivatedValidationAndSkipsIt() throws Exception {
        final Path project = ExampleProject.copyTo(dir);
        start(project);

        // Unchecking a validation must be saved as active="false" and must remove it from the
        // result tree of the next run.
        window.checkBox("uml-pruefung").uncheck();
        menu("Datei", "Projekt speichern");
        assertThat(Files.readString(project)).contains("<prj:validation active=\"false\" name=\"uml-pruefung\"/>")
                .contains("<prj:model-directory>model</prj:model-directory>"); // Vorgabe für XÖV lite

        final List<String> rows = runProcessing();
        assertThat(rows).contains("UML-Beispiel", "klassen-und-schema (4 Dateien erzeugt)", "lite-pruefung(1 Warnung)")
                .noneMatch(row -> row.startsWith("uml-pruefung"));
    }

    @Test
    void leavesOutDisabledRule() throws Exception {
        final Path project = ExampleProject.copyTo(dir);
        start(project);

        final JCheckBox validation = window.checkBox("uml-pruefung").target();
        // Each validation has its own "Regeln ausschließen..." button, so the right one is found
        // by sharing a parent with the uml-pruefung checkbox.
        window.button(new GenericTypeMatcher<JButton>(JButton.class) {
            @Override
            protected boolean isMatching(final JButton button) {
                return "Regeln ausschließen...".equals(button.getText()) && button.getParent() == validation.getParent();
            }
        }).click();
        final DialogFixture rules = dialog("Regeln ausschließen");
        rules.button(JButtonMatcher.withText("Neue Regel hinzufügen")).click();
        // Starts editing the new first row; the rule id is then typed straight into the cell
        // editor.
        rules.table().cell(row(0).column(0)).startEditing();
        robot.enterText("UML-002"); // ohne Enter: „Speichern“ übernimmt den Text der Zelle
        rules.button(JButtonMatcher.withText("Speichern")).click();

        final JLabelFixture count = window.label(JLabelMatcher.withText("1 Prüfregel(n) deaktiviert")).requireVisible();
        robot.moveMouse(count.target()); // der Hover-Text zeigt die aktuelle Zahl und bleibt danach stehen
        robot.moveMouse(window.button("Verarbeitung starten").target());
        Pause.pause(new Condition("Text des Labels nach dem Hover") { // mouseExited kommt unter Last spät an
            @Override
            public boolean test() {
                return "1 Prüfregel(n) deaktiviert".equals(count.target().getText());
            }
        }, TIMEOUT);
        menu("Datei", "Projekt speichern");
        assertThat(Files.readString(project)).containsPattern(
                "name=\"uml-pruefung\">\\s*<prj:disabled-rule>UML-002</prj:disabled-rule>\\s*</prj:validation>");

        final List<String> rows = runProcessing();
        assertThat(rows).contains("uml-pruefung", "lite-pruefung(1 Warnung)");
    }

    @Test
    void showsResultsOfProcessing() throws Exception {
        final Path project = ExampleProject.copyTo(dir);
        start(project);
        // The listener may be called from a thread other than the test thread, so the list must be
        // safe for concurrent adds. tearDown removes the listener again.
        final List<String> notes = new CopyOnWriteArrayList<>();
        Services.getInstance().getProcess().addPropertyChangeListener(event -> notes.addAll(progressTexts()));

        final List<String> rows = runProcessing();
        assertThat(rows).containsExactly("XÖV lite", "lite-pruefung(1 Warnung)", "lite-schema (1 Datei erzeugt)",
                "UML-Beispiel", "uml-pruefung(1 Warnung)", "klassen-und-schema (4 Dateien erzeugt)");
        // The texts shown in the progress dialog during the run must have included one step per
        // application.
        assertThat(notes).contains("Ausführung von XÖV lite...", "Ausführung von UML-Beispiel...");

        final JTreeFixture tree = window.tree();
        // Row 5 is klassen-und-schema; expanding it shows its four files as rows 6 to 9, which is
        // why subList(6, 10) is used.
        tree.expandRow(5);
        // Each file row must start with the project directory's URI; cutting it from "/build/"
        // plus one leaves, for example, "build/uml-beispiel/klassen/Person.xml".
        assertThat(treeRows().subList(6, 10)).allMatch(file -> file.startsWith(project.getParent().toUri().toString()))
                .extracting(file -> file.substring(file.indexOf("/build/") + 1)).containsExactlyInAnyOrder(
                        "build/uml-beispiel/klassen/Person.xml", "build/uml-beispiel/klassen/Adresse.xml",
                        "build/uml-beispiel/klassen/Staat.xml", "build/uml-beispiel/schema/beispiel.xsd");

        // Expanding row 4, uml-pruefung, places its first message at row 5, ahead of
        // klassen-und-schema, and selects it.
        tree.expandRow(4).selectRow(5);
        assertThat(treeRows().get(5)).startsWith("UML-002: Die Klasse");
        // The details of the selected message are read from the fields that cannot be edited, in
        // display order.
        final List<String> details = execute(() -> all(window.target(), JTextField.class).stream()
                .filter(field -> !field.isEditable()).map(JTextField::getText).collect(Collectors.toList()));
        assertThat(details).containsExactly("WARNING", "UML-002", "Klassen"); // Rolle, Id, Pattern
        // The web view loads the message text asynchronously, so it is polled until the expected
        // text appears.
        Pause.pause(new Condition("Detailansicht mit dem Text der Meldung") {
            @Override
            public boolean test() {
                return webViewText().contains("hat keinen Kommentar");
            }
        }, TIMEOUT);
    }

    /** Texte im Fortschrittsdialog (ProgressMonitor), gelesen im Moment eines Fortschrittsschritts. */
    private static List<String> progressTexts() {
        return execute(() -> {
            final List<String> texts = new ArrayList<>();
            for (final Window w : Window.getWindows()) {
                // Only showing dialogs that contain a progress bar count, and all labels of such a
                // dialog are collected.
                if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JProgressBar.class).isEmpty()) {
                    all((JDialog) w, JLabel.class).forEach(label -> texts.add(label.getText()));
                }
            }
            return texts;
        });
    }

    private String webViewText() {
        // The JavaFX scene may only be read on the JavaFX thread, so the text is fetched with
        // runLater and handed back through a future.
        final JFXPanel panel = robot.finder().findByType(window.target(), JFXPanel.class, false);
        final CompletableFuture<String> text = new CompletableFuture<>();
        Platform.runLater(() -> {
            // The scene root is expected to be a Pane whose first child is the WebView.
            final WebView view = (WebView) ((Pane) panel.getScene().getRoot()).getChildren().get(0);
            final org.w3c.dom.Document document = view.getEngine().getDocument();
            // Until a page is loaded the document is null, and the empty string makes the polling
            // condition retry.
            text.complete(document == null ? "" : document.getDocumentElement().getTextContent());
        });
        try {
            // A timeout or any other failure after ten seconds is rethrown unchecked, which ends
            // the polling with an error.
            return text.get(10, TimeUnit.SECONDS);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void savesProxySettings() throws Exception {
        start(null);
        menu("Datei", "Einstellungen");
        final DialogFixture settings = dialog("Proxyserver-Einstellungen");
        final List<JTextField> fields = all(settings.target(), JTextField.class);
        // The first text field is the host and the second the port; "31x" is entered on purpose so
        // that the number check rejects it.
        new JTextComponentFixture(robot, fields.get(0)).enterText("proxy.example");
        new JTextComponentFixture(robot, fields.get(1)).enterText("31x");
        settings.button(JButtonMatcher.withText("Speichern")).click();
        optionPane().requireMessage("Der Port muss eine Zahl sein.").okButton().click();
        execute(() -> fields.get(1).setText("3128")); // nach der Meldung hat der Dialog unter Xvfb nicht immer den Fokus
        settings.button(JButtonMatcher.withText("Speichern")).click();

        assertThat(Files.readString(configFile)).contains("proxy.example").contains("3128");
        // Copies the saved settings into the system properties; the same host and port must then
        // be set for both http and https.
        Configuration.setSystemProxyProperties();
        assertThat(System.getProperty("http.proxyHost")).isEqualTo("proxy.example");
        assertThat(System.getProperty("http.proxyPort")).isEqualTo("3128");
        assertThat(System.getProperty("https.proxyHost")).isEqualTo("proxy.example");
        assertThat(System.getProperty("https.proxyPort")).isEqualTo("3128");
    }

    @Test
    void showsMessagesAndVersion() {
        start(null);
        // nanoTime makes the marker unique, so the messages dialog can only match output printed
        // by this test.
        final String marker = "Ausgabe des GUI-Tests " + System.nanoTime();
        System.out.println(marker);

        menu("Hilfe", "Meldungen");
        final JOptionPaneFixture messages = optionPane().requireTitle("Meldungen");
        messages.textBox().requireText(Pattern.compile("(?s).*" + Pattern.quote(marker) + ".*"));
        messages.okButton().click();

        menu("Hilfe", "Über den XGenerator");
        final String version = Services.getInstance().getConfiguration().getProjectVersion();
        // The about message is matched as HTML, with the configured version followed by a <br>
        // tag.
        optionPane().requireTitle("Information")
                .requireMessage(Pattern.compile("(?s).*Version: " + Pattern.quote(version) + "<br>.*")).okButton()
                .click();
    }
}
