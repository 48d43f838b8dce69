package de.belvonia.drametor.xgenerator.gui;

public class TransformationFailureTreeNode extends TransformationResultTreeNode {

    TransformationFailureTreeNode(final String resultDocument) {
        super(resultDocument);
    }

    @Override
    String getIconFilename() {
        return ResultTreeNodeIcon.ERROR.getIconFilename();
    }
}
