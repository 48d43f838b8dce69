/*
 * Loads UML models or profiles into EMF resource sets, checks what was loaded, and writes each
 * file-based resource back out as unformatted XMI bytes. Input comes either from in-memory
 * artefacts or from a URI handler the caller supplies. Every public entry point goes through load,
 * which runs a loader, then a validator, then normalizeAndSave, and unloads whatever was loaded in
 * a finally block. loadAndValidate sorts each loaded resource into top-level model, profile or
 * reference, resolves all cross references, and collects parse errors, warnings and unresolved
 * proxies in a LoadResult. Failed checks are raised as CommonException carrying BusinessError
 * lists.
 */
package xoev.normalize;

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

import de.belvonia.drametor.commons.normalize.PathMapProtocolHandler;
import de.belvonia.drametor.commons.util.BusinessError;
import de.belvonia.drametor.commons.util.CommonException;

/**
 * Hauptklasse für die Normalisierung von UML Profilen/Modellen.
 */
public class Uml2Normalizer {

    private static final Logger log = LoggerFactory.getLogger(Uml2Normalizer.class);

    public Uml2Normalizer() {
        // Each new instance runs CacheCheckAction before it can load anything.
        CacheCheckAction.run();
    }

    /**
     * Erstellt ein ResourceSet mit EMF Anweisungen, um die Resourcen im Speicher zu behalten.
     */
    private static ResourceSet createResourceSet(Collection<Artefact> artefacts) {
        // Each artefact name is mapped to the in-memory scheme, so "a.uml" becomes PROTOCOL_NAME +
        // ":a.uml". A reference to "a.uml" from any loaded file is then served from that
        // artefact's bytes.
        ResourceSet resourceSet = createResourceSet();
        Map<URI, byte[]> objects = new HashMap<>();
        for (Artefact input : artefacts) {
            URI localURI = URI.createURI(input.getName());
            URI fullURI = URI.createURI(InMemoryProtocolHandler.PROTOCOL_NAME + ":" + input.getName());
            resourceSet.getURIConverter().getURIMap().put(localURI, fullURI);
            // Two artefacts with the same name produce the same key, so the later one's content
            // replaces the earlier one.
            objects.put(fullURI, input.getContent());
        }
        // Inserting at index 0 makes the in-memory handler the first one asked. This lets it serve
        // its URIs before the default handlers try them.
        resourceSet.getURIConverter().getURIHandlers().add(0, new InMemoryProtocolHandler(objects));
        return resourceSet;
    }

    private static ResourceSet createResourceSet(URIHandler resolver) {
        ResourceSet resourceSet = createResourceSet();
        // Index 0 gives the caller's handler precedence over the default handlers and over the
        // pathmap handler added by the no-argument overload.
        resourceSet.getURIConverter().getURIHandlers().add(0, resolver);
        return resourceSet;
    }

    private static ResourceSet createResourceSet() {
        ResourceSet resourceSet = new ResourceSetImpl();
        UMLResourcesUtil.init(resourceSet);
        resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
        // Registers the UML resource factory for the ".uml" extension, so getResource on such URIs
        // yields UMLResource instances that loadAndValidate can cast.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
        final Map<URI, URI> uriMap = resourceSet.getURIConverter().getURIMap();
        final URI uri = URI.createURI(PathMapProtocolHandler.PROTOCOL_NAME + "://");
        // Redirects the standard UML pathmap roots (libraries, metamodels, profiles) to
        // PathMapProtocolHandler's scheme. The trailing empty segment makes each target end in a
        // slash, so a path under the libraries pathmap resolves to "<scheme>://libraries/<path>".
        uriMap.put(URI.createURI(UMLResource.LIBRARIES_PATHMAP), uri.appendSegment("libraries").appendSegment(""));
        uriMap.put(URI.createURI(UMLResource.METAMODELS_PATHMAP), uri.appendSegment("metamodels").appendSegment(""));
        uriMap.put(URI.createURI(UMLResource.PROFILES_PATHMAP), uri.appendSegment("profiles").appendSegment(""));
        // Placed at index 1, after the handler that was at index 0. The overloads that take
        // artefacts or a resolver then insert at index 0, which moves this handler one slot
        // further back.
        resourceSet.getURIConverter().getURIHandlers().add(1, new PathMapProtocolHandler());
        return resourceSet;
    }

