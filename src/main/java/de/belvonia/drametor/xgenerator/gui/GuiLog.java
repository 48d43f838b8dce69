/*
 * Holds one static in-memory buffer for log output. The private constructor prevents instances.
 */
package de.belvonia.drametor.xgenerator.gui;

import java.io.ByteArrayOutputStream;

public class GuiLog {
    /**
     * ByteArrayOutputStream als Ausgabestream fuer Log-Ausgaben
     */
    public static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private GuiLog() {

    }

}
