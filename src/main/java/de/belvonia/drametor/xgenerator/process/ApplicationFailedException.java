/*
 * Signals a failed application run and carries its ApplicationResults for reporting. It extends
 * Throwable directly, so catch (Exception) does not catch it.
 */
package de.belvonia.drametor.xgenerator.process;

import de.drametor.xgenerator.model.log.ApplicationResults;

public class ApplicationFailedException extends Throwable {

    private final ApplicationResults results;

    public ApplicationFailedException(final ApplicationResults results) {
        this.results = results;
    }

    public ApplicationResults getResults() {
        return results;
    }
}