    private static Map<String, Object> drametorSaveOptions() {
        Map<String, Object> options = new HashMap<>();
        options.put(XMLResource.OPTION_FORMATTED, Boolean.FALSE);
        // Both shouldSaveType overloads return true, so every object is written with its type
        // information, even where it matches the feature's declared type.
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
     * Builds the error list in a fixed order: load errors, then a count error when there is not
     * exactly one top-level model, then missing models, then warnings. For example, two top-level
     * models add SINGLE_TOP_LEVEL_MODEL with the argument 2.
     */
    private static List<BusinessError> createErrors(LoadResult result) {
        List<BusinessError> errors = new ArrayList<>();
        errors.addAll(result.getErrors().stream()
                .map((error) -> new BusinessError(ErrorCode.VALIDIERUNG_ERROR, error.getMessage()))
                .collect(Collectors.toList()));
        if (result.getTopLevelModels().size() != 1) {
            errors.add(new BusinessError(ErrorCode.SINGLE_TOP_LEVEL_MODEL, result.getTopLevelModels().size()));
        }
        if (!result.getUnresolvedProxies().isEmpty()) {
            // All unresolved proxy entries are joined into a single MISSING_MODEL error with ", "
            // between them.
            errors.add(new BusinessError(ErrorCode.MISSING_MODEL, String.join(", ", result.getUnresolvedProxies())));
        }
        // Warnings are reported too, but only once validateModel has already decided to throw. On
        // their own they never fail a model load.
        errors.addAll(result.getWarnings().stream()
                .map((warning) -> new BusinessError(ErrorCode.VALIDIERUNG_WARNING, warning.getMessage()))
                .collect(Collectors.toList()));
        return errors;
    }

    private static void unload(Collection<Resource> resources) {
        // Accepts null and empty input, so callers can pass the result of any resource lookup.
        if (resources != null && resources.size() > 0) {
            for (Resource resource : resources) {
                resource.unload();
            }
        }
    }

    private static void unload(LoadResult result) {
        // Null is expected here when the loader threw before returning, because load calls this
        // from its finally block.
        if (result != null) {
            unload(result.getResources().stream()
                    .map(ProcessedResource::getResource)
                    .collect(Collectors.toList()));
            result.clear();
        }
    }

    private LoadResult loadAndValidateModel(Artefact main, Collection<Artefact> references) throws IOException {
        // The reference set also contains the main artefact, which is then loaded by its plain
        // name and redirected through the URI map to its in-memory content.
        ResourceSet inputResourceSet = createResourceSet(references);
        return loadAndValidate(inputResourceSet, Collections.singletonList(URI.createURI(main.getName())));
    }

    private LoadResult loadAndValidateModel(URI uri, URIHandler handler) throws IOException {
        ResourceSet resourceSet = createResourceSet(handler);

        return loadAndValidate(resourceSet, Collections.singletonList(uri));
    }

    private LoadResult loadAndValidate(ResourceSet inputResourceSet, List<URI> uris) {
        LoadResult result = new LoadResult();
        for (URI uri : uris) {
            log.info("Loading resource {}", uri);
            UMLResource umlResource = null;
            try {
                // Demand-loading wraps load failures in a runtime exception, so the underlying
                // parser error is taken from getCause.
                umlResource = (UMLResource) inputResourceSet.getResource(uri, true);
            } catch (Exception e) {
                log.error("Error loading resource", e);
                if (e.getCause() instanceof XMIException) {
                    XMIException xmi = (XMIException) e.getCause();
                    result.addError(xmi);
                    // An XMIException cause already carries location data and is recorded
                    // unchanged. continue skips to the next URI, since there is no resource to
                    // inspect.
                    continue;
                }
                if (e.getCause() instanceof SAXParseException) {
                    SAXParseException saxParseException = (SAXParseException) e.getCause();
                    // A SAX parse failure is turned into an XMIException that keeps the public id,
                    // line and column, so the message points into the broken file.
                    XMIException diagnostic = new XMIException(
                            "UML file could not be parsed: " + " " + saxParseException.getMessage(), saxParseException,
                            saxParseException.getPublicId(),
                            saxParseException.getLineNumber(), saxParseException.getColumnNumber());
                    result.addError(diagnostic);
                } else {
                    // Any other failure, including a resource that is not a UMLResource, is
                    // recorded with the URI as location and 0,0 as line and column.
                    result.addError(new XMIException(e.getMessage(), e, uri.toString(), 0, 0));
                }
            }
            if (umlResource != null) {
                // A resource that loaded can still carry recoverable diagnostics, which are kept
                // as errors and warnings.
                umlResource.getErrors().forEach(diagnostic -> {
                    result.addError(diagnostic);
                    log.error("ERROR {}", diagnostic.getMessage());
                });
                umlResource.getWarnings().forEach(diagnostic -> {
                    result.addWarning(diagnostic);
                    log.warn("WARNING {}", diagnostic.getMessage());
                });
                // Classification depends only on the first root object. A second Model root is
                // logged but still added, so validateModel later sees a count other than one and
                // fails.
                if (!umlResource.getContents().isEmpty() && umlResource.getContents().get(0) instanceof org.eclipse.uml2.uml.Model) {
                    if (!result.getTopLevelModels().isEmpty()) {
                        log.error("ERROR: Files contain more than one top level model (all but one files should be a top level profile)");
                    }
                    result.getTopLevelModels().add(umlResource);
                } else if (!umlResource.getContents().isEmpty() && umlResource.getContents().get(0) instanceof org.eclipse.uml2.uml.Profile) {
                    result.getProfiles().add(umlResource);
                } else {
                    // Anything neither Model nor Profile, including a resource with no contents,
                    // counts as a reference.
                    result.getReferences().add(umlResource);
                }
            }
        }
        // resolveAll demand-loads every resource reachable through cross references and adds it to
        // the resource set. Those that were not requested directly are then appended to the
        // references here.
        EcoreUtil.resolveAll(inputResourceSet);
        List<Resource> remaining = inputResourceSet.getResources().stream()
                .filter(resource -> !result.getTopLevelModels().contains(resource))
                .filter(resource -> !result.getProfiles().contains(resource))
                .filter(resource -> !result.getReferences().contains(resource))
                .collect(Collectors.toList());
        result.getReferences().addAll(remaining);
        log.info("INFO: The following resources have been loaded: {}", inputResourceSet.getResources());

        // Proxies that stay unresolved after resolveAll point at resources that could not be
        // found. They are stored only when at least one exists.
        Map<EObject, Collection<EStructuralFeature.Setting>> unresolvedProxies = EcoreUtil.UnresolvedProxyCrossReferencer.find(inputResourceSet);
        if (!unresolvedProxies.keySet().isEmpty()) {
            result.setUnresolvedProxies(unresolvedProxies);
            log.error("The following proxies remain unresolved: {}", unresolvedProxies);
        }

        return result;
    }

    private <T extends AbstractNormalized> T normalizeAndSave(LoadResult validatedInput, T result) throws IOException {
        // The output set gets an in-memory handler with no content, so it has the normal UML and
        // pathmap setup but serves no artefact bytes.
        ResourceSet outputResourceSet = createResourceSet(Collections.<Artefact>emptyList());
        try {
            for (ProcessedResource input : validatedInput.getResources()) {
                Resource inputResource = input.getResource();
                // EMF's isFile is true for relative and file-scheme URIs, so pathmap library
                // resources and other absolute schemes are not written out.
                if (!inputResource.getURI().isFile()) {
                    log.info("Skipping {}", inputResource.getURI());
                    continue;
                }
                try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                    log.info("Writing {}", inputResource.getURI().lastSegment());
                    // The output resource keeps the input's URI, so cross-file hrefs written
                    // during save stay the same as in the input files.
                    XMIResource outputResource = (XMIResource) outputResourceSet.createResource(inputResource.getURI());
                    // Adding the roots to another resource moves them out of the input resource.
                    // After this call the input resource is empty.
                    outputResource.getContents().addAll(inputResource.getContents());
                    outputResource.save(out, drametorSaveOptions());
                    // The artefact URI is the input URI with ".normalized" appended, for example
                    // "model.uml" becomes "model.uml.normalized".
                    java.net.URI uri = java.net.URI.create(inputResource.getURI() + ".normalized");
                    result.addArtefact(new Artefact(out.toByteArray(), inputResource.getURI().lastSegment(), uri, input.getType(), "application/xml", "UML"));
                }
            }
        } finally {
            // Output resources are unloaded even when a save fails, because they now hold the
            // moved model objects.
            unload(outputResourceSet.getResources());
        }
        return result;
    }

