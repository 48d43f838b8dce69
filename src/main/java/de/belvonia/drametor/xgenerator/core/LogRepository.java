/*
 * Collects the per-application results of a generator run and writes them, together with project
 * data, as XML to build/xgenerator-log.xml below the current project directory. Results accumulate
 * through add until clear is called. getLog builds a fresh log object from the current project of
 * ProjectRepository on every call, and persist serializes that snapshot. Each added result is
 * announced to the registered listeners.
 */
package de.belvonia.drametor.xgenerator.core;

import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.util.BusinessException;
import de.drametor.xgenerator.model.log.ApplicationResults;
import de.drametor.xgenerator.model.log.XgeneratorLog;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogRepository {
    private static final Logger log = LoggerFactory.getLogger(LogRepository.class);

    private ProjectRepository repository;
    private ConversionService conversionService;
    private Configuration configuration;

    /**
     * This list is kept across runs until clear is called, so without a clear the earlier results
     * also appear in the next log.
     */
    private final List<ApplicationResults> results = new ArrayList<>();
    private PropertyChangeSupport changeSupport;

    public LogRepository(ProjectRepository projectRepository, ConversionService conversionService, Configuration configuration) {
        this.repository = projectRepository;
        this.conversionService = conversionService;
        this.configuration = configuration;
        changeSupport = new PropertyChangeSupport(this);
    }

    public XgeneratorLog getLog() {
        XgeneratorLog xgeneratorLog = new XgeneratorLog();
        xgeneratorLog.setFrameworkVersion(configuration.getSchemaVersion());
        // getCurrentProject must return a project; its file, model file and directory are read
        // again on every call.
        xgeneratorLog.setProjectFile(repository.getCurrentProject().getFile().toString());
        xgeneratorLog.setProject(repository.getCurrentProject());
        xgeneratorLog.setModelFile(repository.getCurrentProject().getModelFile());
        xgeneratorLog.setDatetime(ObjectFactory.createTimestamp());
        // The results are added to the new log's own list, so a later add or clear does not change
        // a log that was already built.
        xgeneratorLog.getApplicationResults().addAll(results);
        return xgeneratorLog;
    }

    public void clear() {
        results.clear();
    }

    public void add(final ApplicationResults r) {
        this.results.add(r);
        // Because the old value is null, the event is always fired, with the added result as the
        // new value.
        changeSupport.firePropertyChange("ApplicationResults", null, r);
    }

    public void persist() throws BusinessException {
        Path logFile = getLogPath();
        log.info("Persisting log to {}", logFile);
        try {
            // The parent is the build folder of the project; createDirectories also creates any
            // missing ancestors.
            if (!Files.exists(logFile.getParent())) {
                Files.createDirectories(logFile.getParent());
            }
            Files.write(logFile, conversionService.writeXml(getLog()));
        } catch (IOException e) {
            // I/O failures, including failures to create the directory, become a BusinessException
            // with GENERAL_IO_EXCEPTION.
            throw new BusinessException(ErrorCode.GENERAL_IO_EXCEPTION, e);
        }

    }

    public Path getLogPath() {
        Path base = repository.getCurrentProject().getDirectory();
        return base.resolve("build/xgenerator-log.xml");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Leaves all collaborators and changeSupport unset; add, getLog and persist need the instance
     * built by the other constructor.
     */
    public LogRepository() {}
}
