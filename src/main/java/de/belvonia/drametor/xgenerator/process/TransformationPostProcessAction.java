/*
 * Checks the files a transformation produced against XML Schema. Both public methods take the
 * result document URIs from TransformationResults and narrow them with the validation's optional
 * regular expression. validateSchema loads each remaining file as a schema through a Xerces
 * XSLoader, so it checks generated schemas themselves. validateArtifact validates each remaining
 * file as an instance against one XSD located next to the application file. Both collect errors
 * across all files and throw one BusinessException at the end. Two loader features that XSLoader
 * does not expose are set by reflection on the JDK-internal Xerces implementation.
 */
package de.belvonia.drametor.xgenerator.process;

import com.sun.org.apache.xerces.internal.impl.xs.XMLSchemaLoader;
import com.sun.org.apache.xerces.internal.impl.xs.XSLoaderImpl;
import com.sun.org.apache.xerces.internal.xs.XSLoader;

import de.belvonia.drametor.commons.CollectingErrorEventHandler;
import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.commons.validate.SchemaRepository;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.drametor.xgenerator.model.application.PostTransformationValidation;
import de.drametor.xgenerator.model.application.PostTransformationValidationWithXsd;
import de.drametor.xgenerator.model.application.PostTransformationValidationXsd;
import de.drametor.xgenerator.model.log.TransformationResults;
import de.drametor.xgenerator.model.project.Project;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.catalog.CatalogResolver;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMConfiguration;
import org.xml.sax.SAXException;

/**
 * Ermöglicht die Validierung der Ergebnisse einer Transformation gegen XML-Schema.
 * 
 */
public class TransformationPostProcessAction {

    private static final Logger log = LoggerFactory.getLogger(TransformationPostProcessAction.class);

    /**
     * Used only by validateArtifact to compile the configured XSD.
     */
    private final SchemaRepository schemaRepository;

    /**
     * Used only by validateSchema for the current project's catalog resolver.
     */
    private final ProjectRepository projectRepository;
    
    private List<String> filter(final PostTransformationValidation validation, final TransformationResults results) {
        // Copied so removeIf does not change the list held by the results.
        final List<String> urisToValidate = new ArrayList<>(results.getResultDocument());

        // A null or blank filter keeps every result document.
        if (StringUtils.isNotBlank(validation.getUriFilter())) {
            final Pattern uriFilterPattern = Pattern.compile(validation.getUriFilter());
            // matches() requires the whole URI to match, e.g. ".*\.xsd" keeps "file:/p/out/a.xsd"
            // and drops "file:/p/out/a.xml", while "xsd" alone drops both.
            urisToValidate.removeIf(s -> !uriFilterPattern.matcher(s).matches());
        }

        return urisToValidate;
    }

    /**
     * Führt die Validierung des Ergebnisses gegen XSD-Dateien aus
     * 
     * @param postValidation Transformationseinstellungen
     * @param results Transformationsergebnis
     * @param project Projektdaten
     * @return Anzahl der validierten Dateien
     * @throws BusinessException bei Validierungsfehlern
     */
    public int validateSchema(final PostTransformationValidationXsd postValidation, final TransformationResults results, Project project)
            throws BusinessException {
        // A new loader for each call keeps the features and error handler of one run out of the
        // next.
        final XSLoader schemaLoader = ObjectFactory.createSchemaLoader();

        // Full checking is always requested; honouring all schema locations depends on the project
        // flag.
        enableFullChecking(schemaLoader);
    	if (isHonourAllSchemaLocations(project)) {
    		enableHonourAllSchemaLocations(schemaLoader);
    	}

        final DOMConfiguration config = schemaLoader.getConfig();
        final CollectingErrorEventHandler errorHandler = new CollectingErrorEventHandler();
        // The collecting handler records errors instead of aborting, so every filtered file is
        // loaded before the check below.
        config.setParameter("error-handler", errorHandler);
        config.setParameter("validate", Boolean.TRUE);

        // The resolver comes from the repository's current project, not from the project argument;
        // without one, references are resolved by default means.
        CatalogResolver resolver = projectRepository.getCurrentProject().getCatalogResolver();
        if (resolver != null) {
            config.setParameter("resource-resolver", resolver);
        }

        final List<String> filtered = filter(postValidation, results);
        // Each URI is loaded as a separate schema; loadURI's return value is ignored, and errors
        // surface only through the handler.
        filtered.forEach(schemaLoader::loadURI);

        // Errors from all loaded files are reported together in one exception.
        if (errorHandler.hasErrors()) {
            throw new BusinessException(ErrorCode.POSTTRANSFORMATION_ERROR, errorHandler.getErrorDescription());
        }
        // Returns how many files were loaded, 0 when the filter removes all of them, which is not
        // an error.
        return filtered.size();
    }

