/*
 * Holds one profile artefact plus other artefacts stored through the base class; getArtefacts
 * appends the profile after them.
 */
package de.belvonia.drametor.commons.normalize;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.artefact.ArtefactType;

import java.util.Collection;

import javax.validation.constraints.NotNull;

/**
 * Ergebnisstruktur für Profile.
 */
public class Profile extends AbstractNormalized {

    private Artefact profile;

    @Override
    public Collection<Artefact> getArtefacts() {
        final Collection<Artefact> artefacts = super.getArtefacts();
        if (this.getProfile() != null) {
            artefacts.add(this.getProfile());
        }
        return artefacts;
    }

    @Override
    public void addArtefact(@NotNull Artefact artefact) {
        // Only the PROFILE type is kept here, and a later one replaces the earlier; every other
        // type goes to the base references.
        if (artefact.getType() == ArtefactType.PROFILE) {
            this.profile = artefact;
        } else {
            super.addArtefact(artefact);
        }
    }

    public Artefact getProfile() {
        return this.profile;
    }
}
