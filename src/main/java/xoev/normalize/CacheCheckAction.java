/*
 * Checks that the UML2 cache-adapter property is set when running inside a JBoss Modules
 * container. Container detection happens once, in the static initializer, by trying to load
 * org.jboss.modules.Main from the system class loader. run then throws if a container was detected
 * and the property is absent.
 */
package xoev.normalize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheCheckAction {

	private static final Logger log = LoggerFactory.getLogger(CacheCheckAction.class);

	private CacheCheckAction() {
		// nothing here
	}

	/**
	 * Der System-Parameter gibt an, ob im Kontext des Threads oder
	 * programmglobal mit der Lookup-Tabelle der Proxies gearbeitet wird.
	 */
	private static final String PROPERTY = "org.eclipse.uml2.common.util.CacheAdapter.ThreadLocal";

	private static final boolean isEnterpriseServer;

	private static boolean isPropertyAvailable() {
		return System.getProperty(PROPERTY) != null;
	}

	/**
	 * Outside a container, a missing property is accepted and nothing happens.
	 */
	public static void run() {
		if (isEnterpriseContainer() && !isPropertyAvailable()) {
			throw new IllegalStateException(String.format(
					"System property '%s' nicht vorhanden. EMFUML2 wird nicht richtig initialisiert", PROPERTY));
		}
	}

	static {
		boolean isJEE;
		try {
			ClassLoader.getSystemClassLoader().loadClass("org.jboss.modules.Main");
			isJEE = true;
		} catch (ClassNotFoundException e) {
			log.info("No JEE container detected. Enabling the compatiblity mode");
			isJEE = false;
		}
		isEnterpriseServer = isJEE;
	}

	public static boolean isEnterpriseContainer() {
		return isEnterpriseServer;
	}
}
