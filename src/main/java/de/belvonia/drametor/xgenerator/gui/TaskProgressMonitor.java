/*
 * Progress monitor that sets a wait cursor on the parent frame while it is open and restores it
 * and the frame's focus when it closes.
 */
package de.belvonia.drametor.xgenerator.gui;

import java.awt.event.MouseAdapter;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

public class TaskProgressMonitor extends ProgressMonitor {

    /**
     * The same no-op listener instance is added in the constructor and removed in close, so close
     * detaches exactly what was attached.
     */
    private static final MouseAdapter MOUSE_ADAPTER = new MouseAdapter() {
    };

    private JFrame parent;

    TaskProgressMonitor(final JFrame parent, final Object message, final String note, final int min, final int max) {
        super(parent, message, note, min, max);
        this.parent = parent;
        GuiUtil.startWaitCursor(this.parent.getRootPane());
        this.parent.getGlassPane()
                .addMouseListener(MOUSE_ADAPTER);
    }

    @Override
    public void close() {
        super.close();
        GuiUtil.stopWaitCursor(this.parent.getRootPane());
        this.parent.getGlassPane()
                .removeMouseListener(MOUSE_ADAPTER);
        this.parent.requestFocus();
    }

    public JFrame getParent() {
        return parent;
    }
}
