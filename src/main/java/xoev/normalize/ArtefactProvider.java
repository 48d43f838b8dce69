/*
 * Supplies a main artefact, its reference artefacts, and both together.
 */
package xoev.normalize;

import java.util.List;

public interface ArtefactProvider {

	List<Artefact> getArtefacts();

	Artefact getMainArtefact();

	List<Artefact> getReferencesArtefacts();
}
