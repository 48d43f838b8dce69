/*
 * Compiles XSLT stylesheets with the Processor handed in, optionally resolving xsl:include and
 * xsl:import through a caller's URIResolver. Saxon compile errors are wrapped in a
 * TransformException that carries a TRANSFORMATION_ERROR BusinessError. load delegates to
 * createExecutable and keeps no cache, so every call compiles the stylesheet again.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.util.BusinessError;

import java.net.URI;

import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XsltCompiler;
import net.sf.saxon.s9api.XsltExecutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Übersetzt XSLT-Stylesheets in ausführbare Transformationen.
 */
public class ExecutableRepository {

    private static final Logger log = LoggerFactory.getLogger(ExecutableRepository.class);

    private final Processor processor;

    public ExecutableRepository(final Processor processor) {
        this.processor = processor;
    }

    /**
     * Übersetzt das Stylesheet.
     *
     * @param uri      Ort des Stylesheets
     * @param resolver löst xsl:include und xsl:import auf, optional
     * @return die ausführbare Transformation
     */
    public XsltExecutable createExecutable(final URI uri, final URIResolver resolver) {
        log.debug("Compile stylesheet {}", uri);
        // A new compiler per call, so the resolver set here applies to this compilation only.
        final XsltCompiler compiler = this.processor.newXsltCompiler();
        if (resolver != null) {
            compiler.setURIResolver(resolver);
        }
        try {
            // The stylesheet is read with the URI string as its system id, so relative hrefs
            // resolve against it unless the resolver decides otherwise.
            return compiler.compile(new StreamSource(uri.toString()));
        } catch (SaxonApiException e) {
            // Saxon's message fills the template's {0}.
            throw new TransformException(new BusinessError(ErrorCode.TRANSFORMATION_ERROR, e.getMessage()), e);
        }
    }

    public XsltExecutable load(final URI uri, final URIResolver resolver) {
        return createExecutable(uri, resolver);
    }
}
