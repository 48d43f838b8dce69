/*
 * Holds the program settings. It supplies build metadata read lazily from configuration.properties
 * on the classpath, and the expected schema version and namespaces used to check project and
 * application files. Static helpers prepare the process environment: the app data directory, the
 * proxy properties and the debug log level. The instance methods share one Properties object,
 * which assertConfig fills on first access. The static helpers act on system properties and the
 * log4j context and do not use any instance.
 */
package de.belvonia.drametor.xgenerator.core;

import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.convert.VersionCheck;
import de.belvonia.drametor.commons.validate.ClassPathResourceResolver;
import de.belvonia.drametor.commons.validate.SchemaRepository;
import de.drametor.xgenerator.model.config.ProxyServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.xml.validation.Schema;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * Laden der Konfiguration des Programms.
 *
 */

public class Configuration {

    /**
     * Serves as the expected version in both file rules and as the framework version written into
     * new projects and run logs.
     */
    public static final String SCHEMA_VERSION = "1.0.1";

    private final SchemaRepository schemaRepository;

    private Properties configuration = new Properties();

    /**
     * Lädt die Konfigurationsdatei.
     */
    protected void initialize() {
        // A failed read becomes an unchecked IllegalStateException, so the getters that call
        // assertConfig declare no IOException.
        try (InputStream in = Configuration.class.getResource("/configuration.properties").openStream()) {
            configuration.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Can not load application configuration", e);
        }
    }

    public VersionCheck.ExpectedRule createProjectRule() {
        URL schemaResource = Configuration.class.getResource("/xsd/xgenerator-project.xsd");
        // The schema is requested from the SchemaRepository each time a rule is built. The
        // resolver is built for the /xsd classpath folder, which also holds this schema.
        Schema schema = schemaRepository.getSchema(schemaResource, new ClassPathResourceResolver("/xsd"));
        return new VersionCheck.ExpectedRule(getSchemaVersion(), "http://www.xoev.de/de/xgenerator/framework/1/project",
                schema);
    }

    public VersionCheck.ExpectedRule createApplicationRule() {
        URL schemaResource = Configuration.class.getResource("/xsd/xgenerator-application.xsd");
        // Pairs the application schema with its namespace; ProjectLoader checks every application
        // file against this rule before parsing it.
        Schema schema = schemaRepository.getSchema(schemaResource, new ClassPathResourceResolver("/xsd"));
        return new VersionCheck.ExpectedRule(getSchemaVersion(),
                "http://www.xoev.de/de/xgenerator/framework/1/application", schema);
    }

    /**
     * @return verwendete Schemaversion für Project/Anwendungen
     */
    public String getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    /**
     * @return Projektversion
     */
    public String getProjectVersion() {
        assertConfig();
        // Returns null when the properties file has no such key.
        return configuration.getProperty("project_version");
    }

    /**
     * @return Buildnummer des Project
     */
    public String getProjectBuild() {
        assertConfig();
        return configuration.getProperty("build_number");
    }

    /**
     * Stellt sicher, dass die Konfigration vorhanden ist.
     */
    public void assertConfig() {
        // The emptiness test means that a properties file with no entries is read again on every
        // call. Once any entry is loaded, it is kept for the lifetime of the instance.
        if (configuration.isEmpty()) {
            initialize();
        }
    }

    /**
     * Sets system proxy properties from the configured XGenerator proxy server.
     */
    public static void setSystemProxyProperties() {
        ProxyServer proxyServer = Services.getInstance().getProxyServerConfig().getProxyServer();
        // When no proxy is configured, the system properties stay untouched. A configured proxy
        // sets HTTP and HTTPS to the same host and port, and getPort must then be non-null.
        if (proxyServer != null) {
            Properties systemProperties = System.getProperties();
            systemProperties.setProperty("http.proxyHost", proxyServer.getServer());
            systemProperties.setProperty("http.proxyPort", proxyServer.getPort().toString());
            systemProperties.setProperty("https.proxyHost", proxyServer.getServer());
            systemProperties.setProperty("https.proxyPort", proxyServer.getPort().toString());
        }
    }

    public static void configureApp() {
        // The app data property is set before the proxy step runs.
        enableAppDataLogging();
        setSystemProxyProperties();
    }

    public static void enableDebugLog(final boolean debug) {
        // Passing false changes nothing, so this never lowers a level that was raised earlier.
        if (debug) {
            // The cast only works when log4j-core backs the log4j API.
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            org.apache.logging.log4j.core.config.Configuration config = context.getConfiguration();
            LoggerConfig rootConfig = config.getLoggerConfig(LogManager.ROOT_LOGGER_NAME);
            rootConfig.setLevel(Level.DEBUG);
            // This logger configuration is raised separately because a logger with its own
            // configuration keeps its own level instead of following the root.
            config.getLoggerConfig("de.belvonia.drametor.commons").setLevel(Level.DEBUG);
            // Pushes the changed levels to loggers that already exist.
            context.updateLoggers();
        }
    }

    public static void enableAppDataLogging() {
        String appData = System.getenv("LOCALAPPDATA");
        // The directory is the LOCALAPPDATA environment value plus a fixed subfolder; ConfigLoader
        // reads config.xml from there.
        System.setProperty("app.data", appData + "/KoSIT/XGenerator3");
    }

    public static void useOracleImplementation() {
        ObjectFactory.forceOracleImplementation();
    }

    public Configuration(final SchemaRepository schemaRepository) {
        this.schemaRepository = schemaRepository;
    }
}
