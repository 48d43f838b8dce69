/*
 * Carries the outcome of an operation: an optional result object plus collections of errors and
 * warnings. The shorter constructors delegate to the three-argument one, filling in empty lists.
 */
package de.belvonia.drametor.commons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.StringJoiner;

public class Result<T, E> {

    private T object;
    private Collection<E> errors = new ArrayList<>();
    private Collection<E> warnings;

    public Result(Collection<E> errors) {
        this(null, errors);

    }

    public Result(T objekt, Collection<E> errors) {
        this(objekt, errors, Collections.emptyList());
    }


    public Result(T object) {
        this(object, Collections.emptyList(), Collections.emptyList());
    }


    /**
     * Valid only when an object is present and no errors are recorded, so a Result built from
     * errors alone is always invalid.
     */
    public boolean isValid() {
        return object != null && this.errors.isEmpty();
    }

    public boolean isInvalid() {
        return !isValid();
    }

    /**
     * Joins the toString of each error with newlines; no errors yields an empty string.
     */
    public String getErrorDescription() {
        final StringJoiner joiner = new StringJoiner("\n");
        errors.forEach(e -> joiner.add(e.toString()));
        return joiner.toString();
    }

    public T getObject() {
        return object;
    }

    public Collection<E> getErrors() {
        return errors;
    }

    public Collection<E> getWarnings() {
        return warnings;
    }

    public Result(final T object, final Collection<E> errors, final Collection<E> warnings) {
        this.object = object;
        this.errors = errors;
        this.warnings = warnings;
    }

    /**
     * Leaves object and warnings null and errors an empty list, so this instance reports invalid.
     */
    public Result() {
    }
}
