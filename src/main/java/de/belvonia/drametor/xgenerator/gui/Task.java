/*
 * Runs an XGeneratorProcess on a SwingWorker thread and closes the progress monitor when the work
 * ends. If the process throws, the exception is logged, the monitor is closed at once, and an
 * error dialog is shown on the event thread. A BusinessException shows its own message, and any
 * other exception shows a generic one.
 */
package de.belvonia.drametor.xgenerator.gui;

import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.process.XGeneratorProcess;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Task extends SwingWorker<Void, String> {

    private static final Logger log = LoggerFactory.getLogger(Task.class);

    private XGeneratorProcess process;
    private TaskProgressMonitor progressMonitor;

    Task(final XGeneratorProcess process, final TaskProgressMonitor progressMonitor) {
        this.process = process;
        this.progressMonitor = progressMonitor;
    }

    @Override
    protected Void doInBackground() throws Exception {
        try {
            this.process.run();
        } catch (final Exception e) {
            log.error(e.getMessage(), e);
            // Calls done() directly on the worker thread so the monitor closes before the dialog
            // appears. SwingWorker still calls done() again on the event thread after
            // doInBackground returns.
            this.done();
            // invokeAndWait blocks the worker until the user dismisses the dialog.
            SwingUtilities.invokeAndWait(showErrorDialog(e));
        }
        return null;
    }

    private Runnable showErrorDialog(final Exception e) {
        String message =
                e instanceof BusinessException ? e.getMessage()
                        : "Es ist unerwartetete Fehler aufgetreten. Bitte wenden Sie sich an einen Administrator";
        return () -> JOptionPane.showMessageDialog(
                progressMonitor.getParent(),
                message,
                "Fehler bei der Verarbeitung",
                JOptionPane.ERROR_MESSAGE);
    }

    @Override
    protected void done() {
        this.progressMonitor.close();
    }

}
