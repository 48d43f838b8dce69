/*
 * Loads UML models and profiles into an EMF resource set, either from in-memory artefacts or
 * through a caller-supplied URI handler, then sorts the loaded resources and resolves cross
 * references. It validates the outcome and re-serializes the writable resources as unformatted XMI
 * artefacts. Each public entry point passes a loader lambda, a validator and an empty Model or
 * Profile to load, which runs load, validate and normalizeAndSave in that order and unloads the
 * loaded resources in its finally block. loadAndValidate gathers errors, warnings, top-level
 * models, profiles, references and unresolved proxies into a LoadResult, which validateModel or
 * validateProfile turns into BusinessErrors. Every call builds fresh resource sets, so no resource
 * set is shared between calls.
 */
package de.belvonia.drametor.commons.normalize;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.util.BusinessError;
import de.belvonia.drametor.commons.util.BusinessException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;

import org.apache.commons.collections4.CollectionUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIHandler;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIException;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXParseException;

/**
 * Service for loading and normalizing UML-models and -profiles.
 * 
 */
@ApplicationScoped
public class Uml2Normalizer {

    private static final Logger log = LoggerFactory.getLogger(Uml2Normalizer.class);

    /**
     * Serves every artefact from memory: each artefact name is mapped in the URI map to the same
     * name under the in-memory protocol, and the handler receives the bytes keyed by that full
     * URI. For example, an artefact named a.uml is redirected to the protocol name, a colon, then
     * a.uml. If two artefacts share a name, the later one's content overwrites the earlier one in
     * the map.
     */
    private static ResourceSet createResourceSet(Collection<Artefact> artefacts) {
        ResourceSet resourceSet = createResourceSet();
        Map<URI, byte[]> objects = new HashMap<>();
        for (Artefact input : artefacts) {
            URI localURI = URI.createURI(input.getName());
            URI fullURI = URI.createURI(InMemoryProtocolHandler.PROTOCOL_NAME + ":" + input.getName());
            resourceSet.getURIConverter().getURIMap().put(localURI, fullURI);
            objects.put(fullURI, input.getContent());

        }
        // Register the handler for xrepository URIs in the resource set
        resourceSet.getURIConverter().getURIHandlers().add(0, new InMemoryProtocolHandler(objects));
        return resourceSet;
    }

    /**
     * Inserting at index 0 pushes the path-map handler back to index 2, so the given handler is
     * asked first for every URI, including pathmap targets.
     */
    private static ResourceSet createResourceSet(URIHandler resolver) {
        ResourceSet resourceSet = createResourceSet();
        // Register the given handler in front of all other handlers
        resourceSet.getURIConverter().getURIHandlers().add(0, resolver);
        return resourceSet;
    }

    private static ResourceSet createResourceSet() {
        /*
         * A resource set is a container for resources, and provides a context in which to interpret cross-document
         * proxies(UnresolvedProxyCrossReferencer). It also serves as a unit for loading, unloading, and validating
         * resources.
         */
        ResourceSet resourceSet = new ResourceSetImpl();
        /*
         * Use the UMLResourcesUtil class from the org.eclipse.uml2.uml.resources bundle to initialize the resource set
         * to be used to load a model and all its dependencies. It performs all of the following initialization
         * automatically.
         */
        UMLResourcesUtil.init(resourceSet);
        /*
         * Initialize the context for handling UML resources, including instances of UMLPackage = Registry of EPackage
         * instances by namespace URI = Map of file extension to resource factory. See
         * org.eclipse.uml2.uml.resource/plugin.properties
         */
        resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
        Map<String, Object> extensionToFactoryMap = resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap();
        extensionToFactoryMap.put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);

        /*
         * Initialize the resolution of the standard UML libraries, profiles, and metamodels, which are cross-document
         * references.
         */
        Map<URI, URI> uriMap = resourceSet.getURIConverter().getURIMap();

        // Base for redirecting the three standard UML pathmaps (libraries, metamodels, profiles)
        // to folders served by PathMapProtocolHandler.
        URI uri = URI.createURI(PathMapProtocolHandler.PROTOCOL_NAME + "://");

