/*
 * Common base for the picocli commands. Subclasses inherit the help, version and debug options,
 * and call fail to report an error: fail logs the message and then throws an XGeneratorException.
 */
package de.belvonia.drametor.xgenerator.cli;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;

/**
 * Common superclass for all commands.
 */
public abstract class BaseCommand implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(BaseCommand.class);

    @CommandLine.Option(names = {"-h", "--help"}, usageHelp = true)
    protected boolean usageHelpRequested;

    @CommandLine.Option(names = {"-v", "--version"}, versionHelp = true)
    protected boolean versionHelpRequested;

    @CommandLine.Option(names = {"-X", "--debug"})
    protected boolean debugEnabled;

    class XGeneratorException extends RuntimeException {
        /**
         * Exception for XGenerator errors.
         *
         * @param message   error message
         * @param throwable causing exception, if available
         */
        public XGeneratorException(final String message, final Throwable throwable) {
            super(message, throwable);
        }

    }

    protected void fail(final String message) {
        fail(message, null);
    }

    /**
     * Never returns normally, so callers may treat code after fail as skipped. The thrown
     * exception reaches picocli's execution exception handler.
     */
    protected void fail(final String message, Throwable e) {
        log.error(message, e);
        throw new XGeneratorException(message, e);
    }
}
