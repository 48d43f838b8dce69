/*
 * Keeps the list of recently opened projects inside the user configuration that ConfigLoader reads
 * and writes. Nothing is cached: each operation loads the configuration from disk, changes its
 * list of last projects and saves it again. Only a save that succeeded fires a Configuration
 * change event to the registered listeners. Entries are identified by the project file path as a
 * string, and the newest entry sits at index 0.
 */
package de.belvonia.drametor.xgenerator.core;

import de.drametor.xgenerator.model.config.LastProject;
import de.drametor.xgenerator.model.project.Project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verwaltet die Historie der in XGenerator geöffneten Projekte.
 *
 */
public class ProjectHistory {

    private static final Logger log = LoggerFactory.getLogger(ProjectHistory.class);

    /**
     * Maximal zu speichernde Projekte.
     */
    private static final int MAX_NUM_OF_PROJECTS = 10;

    private ConfigLoader loader;
    private PropertyChangeSupport changeSupport;

    /**
     * Neue ProjectHistory.
     *
     * @param loader Konfigurationsloader
     */
    public ProjectHistory(ConfigLoader loader) {
        this.loader = loader;
        changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Reading also prunes entries whose path no longer exists on disk. The pruned configuration is
     * saved only when something was removed. The returned list is the one held by the freshly
     * loaded configuration.
     */
    public List<LastProject> getLastProjects() {
        de.drametor.xgenerator.model.config.Configuration configuration = loader.loadCurrentConfiguration();
        List<LastProject> lastProjects = configuration.getLastProjects();
        boolean removed = lastProjects.removeIf(e -> !Files.exists(Paths.get(e.getPath())));
        if (removed) {
            saveConfiguration(configuration);
        }
        return lastProjects;
    }

    /**
     * Fügt ein Element in die History ein.
     *
     * @param project wurde bearbeitet
     */
    public void pushElement(final Project project) {
        log.debug("Persisting project history to {}", loader.getConfigFile());
        de.drametor.xgenerator.model.config.Configuration config = loader.loadCurrentConfiguration();
        // Removing any entry with the same path first keeps each project in the list at most once
        // and moves a reopened project to the front.
        config.getLastProjects().removeIf(e -> e.getPath().equals(project.getFile().toString()));
        config.getLastProjects().add(0, createLastProject(project));
        // kappen
        if (config.getLastProjects().size() > MAX_NUM_OF_PROJECTS) {
            config.getLastProjects().remove(MAX_NUM_OF_PROJECTS);
        }
        saveConfiguration(config);
    }

    private LastProject createLastProject(final Project project) {
        LastProject lastProject = new LastProject();
        lastProject.setName(project.getName());
        lastProject.setPath(project.getFile().toString());
        return lastProject;
    }

    /**
     * Entfernt ein bestimmter Eintrag aus der History (falls vorhanden).
     *
     * @param file der zu entfernende Pfad.
     */
    public void remove(final Path file) {
        de.drametor.xgenerator.model.config.Configuration config = loader.loadCurrentConfiguration();
        // Matching compares path strings, so the path must have the same string form that
        // pushElement stored from project.getFile.
        boolean removed = config.getLastProjects().removeIf(e -> e.getPath().equals(file.toString()));
        if (removed) {
            saveConfiguration(config);
        }
    }

    private void saveConfiguration(final de.drametor.xgenerator.model.config.Configuration configuration) {
        if (loader.saveConfiguration(configuration)) {
            // The old value is null, so the event always fires, with the saved configuration as
            // the new value.
            changeSupport.firePropertyChange("Configuration", null, configuration);
        }
    }

    /**
     * @return zuletzt geöffnetes Projekt
     */
    public LastProject getLastProject() {
        List<LastProject> list = getLastProjects();
        // Returns null when no entry is left, which includes the case where every stored path was
        // pruned as missing. That pruning may also write the configuration.
        return list != null && list.size() >= 1 ? list.get(0) : null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
}
