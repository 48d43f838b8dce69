/*
 * Leaf for one generated document; the document string is both the label and the value from
 * getValue, and the node always shows the file icon.
 */
package de.belvonia.drametor.xgenerator.gui;

class TransformationResultTreeNode extends ResultTreeNode {

    private String value;

    TransformationResultTreeNode(final String resultDocument) {
        super(resultDocument);
        value = resultDocument;
    }

    @Override
    String getIconFilename() {
        return ResultTreeNodeIcon.TRANSFORMATION_RESULT_FILE.getIconFilename();
    }

    public String getValue() {
        return value;
    }

}
