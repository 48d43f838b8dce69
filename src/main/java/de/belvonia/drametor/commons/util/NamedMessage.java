/*
 * Message id whose text comes from a MessageFormat template, which by default is the id's name. An
 * enum can implement it, since Enum already supplies name() and getDeclaringClass().
 */
package de.belvonia.drametor.commons.util;

import java.io.Serializable;
import java.text.MessageFormat;

public interface NamedMessage extends Serializable {

    Class<? extends NamedMessage> getDeclaringClass();

    default String getMessage(Object... parameters) {
        return MessageFormat.format(getTemplate(), parameters);
    }

    default String getTemplate() {
        return name();
    }

    String name();

}
