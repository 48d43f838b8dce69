/*
 * Holds a growable collection of artefacts. Both addArtefact and addReference append to whatever
 * getReferences returns, so a subclass that overrides getReferences also changes where additions
 * go.
 */
package de.belvonia.drametor.commons.normalize;

import de.belvonia.drametor.commons.artefact.Artefact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.validation.constraints.NotNull;

public abstract class AbstractNormalized {

    private Collection<Artefact> references = new ArrayList<>();

    /**
     * Returns a new list on each call, so changing it never alters the stored references; if
     * getReferences gives null, the result is empty.
     */
    public Collection<Artefact> getArtefacts() {
        List<Artefact> artefacts = new ArrayList<>();
        if (getReferences() != null) {
            artefacts.addAll(getReferences());
        }
        return artefacts;
    }

    public void addReference(@NotNull Artefact reference) {
        getReferences().add(reference);
    }

    public void addArtefact(@NotNull Artefact artefact) {
        addReference(artefact);
    }

    public Collection<Artefact> getReferences() {
        return this.references;
    }
}
