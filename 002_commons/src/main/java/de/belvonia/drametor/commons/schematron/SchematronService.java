package de.belvonia.drametor.commons.schematron;

import de.belvonia.drametor.commons.transform.ExecutableRepository;
import de.belvonia.drametor.commons.transform.Transform;
import de.belvonia.drametor.commons.transform.TransformationService;

import java.net.URI;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import net.sf.saxon.s9api.XsltExecutable;

import org.fenrotra.purl.dsdl.svrl.SchematronOutput;
import org.w3c.dom.Document;

/**
 * Invokes a Schematron validation for the given document and returns the {@code SchematronOutput}.
 */
@ApplicationScoped
public class SchematronService {

    @Inject
    private ExecutableRepository executableRepository;
    @Inject
    private TransformationService transformService;

    public SchematronOutput validate(final URI schematron, final Document document) {
        final Transform<SchematronOutput> t = Transform.create(getExecutable(schematron))
                .convertTo(SchematronOutput.class)
                .build();
        return this.transformService.transform(t, document).getObject();
    }

    private XsltExecutable getExecutable(final URI uri) {
        return this.executableRepository.createExecutable(uri, null);
    }

    public SchematronService() {
    }

    public SchematronService(final ExecutableRepository executableRepository,
            final TransformationService transformService) {
        this.executableRepository = executableRepository;
        this.transformService = transformService;
    }
}
