/*
 * Lets the user edit or remove the proxy server settings held by the Services configuration, in an
 * application-modal dialog. The constructor builds the dialog, its four text fields and the save
 * and abort buttons once. showDialog loads the current proxy into the fields before each display.
 * Saving writes a new ProxyServer, or removes the setting when the server field is empty, and
 * abort discards input by disposing the dialog.
 */
package de.belvonia.drametor.xgenerator.gui;

import de.belvonia.drametor.xgenerator.core.Services;
import de.drametor.xgenerator.model.config.ProxyServer;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

class ProxyConfigPanel {

    private static final int PROXY_CONFIG_PANEL_PREFERRED_SIZE_WIDTH = 300;

    private static final int PROXY_CONFIG_PANEL_PREFERRED_SIZE_HEIGHT = 220;

    private static final int GB_LAYOUT_PADDING = 5;

    private final JDialog dialog;

    private final JButton saveButton;

    private final JButton abortButton;

    private final JTextField serverTextField;

    private final JTextField portTextField;

    private final JTextField usernameTextField;

    private final JTextField passwordTextField;

    /**
     * Create a new {@code ProxyConfigPanel}, basically a modal dialog to specify the configuration for a proxy server
     * to be used.
     * @param owner
     *            frame, used when dialog is shown
     */
    ProxyConfigPanel(final JFrame owner) {
        // Application modality makes setVisible(true) in showDialog block until the dialog is
        // disposed.
        dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        // The position uses only the owner's size: for a 1000 by 800 owner, the dialog's corner
        // goes to x 350, y 400.
        dialog.setLocation(owner.getWidth() / 2 - PROXY_CONFIG_PANEL_PREFERRED_SIZE_WIDTH / 2, owner.getHeight() / 2);
        abortButton = new JButton(new SimpleAction("Abbrechen", event -> dialog.dispose()));
        saveButton = new JButton(new SimpleAction("Speichern", e -> writeNewProxyServerSettings()));
        serverTextField = new JTextField();
        portTextField = new JTextField();
        usernameTextField = new JTextField();
        passwordTextField = new JTextField();
        initContents();
    }

    /**
     * Initialize the contents of this panel.
     */
    private void initContents() {
        dialog.setPreferredSize(new Dimension(PROXY_CONFIG_PANEL_PREFERRED_SIZE_WIDTH, PROXY_CONFIG_PANEL_PREFERRED_SIZE_HEIGHT));
        JPanel contentPanel = new JPanel(new GridBagLayout());
        dialog.setContentPane(contentPanel);
        dialog.setTitle("Proxyserver-Einstellungen");

        JPanel innerPanel = new JPanel(new GridBagLayout());
        int row = 0;
        innerPanel.add(new JLabel("Server"), makeGbc(row, 0));
        GridBagConstraints specialGbc = makeGbc(row, 1);
        // ipadx 150 widens the server field's minimum size, and since the other fields share
        // column 1, they widen with it.
        specialGbc.ipadx = 150;
        innerPanel.add(serverTextField, specialGbc);
        row++;
        innerPanel.add(new JLabel("Port"), makeGbc(row, 0));
        innerPanel.add(portTextField, makeGbc(row, 1));
        row++;
        innerPanel.add(new JLabel("Nutzer"), makeGbc(row, 0));
        innerPanel.add(usernameTextField, makeGbc(row, 1));
        row++;
        innerPanel.add(new JLabel("Passwort"), makeGbc(row, 0));
        innerPanel.add(passwordTextField, makeGbc(row, 1));
        row++;
        // The restart hint spans both columns at row 4, under the four input rows.
        GridBagConstraints spanGbc = makeGbc(row, 0);
        spanGbc.gridwidth = 2;
        innerPanel.add(new JLabel("Änderungen werden erst nach einem Neustart aktiv!"), spanGbc);
        // Row numbering restarts for the outer content panel, whose grid is independent of the
        // inner one.
        row = 0;

        specialGbc = makeGbc(row, 0);
        specialGbc.gridwidth = 2;
        specialGbc.gridheight = 1;
        contentPanel.add(innerPanel, specialGbc);
        row++;

        // Both buttons reuse these constraints, which GridBagLayout copies on add; with weightx 1
        // each, they split spare width equally.
        GridBagConstraints gridBagConstraintsBottom = makeGbc(row, 0);
        gridBagConstraintsBottom.weightx = 1;
        contentPanel.add(saveButton, gridBagConstraintsBottom);
        gridBagConstraintsBottom.gridx = 1;
        contentPanel.add(abortButton, gridBagConstraintsBottom);
        // pack sizes the dialog from its preferred size and contents before it is first shown.
        dialog.pack();
    }

    /**
     * Create a {@code GridBagConstraints} at the given row and column indices, placed in a grid of 2 columns and an
     * undefined amount of rows.
     * @param row
     * @param col
     * @return resulting {@code GridBagConstraints}
     */
    private static GridBagConstraints makeGbc(final int row, final int col) {
        // Every cell fills its area in both directions, with 5 pixels of padding on each side.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING);
        gbc.gridy = row;
        gbc.gridx = col;
        return gbc;
    }

    /**
     * Show the dialog.
     */
    void showDialog() {
        ProxyServer proxyServer = Services.getInstance().getProxyServerConfig().getProxyServer();
        // The fields are refreshed on every showing, so edits left behind after an abort do not
        // reappear. Without a stored proxy, the fields are blanked.
        if (proxyServer != null) {
            serverTextField.setText(proxyServer.getServer());
            portTextField.setText(String.valueOf(proxyServer.getPort()));
            usernameTextField.setText(proxyServer.getUsername());
            passwordTextField.setText(proxyServer.getPasswort());
        } else {
            serverTextField.setText("");
            portTextField.setText("");
            usernameTextField.setText("");
            passwordTextField.setText("");
        }
        dialog.setVisible(true);
    }

    /**
     * Write any settings, entered in this dialog, to the proxy server configuration. Close the dialog afterwards.
     * In case the server setting is empty, remove the configuration by calling {@code removeProxyServer}.
     */
    private void writeNewProxyServerSettings() {
        String server = serverTextField.getText();
        // An empty or null server removes the whole proxy setting, whatever the other fields
        // contain.
        if (StringUtils.isNotEmpty(server)) {
            ProxyServer newProxyServer = new ProxyServer();
            newProxyServer.setServer(server);
            String port = portTextField.getText();
            // An empty port is stored as 0. isNumeric accepts only digits, so "8080" becomes 8080,
            // while "-1" or "80" with a trailing space leads to the error message.
            if (StringUtils.isEmpty(port)) {
                newProxyServer.setPort(BigInteger.ZERO);
            } else if (!StringUtils.isNumeric(port)) {
                JOptionPane.showMessageDialog(dialog, "Der Port muss eine Zahl sein.", dialog.getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                // Returning here keeps the dialog open and stores nothing, so the user can correct
                // the port.
                return;
            } else {
                newProxyServer.setPort(new BigInteger(port));
            }
            // Username and password are stored as typed, including empty strings.
            newProxyServer.setUsername(usernameTextField.getText());
            newProxyServer.setPasswort(passwordTextField.getText());
            Services.getInstance().getProxyServerConfig().updateProxyServer(newProxyServer);
        } else {
            Services.getInstance().getProxyServerConfig().removeProxyServer();
        }
        // Reached after both updating and removing; disposing the dialog closes it and ends the
        // modal block in showDialog.
        dialog.dispose();
    }
}
