/*
 * Pairs a loaded EMF resource with the artefact type it was classified as, for example when
 * LoadResult lists its resources; both values are fixed at construction.
 */
package de.belvonia.drametor.commons.normalize;

import de.belvonia.drametor.commons.artefact.ArtefactType;

import org.eclipse.emf.ecore.resource.Resource;

class ProcessedResource {

    private final Resource resource;

    private final ArtefactType type;


    public ProcessedResource(final Resource resource, final ArtefactType type) {
        this.resource = resource;
        this.type = type;
    }

    public Resource getResource() {
        return this.resource;
    }

    public ArtefactType getType() {
        return this.type;
    }
}
