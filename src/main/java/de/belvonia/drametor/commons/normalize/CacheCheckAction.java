/*
 * Checks once, when the class loads, whether the JVM was started through the JBoss Modules
 * launcher. In that case callers can require that the UML2 cache-adapter system property is set.
 * run enforces this, and isEnterpriseContainer exposes the cached detection result.
 */
package de.belvonia.drametor.commons.normalize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Eclipse Uml arbeitet mit einem in den System Properties definierten Cache Adapter. Diese Klasse stellt Routinen bereit, um diesen Cache
 * zu prüfen.
 */
public class CacheCheckAction {

    private static final Logger log = LoggerFactory.getLogger(CacheCheckAction.class);


    private static final String PROPERTY = "org.eclipse.uml2.common.util.CacheAdapter.ThreadLocal";

    private static final boolean isEnterpriseServer;

    static {
        boolean jeeDetected;
        // Detection rests only on whether the system class loader can load this launcher class; if
        // it is not found, no container is assumed.
        try {
            ClassLoader.getSystemClassLoader().loadClass("org.jboss.modules.Main");
            jeeDetected = true;
        } catch (ClassNotFoundException e) {
            log.info("No JEE container detected. Enabling the compatiblity mode");
            jeeDetected = false;
        }
        isEnterpriseServer = jeeDetected;
    }

    private CacheCheckAction() {
    }


    private static boolean isPropertyAvailable() {
        return System.getProperty(PROPERTY) != null;
    }


    /**
     * Throws only inside a detected container when the property is absent; outside a container it
     * never throws, whatever the property holds.
     */
    public static void run() {
        if (isEnterpriseContainer() && !isPropertyAvailable()) {
            throw new IllegalStateException(String.format("System property '%s' nicht vorhanden. EMFUML2 wird nicht richtig initialisiert",
                    PROPERTY));
        }
    }

    public static boolean isEnterpriseContainer() {
        return isEnterpriseServer;
    }
}
