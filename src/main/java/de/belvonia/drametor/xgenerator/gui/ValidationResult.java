/*
 * Pairs a failed Schematron assert with the active pattern that came directly before it, and that
 * pattern may be null. The role taken from the assert drives sorting, grouping and the icon choice
 * in the result tree.
 */
package de.belvonia.drametor.xgenerator.gui;

import java.io.Serializable;

import org.oclc.purl.dsdl.svrl.ActivePattern;
import org.oclc.purl.dsdl.svrl.FailedAssert;
import org.oclc.purl.dsdl.svrl.FailedAssertRoleType;

public class ValidationResult implements Serializable {

    private ActivePattern activePattern;
    private FailedAssert failedAssert;

    ValidationResult(final ActivePattern activePattern, final FailedAssert failedAssert) {
        this.activePattern = activePattern;
        this.failedAssert = failedAssert;
    }

    FailedAssertRoleType getRole() {
        return this.getFailedAssert()
                .getRole();
    }

    /**
     * Returns a fixed placeholder text when the pattern or its name is missing, so callers never
     * receive null.
     */
    String getActivePatternName() {
        return this.activePattern == null || this.activePattern.getName() == null ? "keine active-pattern Angabe vorhanden"
                : this.activePattern.getName();
    }

    public ActivePattern getActivePattern() {
        return activePattern;
    }

    public FailedAssert getFailedAssert() {
        return failedAssert;
    }

}
