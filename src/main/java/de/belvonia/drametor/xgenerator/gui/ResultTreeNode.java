/*
 * Tree node that carries a result icon next to its label; the icon defaults to the application
 * icon, and the subclasses override getIconFilename with fixed icons.
 */
package de.belvonia.drametor.xgenerator.gui;

import javax.swing.tree.DefaultMutableTreeNode;

class ResultTreeNode extends DefaultMutableTreeNode {

    private ResultTreeNodeIcon resultTreeNodeIcon = ResultTreeNodeIcon.APPLICATION_RESULT;

    ResultTreeNode(final Object userObject) {
        super(userObject);
    }

    String getIconFilename() {
        return resultTreeNodeIcon.getIconFilename();
    }

    public void setResultTreeNodeIcon(final ResultTreeNodeIcon resultTreeNodeIcon) {
        this.resultTreeNodeIcon = resultTreeNodeIcon;
    }

}
