/*
 * Shows application results as a tree on the left and details of the selected entry on the right.
 * Results enter the tree through addApplicationResults. Selecting a node fills three read-only
 * header fields and the embedded web view, and double-clicking a transformation node opens its
 * result document with the desktop's default application. Each detail update clears the header
 * first, sets what the node type provides, then revalidates and repaints the detail panel;
 * clearLogResults empties both sides.
 */
package de.belvonia.drametor.xgenerator.gui;

import de.drametor.xgenerator.model.log.ApplicationResults;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LogPanel extends JPanel {

    private static final Logger log = LoggerFactory.getLogger(LogPanel.class);

	private static final int LOG_PANEL_PREFERRED_SIZE_WIDTH = 1600;

	private static final int LOG_PANEL_PREFERRED_SIZE_HEIGHT = 900;

	/**
	 * Each half gets half the panel width and its full height, which is 800 by 900 for the default
	 * 1600 by 900.
	 */
	private static final int LEFT_PREFERRED_SIZE_WIDTH = LOG_PANEL_PREFERRED_SIZE_WIDTH / 2;

	private static final int LEFT_PREFERRED_SIZE_HEIGHT = LOG_PANEL_PREFERRED_SIZE_HEIGHT;

	private static final int GB_LAYOUT_PADDING = 5;

	private ResultTree resultTree;

	private JPanel logDetailPanel;

	private JTextField roleNameTextField;

	private JTextField idTextField;

	private JTextField patternNameTextField;

	private LogDetailWebView logDetailWebView;

    LogPanel() {
		super(new GridBagLayout());
		setOpaque(true);
		setPreferredSize(new Dimension(LOG_PANEL_PREFERRED_SIZE_WIDTH, LOG_PANEL_PREFERRED_SIZE_HEIGHT));
		initComponents();
        addTreeListener();
	}

	/**
	 * Attach listener, when validation result tree nodes are opened / selected.
	 * Details for the corresponding failure should be shown then.
	 */
    private void addTreeListener() {
        // Runs on every selection change, including deselection, when the last selected component
        // is null and the detail area is reset.
        resultTree.getTree().addTreeSelectionListener(e -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) resultTree.getTree()
					.getLastSelectedPathComponent();

			if (node == null) {
				resetLogDetails();
			}

			// calculate further actions, based on the selected node
			if (node instanceof ValidationResultTreeNode) {
				updateLogDetails(((ValidationResultTreeNode) node).getValidationResult());
			} else if (node instanceof TransformationResultTreeNode) {
				updateLogDetails();
			}
			/* Add other node types from the tree here */
		});
		resultTree.getTree().addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(final MouseEvent e) {
				// The path is taken from the click point, not from the selection, so a double
				// click on empty space finds no path and does nothing.
				TreePath selPath = resultTree.getTree().getPathForLocation(e.getX(), e.getY());
				if (selPath != null && e.getClickCount() == 2) {
					Object n = selPath.getLastPathComponent();
					if (n instanceof TransformationResultTreeNode) {
						String resultDocument = ((TransformationResultTreeNode) n).getValue();
                        try {
                            // The node value is parsed as a URL and turned into a local file,
                            // which the File constructor accepts only for file-scheme URIs.
                            // Malformed URLs and failures to open are logged rather than shown to
                            // the user.
                            Desktop.getDesktop().open(new File(new URL(resultDocument).toURI()));
                        } catch (IOException | URISyntaxException e1) {
                            log.error(e1.getMessage(), e1);
                        }
					}
				}
				super.mouseClicked(e);
			}
		});
	}

	private void initComponents() {
		resultTree = new ResultTree();
		logDetailPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbcLogPanel = new GridBagConstraints();
		gbcLogPanel.gridx = 0;
		gbcLogPanel.gridy = 0;
		gbcLogPanel.weighty = 1.0;
		gbcLogPanel.weightx = 0.5;
		gbcLogPanel.anchor = GridBagConstraints.CENTER;
		gbcLogPanel.fill = GridBagConstraints.BOTH;

        gbcLogPanel.insets = new Insets(GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING);
		JScrollPane scrollPane = new JScrollPane(resultTree.getTree());
		scrollPane.setPreferredSize(new Dimension(LEFT_PREFERRED_SIZE_WIDTH, LEFT_PREFERRED_SIZE_HEIGHT));

		add(scrollPane, gbcLogPanel);

		logDetailPanel.setPreferredSize(new Dimension(LEFT_PREFERRED_SIZE_WIDTH, LEFT_PREFERRED_SIZE_HEIGHT));

		// The constraints object is reused for column 1; GridBagLayout copies constraints on add,
		// so changing gridx and insets does not alter the tree's cell. weightx 0.5 on both cells
		// splits extra width evenly.
		gbcLogPanel.gridx = 1;
        gbcLogPanel.insets = new Insets(0, 0, 0, 0);

		add(logDetailPanel, gbcLogPanel);

		roleNameTextField = new JTextField();
		// Only the role field gets a fixed preferred width of 150, while its height stays the
		// field's default.
		roleNameTextField.setPreferredSize(new Dimension(150, roleNameTextField.getPreferredSize().height));
		idTextField = new JTextField();
		patternNameTextField = new JTextField();
		logDetailWebView = new LogDetailWebView();

		// disable the following fields explicitly. Content for them must be derived from selected tree item
		roleNameTextField.setEditable(false);
		idTextField.setEditable(false);
		patternNameTextField.setEditable(false);

		layoutLogDetails();
	}

    /**
	 * Layout the components used to display log details in the user interface.
	 * Attach the components to the {@code logDetailPanel}.
	 */
	private void layoutLogDetails() {
		// One constraints object is reused for every cell, so values such as gridwidth 3 and
		// weightx 1 carry over to later rows unless set again.
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING, GB_LAYOUT_PADDING);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Row 0 holds the role field, the id label and the id field. Only the id field has weightx
		// 1, so it absorbs the spare width.
		gbc.weightx = 0;
		logDetailPanel.add(roleNameTextField, gbc);
		JLabel idLabel = new JLabel("Id:");
		gbc.anchor = GridBagConstraints.LINE_END;
		gbc.gridx = 1;
		gbc.weightx = 0;
		logDetailPanel.add(idLabel, gbc);
		gbc.gridx = 2;
		gbc.weightx = 1;
		logDetailPanel.add(idTextField, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		logDetailPanel.add(patternNameTextField, gbc);
		// Only the web view row has weighty 1, so it takes all extra height below the two header
		// rows.
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		logDetailPanel.add(new JScrollPane(logDetailWebView), gbc);
	}

	private void updateLogDetails() {
		resetLogDetailHeader();
		logDetailWebView.reload("Keine Detailinformationen vorhanden.");
		logDetailPanel.revalidate();
		logDetailPanel.repaint();
	}

	private void updateLogDetails(final ValidationResult validationResult) {
		resetLogDetailHeader();
		roleNameTextField.setText(validationResult.getRole().name());
		idTextField.setText(validationResult.getFailedAssert().getId());
		patternNameTextField.setText(validationResult.getActivePatternName());
		// Each content item of the assert text is converted by GuiUtil.convert and the results are
		// joined with a comma and a space, so items a and b become "a, b" in the web view.
		List<Object> content = validationResult.getFailedAssert().getText().getContent();
		List<String> texts = content.stream()
				.map(GuiUtil::convert)
				.collect(Collectors.toList());
		logDetailWebView.reload(String.join(", ", texts));
		logDetailPanel.revalidate();
		logDetailPanel.repaint();
	}

	void clearLogResults() {
		resultTree.clear();
		resetLogDetails();
	}

	/**
	 * setText(null) leaves a JTextField empty.
	 */
	private void resetLogDetailHeader() {
		roleNameTextField.setText(null);
		idTextField.setText(null);
		patternNameTextField.setText(null);
	}

	private void resetLogDetails() {
		resetLogDetailHeader();
		logDetailWebView.reload("");
		logDetailPanel.revalidate();
		logDetailPanel.repaint();
	}

	void addApplicationResults(final ApplicationResults results) {
		resultTree.addApplicationResultsToResultTree(results);
	}
}
