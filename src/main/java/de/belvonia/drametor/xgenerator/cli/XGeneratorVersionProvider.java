/*
 * Supplies picocli's version lines for -v. It reads project_version and build_number from
 * /configuration.properties on the classpath and adds Configuration.SCHEMA_VERSION. A missing key
 * prints as "null".
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.xgenerator.core.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import picocli.CommandLine;

public class XGeneratorVersionProvider implements CommandLine.IVersionProvider {
    @Override
    public String[] getVersion() throws Exception {
        final Properties properties = loadProperties();
        return new String[]{
                "XGenerator-Version: " + properties.getProperty("project_version"),
                "Build: " + properties.getProperty("build_number"),
                "Schema-Version: " + Configuration.SCHEMA_VERSION};
    }

    private Properties loadProperties() {
        final Properties config = new Properties();
        try (final InputStream in = Configuration.class.getResource("/configuration.properties").openStream()) {
            config.load(in);
        } catch (final IOException e) {
            // A read failure stops the version output with IllegalStateException instead of
            // printing partial lines.
            throw new IllegalStateException("Cannot load application configuration", e);
        }
        return config;
    }
}
