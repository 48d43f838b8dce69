/*
 * Builds and keeps a Swing tree of results, where the hidden root holds one node per application
 * and each application node holds one child per Schematron validation run and one per
 * transformation. Validation children list the failed asserts sorted by role, and transformation
 * children list the produced documents or the failure message. Nodes are found by a
 * case-insensitive label match, so results whose labels already exist are added to the existing
 * node rather than to a new one. After each batch of additions, the view is reloaded and the
 * application nodes are expanded on the event dispatch thread.
 */
package de.belvonia.drametor.xgenerator.gui;

import com.google.common.collect.Lists;

import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.log.ApplicationResults;
import de.drametor.xgenerator.model.log.TransformationResults;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.oclc.purl.dsdl.svrl.ActivePattern;
import org.oclc.purl.dsdl.svrl.FailedAssert;
import org.oclc.purl.dsdl.svrl.FailedAssertRoleType;
import org.oclc.purl.dsdl.svrl.SchematronOutput;

class ResultTree implements Serializable {

    /**
     * Labels of failed-assert nodes longer than this many characters are shortened by cutLongText.
     */
    private static final int LABEL_LENGTH = 100;

    private final JTree tree;

    /**
     * The root only groups the application nodes, so it is hidden, and root handles let the
     * top-level application nodes still be collapsed.
     */
    ResultTree() {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Result Tree");
        this.tree = new JTree(root);
        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(true);
        this.tree.expandPath(new TreePath(root.getPath()));
        this.tree.setCellRenderer(new ApplicationResultCellRenderer());
        // A non-positive row height makes the tree ask the renderer for each row's height instead
        // of using one fixed height.
        this.tree.setRowHeight(-1);
    }

    /**
     * Keeps the first maxLength characters and then finishes the word that was cut: the remainder
     * is split on ';', '-' or whitespace, its first piece is appended, and " ..." follows only if
     * more pieces exist. For example, "abcdef ghi" with 4 gives "abcdef ...", and "abcd efg" with
     * 4 gives "abcd ..." because the first piece is empty. A null value gives an empty string.
     */
    private static String cutLongText(final String value, final int maxLength) {
        if (value == null) {
            return "";
        }

        if (value.length() > maxLength) {
            final String[] cutOffContent = value.substring(maxLength).split(";|-|\\s");
            return value.substring(0, maxLength) + (cutOffContent.length > 0 ? cutOffContent[0] : "")
                    + (cutOffContent.length > 1 ? " ..." : "");
        } else {
            return value;
        }
    }

    /**
     * Runs synchronously on the caller's thread, and reload tells the tree that everything below
     * the root changed.
     */
    void clear() {
        final DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        root.removeAllChildren();
        model.reload();
    }

    /**
     * Adds all validation runs first and then all transformations under the same application node,
     * and only then schedules a single reload. The application name is read from
     * results.getApplication(), so that value must not be null.
     */
    void addApplicationResultsToResultTree(final ApplicationResults results) {
        final DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        for (final SchematronOutput schematronOutput : results.getSchematronOutput()) {
            this.addValidationResults(model, schematronOutput, results.getApplication());
        }
        for (final TransformationResults transformationResults : results.getTransformationResults()) {
            this.addTransformationResults(model, transformationResults, results.getApplication().getName());
        }
        this.reloadAndExpand();
    }

    /**
     * A full reload is needed because failed-assert nodes are attached with
     * DefaultMutableTreeNode.add, which sends no model events. Expansion has to follow the reload,
     * because a structure change drops the expanded state of the nodes below it.
     */
    private void reloadAndExpand() {
        // die Anzeige wird erst aktualisiert, nachdem Validierungs- und Transformationsergebnisse eingefügt wurden
        SwingUtilities.invokeLater(() -> {
            ((DefaultTreeModel) this.tree.getModel()).reload();
            this.expandApplicationNodes();
        });
    }

    /**
     * Walks the SVRL entries in document order and pairs each failed assert with the latest entry
     * before it that is not a failed assert, but only if that entry is an active pattern. For
     * [ActivePattern P, FiredRule R, FailedAssert A], A gets a null pattern because R came last.
     */
    private List<ValidationResult> getValidationResults(final SchematronOutput schematronOutput) {
        final List<ValidationResult> validationResults = Lists.newArrayList();
        Serializable predecessor = null;
        for (final Serializable result : schematronOutput.getActivePatternAndFiredRuleAndFailedAssert()) {
            if (result instanceof FailedAssert) {
                final ActivePattern activePattern = predecessor instanceof ActivePattern ? (ActivePattern) predecessor : null;
                validationResults.add(new ValidationResult(activePattern, (FailedAssert) result));
            } else {
                // Only entries that are not failed asserts replace the predecessor, so consecutive
                // failed asserts share the same one.
                predecessor = result;
            }
        }
        return validationResults;
    }

