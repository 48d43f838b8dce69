/*
 * Message type that CommonException collects into its list of errors, each holding a message id
 * and parameters.
 */
package de.belvonia.drametor.commons.util;

public final class BusinessError extends Message {

    private static final long serialVersionUID = -4414586233882466999L;
    private Exception rootCause;

    public BusinessError(NamedMessage errorId, Object... parameters) {
        super(errorId, parameters);
    }

}
