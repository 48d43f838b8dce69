package de.belvonia.drametor.xgenerator.gui;

/**
 * Labels used in the GUI.
 */
public final class GuiLabels {

    /**
     * Utility class with default constructor cannot be instantiated.
     */
    private GuiLabels() {
    }

    /**
     * Application title used as a label in the GUI.
     */
    public static final String APPLICATION_TITLE = "XGenerator3";

}
