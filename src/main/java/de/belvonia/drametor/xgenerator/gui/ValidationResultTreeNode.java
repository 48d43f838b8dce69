/*
 * Leaf for one failed assert, whose icon follows the assert's role rather than the icon field
 * inherited from ResultTreeNode. The node keeps the ValidationResult so code working with the tree
 * can reach the full assert and pattern.
 */
package de.belvonia.drametor.xgenerator.gui;

import org.oclc.purl.dsdl.svrl.FailedAssertRoleType;

class ValidationResultTreeNode extends ResultTreeNode {

    private ValidationResult validationResult;

    ValidationResultTreeNode(final Object userObject, final ValidationResult validationResult) {
        super(userObject);
        this.validationResult = validationResult;
    }

    private FailedAssertRoleType getRoleType() {
        return validationResult.getRole();
    }

    /**
     * FATAL and ERROR share the error icon, in line with how they are counted; any role not listed
     * returns null.
     */
    @Override
    public String getIconFilename() {
        switch (this.getRoleType()) {
            case FATAL:
            case ERROR:
                return ResultTreeNodeIcon.ERROR.getIconFilename();
            case WARNING:
                return ResultTreeNodeIcon.WARNING.getIconFilename();
            case INFORMATION:
                return ResultTreeNodeIcon.HINT.getIconFilename();
            default:
                return null;
        }
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }

}