        // The empty final segment gives the target a trailing slash, so the entry acts as a prefix
        // mapping and any file below the pathmap lands in the matching folder.
        uriMap.put(URI.createURI(UMLResource.LIBRARIES_PATHMAP), uri.appendSegment("libraries").appendSegment(""));
        uriMap.put(URI.createURI(UMLResource.METAMODELS_PATHMAP), uri.appendSegment("metamodels").appendSegment(""));
        uriMap.put(URI.createURI(UMLResource.PROFILES_PATHMAP), uri.appendSegment("profiles").appendSegment(""));
        // Inserted at index 1, behind the first default handler and ahead of the remaining ones;
        // both overloads above later place their own handler at index 0.
        resourceSet.getURIConverter().getURIHandlers().add(1, new PathMapProtocolHandler());
        return resourceSet;
    }

    /**
     * Options for every normalized save: unformatted output, no schema location, default values
     * kept, and type information written for every feature, because both shouldSaveType overloads
     * always return true.
     */
    private static Map<String, Object> drametorSaveOptions() {
        Map<String, Object> options = new HashMap<>();
        options.put(XMLResource.OPTION_FORMATTED, false);
        options.put(XMLResource.OPTION_SAVE_TYPE_INFORMATION, new XMLSave.XMLTypeInfo() {
            @Override
            public boolean shouldSaveType(EClass objectType, EClassifier featureType, EStructuralFeature feature) {
                return true;
            }

            @Override
            public boolean shouldSaveType(EClass objectType, EClass featureType, EStructuralFeature feature) {
                return true;
            }
        });
        options.put(XMLResource.OPTION_SCHEMA_LOCATION, null);
        options.put(XMLResource.OPTION_KEEP_DEFAULT_CONTENT, Boolean.TRUE);
        return options;
    }

    /**
     * Error order is fixed: load errors, then a top-level count mismatch carrying the actual count
     * (for example 2 when two Model files were loaded), then the unresolved proxy names joined by
     * ", ", and warnings last.
     */
    private static List<BusinessError> createErrors(LoadResult result) {
        List<BusinessError> errors = new ArrayList<>();
        errors.addAll(result.getErrors().stream()
            .map(error -> new BusinessError(ErrorCode.VALIDIERUNG_ERROR, error.getMessage()))
            .collect(Collectors.toList()));
        if (result.getTopLevelModels().size() != 1) {
            errors.add(new BusinessError(ErrorCode.SINGLE_TOP_LEVEL_MODEL, result.getTopLevelModels().size()));
        }
        if (!result.getUnresolvedProxies().isEmpty()) {
            errors.add(new BusinessError(ErrorCode.MISSING_MODEL, String.join(", ", result.getUnresolvedProxies())));
        }
        errors.addAll(result.getWarnings().stream()
            .map(warning -> new BusinessError(ErrorCode.VALIDIERUNG_WARNING, warning.getMessage()))
            .collect(Collectors.toList()));
        return errors;
    }

    /**
     * Tolerates a null or empty collection, so callers need no check before unloading.
     */
    private static void unload(Collection<Resource> resources) {
        if (CollectionUtils.isNotEmpty(resources)) {
            for (Resource resource : resources) {
                resource.unload();
            }
        }
    }

    /**
     * Null-tolerant because load calls it in a finally block, where loadResult is still null if
     * the loader threw before returning.
     */
    private static void unload(LoadResult result) {
        if (result != null) {
            unload(result.getResources().stream().map(ProcessedResource::getResource).collect(Collectors.toList()));
            result.clear();
        }
    }

    /**
     * Runs CacheCheckAction once, after the container has constructed this application-scoped
     * bean.
     */
    @PostConstruct
    protected void initialize() {
        CacheCheckAction.run();
    }

    /**
     * Only the main artefact is loaded explicitly, by its plain name; the URI map redirects that
     * name to the in-memory handler. The other artefacts in references are pulled in later through
     * resolveAll when the main model refers to them.
     */
    private LoadResult loadAndValidateModel(Artefact main, Collection<Artefact> references) throws IOException {
        ResourceSet inputResourceSet = createResourceSet(references);
        return loadAndValidate(inputResourceSet, Collections.singletonList(URI.createURI(main.getName())));
    }

    /**
     * The URI is used as given; the handler must be able to open it and anything it refers to.
     */
    private LoadResult loadAndValidateModel(URI uri, URIHandler handler) throws IOException {
        ResourceSet resourceSet = createResourceSet(handler);
        return loadAndValidate(resourceSet, Collections.singletonList(uri));
    }
    
    
    /**
     * Loading failures never escape this method: each one becomes an XMIException in the result,
     * and the loop moves on to the next URI.
     */
    private LoadResult loadAndValidate(ResourceSet inputResourceSet, List<URI> uris) {
        LoadResult result = new LoadResult();
            for (URI uri : uris) {
                log.info("Loading resource {}", uri);
                UMLResource umlResource=null;
                try {
                  // The cast sits inside the try block, so a resource that is not a UMLResource
                  // ends up as a ClassCastException in the generic branch below.
                  umlResource = (UMLResource) inputResourceSet.getResource(uri, true);
                } catch (Exception e) {
                    log.error("Error loading resource",e);
                    // An XMIException cause already carries location data, so it is recorded as
                    // is.
                    if(e.getCause() instanceof XMIException) {
                        XMIException xmi = (XMIException) e.getCause();
                        result.addError(xmi);
                        continue;
                    }
                    // A SAX parse failure is rewrapped so that its public id, line and column
                    // reach the error list.
                    if(e.getCause() instanceof SAXParseException) {
                        SAXParseException saxParseException = (SAXParseException) e.getCause();
                        XMIException diagnostic = new XMIException("UML file could not be parsed: " +  " " + saxParseException.getMessage(), saxParseException, saxParseException.getPublicId(), saxParseException.getLineNumber(), saxParseException.getColumnNumber());
                        result.addError(diagnostic);
                    } else {
                        // Any other failure is reported against the requested URI, with line and
                        // column set to 0.
                        result.addError(new XMIException(e.getMessage(), e, uri.toString(), 0, 0));
                    }
                }
                if(umlResource != null) {
                    umlResource.getErrors().forEach(diagnostic -> {
                        result.addError(diagnostic);
                        log.error("ERROR {}", diagnostic.getMessage());
                    });
                    if(umlResource != null) {
                        umlResource.getWarnings().forEach(diagnostic -> {
                            result.addWarning(diagnostic);
                            log.warn("WARNING {}", diagnostic.getMessage());
                        });    
                    }
                    // Resources are sorted by their first root object: Model goes to top-level
                    // models, Profile to profiles, and anything else, including a resource with no
                    // contents, to references. A second Model is only logged here; the count check
                    // happens during validation.
                    if(!umlResource.getContents().isEmpty() && umlResource.getContents().get(0) instanceof org.eclipse.uml2.uml.Model) {
                        if(!result.getTopLevelModels().isEmpty()) {
                            log.error("ERROR: Files contain more than one top level model "
                                    + "(all but one files should be a top level profile)");
                        }
                        result.getTopLevelModels().add(umlResource);
                    }
                    else if(!umlResource.getContents().isEmpty() && umlResource.getContents().get(0) instanceof org.eclipse.uml2.uml.Profile) {
                        result.getProfiles().add(umlResource);
                    }
                    else {
                        result.getReferences().add(umlResource);
                    }
                }
            }
            // Resolves every proxy in the set, which loads the referenced resources through the
            // registered handlers.
            EcoreUtil.resolveAll(inputResourceSet);
        
            // Resources loaded only through resolveAll were never sorted above, so they are
            // appended to references.
            List<Resource> remaining = inputResourceSet.getResources().stream()
                    .filter(r -> !result.getTopLevelModels().contains(r))
                    .filter(r -> !result.getProfiles().contains(r))
                    .filter(r -> !result.getReferences().contains(r))
                    .collect(Collectors.toList());
            result.getReferences().addAll(remaining);
            log.info("INFO: The following resources have been loaded: {}"
                    , inputResourceSet.getResources()
            );
            // The map is keyed by the proxy objects that still do not resolve after resolveAll; it
            // is stored only when it has entries.
            Map<EObject, Collection<EStructuralFeature.Setting>> unresolvedProxies = EcoreUtil.UnresolvedProxyCrossReferencer.find(inputResourceSet);
            if( ! unresolvedProxies.keySet().isEmpty() ) {
                result.setUnresolvedProxies(unresolvedProxies);
                log.error("ERROR: The following proxies remain unresolved: {}"
                    , unresolvedProxies 
                );
            }
        return result;    
    }

    /**
     * Output resources are created in a separate set whose in-memory handler holds no content.
     * Only resources whose URI is relative or uses the file scheme are written. Input artefacts
     * named by plain file names qualify, while pathmap-loaded standard libraries are skipped.
     */
    private <T extends AbstractNormalized> T normalizeAndSave(LoadResult validatedInput, T result) throws IOException {
        ResourceSet outputResourceSet = createResourceSet(Collections.emptyList());
        try {
            for (ProcessedResource input : validatedInput.getResources()) {
                Resource inputResource = input.getResource();
                if (inputResource.getURI().isFile()) {
                    /*
                     * Save resource as XMI using the above-defined options.
                     */
                    // create new resource in temporary resourceset for unique file name
                    try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                        log.info("Writing {}", inputResource.getURI().lastSegment());
                        // Creating the output under the input's URI keeps that resource's
                        // location, so its cross-document references are saved relative to it.
                        XMIResource outputResource = (XMIResource) outputResourceSet
                            .createResource(inputResource.getURI());
                        // EMF containment lets an object sit in only one resource, so this moves
                        // the roots out of the input resource rather than copying them.
                        outputResource.getContents().addAll(inputResource.getContents());
                        outputResource.save(out, drametorSaveOptions());
                        // The artefact URI adds a suffix to the input URI, for example model.uml
                        // becomes model.uml.normalized, while the artefact name stays model.uml.
                        java.net.URI uri = java.net.URI.create(inputResource.getURI() + ".normalized");
                        result.addArtefact(new Artefact(out.toByteArray(), inputResource.getURI().lastSegment(), uri,
                            input.getType(), "application/xml", "UML"));
                    }
                } else {
                    log.info("Skipping {}", inputResource.getURI());
                }
            }
        } finally {
            // Runs even when a save fails, so the moved contents are unloaded in every case.
            unload(outputResourceSet.getResources());
        }
        return result;
    }

    /**
     * filterMain rejects zero or several Model files before anything is loaded. All files,
     * including the main one, are then registered as in-memory references.
     */
    public Model loadModel(Collection<Artefact> modelFiles) throws BusinessException {
        Model normalized = new Model();
        Artefact main = filterMain(modelFiles);
        load(() -> loadAndValidateModel(main, modelFiles), Uml2Normalizer::validateModel, normalized);
        validateMainModel(normalized);
        return normalized;
    }

    /**
     * Die Liste der referenzierten UML-Dateien kann nur die Top-Level-UML-Modelldatei enthalten. Die sonstigen Dateien
     * müssen UML-Profile bzw. Referenzen beinhalten.
     * 
     * Strategie: Enthält eine der ersten zehn Zeilen der Datei den Inhalt <uml:Model so ist davon auszugehen, dass es
     * sich um die Top-Level-Modelldatei handelt.
     * 
     * @param modelFiles Liste von referenzierten UML-Dateien, enthält genau eine Top-Level-Datei
     * @return die Top-Level-Modelldatei
     */
    private Artefact filterMain(Collection<Artefact> modelFiles) throws BusinessException {
        List<Artefact> mains = modelFiles.stream().filter(this::isModel).collect(Collectors.toList());
        if (mains.size() > 1) {
            throw new BusinessException(ErrorCode.SINGLE_TOP_LEVEL_MODEL, mains.stream().map(Artefact::getName).collect(Collectors.joining(", ")));
        }
        if (mains.size() == 0) {
            throw new BusinessException(ErrorCode.MISSING_MODEL);
        }
        return mains.get(0);

    }

   
    /**
     * Checks at most the first ten lines for the Model start tag, decoding with the platform
     * default charset. On an IOException it falls through and returns false.
     */
    private boolean isModel(Artefact artefact) {
           
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(artefact.getContent())))){
            String line;
            int count = 0;
            // count is checked after readLine, so an eleventh line may be read but is never
            // examined.
            while ((line = reader.readLine()) != null && count < 10) {
                if(line.contains("<uml:Model")) {
                    return true;
                }
                count++;
            }
        } catch (IOException e) {
            System.out.println("bla");
        }    
        return false;
    }

    /**
     * Fails with NORMALISATION_EXCEPTION when the loaded model reports no main artefact.
     */
    private void validateMainModel(Model normalized) throws BusinessException {
        if (normalized.getMain() == null) {
            throw new BusinessException(new BusinessError(ErrorCode.NORMALISATION_EXCEPTION,"Der angegebene Top-Level-Modelldatei ist fehlerhaft. Möglicherweise Dateiname ist nicht korrekt."));
        }
    }

    /**
     * No filterMain step here: the main model is the given URI, and the handler resolves it and
     * everything it refers to.
     */
    public Model loadModel(java.net.URI mainFile, URIHandler resourceHandler) throws BusinessException {
        Model normalized = new Model();
        load(() -> loadAndValidateModel(URI.createURI(mainFile.toASCIIString()), resourceHandler),
            Uml2Normalizer::validateModel, normalized);
        validateMainModel(normalized);
        return normalized;
    }

    /**
     * Uses the strict variant, so unresolved proxies fail validation.
     */
    public Profile loadProfile(java.net.URI uri, RelativeResourceResolver resourceHandler) throws BusinessException {
        return loadProfile(uri, resourceHandler, false);
    }

    /**
     * The validator lambda captures the flag. Unlike models, profiles are not checked for a single
     * top-level model.
     */
    public  Profile loadProfile(java.net.URI uri, URIHandler resourceHandler, boolean ignoreUnresolvedProxies) throws BusinessException {
        return load(() -> loadAndValidateModel(URI.createURI(uri.toASCIIString()), resourceHandler), (x)->{validateProfile(x,ignoreUnresolvedProxies);}, new Profile());
    }

    /**
     * Only IOException is wrapped into a NORMALISATION_EXCEPTION; a BusinessException from the
     * validator propagates unchanged. Unloading in finally releases the input resources on every
     * path, and the passed object is filled and returned.
     */
    private <T extends AbstractNormalized> T load(Loader<LoadResult> loader,
            Validator<LoadResult> validator, T normalized) throws BusinessException {
        LoadResult loadResult = null;
        try {
            loadResult = loader.load();
            validator.validate(loadResult);
            normalizeAndSave(loadResult, normalized);
        } catch (IOException e) {
            throw new BusinessException(new BusinessError(ErrorCode.NORMALISATION_EXCEPTION), e);
        } finally {
            unload(loadResult);
        }
        return normalized;
    }

    /**
     * Validates and normalizes all UML models
     * 
     * @param modelFiles the basic resources
     * @return the normalized model
     * @throws BusinessException if loading, validating or normalizing fails
     */
    @Deprecated
    public Model validateAndNormalize(Collection<Artefact> modelFiles) throws BusinessException {
        // Kept as a delegate to the artefact-based loadModel.
        return loadModel(modelFiles);
    }

    /**
     * A custom interface because the loaders throw the checked IOException, which Supplier does
     * not allow.
     */
    @FunctionalInterface
    private interface Loader<V> {
        V load() throws IOException;
    }

    /**
     * Lets validators throw the checked BusinessException, which Consumer does not allow.
     */
    @FunctionalInterface
    private interface Validator<V> {
        void validate(V result) throws BusinessException;
    }

    /**
     * Passes only with exactly one top-level model and no errors reported by the result. Otherwise
     * every collected problem, warnings included, is thrown together.
     */
    private static void validateModel(LoadResult result) throws BusinessException {
        if (result.getTopLevelModels().size() == 1 && !result.containsErrors()) {
            return;
        }
        throw new BusinessException(createErrors(result));
    }

    /**
     * Collects load errors and, unless ignoreUnresolved is set, one UNRESOLVED_ERROR per
     * unresolved proxy entry. Warnings never fail a profile.
     */
    private static void validateProfile(LoadResult result, boolean ignoreUnresolved) throws BusinessException {
        List<BusinessError> errors = new ArrayList<>();
        if(! result.getErrors().isEmpty()) {
            errors.addAll(result.getErrors().stream()
            .map(e->new BusinessError(ErrorCode.VALIDIERUNG_ERROR, e.getMessage()))
            .collect(Collectors.toList()));
        }
        if(!ignoreUnresolved &&  ! result.getUnresolvedProxies().isEmpty()) {
            errors.addAll(result.getUnresolvedProxies().stream()
            .map(e->new BusinessError(ErrorCode.UNRESOLVED_ERROR, e))
            .collect(Collectors.toList()));
        }
        if(!errors.isEmpty()) {
            throw new BusinessException(errors);
        }
    }
}
