package de.belvonia.drametor.xgenerator.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dieser Handler fängt nicht abgefangene Exceptions ab und gibt sie mit dem Logging-Framework aus.
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        // Passing the throwable as the last argument logs its full stack trace; the thread isn't
        // logged.
        log.error(e.getMessage(), e);
    }
}
