/*
 * Pairs a NamedMessage id with its format parameters. getMessage fills the id's template with
 * those parameters, and toString shows the id name followed by the parameter list.
 */
package de.belvonia.drametor.commons.util;

import java.io.Serializable;
import java.util.Arrays;
import java.util.stream.Collectors;

public class Message implements Serializable {

    private static final long serialVersionUID = -4050881107799848050L;

    private final NamedMessage messageId;

    /**
     * Transient, so the parameters are not serialized and are null after deserialization.
     */
    private final transient Object[] params;

    public Message(NamedMessage messageId, Object... parameters) {
        this.messageId = messageId;
        this.params = parameters;
    }

    public String getMessage() {
        return messageId.getMessage(getParams());
    }

    @Override
    public String toString() {
        String result = messageId.name();

        // For example, id FOO with params 1 and null gives "FOO(1, null)", and no params gives
        // just "FOO".
        if (params != null && params.length > 0) {
            result += "(" + Arrays.stream(params).map(String::valueOf).collect(Collectors.joining(", ")) + ")";
        }

        return result;
    }

    public NamedMessage getMessageId() {
        return messageId;
    }

    public Object[] getParams() {
        return params;
    }

}
