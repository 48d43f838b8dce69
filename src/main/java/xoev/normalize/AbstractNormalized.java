/*
 * Base for normalized results that keep a collection of artefacts, reached only through
 * getReferences so subclasses can swap the backing collection.
 */
package xoev.normalize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractNormalized {

	private Collection<Artefact> references = new ArrayList<>();

	/**
	 * Returns a fresh copy, so subclasses can append to it without touching the stored references.
	 */
	public Collection<Artefact> getArtefacts() {
		final List<Artefact> artefacts = new ArrayList<>();
		if (getReferences() != null) {
			artefacts.addAll(getReferences());
		}
		return artefacts;
	}

	public void addReference(Artefact reference) {
		getReferences().add(reference);
	}

	public void addArtefact(Artefact artefact) {
		addReference(artefact);
	}

	public Collection<Artefact> getReferences() {
		return references;
	}
}