    private ValidationResultCount getValidationResultCount(final List<ValidationResult> validationResults) {
        final ValidationResultCount vrCount = new ValidationResultCount();
        for (final ValidationResult result : validationResults) {
            vrCount.increment(result.getFailedAssert().getRole());
        }
        return vrCount;
    }

    private void addValidationResults(final DefaultTreeModel model, final SchematronOutput schematronOutput,
            final Application application) {

        final List<ValidationResult> validationResults = this.getValidationResults(schematronOutput);

        // The application node is fetched or created for every Schematron output, so several
        // outputs end up under the same application node.
        final DefaultMutableTreeNode applNode = this.assertApplicationNode(model, application.getName());

        final ValidationResultCount vrCount = this.getValidationResultCount(validationResults);

        // The label includes the counts, e.g. "Name(2 Fehler, 1 Warnung)". A later output with the
        // same reference name and the same counts therefore reuses this node and appends its
        // asserts to it, while different counts create a separate node.
        final ResultTreeNode validationNode = this.assertNode(model, applNode,
                this.formatValidationNodeName(schematronOutput.getReference()
                        .getName(),
                        vrCount));
        // The icon shows the most severe role that occurred, following the order in
        // getValidierungsErgebnisIcon.
        validationNode.setResultTreeNodeIcon(vrCount.getValidierungsErgebnisIcon());

        this.sortValidationResults(validationResults);
        this.addFailedAsserts(validationNode, validationResults);
    }

    /**
     * List.sort is stable, so asserts with the same role keep their SVRL order, and the roles
     * follow the declaration order of FailedAssertRoleType.
     */
    private void sortValidationResults(final List<ValidationResult> validationResults) {
        validationResults.sort(Comparator.comparingInt(o -> o.getFailedAssert()
                .getRole()
                .ordinal()));
    }

    /**
     * Appends the non-zero counts in brackets directly after the title, without a space, and
     * separates them with ", ". Counts that are zero are left out, and if all are zero the title
     * is returned unchanged. Example: errors 2, warnings 1, hints 3 gives "title(2 Fehler, 1
     * Warnung, 3 Hinweise)". Only warnings and hints get a plural ending, and only when the count
     * is greater than 1.
     */
    private String formatValidationNodeName(final String validationTitle, final ValidationResultCount vrCount) {
        final StringBuilder validationNodeName = new StringBuilder(validationTitle);
        final String errText = vrCount.errors > 0 ? vrCount.errors + " Fehler" : "";
        final String warnText = vrCount.warnings > 0 ? vrCount.warnings + " Warnung" + (vrCount.warnings > 1 ? "en" : "") : "";
        final String hintText = vrCount.hints > 0 ? vrCount.hints + " Hinweis" + (vrCount.hints > 1 ? "e" : "") : "";

        final StringBuilder resText = new StringBuilder(errText);
        resText.append(resText.length() > 0 && !warnText.isEmpty() ? ", " : "")
                .append(warnText);
        resText.append(resText.length() > 0 && !hintText.isEmpty() ? ", " : "")
                .append(hintText);

        validationNodeName.append(resText.length() > 0 ? "(" : "");
        validationNodeName.append(resText);
        validationNodeName.append(resText.length() > 0 ? ")" : "");
        return validationNodeName.toString();
    }

    /**
     * A non-empty failure text takes precedence, and any result documents are then ignored.
     * Otherwise the label reports the count, e.g. 1 gives "X (1 Datei erzeugt)" while 0 or 3 give
     * "Dateien".
     */
    private void addTransformationResults(final DefaultTreeModel model, final TransformationResults transformationResults,
            final String applicationName) {

        final DefaultMutableTreeNode applNode = this.assertApplicationNode(model, applicationName);
        String nodeText;

        if (StringUtils.isNotEmpty(transformationResults.getTransformationFailure())) {
            nodeText = transformationResults.getTransformation() + " (Transformationsfehler)";
        } else {
            int count = transformationResults.getResultDocument()
                    .size();
            nodeText = transformationResults.getTransformation() + " (" + count + " Datei" + (count == 1 ? "" : "en") + " erzeugt)";
        }
        // Because nodes are matched by label, a repeated identical transformation label appends
        // its children to the existing node.
        final ResultTreeNode transfNode = this.assertNode(model, applNode, nodeText);

        if (StringUtils.isNotEmpty(transformationResults.getTransformationFailure())) {
            // The failure text becomes one child node, and its parent gets the validation error
            // icon so it stands out like a failed validation.
            final DefaultMutableTreeNode failureNode = new TransformationFailureTreeNode(transformationResults.getTransformationFailure());
            model.insertNodeInto(failureNode, transfNode, transfNode.getChildCount());
            transfNode.setResultTreeNodeIcon(ResultTreeNodeIcon.VALIDATION_RESULT_ERROR);
        } else {
            transfNode.setResultTreeNodeIcon(ResultTreeNodeIcon.TRANSFORMATION_RESULT);
            for (final String document : transformationResults.getResultDocument()) {
                final DefaultMutableTreeNode documentNode = new TransformationResultTreeNode(document);
                model.insertNodeInto(documentNode, transfNode, transfNode.getChildCount());
            }
        }
    }

