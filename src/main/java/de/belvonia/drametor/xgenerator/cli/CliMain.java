/*
 * Entry point for the generator command line: it sets debug logging from the raw arguments before
 * parsing, runs XgeneratorCommand and exits with its code.
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.xgenerator.core.Configuration;

import java.util.Arrays;

public class CliMain {
    public static void main(String[] args) {
        Configuration.configureApp();
        Configuration.enableDebugLog(isDebugEnabled(args));
        int exitCode = XgeneratorCommand.mainProgram(args);
        System.exit(exitCode);
    }

    static boolean isDebugEnabled(String[] args) {
        return Arrays.asList(args).contains("-X") || Arrays.asList(args).contains("--debug");
    }

}