    public Model loadModel(Collection<Artefact> modelFiles) throws CommonException {
        Model normalized = new Model();
        Artefact main = filterMain(modelFiles);

        // All artefacts go to the loader, while only the one chosen by filterMain is requested
        // directly. Everything else is loaded on demand through references.
        load(() -> loadAndValidateModel(main, modelFiles), Uml2Normalizer::validateModel, normalized);
        validateMainModel(normalized);
        return normalized;
    }

    private Artefact filterMain(Collection<Artefact> modelFiles) throws CommonException {
        List<Artefact> mains = modelFiles.stream()
                .filter(this::isModel)
                .collect(Collectors.toList());

        // More than one candidate fails with all their names joined, and none fails with
        // MISSING_MODEL.
        if (mains.size() > 1) {
            throw new CommonException(ErrorCode.SINGLE_TOP_LEVEL_MODEL, mains.stream().map(Artefact::getName).collect(Collectors.joining(", ")));
        } else if (mains.size() == 0) {
            throw new CommonException(ErrorCode.MISSING_MODEL);
        }

        return mains.get(0);
    }

    /**
     * Prüft, ob eine der ersten zehn Zeilen ein uml:Model-Element öffnet.
     */
    private boolean isModel(Artefact artefact) {
        try {
            String line;
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new ByteArrayInputStream(artefact.getContent())
                    )
            );

