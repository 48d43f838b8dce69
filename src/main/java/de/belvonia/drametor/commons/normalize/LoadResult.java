/*
 * Collects the outcome of resolving a UML model: the resources found, split into references,
 * top-level models and profiles, plus validation diagnostics and unresolved proxies. getResources
 * flattens the three resource groups into typed ProcessedResource entries, and containsErrors
 * decides whether the load failed. Setters replace the backing collections and getters return the
 * live collections, so callers can fill them directly.
 */
package de.belvonia.drametor.commons.normalize;

import de.belvonia.drametor.commons.artefact.ArtefactType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.Resource.Diagnostic;

/**
 * Ergebnisstruktur beim Auflösen des UML Modelles.
 */
class LoadResult {

    /**
     * A set, so a resource added twice appears once, and the order of references in getResources
     * is not defined.
     */
    private Set<Resource> references = new HashSet<>();

    private List<Resource> topLevelModels = new ArrayList<>();

    private List<Resource> profiles = new ArrayList<>();

    private final List<Diagnostic> errors = new ArrayList<>();

    private final List<Diagnostic> warnings = new ArrayList<>();

    /**
     * Maps each unresolved proxy object to the settings that refer to it; only the keys are
     * reported.
     */
    private Map<EObject, Collection<Setting>> unresolvedProxies = new HashMap<>();


    public void addError(Diagnostic error) {
        errors.add(error);
    }

    public void addWarning(Diagnostic warning) {
        warnings.add(warning);
    }

    /**
     * Builds a new list of the proxies' toString texts on each call.
     */
    public List<String> getUnresolvedProxies() {
        return unresolvedProxies.keySet().stream()
                .map(Object::toString).collect(Collectors.toList());

    }

    /**
     * Empties the resource groups and proxies through the getters, so collections installed by
     * setters are emptied too; errors and warnings stay in place.
     */
    void clear() {
        unresolvedProxies.clear();
        this.getReferences().clear();
        this.getProfiles().clear();
        this.getTopLevelModels().clear();
    }

    public Collection<ProcessedResource> getResources() {
        final List<ProcessedResource> resources = new ArrayList<>();
        // The order is references, then top-level models, then profiles. For example, one
        // reference, two models and one profile give four entries typed REFERENCE, MODEL, MODEL,
        // PROFILE.
        resources.addAll(getReferences().stream().map(r -> new ProcessedResource(r, ArtefactType.REFERENCE)).collect(Collectors.toList()));
        resources.addAll(getTopLevelModels().stream().map(r -> new ProcessedResource(r, ArtefactType.MODEL)).collect(Collectors.toList()));
        resources.addAll(getProfiles().stream().map(r -> new ProcessedResource(r, ArtefactType.PROFILE)).collect(Collectors.toList()));
        return resources;
    }

    /**
     * Warnings never make a result fail; a single unresolved proxy or a single error does.
     */
    public boolean containsErrors() {
        return !getUnresolvedProxies().isEmpty() || !errors.isEmpty();
    }

    public Set<Resource> getReferences() {
        return references;
    }

    public List<Resource> getTopLevelModels() {
        return topLevelModels;
    }

    public List<Resource> getProfiles() {
        return profiles;
    }

    public List<Diagnostic> getErrors() {
        return errors;
    }

    public List<Diagnostic> getWarnings() {
        return warnings;
    }


    public void setReferences(Set<Resource> references) {
        this.references = references;
    }

    public void setTopLevelModels(List<Resource> topLevelModels) {
        this.topLevelModels = topLevelModels;
    }

    public void setProfiles(List<Resource> profiles) {
        this.profiles = profiles;
    }


    public void setUnresolvedProxies(Map<EObject, Collection<Setting>> unresolvedProxies) {
        this.unresolvedProxies = unresolvedProxies;
    }
}
