/*
 * Unchecked exception that carries one or more BusinessError entries and an optional cause. Every
 * constructor leads to one of the two constructors taking errors and a cause, which store the
 * errors as a read-only list. The exception message is the set of the errors' formatted texts,
 * joined by commas.
 */
package de.belvonia.drametor.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CommonException extends RuntimeException {

    private final List<BusinessError> errors;

    public CommonException(NamedError error) {
        this(new BusinessError(error));
    }

    public CommonException(NamedError error, Exception e) {
        this(new BusinessError(error), e);
    }

    /**
     * A call with a NamedError and a single Exception resolves to the two-argument constructor
     * above, not to this varargs one.
     */
    public CommonException(NamedError error, Object... params) {
        this(new BusinessError(error, params));
    }

    public CommonException(BusinessError error) {
        this(Collections.singletonList(error));
    }

    public CommonException(BusinessError error, Exception cause) {
        this(Collections.singletonList(error), cause);
    }

    public CommonException(Collection<BusinessError> errors) {
        this(errors, null);
    }

    public CommonException(Collection<BusinessError> errors, Exception cause) {
        super(cause);
        this.errors = Collections.unmodifiableList(new ArrayList<>(errors));
    }

    /**
     * A List argument selects this overload, so the list is wrapped rather than copied, and later
     * changes to it show through.
     */
    public CommonException(List<BusinessError> errors, Exception cause) {
        super(cause);
        this.errors = Collections.unmodifiableList(errors);
    }


    public boolean containsNamedError(NamedError namedError) {
        for (BusinessError error : getErrors()) {
            if (error.getMessageId().equals(namedError)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getMessage() {
        return String.join(",", getMessages());
    }

    public Collection<String> getMessages() {
        // Collected into a set, so identical texts appear once and their order is not kept; two
        // errors that both render "x" make getMessage() return just "x".
        return getErrors().stream().map(Message::getMessage).collect(Collectors.toSet());
    }

    public List<BusinessError> getErrors() {
        return errors;
    }
}
