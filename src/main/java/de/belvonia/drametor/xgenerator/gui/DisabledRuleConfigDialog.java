/*
 * Modal Swing dialog that edits the list of disabled rule names in a project's validation
 * settings. showDialog hands the project's live list to the table model, which only edits a copy.
 * Save first stops any open cell edit, then drops empty entries and writes the copy back into the
 * live list. It then flags the current project as modified through the shared ProjectRepository.
 * Cancel only disposes the dialog, so edits to the copy are lost.
 */
package de.belvonia.drametor.xgenerator.gui;

import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.belvonia.drametor.xgenerator.core.Services;
import de.drametor.xgenerator.model.project.ValidationInProject;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog zum Pflegen von Regeln die ausgeschlossen werden sollen.
 * 
 * @see de.drametor.xgenerator.model.project.ValidationInProject#getDisabledRule()
 */
class DisabledRuleConfigDialog {

    /**
     * The width also centres the dialog horizontally relative to the owner's width.
     */
    private static final int DISABLED_RULE_CONFIG_DIALOG_PREFERRED_SIZE_WIDTH = 600;

    private static final int DISABLED_RULE_CONFIG_DIALOG_PREFERRED_SIZE_HEIGHT = 500;

    /**
     * The table spans this many grid columns, so it is as wide as the row of four buttons below
     * it.
     */
    private static final int NUMBER_OF_BUTTONS_BOTTOM = 4;

    private static final int GB_LAYOUT_PADDING = 5;

    private final JDialog dialog;

    private final JTable disabledRulesTable;

    private final DisabledRulesTableModel disabledRulesTableModel;

    private final JButton saveButton;

    private final JButton abortButton;

    private final JButton addRowButton;

    private final JButton removeRowButton;

    /**
     * Single-column model. disabledRules is the list taken from the project, and
     * disabledRulesInTable is the copy the table edits.
     */
    private class DisabledRulesTableModel extends AbstractTableModel {

        private static final String COLUMN_NAME = "Disabled Rules";

        /**
         * This stays null until setDisabledRules is called. While it is null, the model reports no
         * rows and empty values.
         */
        private List<String> disabledRules;

        /**
         * Liste der Regeln die ausgeschlossen werden. </br>
         * Als Kopie des Models gespeichert, um Änderungen beim Verwerfen des Dialogs nicht zu übernehmen.
         */
        private List<String> disabledRulesInTable;

        /**
         * Appends an empty row for the user to fill in. If it is left empty, syncDialogWithModel
         * drops it on save.
         */
        void addRow() {
            this.disabledRulesInTable.add("");
            this.fireTableDataChanged();
        }

        @Override
        public String getColumnName(final int column) {
            return COLUMN_NAME;
        }

        @Override
        public int getRowCount() {
            if (this.disabledRules == null) {
                return 0;
            } else {
                return this.disabledRulesInTable.size();
            }
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            if (this.disabledRules == null) {
                return "";
            } else {
                String disabledRule = this.disabledRulesInTable.get(rowIndex);

                if (disabledRule == null) {
                    disabledRule = "";
                }

                return disabledRule;
            }
        }

        @Override
        public boolean isCellEditable(final int rowIndex, final int colIndex) {
            return true;
        }

        /**
         * getSelectedRow returns -1 when nothing is selected. The range check turns Delete without
         * a selection into a no-op.
         */
        void removeRow(final int row) {

            if (row >= 0 && row < this.disabledRulesInTable.size()) {
                this.disabledRulesInTable.remove(row);
                this.fireTableRowsDeleted(row, row);
            }
        }

        /**
         * disabledRules must not be null, because the ArrayList copy constructor rejects null. All
         * edits stay in the copy until they are synced.
         */
        void setDisabledRules(final List<String> disabledRules) {
            this.disabledRules = disabledRules;
            this.disabledRulesInTable = new ArrayList<String>(disabledRules);
        }

        @Override
        public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
            // Replaces the entry at rowIndex in the copy, keeping the list order and size.
            this.disabledRulesInTable.remove(rowIndex);
            this.disabledRulesInTable.add(rowIndex, (String) aValue);

            super.setValueAt(aValue, rowIndex, columnIndex);
        }

