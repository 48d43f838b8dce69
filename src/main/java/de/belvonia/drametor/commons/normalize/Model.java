/*
 * Holds one main model artefact plus its referenced artefacts. addArtefact routes each artefact by
 * its type, and getArtefacts lists the references followed by the main artefact.
 */
package de.belvonia.drametor.commons.normalize;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.artefact.ArtefactType;

import java.util.ArrayList;
import java.util.Collection;

import javax.validation.constraints.NotNull;

/**
 * Ergebnisstruktur für Artefacts.
 */
public class Model extends AbstractNormalized {

    private Artefact main;

    /**
     * Because getReferences is overridden to return this list, the inherited addReference and
     * getArtefacts use it instead of the base class collection.
     */
    private Collection<Artefact> references = new ArrayList<>();

    @Override
    public Collection<Artefact> getArtefacts() {
        final Collection<Artefact> artefacts = super.getArtefacts();
        if (this.getMain() != null) {
            artefacts.add(this.getMain());
        }
        return artefacts;
    }

    @Override
    public void addArtefact(@NotNull Artefact artefact) {
        // A second MODEL artefact replaces the first. For example, adding reference A, then model
        // M1, then model M2 leaves getArtefacts as [A, M2].
        if (artefact.getType() == ArtefactType.MODEL) {
            this.setMain(artefact);
        } else {
            super.addArtefact(artefact);
        }
    }

    public Artefact getMain() {
        return this.main;
    }

    @Override
    public Collection<Artefact> getReferences() {
        return this.references;
    }

    public void setMain(Artefact main) {
        this.main = main;
    }
}
