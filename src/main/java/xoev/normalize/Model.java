/*
 * Normalized model result with one main artefact and a separate collection of references; a MODEL
 * artefact replaces the main one, and every other type goes to the references.
 */
package xoev.normalize;

import java.util.ArrayList;
import java.util.Collection;

public class Model extends AbstractNormalized {

	public Artefact getMain() {
		return main;
	}

	public void setMain(Artefact main) {
		this.main = main;
	}

	private Artefact main;

	/**
	 * Shadows the base field; the base class reaches this one through the getReferences override.
	 */
	private Collection<Artefact> references = new ArrayList<>();

	@Override
	public Collection<Artefact> getArtefacts() {
		final Collection<Artefact> artefacts = super.getArtefacts();
		if (getMain() != null) {
			artefacts.add(getMain());
		}
		return artefacts;
	}

	@Override
	public void addArtefact(Artefact artefact) {
		if (artefact.getType() == ArtefactType.MODEL) {
			setMain(artefact);
		} else {
			super.addArtefact(artefact);
		}
	}

	@Override
	public Collection<Artefact> getReferences() {
		return references;
	}
}
