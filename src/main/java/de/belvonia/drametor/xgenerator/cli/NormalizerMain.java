/*
 * Entry point for normalize: it configures the application, sets debug logging from the raw
 * -X/--debug arguments and exits with the command's code.
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.xgenerator.core.Configuration;

public class NormalizerMain {

    public static void main(String[] args) {
        Configuration.configureApp();
        Configuration.enableDebugLog(CliMain.isDebugEnabled(args));
        int exitCode = NormalizerCommand.mainProgram(args);
        System.exit(exitCode);
    }

}
