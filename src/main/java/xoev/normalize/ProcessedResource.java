/*
 * Pairs a loaded EMF resource with the artefact type it was loaded as, as produced by
 * LoadResult.getResources.
 */
package xoev.normalize;

import org.eclipse.emf.ecore.resource.Resource;

class ProcessedResource {

	private final Resource resource;

	private final ArtefactType type;

	public ProcessedResource(Resource resource, ArtefactType type) {
		this.resource = resource;
		this.type = type;
	}

	public Resource getResource() {
		return resource;
	}

	public ArtefactType getType() {
		return type;
	}
}
