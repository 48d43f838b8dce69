/*
 * Normalized profile result: a PROFILE artefact becomes the single profile, replacing any earlier
 * one, while every other type is stored as a reference; getArtefacts lists the references, then
 * the profile.
 */
package xoev.normalize;

import java.util.Collection;

public class Profile extends AbstractNormalized {

	private Artefact profile;

	@Override
	public Collection<Artefact> getArtefacts() {
		final Collection<Artefact> artefacts = super.getArtefacts();
		if (getProfile() != null) {
			artefacts.add(getProfile());
		}
		return artefacts;
	}

	@Override
	public void addArtefact(Artefact artefact) {
		if (artefact.getType() == ArtefactType.PROFILE) {
			this.profile = artefact;
		} else {
			super.addArtefact(artefact);
		}
	}

	public Artefact getProfile() {
		return profile;
	}
}
