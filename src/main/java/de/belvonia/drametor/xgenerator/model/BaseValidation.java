/*
 * Gives a validation definition an optional link to its project entry, which holds the active
 * flag. isActive is false while no entry is linked, and setActive writes through to the entry.
 */
package de.belvonia.drametor.xgenerator.model;

import de.drametor.xgenerator.model.project.ValidationInProject;

import javax.xml.bind.annotation.XmlTransient;

public abstract class BaseValidation implements HasReference<ValidationInProject> {

    private ValidationInProject reference;

    @Override
    public void initialize(final ValidationInProject ref) {
        this.reference = ref;
    }

    /**
     * The flag is derived from the entry and is excluded from XML binding.
     */
    @XmlTransient
    public boolean isActive() {
        return this.getReference() != null && this.getReference().isActive();
    }

    public void setActive(final boolean value) {
        // Requires a linked entry; with none, this throws NullPointerException.
        this.getReference().setActive(value);
    }

    @Override
    public ValidationInProject getReference() {
        return reference;
    }

}
