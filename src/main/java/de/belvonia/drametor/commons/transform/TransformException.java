/*
 * Signals a failed transformation through the shared CommonException type. Each constructor hands
 * its arguments unchanged to the matching superclass constructor. An error can be one named error
 * with an optional cause or message parameters, or one or more business errors with an optional
 * cause.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.util.BusinessError;
import de.belvonia.drametor.commons.util.CommonException;
import de.belvonia.drametor.commons.util.NamedError;

import java.util.Collection;
import java.util.List;

public class TransformException extends CommonException {

    public TransformException(final NamedError error) {
        super(error);
    }

    public TransformException(final NamedError error, final Exception e) {
        super(error, e);
    }

    /**
     * A call with a NamedError and an Exception goes to the two-argument constructor above rather
     * than here, because Java prefers overloads without varargs.
     */
    public TransformException(final NamedError error, final Object... params) {
        super(error, params);
    }

    public TransformException(final BusinessError error) {
        super(error);
    }

    public TransformException(final BusinessError error, final Exception cause) {
        super(error, cause);
    }

    public TransformException(final Collection<BusinessError> errors) {
        super(errors);
    }

    public TransformException(final Collection<BusinessError> errors, final Exception cause) {
        super(errors, cause);
    }

    public TransformException(final List<BusinessError> errors, final Exception cause) {
        super(errors, cause);
    }

}
