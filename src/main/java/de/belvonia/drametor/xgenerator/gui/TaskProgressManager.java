/*
 * Drives a ProgressMonitor from ProgressStep values delivered as property changes while a Task
 * runs. executeTask must be called first, because it stores the task and monitor that
 * propertyChange uses, makes the monitor pop up at once, and starts the worker. A FIRST step
 * resets progress to 0, each BETWEEN step moves forward by a share of the distance left to 100,
 * and a LAST step shows 99, waits one second and then sets 100.
 */
package de.belvonia.drametor.xgenerator.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ProgressMonitor;

public class TaskProgressManager implements PropertyChangeListener {

    private static final int PROGRESS_COUNT_UPPER_BOUND = 100;
    private ProgressMonitor progressMonitor;
    private Task task;
    private int applicationSteps;
    private int progressCount;

    public static class ProgressStep {
        private final String note;
        private StepOrder stepOrder = StepOrder.BETWEEN;

        public String getNote() {
            return note;
        }

        public StepOrder getStepOrder() {
            return stepOrder;
        }

        public ProgressStep(final String note) {
            this.note = note;
        }

        public ProgressStep(final String note, final StepOrder stepOrder) {
            this.note = note;
            this.stepOrder = stepOrder;
        }
    }

    void executeTask(final Task task, final ProgressMonitor progressMonitor, final int applicationSteps) {
        this.task = task;
        this.progressMonitor = progressMonitor;
        this.applicationSteps = applicationSteps;
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setProgress(0);

        this.task.execute();
    }

    private void finishProgress(final ProgressStep progressStep) {
        this.progressMonitor.setProgress(PROGRESS_COUNT_UPPER_BOUND - 1);
        this.progressMonitor.setNote(progressStep.note);
        try {
            Thread.sleep(1000);
        } catch (final InterruptedException ignored) {
        }
        this.progressMonitor.setProgress(PROGRESS_COUNT_UPPER_BOUND);
    }

    public enum StepOrder {
        FIRST,
        BETWEEN,
        LAST
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each event handled here must carry a ProgressStep as its new value.
        ProgressStep progressStep = (ProgressStep) evt.getNewValue();
        if (progressStep.stepOrder == StepOrder.LAST) {
            finishProgress(progressStep);
        } else {
            if (progressStep.stepOrder == StepOrder.FIRST) {
                this.progressCount = 0;
            } else {
                // Moves forward by the remaining distance divided by the step count, with at least
                // 2 used as the divisor. With 4 steps the progress goes 0, 25, 43, 57, and so on,
                // so BETWEEN steps alone never reach 100.
                this.progressCount += (PROGRESS_COUNT_UPPER_BOUND - this.progressCount) / Math.max(2, this.applicationSteps);
            }
            this.progressMonitor.setProgress(this.progressCount);
            this.progressMonitor.setNote(progressStep.getNote());
            if (this.progressMonitor.isCanceled() || this.task.isDone()) {
                if (this.progressMonitor.isCanceled()) {
                    // Pressing Cancel on the monitor cancels the worker and interrupts its thread.
                    this.task.cancel(true);
                }
            }
        }
    }
}
