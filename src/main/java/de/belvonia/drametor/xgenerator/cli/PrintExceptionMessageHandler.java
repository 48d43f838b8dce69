package de.belvonia.drametor.xgenerator.cli;

import picocli.CommandLine;

/**
 * Gibt bei einem Fehler in der Ausführung nur die Meldung aus und beendet mit einem Fehlercode.
 */
public class PrintExceptionMessageHandler implements CommandLine.IExecutionExceptionHandler {

    /**
     * Prints only the message, without a stack trace; picocli's default exit code here is 1.
     */
    @Override
    public int handleExecutionException(final Exception ex, final CommandLine commandLine,
            final CommandLine.ParseResult parseResult) {
        commandLine.getErr().println(commandLine.getColorScheme().errorText(ex.getMessage()));
        return commandLine.getCommandSpec().exitCodeOnExecutionException();
    }
}
