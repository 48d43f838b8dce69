package de.belvonia.drametor.commons.artefact;

import java.util.List;

/**
 * ArtefactProvider stellt die benötigten Artefakte bereit.
 */
public interface ArtefactProvider {

    /**
     * Ermittelt alle Artefakte, die benötigt werden.
     */
    List<Artefact> getArtefacts();

    /**
     * The single primary artefact, kept apart from the reference artefacts.
     */
    Artefact getMainArtefact();

    List<Artefact> getReferencesArtefacts();

}
