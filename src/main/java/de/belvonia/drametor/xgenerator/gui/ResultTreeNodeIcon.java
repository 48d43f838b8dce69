/*
 * Links each kind of result node to an icon file name: grouping nodes get result-level icons
 * (application, transformation, validation severity), and leaves get item icons (generated file,
 * error, warning, hint).
 */
package de.belvonia.drametor.xgenerator.gui;

/**
 * Enthält alle Icons, die in der ResultTree angezeigt werden.
 */
public enum ResultTreeNodeIcon {

    APPLICATION_RESULT("01_Anwendungsergebnisse.ico"),
    TRANSFORMATION_RESULT("02_Transformationsergebnisse.ico"),
    /**
     * Used for a validation run without any failed asserts.
     */
    VALIDATION_RESULT_EMPTY("03_Validierungsergebnisse_leer.ico"),
    VALIDATION_RESULT_HINT("04_Validierungsergebnisse_info.ico"),
    VALIDATION_RESULT_WARNING("05_Validierungsergebnisse_warnung.ico"),
    VALIDATION_RESULT_ERROR("06_Validierungsergebnisse_error.ico"),
    TRANSFORMATION_RESULT_FILE("07_Transformationsdatei.ico"),
    ERROR("08_Fehler.ico"),
    WARNING("09_Warnung.ico"),
    HINT("10_Info.ico");

    private final String iconFilename;

    ResultTreeNodeIcon(final String iconFilename) {
        this.iconFilename = iconFilename;
    }

    public String getIconFilename() {
        return iconFilename;
    }

}
