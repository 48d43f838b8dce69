package xoev.normalize.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class NormalizerException extends RuntimeException {

    private final List<BusinessError> errors;

    public NormalizerException(NamedError error) {
        this(new BusinessError(error));
    }

    public NormalizerException(NamedError error, Exception e) {
        this(new BusinessError(error), e);
    }

    public NormalizerException(NamedError error, Object... params) {
        this(new BusinessError(error, params));
    }

    public NormalizerException(BusinessError error) {
        this(Collections.singletonList(error));
    }

    public NormalizerException(BusinessError error, Exception cause) {
        this(Collections.singletonList(error), cause);
    }

    public NormalizerException(Collection<BusinessError> errors) {
        this(errors, null);
    }

    public NormalizerException(Collection<BusinessError> errors, Exception cause) {
        super(cause);
        List<BusinessError> b = new ArrayList<>();
        b.addAll(errors);
        this.errors = Collections.unmodifiableList(b);
    }

    public NormalizerException(List<BusinessError> errors, Exception cause) {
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
        return getErrors().stream().map(Message::getMessage).collect(Collectors.toSet());
    }

    public List<BusinessError> getErrors() {
        return errors;
    }
}
