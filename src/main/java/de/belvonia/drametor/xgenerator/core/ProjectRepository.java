package de.belvonia.drametor.xgenerator.core;

import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.commons.util.PrettyPrinter;
import de.drametor.xgenerator.model.project.Project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Das Service repraesentiert das aktuell geladene Projekt
 *
 */
public class ProjectRepository {

    public static final String PROPERTY_HAS_CHANGED = "hasChanged";

    public static final String PROPERTY_CURRENT_PROJECT = "currentProject";

    private final ConversionService conversionService;

    private final ProjectLoader loader;

    private Project currentProject;

    private PropertyChangeSupport propChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        this.propChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Old value is fixed to false, and PropertyChangeSupport skips events with equal old and new
     * values. So hasChanged is only reported when the new project is already modified. project
     * must not be null.
     */
    void setCurrentProject(final Project project) {
        final Project oldProject = this.currentProject;
        this.currentProject = project;
        this.propChangeSupport.firePropertyChange(PROPERTY_CURRENT_PROJECT, oldProject, project);
        this.propChangeSupport.firePropertyChange(PROPERTY_HAS_CHANGED, false, project.isModified());
    }

    /**
     * Requires a current project. Setting the same value fires no event.
     */
    public void setHasChanged(final boolean hasChanged) {
        final boolean oldHasChanged = this.currentProject.isModified();
        this.currentProject.setModified(hasChanged);
        this.propChangeSupport.firePropertyChange(PROPERTY_HAS_CHANGED, oldHasChanged, hasChanged);
    }

    /**
     * Speichert das aktuelle Projekt.
     * 
     * @throws IOException, wenn das Projekt nicht geschrieben werden konnte
     * @throws PrettyPrinter.PrettyPrintException, wenn das Ziel XML nicht nachbearbeitet werden konnte
     */
    public void saveProject() throws IOException, PrettyPrinter.PrettyPrintException {
        // Does nothing without a project. The modified flag is reset only after the write
        // succeeded.
        if (this.currentProject != null) {
            final String xml = this.conversionService.toString(this.currentProject);
            Files.write(this.currentProject.getFile(), PrettyPrinter.prettyPrint(xml).getBytes(StandardCharsets.UTF_8));
            setHasChanged(false);
        }
    }

    /**
     * Laedt ein in der uebergebenen Datei hinterlegtes Project
     * 
     * @param projectFile Datei aus der das {@link Project} geladen werden soll.
     * @param update wird an den {@link ProjectLoader} weitergereicht
     * @throws BusinessException
     */
    public void load(final Path projectFile, final boolean update) throws BusinessException {
        setCurrentProject(this.loader.load(projectFile, update));
    }

    /**
     * Erzeugt ein Projekt fuer die uebergebene Datei und setzt es als aktuelles Projekt.
     * 
     * @param fileToSave {@link Path} wohin das {@link Project} geschrieben werden soll
     * @throws IOException
     * @throws PrettyPrinter.PrettyPrintException
     * @throws BusinessException Projekt kann nicht geladen werden
     */
    public void createProject(final Path fileToSave) throws IOException, PrettyPrinter.PrettyPrintException,
            BusinessException {
        setCurrentProject(this.loader.create(fileToSave));
    }

    /**
     * Setzt eine neue Modelldatei und wandelt sie in einen Pfad um, welcher auf das aktuelle Projektverzeichnis
     * relativiert ist.
     * <p>
     * Zuvor wird geprüft, ob die übergebene Datei innerhalb des Projektverzeichnisses liegt. Ist dies nicht der
     * Fall, so wird eine {@link BusinessException} geworfen.
     *
     * @param file Modelldatei
     * @throws BusinessException wenn die Modelldatei nicht innerhalb des Projektverzeichnisses liegt
     */
    public void loadModelFile(final Path file) throws BusinessException {
        this.checkModelFileLocation(file);
        // Relativized only after the location check, so the stored path never leads outside the
        // project directory.
        final Path modelFile = this.currentProject.getDirectory().relativize(file);
        this.currentProject.setModelFile(ProjectLoader.normalize(modelFile));
    }

    /**
     * Prueft, ob der Pfad zur Modelldatei unterhalb des Projektverzeichnisses liegt
     */
    private void checkModelFileLocation(final Path file) throws BusinessException {
        // Walks up the parents until the project directory is found. Example: project "/p", file
        // "/p/a/m.xml" passes via "/p/a" and "/p"; "/q/m.xml" reaches null and fails. Path.equals
        // is used, so a relative file path never matches an absolute directory.
        final Path projectDirectory = this.currentProject.getDirectory();
        Path parent = file.getParent();

        while (!projectDirectory.equals(parent)) {
            if (parent == null) {
                throw new BusinessException(ErrorCode.MODEL_FILE_WRONG_LOCATION);
            }

            parent = parent.getParent();
        }
    }

    public ProjectRepository(final ConversionService conversionService, final ProjectLoader loader) {
        this.conversionService = conversionService;
        this.loader = loader;
    }

    public Project getCurrentProject() {
        return this.currentProject;
    }
}