        /**
         * Änderungen auf Model übertragen.
         */
        void syncDialogWithModel() {
            // StringUtils.isEmpty is true for both null and "". For example, a copy of ["A", "",
            // "B"] becomes ["A", "B"] before it is written back.
            this.disabledRulesInTable.removeIf(StringUtils::isEmpty); // leere Excludes entfernen

            // clear and addAll change the list object obtained from the project, so the result
            // lands in the project model itself rather than in a new list.
            this.disabledRules.clear();
            this.disabledRules.addAll(this.disabledRulesInTable);
        }
    }

    DisabledRuleConfigDialog(final JFrame owner) {
        // APPLICATION_MODAL blocks input to the other windows of the application while the dialog
        // is open.
        this.dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        // The position uses only the owner's size. For an owner 1000 wide and 800 high, the dialog
        // is placed at (200, 400).
        this.dialog.setLocation(owner.getWidth() / 2 - DISABLED_RULE_CONFIG_DIALOG_PREFERRED_SIZE_WIDTH / 2,
                owner.getHeight() / 2);

        this.disabledRulesTable = new JTable();
        this.disabledRulesTableModel = new DisabledRulesTableModel();

        this.disabledRulesTable.setModel(this.disabledRulesTableModel);

        // Shared by the Delete key binding and the remove button, so both remove the selected row.
        final ActionListener deleteAction = e -> this.disabledRulesTableModel
                .removeRow(this.disabledRulesTable.getSelectedRow());

        // Binds the Delete key in the table's input map to the same removal action.
        this.disabledRulesTable.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "deleteRow");
        this.disabledRulesTable.getActionMap().put("deleteRow", new SimpleAction(deleteAction));

        this.addRowButton = new JButton(
                new SimpleAction("Neue Regel hinzuf\u00fcgen", e -> this.disabledRulesTableModel.addRow()));
        this.removeRowButton = new JButton(new SimpleAction("Markierte Regel entfernen",
                deleteAction));

        // Cancel skips syncDialogWithModel, so the project's list keeps its earlier contents.
        this.abortButton = new JButton(new SimpleAction("Abbrechen", event -> this.dialog.dispose()));

        this.saveButton = new JButton(new SimpleAction("Speichern", event -> {
            // An open cell editor still holds the typed text outside the model. Stopping it first
            // commits that text through setValueAt, so the last edit is included in the sync.
            if (this.disabledRulesTable.isEditing()) {
                this.disabledRulesTable.getCellEditor().stopCellEditing();
            }
            this.disabledRulesTableModel.syncDialogWithModel();

            // Zuruecksetzen und erneut setzen, damit in jedem Fall eine Aenderung von hasChanged gemeldet wird
            final ProjectRepository repository = Services.getInstance().getProjectRepository();
            // setHasChanged reads the repository's current project, so a project must be loaded
            // when Save is pressed.
            repository.setHasChanged(false);
            repository.setHasChanged(true);

            this.dialog.dispose();
        }));

        this.initContents();
    }

    /**
     * Lays out two grid rows. Row 0 holds the scroll pane, which spans four columns and takes all
     * extra space. Row 1 holds the four buttons, which share the width evenly.
     */
    private void initContents() {
        this.dialog.setPreferredSize(new Dimension(DISABLED_RULE_CONFIG_DIALOG_PREFERRED_SIZE_WIDTH,
                DISABLED_RULE_CONFIG_DIALOG_PREFERRED_SIZE_HEIGHT));

        this.dialog.setTitle("Regeln ausschlie\u00dfen");

        final Container contentPanel = this.dialog.getContentPane();
        contentPanel.setLayout(new GridBagLayout());

        // GridbagConstraint Referenzkoordinaten
        int row = 0;
        int col = 0;

        this.disabledRulesTable.setFillsViewportHeight(true);
        this.disabledRulesTable.doLayout();

        final Insets insets = new Insets(GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING);

        final GridBagConstraints tableGbc = new GridBagConstraints();
        tableGbc.anchor = GridBagConstraints.NORTHEAST;
        // The post-increment leaves row at 1 for the button row.
        tableGbc.gridy = row++;
        tableGbc.gridx = col;
        tableGbc.gridwidth = NUMBER_OF_BUTTONS_BOTTOM;
        tableGbc.gridheight = 1;

        tableGbc.weighty = 1;
        tableGbc.weightx = 1;
        tableGbc.fill = GridBagConstraints.BOTH;

        tableGbc.insets = insets;

        contentPanel.add(new JScrollPane(this.disabledRulesTable), tableGbc);

        // Buttongrid
        col = 0;

        final GridBagConstraints buttonsGbc = new GridBagConstraints();
        buttonsGbc.insets = insets;
        // Every button gets the same weightx, so extra width is spread evenly across the four
        // columns.
        buttonsGbc.weightx = 1;

        buttonsGbc.gridy = row;
        buttonsGbc.gridx = col++;
        contentPanel.add(this.saveButton, buttonsGbc);

        buttonsGbc.gridx = col++;
        contentPanel.add(this.abortButton, buttonsGbc);

        buttonsGbc.gridx = col++;
        contentPanel.add(this.addRowButton, buttonsGbc);

        buttonsGbc.gridx = col++;
        contentPanel.add(this.removeRowButton, buttonsGbc);

        // pack sizes the dialog to its preferred size of 600 by 500.
        this.dialog.pack();
    }

    /**
     * Each call makes a fresh copy of the project's list, so unsaved edits from an earlier opening
     * do not carry over.
     */
    void showDialog(final ValidationInProject validationInProject) {
        this.disabledRulesTableModel.setDisabledRules(validationInProject.getDisabledRule());

        this.dialog.setVisible(true);
    }
}
