/*
 * Reads and writes the user configuration XML, stored as config.xml in the directory named by the
 * app.data system property. Loading falls back to a new empty configuration when the property is
 * unset or the file is missing, so callers always get an object. Saving reports success as a
 * boolean instead of throwing.
 */
package de.belvonia.drametor.xgenerator.core;

import de.belvonia.drametor.commons.convert.ConversionService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigLoader {
    private static final Logger log = LoggerFactory.getLogger(ConfigLoader.class);
    private final ConversionService conversionService;

    /**
     * The path is looked up and the file read again on every call, so nothing is cached between
     * loads.
     */
    de.drametor.xgenerator.model.config.Configuration loadCurrentConfiguration() {
        Path configFile = getConfigFile();
        return configFile != null && Files.exists(configFile)
                ? conversionService.readXml(configFile.toUri(), de.drametor.xgenerator.model.config.Configuration.class)
                : new de.drametor.xgenerator.model.config.Configuration();
    }

    Path getConfigFile() {
        String appDataDir = System.getProperty("app.data");
        if (appDataDir != null) {
            return Paths.get(appDataDir, "config.xml");
        } else {
            log.warn("Systemproperty app.data ist nicht gesetzt!");
            return null;
        }
    }

    boolean saveConfiguration(final de.drametor.xgenerator.model.config.Configuration configuration) {
        try {
            // Files.write creates the file or overwrites an existing one.
            Files.write(getConfigFile(), conversionService.writeXml(configuration));
            return true;
        } catch (IOException e) {
            // The IOException is logged and turned into false; ProjectHistory uses that result to
            // decide whether to notify its listeners.
            log.warn("Can not persist configuration", e);
            return false;
        }
    }

    public ConfigLoader(final ConversionService conversionService) {
        this.conversionService = conversionService;
    }
}