    /**
     * Returns the existing or a new top-level node for the name and sets the application icon on
     * it every time.
     */
    private ResultTreeNode assertApplicationNode(final DefaultTreeModel model, final String applName) {
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        final ResultTreeNode node = this.assertNode(model, root, applName);
        node.setResultTreeNodeIcon(ResultTreeNodeIcon.APPLICATION_RESULT);
        return node;
    }

    /**
     * Looks up a child by its label or creates one, inserting it through the model so listeners
     * are notified and the new child is placed last.
     */
    private ResultTreeNode assertNode(final DefaultTreeModel model, final DefaultMutableTreeNode parent, final String identifier) {
        ResultTreeNode node = this.findChildNode(parent, identifier);
        if (node == null) {
            node = new ResultTreeNode(identifier);
            model.insertNodeInto(node, parent, parent.getChildCount());
        }
        return node;
    }

    /**
     * Compares each child's toString, which is its label, ignoring case, and casts the match to
     * ResultTreeNode. This matches how nodes at these levels are created by assertNode. Returns
     * null when no child matches.
     */
    private ResultTreeNode findChildNode(final DefaultMutableTreeNode node, final String identifier) {
        final Enumeration<TreeNode> e = node.children();
        while (e.hasMoreElements()) {
            final DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (child.toString()
                    .equalsIgnoreCase(identifier)) {
                return (ResultTreeNode) child;
            }
        }
        return null;
    }

    /**
     * Only the application level is expanded, so the validation and transformation nodes appear
     * collapsed until the user opens them.
     */
    private void expandApplicationNodes() {
        final DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        final DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            final DefaultMutableTreeNode applNode = (DefaultMutableTreeNode) root.getChildAt(i);
            this.tree.expandPath(new TreePath(applNode.getPath()));
        }
    }

    /**
     * Groups by role in a LinkedHashMap, which keeps the first-seen order. Because the list is
     * already sorted by role, the output keeps the sorted order. Each label is the assert id
     * followed by its text content, with each content item passed through GuiUtil.convert, joined,
     * converted with html2text, and shortened beyond LABEL_LENGTH.
     */
    private void addFailedAsserts(final DefaultMutableTreeNode parentNode, final List<ValidationResult> validationResults) {
        if (CollectionUtils.isNotEmpty(validationResults)) {
            validationResults.stream()
                    .collect(Collectors.groupingBy(ValidationResult::getRole, LinkedHashMap::new, Collectors.toList()))
                    .forEach((role, asserts) -> asserts.forEach(validationResult -> {
                        String label = validationResult.getFailedAssert()
                                .getId() + ": " + validationResult.getFailedAssert()
                                .getText()
                                .getContent()
                                .stream()
                                .map(GuiUtil::convert)
                                .collect(Collectors.joining());
                        label = GuiUtil.html2text(label);
                        if (label.length() > LABEL_LENGTH) {
                            label = cutLongText(label, LABEL_LENGTH);
                        }
                        final DefaultMutableTreeNode validationResultNode = new ValidationResultTreeNode(label, validationResult);
                        // Adds the node directly without model events, which relies on the reload
                        // in reloadAndExpand.
                        parentNode.add(validationResultNode);
                    }));
        }
    }

    public JTree getTree() {
        return this.tree;
    }

    /**
     * Counts failed asserts by severity for one validation run; FATAL and ERROR both count as
     * errors, and any other role is not counted.
     */
    private static class ValidationResultCount {

        private int errors = 0;
        private int warnings = 0;
        private int hints = 0;

        private void increment(final FailedAssertRoleType role) {
            switch (role) {
                case FATAL:
                case ERROR:
                    this.errors++;
                    break;
                case WARNING:
                    this.warnings++;
                    break;
                case INFORMATION:
                    this.hints++;
                    break;
                default:
                    break;
            }
        }

        /**
         * Chooses by precedence: any error gives the error icon, otherwise any warning, otherwise
         * any hint, otherwise the empty icon.
         */
        private ResultTreeNodeIcon getValidierungsErgebnisIcon() {
            return this.errors > 0 ? ResultTreeNodeIcon.VALIDATION_RESULT_ERROR
                    : warnings > 0 ? ResultTreeNodeIcon.VALIDATION_RESULT_WARNING
                            : hints > 0 ? ResultTreeNodeIcon.VALIDATION_RESULT_HINT : ResultTreeNodeIcon.VALIDATION_RESULT_EMPTY;
        }
    }

}
