package de.belvonia.drametor.commons.schematron;

import de.belvonia.drametor.commons.transform.ExecutableRepository;
import de.belvonia.drametor.commons.transform.Transform;
import de.belvonia.drametor.commons.transform.TransformationService;

import java.net.URI;

import net.sf.saxon.s9api.XsltExecutable;

import org.oclc.purl.dsdl.svrl.SchematronOutput;
import org.w3c.dom.Document;

/**
 * Schematron-Service
 * 
 *
 */
public class SchematronService {

    private final ExecutableRepository executableRepository;

    private final TransformationService transformService;

    /**
     * Validiert das Document
     * 
     * @param schematron
     *            URI zur Schematron-Regeln
     * @param document
     *            das zu prüfende Dokument
     * @return Ergebnis der Validierung in Form eines SchematronOutput-Rückgabe.
     */

    public SchematronOutput validate(URI schematron, Document document) {
        // The Schematron URI is compiled as a stylesheet on every call, and the transformation
        // output is converted to a SchematronOutput.
        Transform<SchematronOutput> t = Transform.create(getExecutable(schematron))
                .convertTo(SchematronOutput.class).build();
        return transformService.transform(t, document).getObject();

    }

    /**
     * No resolver is passed, so includes and imports resolve with the compiler's default
     * behaviour.
     */
    private XsltExecutable getExecutable(URI uri) {
        return this.executableRepository.createExecutable(uri, null);
    }

    /**
     * Erzeugt einen neuen Service
     * 
     * @param executableRepository
     *            das zu benutzende {@link ExecutableRepository}
     * @param transformService
     *            der zu benutzender Transformationsservice
     */
    public SchematronService(ExecutableRepository executableRepository,
            TransformationService transformService) {
        this.executableRepository = executableRepository;
        this.transformService = transformService;
    }
}
