/*
 * Leaf holding a transformation's failure message, shown with the error icon instead of the file
 * icon.
 */
package de.belvonia.drametor.xgenerator.gui;

public class TransformationFailureTreeNode extends TransformationResultTreeNode {

    TransformationFailureTreeNode(final String transformationFailure) {
        super(transformationFailure);
    }

    @Override
    String getIconFilename() {
        return ResultTreeNodeIcon.ERROR.getIconFilename();
    }
}
