/*
 * Exception for business errors that hands each of its constructor forms straight to
 * CommonException: a NamedError with an optional cause or parameters, a prepared BusinessError
 * with an optional cause, or a collection of BusinessErrors.
 */
package de.belvonia.drametor.commons.util;

import java.util.Collection;

public class BusinessException extends CommonException {

    public BusinessException(final NamedError error) {
        super(error);
    }

    public BusinessException(final NamedError error, final Exception e) {
        super(error, e);
    }

    /**
     * Overload resolution prefers the non-varargs constructor, so a call with a NamedError and an
     * Exception takes the cause constructor and never passes the exception as a parameter.
     */
    public BusinessException(final NamedError error, final Object... params) {
        super(error, params);
    }

    public BusinessException(final BusinessError error) {
        super(error);
    }

    public BusinessException(final BusinessError error, final Exception cause) {
        super(error, cause);
    }

    public BusinessException(final Collection<BusinessError> errors) {
        super(errors);
    }

}
