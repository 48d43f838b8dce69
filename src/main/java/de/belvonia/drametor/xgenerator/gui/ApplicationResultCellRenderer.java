package de.belvonia.drametor.xgenerator.gui;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer für die Knoten der {@link ResultTree}. Zeigt zu jedem {@link ResultTreeNode} das Icon an, das der Knoten
 * über {@code getIconFilename()} vorgibt.
 */
class ApplicationResultCellRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /** Bereits gelesene Icons, je Dateiname. Der Renderer wird nur im Event-Dispatch-Thread verwendet. */
    private final Map<String, Icon> icons = new HashMap<>();

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        // Sets text, colors and the default icon first; the node icon may then replace only the
        // icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (value instanceof ResultTreeNode) {
            final Icon icon = loadIcon(((ResultTreeNode) value).getIconFilename());
            // ohne passendes Icon bleibt das Standard-Icon des Look and Feel erhalten
            if (icon != null) {
                setIcon(icon);
            }
        }
        // The renderer is itself the label that is painted.
        return this;
    }

    private Icon loadIcon(final String iconFilename) {
        if (iconFilename == null) {
            return null;
        }
        // Icons, die nicht gelesen werden konnten (null), werden nicht zwischengespeichert
        return icons.computeIfAbsent(iconFilename, GuiUtil::readIcoImageAsIcon);
    }

}