	private boolean isHonourAllSchemaLocations(final Project project) {
		// A null project flag counts as false.
		return Boolean.TRUE.equals(project.isHonourAllSchemaLocations());
	}
    
	private void enableHonourAllSchemaLocations(final XSLoader schemaLoader) {
        try {
        	// Reads the private fSchemaLoader field of the JDK-internal XSLoaderImpl; on JDKs with
        	// strong encapsulation this needs that internal package opened to this code.
        	Field fSchemaLoader = XSLoaderImpl.class.getDeclaredField("fSchemaLoader");
        	fSchemaLoader.setAccessible(true);
        	XMLSchemaLoader internalLoader = (XMLSchemaLoader) fSchemaLoader.get(schemaLoader);
        	
			// This Xerces feature makes the loader follow every schemaLocation given for a
			// namespace, not only the first one.
			internalLoader.setFeature("http://apache.org/xml/features/honour-all-schemaLocations", true);
		} catch (ReflectiveOperationException e) {
			// A failure is only logged, and validation goes on without the feature.
			log.warn("Can not enable schema full checking due to {}", e.getMessage(), e);
		}
	}
	
    private void enableFullChecking(final XSLoader schemaLoader) {
        try {
        	Field fSchemaLoader = XSLoaderImpl.class.getDeclaredField("fSchemaLoader");
        	fSchemaLoader.setAccessible(true);
        	XMLSchemaLoader internalLoader = (XMLSchemaLoader) fSchemaLoader.get(schemaLoader);
        	
            // This Xerces feature turns on full schema constraint checks, such as unique particle
            // attribution, which are otherwise skipped.
            internalLoader.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
		} catch (ReflectiveOperationException e) {
			log.warn("Can not enable schema full checking due to {}", e.getMessage(), e);
		}
    }
    
    /**
     * Validierung eines weiteren Artefakts (z.B. Readme)
     * 
     * @param applicationFile  Datei der Applikation
     * @param validation       Applikationsdefinition der Validierung
     * @param results          Ergebnis der Transformation
     * @throws BusinessException Fehler in der Verarbeitung
     */
    public void validateArtifact(final Path applicationFile, final PostTransformationValidationWithXsd validation, final TransformationResults results)
            throws BusinessException {

        try {
            // The schema location is relative to the application file's directory.
            final Schema schema = schemaRepository.createSchema(applicationFile.getParent().resolve(validation.getSchemaLocation()).toUri());

            final CollectingErrorEventHandler errorEventHandler = new CollectingErrorEventHandler();
            final Validator validator = schema.newValidator();
			// If the validator does not recognise this feature, the SAXException lands in the
			// catch below and becomes a BusinessException.
			validator.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
            validator.setErrorHandler(errorEventHandler);
            
            // One validator is reused, and all filtered files are checked before the collected
            // errors are looked at.
            for (final String uri : filter(validation, results)) {
                // URI to URL to getFile keeps only the path, e.g. "file:/work/p/out/a.xml" gives
                // "/work/p/out/a.xml"; percent escapes such as %20 stay encoded.
                validator.validate(new StreamSource(URI.create(uri).toURL().getFile()));
            }
            
            if (errorEventHandler.hasErrors()) {
                final String msg = String.format("Die Validierung des Transformationsergebnisses ist nicht erfolgreich: %s", errorEventHandler.getErrorDescription());
                throw new BusinessException(ErrorCode.POSTTRANSFORMATION_ERROR, msg);
            }
        } catch (IOException | SAXException e) {
            final String msg = String.format("Die Validierung des Transformationsergebnisses ist nicht erfolgreich: %s", e.getMessage());
            throw new BusinessException(ErrorCode.POSTTRANSFORMATION_ERROR, msg);
        }

    }

    /**
     * @param schemaRepository XML-Schema Repository
     * @param projectRepository Projektrepository
     */
    public TransformationPostProcessAction(final SchemaRepository schemaRepository, final ProjectRepository projectRepository) {
        this.schemaRepository = schemaRepository;
        this.projectRepository = projectRepository;
    }
}
