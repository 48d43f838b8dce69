/*
 * Wraps an ActionListener in a Swing Action so a name, an icon or a Ctrl accelerator can be
 * attached, while each action event is passed unchanged to the listener.
 */
package de.belvonia.drametor.xgenerator.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SimpleAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Being transient, the listener is left out when the action is serialized.
     */
    private final transient ActionListener actionListener;

    public SimpleAction(final ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public SimpleAction(final String name, final Icon icon, final ActionListener actionListener) {
        super(name, icon);
        this.actionListener = actionListener;
    }

    /**
     * The key is a virtual key code combined with Ctrl, so KeyEvent.VK_S, for example, makes
     * Ctrl+S trigger the action.
     */
    public SimpleAction(final String name, final int key, final ActionListener actionListener) {
        this(name, actionListener);
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
    }

    public SimpleAction(final String name, final ActionListener actionListener) {
        super(name);
        this.actionListener = actionListener;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.actionListener.actionPerformed(e);
    }

}
