/*
 * Builds the Swing main window of the generator and keeps it in step with the shared project
 * repository. The window has a project panel, a list of applications whose validations and
 * transformations can be switched on and off, and a log panel. start must run first: it builds
 * every widget, registers listeners on the repository, history, log repository and process, and
 * loads a project from the given path or the history before showing the frame. Creating, opening
 * or switching projects and quitting first pass through closeCurrentProject, which may ask to save
 * unsaved changes and can veto the action. The widgets are refreshed from the repository's current
 * project, and edits in them are written back into that project while the repository's changed
 * flag is set.
 */
package de.belvonia.drametor.xgenerator.gui;

import com.google.common.collect.Iterables;

import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.commons.util.PrettyPrinter;
import de.belvonia.drametor.xgenerator.core.Configuration;
import de.belvonia.drametor.xgenerator.core.LogRepository;
import de.belvonia.drametor.xgenerator.core.ProjectHistory;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.belvonia.drametor.xgenerator.core.Services;
import de.belvonia.drametor.xgenerator.process.XGeneratorProcess;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.application.Transformation;
import de.drametor.xgenerator.model.application.Validation;
import de.drametor.xgenerator.model.config.LastProject;
import de.drametor.xgenerator.model.log.ApplicationResults;
import de.drametor.xgenerator.model.project.Project;
import de.drametor.xgenerator.model.project.ValidationInProject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each refresh method reads the repository's current project afresh instead of caching it, so the
 * widgets always follow whatever project the repository holds at that moment.
 */
public class XGeneratorGUI implements PropertyChangeListener {

  /**
   * Logger, damit Ereignisse gespeichert werden
   */
  private static final Logger log = LoggerFactory.getLogger(XGeneratorGUI.class);

  /**
   * Menü, in dem die letzten Projekte eingetragen werden, die geöffnet wurden
   */
  private final JMenu lastProjMenu = new JMenu("Zuletzt geöffnete Projekte");

  // Textfeld für Projektname
  private final JTextField projectName = new JTextField();

  // Beschreibung für Fachmodelldatei (nicht für Textfeld)
  private final JLabel modelFileText = new JLabel("-");

  /**
   * Hauptfenster
   */
  private JFrame mainFrame;

  /**
   * Paneel um alle Anwendungen darzustellen mit Checkboxen
   */
  private JPanel applicationPanel;

  /**
   * Scrollpane um die Ausgabe innerhalb der GUI darzustellen und zu scrollen
   */
  private LogPanel logPanel;

  // Button, um Fachmodelldatei auszuwählen
  private JButton modelSelectButton;

  // Button, um Verarbeitung von Fachmodell und Anwendungen zu starten
  private JButton startProcessingButton;

  // Dialog für die Einstellungen
  private ProxyConfigPanel proxyConfigPanel;

  // Dialog zur Deaktivierung von Regeln
  private DisabledRuleConfigDialog disabledRuleConfigDialog;

  // Zuordnung der Validierungen im Projekt zu den Labels, die die Anzahl deaktivierter Prüfregeln anzeigen
  // wird in updateValidations befüllt
  private Map<ValidationInProject, JLabel> validationToDisabledRulesLabelMap;

  /**
   * These collaborators come from the Services singleton when the instance is constructed, so the
   * window shares them with the process and any other code that asks Services for them.
   */
  private Configuration configuration = Services.getInstance().getConfiguration();

  private ProjectHistory projectHistory = Services.getInstance().getProjectHistory();

  private XGeneratorProcess process = Services.getInstance().getProcess();

  private ProjectRepository projectRepository = Services.getInstance().getProjectRepository();

  private TaskProgressManager taskProgressManager = Services.getInstance().getTaskProgressManager();

  private LogRepository logRepository = Services.getInstance().getLogRepository();


  /**
   * Builds constraints for a cell at column x, row y, spanning width by height cells, anchored to
   * the top left with 4 pixels of space on every side. For example, makeGbc(0, 0, 1, 1) gives one
   * cell in the first row and column; callers then change fill, weight and gridy as needed.
   */
  private static GridBagConstraints makeGbc(final int x, final int y, final int width, final int height) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;

    gbc.gridwidth = width;
    gbc.gridheight = height;

    gbc.anchor = GridBagConstraints.FIRST_LINE_START;

    gbc.insets = new Insets(4, 4, 4, 4);