            int count = 0;

            // readLine runs before the count check, so an eleventh line is read but never
            // examined. The bytes are decoded with the platform default charset.
            while (((line = reader.readLine()) != null) && (count < 10)) {

                if (line.contains("<uml:Model")) {
                    reader.close();
                    return true;
                }

                count++;
            }
            reader.close();
        } catch (IOException e) {
            // A read failure only logs, and the artefact is treated as not being a model.
            log.error("Error checking artifact", e);
        }
        return false;
    }

    private void validateMainModel(Model normalized) throws CommonException {
        // Runs after load. A null main means no main model ended up in the normalized result,
        // which is reported as a normalisation error.
        if (normalized.getMain() == null) {
            throw new CommonException(new BusinessError(ErrorCode.NORMALISATION_EXCEPTION, "Der angegebene Top-Level-Modelldatei ist fehlerhaft. M\u00f6glicherweise Dateiname ist nicht korrekt."));
        }

    }

    public Model loadModel(java.net.URI mainFile, URIHandler resourceHandler) throws CommonException {
        Model normalized = new Model();

        // The main URI is passed in its ASCII form, and every file, referenced ones included, is
        // fetched through the given handler.
        load(() -> loadAndValidateModel(URI.createURI(mainFile.toASCIIString()), resourceHandler), Uml2Normalizer::validateModel, normalized);
        validateMainModel(normalized);
        return normalized;
    }

    public Profile loadProfile(java.net.URI uri, RelativeResourceResolver resourceHandler) throws CommonException {
        // Unresolved proxies make this overload fail.
        return loadProfile(uri, resourceHandler, false);
    }

    public Profile loadProfile(java.net.URI uri, URIHandler resourceHandler, boolean ignoreUnresolvedProxies) throws CommonException {
        return load(() -> loadAndValidateModel(URI.createURI(uri.toASCIIString()), resourceHandler), result -> validateProfile(result, ignoreUnresolvedProxies), new Profile());
    }

    /**
     * The validator runs after the loader and before normalizeAndSave. A CommonException it throws
     * propagates unchanged, while the finally block still unloads the loaded resources. Only
     * IOExceptions are wrapped.
     */
    private <T extends AbstractNormalized> T load(Loader<LoadResult> loader, Validator<LoadResult> validator, T normalized) throws CommonException {
        LoadResult loadResult = null;
        try {
            loadResult = loader.load();
            validator.validate(loadResult);
            normalizeAndSave(loadResult, normalized);
        } catch (IOException e) {
            throw new CommonException(new BusinessError(ErrorCode.NORMALISATION_EXCEPTION), e);
        } finally {
            unload(loadResult);
        }
        return normalized;
    }

    /**
     * @param modelFiles the xmi files of the model
     *
     * @return Normalized model
     */
    @Deprecated
    public Model validateAndNormalize(Collection<Artefact> modelFiles) throws CommonException {
        return loadModel(modelFiles);
    }

    private static void validateModel(LoadResult result) throws CommonException {
        // Fails when there is not exactly one top-level model or when containsErrors reports
        // errors. The thrown list then also carries warnings.
        if (result.getTopLevelModels().size() != 1 || result.containsErrors()) {
            throw new CommonException(createErrors(result));
        }
    }

    /**
     * Unlike validateModel, this ignores how many top-level models were loaded, and it ignores
     * warnings.
     */
    private static void validateProfile(LoadResult result, boolean ignoreUnresolved) throws CommonException {
        List<BusinessError> errors = new ArrayList<>();
        if (!result.getErrors().isEmpty()) {
            errors.addAll(result.getErrors().stream()
                    .map((error) -> new BusinessError(ErrorCode.VALIDIERUNG_ERROR, error.getMessage()))
                    .collect(Collectors.toList()));
        }
        if (!ignoreUnresolved && !result.getUnresolvedProxies().isEmpty()) {
            // Each unresolved proxy entry becomes its own UNRESOLVED_ERROR, instead of the single
            // joined MISSING_MODEL that createErrors produces.
            errors.addAll(result.getUnresolvedProxies().stream()
                    .map(e -> new BusinessError(ErrorCode.UNRESOLVED_ERROR, e))
                    .collect(Collectors.toList()));
        }

        if (!errors.isEmpty()) {
            throw new CommonException(errors);
        }
    }

    /**
     * Declared to throw CommonException, so validateModel and validateProfile can be passed as
     * validators directly.
     */
    @FunctionalInterface
    private interface Validator<V> {
        void validate(V input) throws CommonException;
    }

    /**
     * Declared to throw IOException, so load can catch it and wrap it as NORMALISATION_EXCEPTION.
     */
    @FunctionalInterface
    private interface Loader<V> {
        V load() throws IOException;
    }
}
