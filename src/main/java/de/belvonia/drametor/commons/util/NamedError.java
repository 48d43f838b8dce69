/*
 * Subtype of NamedMessage that CommonException's constructors accept when building errors.
 */
package de.belvonia.drametor.commons.util;

public interface NamedError extends NamedMessage {
}