    return gbc;
  }

  /**
   * Beendet die Anwendung
   *
   */
  private static void closeApplication() {
    // Ends the JVM with status 0. It is reached only through initCloseApplication, after
    // closeCurrentProject has agreed.
    System.exit(0);
  }

  /**
   * Startet die GUI
   *
   * @param projectFile eine optionale Projektdatei
   */
  public void start(final Path projectFile) {
    // The order below matters. initComponents creates the frame, buttons and log panel that the
    // listeners touch. The project is loaded before the frame becomes visible, so the first
    // painted state already shows it.
    log.info("Starting GUI");
    log.debug("Happy Debugging");

    log.info("Encoding is: {}", Charset.defaultCharset());

    initComponents();
    addProjectRepoPropertyChangeListener();
    projectHistory.addPropertyChangeListener(this);
    logRepository.addPropertyChangeListener(this);
    process.addPropertyChangeListener(taskProgressManager);
    // A null path or an empty path string both count as "no file given", and the last project from
    // the history is tried instead.
    if (projectFile != null && !projectFile.toString().isEmpty()) {
      loadProject(projectFile);
    } else {
      loadLastProject();
    }
    mainFrame.setVisible(true);
  }

  /**
   * Lädt das letzte verwendete Projekt
   *
   */
  private void loadLastProject() {
    // If there is no history entry, or the remembered file no longer exists, nothing is loaded and
    // the window opens without a project.
    final LastProject lastProject = projectHistory.getLastProject();
    if (lastProject != null) {
      Path path = Paths.get(lastProject.getPath());
      if (Files.exists(path)) {
        loadProject(path);
      }
    }
  }

  // PropertyChangeListener für ProjectRepository hinzufügen
  // Wird benötigt, wenn sich Daten oder das Projekt im ProjectRepository geändert haben
  private void addProjectRepoPropertyChangeListener() {
    // Changes of the changed flag refresh the title asterisk and the disabled-rule counts. A
    // switch of the current project re-evaluates both buttons, which depend only on the project's
    // presence, model file and active entries.
    projectRepository.addPropertyChangeListener(evt -> {
      final String propertyName = evt.getPropertyName();
      if (ProjectRepository.PROPERTY_HAS_CHANGED.equals(propertyName)) {
        setFrameTitle();
        updateDisabledRulesLabels();
      } else if (ProjectRepository.PROPERTY_CURRENT_PROJECT.equals(propertyName)) {
        setModelSelectButtonEnabled();
        setStartProcessingButtonEnabled();
      }
    });
  }

  /**
   * Erstellt die Komponenten
   */
  private void initComponents() {
    // The title starts as the application name and version; setFrameTitle later appends the
    // project details.
    mainFrame = new JFrame(getApplicationTitle());
    mainFrame.setLayout(new GridBagLayout());
    mainFrame.setExtendedState(JFrame.MAXIMIZED_HORIZ | JFrame.MAXIMIZED_VERT);
    mainFrame.setJMenuBar(createMenuBar());
    // Closing the window does nothing by itself. The window listener below routes it through
    // initCloseApplication, so unsaved changes can still cancel the close.
    mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    mainFrame.setIconImages(GuiUtil.readIcoImages("logo.ico"));
    // The minimum size of 1200 by 675 pixels keeps the split pane usable when the window is
    // restored from maximised.
    mainFrame.setMinimumSize(new Dimension(1200, 675));

    final GridBagConstraints gbcMainPanel = new GridBagConstraints();
    gbcMainPanel.fill = GridBagConstraints.BOTH;
    gbcMainPanel.anchor = GridBagConstraints.NORTHWEST;
    gbcMainPanel.weighty = 1.0;
    gbcMainPanel.weightx = 1.0;

    final JSplitPane mainSplitPane = new JSplitPane();
    // The left side gets 10 percent of any extra width and the log panel on the right gets 90
    // percent.
    mainSplitPane.setResizeWeight(0.1);

    // Every edit of the name field marks the project changed and copies the whole field text into
    // the current project's name. Programmatic setText calls also trigger this, which is why
    // loadProject and createProject restore the changed flag after filling the field.
    projectName.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(final DocumentEvent e) {
        getProjectRepository().setHasChanged(true);
        try {
          getProjectRepository().getCurrentProject().setName(e.getDocument().getText(0, e.getDocument().getLength()));
        } catch (final BadLocationException e1) {
          throw new IllegalStateException(e1);
        }
      }

      @Override
      public void removeUpdate(final DocumentEvent e) {
        changedUpdate(e);
      }

      @Override
      public void insertUpdate(final DocumentEvent e) {
        changedUpdate(e);
      }
    });
    // The field can only be edited while a project is open; setProjectName updates this later.
    projectName.setEnabled(projectRepository.getCurrentProject() != null);
    projectName.setColumns(25);

    mainSplitPane.setLeftComponent(initProjectApplicationPanel());

    // Verarbeitung kann nicht gestartet werden, wenn keine Anwendungen ausgewählt sind
    setStartProcessingButtonEnabled();

    logPanel = new LogPanel();
    mainSplitPane.setRightComponent(logPanel);

    mainFrame.add(mainSplitPane, gbcMainPanel);

    mainFrame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent e) {
        initCloseApplication();
      }
    });

    mainFrame.pack();
    // Both dialogs use the main frame as their owner. They are created after pack, and the menu
    // lambdas look up proxyConfigPanel only when clicked, so it is set by then.
    this.proxyConfigPanel = new ProxyConfigPanel(this.mainFrame);
    this.disabledRuleConfigDialog = new DisabledRuleConfigDialog(this.mainFrame);
    // The map must exist before any application list is built. That first happens when start loads
    // a project after initComponents.
    this.validationToDisabledRulesLabelMap = new HashMap<>();


  }

  /**
   * Erstellt die Ansicht für Projekt und Applikationen
   *
   * @return JPanel Objekt für Applikationen und Projekt
   */
  private JPanel initProjectApplicationPanel() {
    final GridBagConstraints gbcProjectPanel = new GridBagConstraints();

    // Dieses panel enthält Projekt und Model
    final JPanel projectPanel = new JPanel(new GridBagLayout());

    projectPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    projectPanel.setMinimumSize(new Dimension(300, 60));
    projectPanel.setPreferredSize(new Dimension(300, 60));

    // RELATIVE places each added component right of the previous one, so the two rows are label,
    // field and label, model text, button. The shared constraints object can be changed between
    // adds because the layout stores its own copy on each add.
    gbcProjectPanel.gridx = GridBagConstraints.RELATIVE;
    gbcProjectPanel.weighty = 1.0;
    gbcProjectPanel.gridy = 0;
    gbcProjectPanel.weightx = 0.0;
    gbcProjectPanel.anchor = GridBagConstraints.LINE_END;
    gbcProjectPanel.fill = GridBagConstraints.NONE;
    gbcProjectPanel.insets = new Insets(0, 0, 0, 5);
    projectPanel.add(new JLabel("Projekt:"), gbcProjectPanel);

    gbcProjectPanel.gridy = 0;
    // The name field spans two columns, so it lines up with the model text and button below it.
    gbcProjectPanel.gridwidth = 2;
    gbcProjectPanel.weightx = 1.0;
    gbcProjectPanel.fill = GridBagConstraints.HORIZONTAL;
    gbcProjectPanel.insets = new Insets(0, 0, 0, 0);
    projectPanel.add(projectName, gbcProjectPanel);

    gbcProjectPanel.gridy = 1;
    gbcProjectPanel.gridwidth = 1;
    gbcProjectPanel.weightx = 0.0;
    gbcProjectPanel.anchor = GridBagConstraints.LINE_END;
    gbcProjectPanel.fill = GridBagConstraints.NONE;
    gbcProjectPanel.insets = new Insets(0, 0, 0, 5);
    projectPanel.add(new JLabel("Model:"), gbcProjectPanel);

    gbcProjectPanel.gridwidth = 1;
    gbcProjectPanel.weightx = 1.0;
    gbcProjectPanel.anchor = GridBagConstraints.LINE_START;
    gbcProjectPanel.insets = new Insets(0, 0, 0, 0);
    projectPanel.add(modelFileText, gbcProjectPanel);

    // Opens the model file chooser; the button is only enabled while a project exists, which
    // loadModelFile needs.
    modelSelectButton = new JButton(new SimpleAction("...", e -> loadModelFile()));
    modelSelectButton.setName("...");

    // Wird nur aktiviert, wenn es ein Projekt gibt
    setModelSelectButtonEnabled();
    gbcProjectPanel.weightx = 0.0;
    gbcProjectPanel.anchor = GridBagConstraints.LINE_END;
    projectPanel.add(modelSelectButton, gbcProjectPanel);

    applicationPanel = new JPanel();
    applicationPanel.setName("applicationPanel");
    applicationPanel.setLayout(new BoxLayout(applicationPanel, BoxLayout.PAGE_AXIS));
    applicationPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder("Anwendungen"),
        BorderFactory.createEmptyBorder(10, 0, 10, 0)));

    // Project Application Panel
    final JPanel projectApplicationPanel = new JPanel(new GridBagLayout());

    final GridBagConstraints gbcProjectApplPanel = new GridBagConstraints();
    gbcProjectApplPanel.fill = GridBagConstraints.BOTH;
    gbcProjectApplPanel.gridx = 0;
    gbcProjectApplPanel.gridy = GridBagConstraints.RELATIVE;
    gbcProjectApplPanel.weightx = 1.0;
    // The project panel gets 0.02, the application list 1.0 and the start button 0.01 of the extra
    // height, so almost all spare vertical space goes to the application list.
    gbcProjectApplPanel.weighty = 0.02;
    // Add project panel into project-app panel
    projectApplicationPanel.add(projectPanel, gbcProjectApplPanel);

    gbcProjectApplPanel.weighty = 1.0;
    // Add application panel into project-app panel
    projectApplicationPanel.add(applicationPanel, gbcProjectApplPanel);

    startProcessingButton = new JButton(new SimpleAction("Verarbeitung starten", e -> {
      startProcessing();
    }));
    startProcessingButton.setName("Verarbeitung starten");

    gbcProjectApplPanel.weighty = 0.01;
    gbcProjectApplPanel.fill = GridBagConstraints.NONE;
    gbcProjectApplPanel.anchor = GridBagConstraints.LINE_END;
    gbcProjectApplPanel.insets = new Insets(0, 0, 0, 0);
    // Add button in project-application panel
    projectApplicationPanel.add(startProcessingButton, gbcProjectApplPanel);

    return projectApplicationPanel;
  }

  // Fängt Prozess an
  private void startProcessing() {
    // Old results are cleared before the run, so the log panel shows only this run's output.
    this.logPanel.clearLogResults();
    final String note = "Starte Verarbeitung der anwendungsbasierten Validierungen und Transformationen";
    final TaskProgressMonitor progressMonitor = new TaskProgressMonitor(this.mainFrame, "",
        note,
        0, 100);
    // The task manager gets the number of applications in the current project, presumably to size
    // its progress reporting. The start button is enabled only when a current project exists, so
    // getCurrentProject is non-null here when triggered from it.
    final Task task = new Task(this.process, progressMonitor);
    this.taskProgressManager.executeTask(task, progressMonitor,
        this.projectRepository.getCurrentProject().getApplications().size());
  }

  /**
   * Erstellt die obere Leiste von der GUI
   *
   * @return Fertige Menü-Bar
   */
  private JMenuBar createMenuBar() {
    final JMenuBar menubar = new JMenuBar();
    final JMenu fileMenu = new JMenu("Datei");

    // Each entry gets a mnemonic key: N for new, O for open, S for save, E for settings and Q for
    // quit.
    fileMenu.add(new SimpleAction("Projekt anlegen...", KeyEvent.VK_N, e -> createProject()));

    // Menüpunkt: Projekt öffnen
    fileMenu.add(new SimpleAction("Projekt öffnen...", KeyEvent.VK_O, e -> loadProject()));

    // Menüpunkt: Projekt speichern
    fileMenu.add(new SimpleAction("Projekt speichern", KeyEvent.VK_S, e -> saveProject()));

    // Last Project

    fileMenu.add(lastProjMenu);
    // Fills the recent-projects submenu once at startup; later updates arrive through
    // propertyChange.
    updateLastProjMenu(projectHistory.getLastProjects());

    fileMenu.add(new SimpleAction("Einstellungen", KeyEvent.VK_E, e -> proxyConfigPanel.showDialog()));

    fileMenu.add(new SimpleAction("Beenden", KeyEvent.VK_Q, e -> initCloseApplication()));

    menubar.add(fileMenu);

    final JMenu helpMenu = new JMenu("Hilfe");
    helpMenu.add(new SimpleAction("Meldungen", e -> createLogViewer()));
    helpMenu.add(new SimpleAction("Über den XGenerator", e -> openAboutDialog()));
    menubar.add(helpMenu);

    return menubar;
  }

  private void openAboutDialog() {
    // The about text shows the version from the configuration. The HTML body width of 400 pixels
    // makes the long description wrap inside the dialog.
    JOptionPane.showMessageDialog(mainFrame,
        "<html><body width='400px'>"
            + "XGenerator<br><br>"
            + "Version: " + configuration.getProjectVersion() + "<br><br>"
            + "Lizenz: Apache-2.0 (http://www.apache.org/licenses/)<br><br>"
            + "(c) Beispielbehörde 2022<br><br>"
            + "Der XGenerator ist ein Werkzeug zur Verarbeitung von XÖV-Fachmodellen im XMI-Format (Eclipse UML2 V2.x bis V5.x). Die Verarbeitung erfordert die Einbindung sogenannter XGenerator-Anwendungen, die die Funktionalitäten zur Prüfung des Fachmodells mittels Schematron und zur Generierung von Bestandteilen mittels XSLT implementieren.<br><br>"
            + "Weitere Informationen zum XGenerator und zugehörigen Anwendungen finden Sie unter https://docs.beispiel.example/xgenerator"
            + "<body></html>",
        "Information", JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Aktualisiert das Menü für alle verwendeten Projekte
   *
   * @param lastProjects Liste mit letzten geladenen Projekten
   */
  private void updateLastProjMenu(final List<LastProject> lastProjects) {
    // The submenu is rebuilt from scratch, so entries removed from the history disappear. Each
    // entry first asks closeCurrentProject, so unsaved changes can cancel the switch.
    lastProjMenu.removeAll();
    lastProjects.forEach(lastProject -> {
      final String label = lastProject.getPath();
      lastProjMenu.add(new SimpleAction(label, null, e -> {
        if (closeCurrentProject()) {
          loadProject(Paths.get(lastProject.getPath()));
        }
      }));
    });
  }

  /**
   * Öffne ein Meldungsfenster
   */
  private void createLogViewer() {
    // Shows the text collected in GuiLog.out at the moment the menu item is chosen, in a read-only
    // scrolled area of 120 columns by 20 rows.
    final JTextArea logView = new JTextArea(GuiLog.out.toString());
    logView.setColumns(120);
    logView.setRows(20);
    logView.setEditable(false);
    JOptionPane.showMessageDialog(mainFrame, new JScrollPane(logView), "Meldungen", JOptionPane.PLAIN_MESSAGE);
  }

  public void updateGuiForProject() {
    // The current project may be null, and every step below handles that. setProjectName fires the
    // name listener and so sets the changed flag; callers reset the flag afterwards.
    final Project currentProject = projectRepository.getCurrentProject();
    setProjectName();
    setModelName(currentProject);

    buildApplicationsForGui(currentProject);
    setStartProcessingButtonEnabled();
    setFrameTitle();
    logPanel.clearLogResults();
  }

  private void setProjectName() {
    final Project currentProject = this.projectRepository.getCurrentProject();
    this.projectName.setEnabled(currentProject != null);
    if (currentProject != null) {
      projectName.setText(currentProject.getName());
    }
  }

  /**
   * Befüllt applicationPanel mit den für das aktuelle Projekt relevanten Anwendungen bzw. leeren Paneele, falls
   * currentProject null ist.
   *
   * @param currentProject das aktuelle Projekt, kann null sein
   */
  private void buildApplicationsForGui(final Project currentProject) {
    // With no project the panel is left empty. With a project but an empty or null application
    // list, a hint label appears instead of the list.
    int widthBefore = applicationPanel.getWidth();
    applicationPanel.removeAll();
    if (currentProject != null) {
      final List<Application> applications = currentProject.getApplications();
      if (CollectionUtils.isEmpty(applications)) {
        applicationPanel.add(
            new JLabel(
                "<html>Das Projekt enthält noch keine Anwendungen im Verzeichnis xgen-applications. Informationen zu den Anwendungen des XGenerators finden Sie unter https://docs.beispiel.example/xgenerator.</html>"));
      } else {
        addApplicationsToPane(applications, widthBefore);
      }
    }
    // Revalidate and repaint are needed because components were swapped while the panel may
    // already be on screen.
    applicationPanel.revalidate();
    applicationPanel.repaint();
  }

  private void addApplicationsToPane(final List<Application> applications, int lastApplicationPanelWidth) {
    // The applications are stacked vertically in a panel inside a scroll pane that scrolls only
    // vertically. A unit increment of 10 pixels makes wheel scrolling smoother.
    JPanel containerPanel = new JPanel();
    containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
    JScrollPane scrollPane = new JScrollPane(containerPanel);
    scrollPane.setBorder(null);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.getVerticalScrollBar().setUnitIncrement(10);
    // Whenever the viewport changes, the container's maximum width is clamped to the viewport
    // width, so content wraps instead of growing wider than the visible area.
    scrollPane.getViewport().addChangeListener(
        e -> {
          Dimension size = containerPanel.getPreferredSize();
          size.width = scrollPane.getViewport().getWidth();
          containerPanel.setMaximumSize(size);
        });
    applicationPanel.add(scrollPane);
    GridBagConstraints gbc = makeGbc(0, 0, 1, 1);
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The same constraints object is reused for every application panel. gridy RELATIVE puts each
    // added component in the next row of column 0, so each panel lists its description, its
    // validations and then its transformations from top to bottom.
    for (Application application : applications) {
      gbc.fill = GridBagConstraints.HORIZONTAL;
      final JPanel appPanel = new JPanel(new GridBagLayout());
      // The border title is "name (version)". The description is wrapped in HTML so a long text
      // breaks over several lines.
      appPanel.setBorder(new TitledBorder(String.format("%s (%s)", application.getName(), application.getVersion())));
      appPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      gbc.gridy = GridBagConstraints.RELATIVE;
      final JLabel description = new JLabel(String.format("<html>%s</html>", application.getDescription()));
      description.setMaximumSize(new Dimension(Integer.MAX_VALUE, description.getPreferredSize().height));
      appPanel.add(description, gbc);
      updateValidations(application, appPanel, gbc);
      updateTransformation(application, appPanel, gbc);
      // Pinning the maximum height to the preferred height stops BoxLayout from stretching a panel
      // vertically. The rigid area below adds a 15-pixel gap before the next application.
      appPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, appPanel.getPreferredSize().height));
      containerPanel.add(appPanel);
      containerPanel.add(Box.createRigidArea(new Dimension(1, 15)));
      // Each panel follows the viewport width minus 10 pixels, keeping it narrower than the
      // visible area while its height stays at its preferred value.
      scrollPane.getViewport().addChangeListener(
          e -> {
            Dimension size = appPanel.getPreferredSize();
            size.width = scrollPane.getViewport().getWidth() - 10;
            size.height = appPanel.getPreferredSize().height;
            appPanel.setMaximumSize(size);
            appPanel.revalidate();
            appPanel.repaint();
          });
    }
  }

  private void setModelName(final Project currentProject) {
    // A null project, a null model file or an empty model file all show "-".
    if (currentProject == null || StringUtils.isEmpty(currentProject.getModelFile())) {
      this.modelFileText.setText("-");
    } else {
      this.modelFileText.setText(currentProject.getModelFile());
    }
  }

  /**
   * Erstellt dynamisch die Checkboxen für Transformationen
   *
   * @param xgenApplication Anwendung, deren Transformationen dargestellt werden
   * @param gbcAppPanel GridBagConstraint um Position der Box zu speichern
   */
  private void updateTransformation(final Application xgenApplication, final JPanel appPanel,
      final GridBagConstraints gbcAppPanel) {
    final List<Transformation> transformations = xgenApplication.getTransformation();
    for (final Transformation transformation : transformations) {

      // The checkbox starts with the transformation's stored state. The item listener marks the
      // project changed on any state change, while the action listener reacts only to user clicks:
      // it writes the new state back and re-checks whether processing can start.
      final JCheckBox checkBox = new JCheckBox(transformation.getName(), transformation.isActive());
      checkBox.setName(transformation.getName());
      checkBox.addItemListener(createCheckboxChangeListener());

      // bei jeder Checkbox hinzufügen, dass Verarbeitung starten Button je nach ausgewählten Objekten gesetzt sein kann
      checkBox.addActionListener(e -> {
        transformation.setActive(checkBox.isSelected());
        setStartProcessingButtonEnabled();
      });
      appPanel.add(checkBox, gbcAppPanel);
      final JLabel description = new JLabel("<html>" + transformation.getDescription() + "</html>");
      gbcAppPanel.fill = GridBagConstraints.HORIZONTAL;
      appPanel.add(description, gbcAppPanel);

    }
  }

  /**
   * Erstellt dynamisch die Checkboxen für Validierungen
   *
   * @param xgenApplication Applikation gegen die Validiert wird
   * @param gbcAppPanel Layout für die Box
   */
  private void updateValidations(final Application xgenApplication, final JPanel appPanel,
      final GridBagConstraints gbcAppPanel) {
    // Each validation gets a row with its checkbox on the left and a button on the right, then its
    // description, then a clickable label with the disabled-rule count.
    for (final Validation validation : xgenApplication.getValidation()) {
      gbcAppPanel.fill = GridBagConstraints.HORIZONTAL;
      final JPanel disabledRuleConfigButtonPanel = new JPanel(new BorderLayout());
      final JCheckBox checkBox = new JCheckBox(validation.getName(), validation.isActive());
      checkBox.setName(validation.getName());
      checkBox.addItemListener(createCheckboxChangeListener());
      checkBox.addActionListener(e -> {
        validation.setActive(checkBox.isSelected());
        setStartProcessingButtonEnabled();
      });
      disabledRuleConfigButtonPanel.add(checkBox, BorderLayout.LINE_START);
      disabledRuleConfigButtonPanel.add(new JButton(new SimpleAction("Regeln ausschlie\u00dfen...",
          e -> disabledRuleConfigDialog.showDialog(validation.getReference()))), BorderLayout.LINE_END);
      appPanel.add(disabledRuleConfigButtonPanel, gbcAppPanel);
      final JLabel description = new JLabel("<html>" + validation.getDescription() + "</html>");
      appPanel.add(description, gbcAppPanel);
      final var disabledRulesLabel = new JLabel();
      disabledRulesLabel.setForeground(Color.BLUE.darker());
      disabledRulesLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      disabledRulesLabel.addMouseListener(makeDisabledRulesLabelListener(disabledRulesLabel, validation.getReference()));
      // Keying by the project reference lets updateDisabledRulesLabels find the label again when
      // the project changes.
      validationToDisabledRulesLabelMap.put(validation.getReference(), disabledRulesLabel); // für spätere Updates
      appPanel.add(disabledRulesLabel, gbcAppPanel);
    }
    // Sets the initial count texts for all labels registered so far, including those of this
    // application.
    updateDisabledRulesLabels();
  }

  private void updateDisabledRulesLabels() {
    // Called after building validations and on every changed-flag event, so counts follow edits
    // made in the disabled-rule dialog.
    for (final var entry : this.validationToDisabledRulesLabelMap.entrySet()) {
      final var disabledRulesLabel = entry.getValue();
      disabledRulesLabel.setText(makeDisabledRulesLabelText(entry.getKey()));
      makeDisabledRulesLabelListener(disabledRulesLabel, entry.getKey());
    }
  }

  private MouseAdapter makeDisabledRulesLabelListener(final JLabel disabledLabel,
      final ValidationInProject validationInProject) {
    // Clicking opens an explanatory documentation page in the desktop browser; if that fails, the
    // error is only logged. Hovering wraps the text in an HTML link to mimic a hyperlink, and
    // leaving restores the plain text.
    return new MouseAdapter() {
      @Override
      public void mouseClicked(final MouseEvent e) {
        try {
          final URI uri =
              new URI("https://docs.beispiel.example/faq/faq#_deaktivierung_von_x%C3%B6v_pr%C3%BCfanweisungen");
          Desktop.getDesktop().browse(uri);
        } catch (URISyntaxException | IOException ex) {
          log.error("Fehler beim Erzeugen des Links zur Erklärung von prüfregel-Deaktivierungen.");
        }
      }

      @Override
      public void mouseEntered(final MouseEvent e) {
        disabledLabel.setText(String.format("<html><a href=''>%s</a></html>", makeDisabledRulesLabelText(validationInProject)));
      }

      @Override
      public void mouseExited(final MouseEvent e) {
        disabledLabel.setText(makeDisabledRulesLabelText(validationInProject));
      }
    };
  }

  private String makeDisabledRulesLabelText(final ValidationInProject validationInProject) {
    final var disabledRules = validationInProject.getDisabledRule();
    // A null or empty list gives an empty string, so the label takes no visible space. For
    // example, three disabled rules give "3 Prüfregel(n) deaktiviert".
    return disabledRules == null || disabledRules.isEmpty() ? ""
        : String.format("%1$d Prüfregel(n) deaktiviert", disabledRules.size());
  }

  /**
   * Erstellt Listener bei Änderung der Checkbox
   *
   * @return {@link ItemListener}, der im Projekt-Repository vermerkt, dass Änderungen vorgenommen worden sind
   */
  private ItemListener createCheckboxChangeListener() {
    // Used for every checkbox, so any change of selection, by the user or by code, marks the
    // project changed.
    return e -> projectRepository.setHasChanged(true);
  }

  /**
   * Aktualisiert den Inhalt von {@link JFrame} mainFrame um den aktuellen Namen des XGen-Projektes widerzuspiegeln.
   */
  void setFrameTitle() {
    final Project currentProject = projectRepository.getCurrentProject();
    // The title becomes the application title, then " - " and the project name, then " - " and the
    // absolute path of the project file, with " *" appended while the project reports itself
    // modified. With no project it is just the application title.
    final StringBuilder title = new StringBuilder(getApplicationTitle());
    if (currentProject != null) {
      title.append(" - ").append(currentProject.getName());
      title.append(" - " + currentProject.getFile().toAbsolutePath().toString());
    }
    if (currentProject != null && currentProject.isModified()) {
      title.append(" *");
    }
    mainFrame.setTitle(title.toString());
  }

  private void initCloseApplication() {
    if (closeCurrentProject()) {
      closeApplication();
    }
  }

  /**
   * False when no project is open, so closing or switching without a project never prompts.
   */
  private boolean isCurrentProjectModified() {
    return projectRepository.getCurrentProject() != null && projectRepository.getCurrentProject().isModified();
  }

  private boolean closeCurrentProject() {
    if (isCurrentProjectModified()) {
      final String[] options = new String[] {"Speichern", "Nicht speichern", "Abbrechen"};
      // The dialog returns the index of the chosen button: 0 maps to YES_OPTION for "Speichern", 1
      // to NO_OPTION for "Nicht speichern" and 2 to CANCEL_OPTION for "Abbrechen". Closing the
      // dialog returns CLOSED_OPTION. "Abbrechen" is the default button.
      final int selectedOption = JOptionPane
          .showOptionDialog(getMainFrame(),
              "Möchten Sie Ihre Änderungen am Projekt \"" + projectRepository.getCurrentProject().getName()
                  + "\" speichern?",
              "Projekt speichern", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
              options[2]);
      if (selectedOption == JOptionPane.YES_OPTION) {
        try {
          projectRepository.saveProject();
        } catch (final IOException | PrettyPrinter.PrettyPrintException e) {
          log.error("Could not save project", e);
          GuiUtil.showErrorDialog(e, getMainFrame());
          // A failed save keeps the project open and aborts the calling action, so unsaved work is
          // not discarded.
          return false;
        }
      } else if (selectedOption == JOptionPane.CANCEL_OPTION || selectedOption == JOptionPane.CLOSED_OPTION) {
        return false;
      }
      // Reached after a successful save or after "Nicht speichern". Clearing the flag stops later
      // checks from asking again.
      projectRepository.setHasChanged(false); // no changes
    }
    return true;
  }

  private void loadProject() {
    // The flag is captured before closeCurrentProject, because that method clears it when the user
    // declines to save.
    final boolean modified = isCurrentProjectModified();
    if (!closeCurrentProject()) {
      return;
    }
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle("Projekt öffnen");
    // The chooser starts in the working directory and offers only files with the xgen-project
    // extension.
    fileChooser.setCurrentDirectory(new File("."));
    final FileNameExtensionFilter filter = new FileNameExtensionFilter("XGenerator-Projekt",
        "xgen-project");
    fileChooser.setFileFilter(filter);
    fileChooser.setAcceptAllFileFilterUsed(false);

    final int result = fileChooser.showOpenDialog(mainFrame);
    if (result == JFileChooser.APPROVE_OPTION) {
      loadProject(fileChooser.getSelectedFile().toPath());
    } else if (modified) {
      projectRepository.setHasChanged(true); // „Nicht speichern“ ohne neues Projekt: die Änderungen bleiben offen
    }
  }

  private void loadProject(final Path file) {
    try {
      projectRepository.load(file, true);
      // The modified state is captured before updateGuiForProject. Filling the name field there
      // fires the document listener and sets the flag, so the captured value is restored
      // afterwards.
      boolean modified = projectRepository.getCurrentProject().isModified();
      projectHistory.pushElement(projectRepository.getCurrentProject());
      updateGuiForProject();
      projectRepository.setHasChanged(modified);
    } catch (final BusinessException e) {
      // A project that cannot be loaded is removed from the history, so the recent-projects menu
      // stops offering it; the error is logged and shown.
      projectHistory.remove(file);
      log.error(e.getMessage(), e);
      GuiUtil.showErrorDialog(e, mainFrame);
    }
  }

  private void createProject() {
    final boolean modified = isCurrentProjectModified();
    if (!closeCurrentProject()) {
      return;
    }
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setAcceptAllFileFilterUsed(false);
    fileChooser.setApproveButtonText("Speichern");
    fileChooser.setDialogTitle("Projekt anlegen");
    // The open dialog is used with a "Speichern" button, and the file name defaults to
    // "Unbenannt.xgen-project".
    fileChooser.setSelectedFile(new File("Unbenannt.xgen-project"));
    final FileNameExtensionFilter filter = new FileNameExtensionFilter("XGenerator-Projekt", "xgen-project");
    fileChooser.setFileFilter(filter);

    try {
      int result = fileChooser.showOpenDialog(mainFrame);
      if (result == JFileChooser.APPROVE_OPTION) {
        final Path projectFile = fileChooser.getSelectedFile().toPath();
        // An xgen-applications directory next to the project file is created if missing, and the
        // user is told about it.
        final Path xgenApplicationDirectory = projectFile.getParent().resolve("xgen-applications");
        if (!Files.exists(xgenApplicationDirectory)) {
          Files.createDirectories(xgenApplicationDirectory);
          JOptionPane.showMessageDialog(mainFrame,
              String.format("Das Verzeichnis \"%s\" wurde nicht gefunden, daher wurde es erstellt!",
                  xgenApplicationDirectory.getFileName()));
        }
        projectRepository.createProject(projectFile);
        // The user is asked for a model file right away; cancelling leaves the new project without
        // one.
        loadModelFile();

        final boolean saved = saveProject();
        setProjectName();
        buildApplicationsForGui(projectRepository.getCurrentProject());
        // setProjectName fires the name listener, so the flag is reset afterwards. It stays set
        // only if saving failed.
        this.projectRepository.setHasChanged(!saved);
      } else {
        // On cancel the earlier changed state is restored, and the window is refreshed for the
        // project still held by the repository.
        projectRepository.setHasChanged(modified);
        updateGuiForProject();
      }
    } catch (IOException | PrettyPrinter.PrettyPrintException | BusinessException e) {
      // Errors are only logged here, and the window is refreshed to match whatever project the
      // repository now holds.
      log.error("Could not create project", e);
      updateGuiForProject();
    }
  }

  private void loadModelFile() {
    try {
      final JFileChooser fileChooser = new JFileChooser();
      fileChooser.setAcceptAllFileFilterUsed(false);
      fileChooser.setApproveButtonText("Öffnen");
      fileChooser.setDialogTitle("Modelldatei auswählen");
      // This requires a current project: the chooser opens in the project's directory and accepts
      // only uml and xml files.
      fileChooser.setCurrentDirectory(projectRepository.getCurrentProject().getDirectory().toFile());
      final FileNameExtensionFilter filter = new FileNameExtensionFilter("Unterstützte Dateien (*.uml, *.xml)", "uml",
          "xml");
      fileChooser.setFileFilter(filter);

      final int result = fileChooser.showOpenDialog(mainFrame);
      if (result == JFileChooser.APPROVE_OPTION) {
        projectRepository.loadModelFile(fileChooser.getSelectedFile().toPath());
        projectRepository.setHasChanged(true);
      }
    } catch (final BusinessException e) {
      log.error(e.getMessage(), e);
      // Only the first error of the exception is shown to the user.
      JOptionPane.showMessageDialog(mainFrame, Iterables.getFirst(e.getErrors(), null).getMessage());
    }
    // The model label and start button are refreshed whether the file was chosen, cancelled or
    // rejected.
    setModelName(projectRepository.getCurrentProject());
    setStartProcessingButtonEnabled();
  }

  private boolean saveProject() {
    try {
      projectRepository.saveProject();
      // Only a successful save adds the project to the history. The boolean result lets
      // createProject decide the changed flag.
      projectHistory.pushElement(projectRepository.getCurrentProject());
      return true;
    } catch (final IOException | PrettyPrinter.PrettyPrintException e) {
      log.error(e.getMessage(), e);
      GuiUtil.showErrorDialog(e, mainFrame);
      return false;
    }
  }

  /**
   * Setzt den Button, welchen man nutzen kann um Modelldateien auszuwählen nur aktiv, wenn es ein geöffnetes
   * Projekt gibt
   */
  private void setModelSelectButtonEnabled() {
    modelSelectButton.setEnabled(projectRepository.getCurrentProject() != null);
  }

  /**
   * Setzt den Button, welchen man nutzen kann um Verarbeitung zu starten nur aktiv, wenn es ein geöffnetes Projekt mit
   * Modelldatei gibt und darin mindestens eine Validierung oder Transformation aktiv ist
   */
  private void setStartProcessingButtonEnabled() {
    boolean enable = false;
    if (this.projectRepository.getCurrentProject() != null
        && this.projectRepository.getCurrentProject().getModelFile() != null
        && CollectionUtils.isNotEmpty(projectRepository.getCurrentProject().getApplications())) {
      // The loop stops at the first application with any active validation or transformation. For
      // example, with application A having nothing active and B having one active transformation,
      // A gives false twice, B's validations give false, its transformations give true and the
      // loop ends with the button enabled.
      for (final Application application : this.projectRepository.getCurrentProject().getApplications()) {
        enable = application.getValidation().stream().anyMatch(Validation::isActive);
        if (enable) {
          break;
        } else {
          enable = application.getTransformation().stream().anyMatch(Transformation::isActive);
        }
        if (enable) {
          break;
        }
      }
    }
    // Without a project, a model file or any application, enable stays false and the button is
    // disabled.
    startProcessingButton.setEnabled(enable);

  }

  private String getApplicationTitle() {
    // For example, a configured version v gives GuiLabels.APPLICATION_TITLE followed by " (v)".
    return GuiLabels.APPLICATION_TITLE + " (" + this.configuration.getProjectVersion() + ")";
  }


  @Override
  public void propertyChange(final PropertyChangeEvent evt) {
    // The project history and the log repository both send events here, told apart only by
    // property name. A new configuration rebuilds the recent-projects menu from its list, and new
    // application results are appended to the log panel.
    if (evt.getPropertyName().equals("Configuration")) {
      updateLastProjMenu(((de.drametor.xgenerator.model.config.Configuration) evt.getNewValue()).getLastProjects());
    }
    if (evt.getPropertyName().equals("ApplicationResults")) {
      logPanel.addApplicationResults((ApplicationResults) evt.getNewValue());
    }
  }

  public JFrame getMainFrame() {
    return mainFrame;
  }

  /**
   * Used by the name field's document listener to reach the repository from inside its anonymous
   * class.
   */
  public ProjectRepository getProjectRepository() {
    return projectRepository;
  }

}
