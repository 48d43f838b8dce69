/*
 * Base for EMF URI handlers bound to one URI scheme: canHandle accepts a URI only when its scheme
 * equals the name given to the constructor. Subclasses supply createInputStream for reading.
 * Writing, deleting, existence checks and attribute access throw UnsupportedOperationException,
 * and contentDescription returns null.
 */
package de.belvonia.drametor.commons.normalize;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.URIHandler;

/**
 * Basisklasse für URI-Handler
 *
 */
public abstract class BaseProtocolHandler implements URIHandler {

    private final String supportedProtocol;

    /**
     * The comparison is exact and case-sensitive. A URI without a scheme yields null from scheme()
     * and is rejected.
     */
    @Override
    public boolean canHandle(final URI uri) {
        return this.supportedProtocol.equals(uri.scheme());
    }

    @Override
    public OutputStream createOutputStream(URI uri, Map<?, ?> options) throws IOException {
        throw new UnsupportedOperationException("Is not implemented yet");
    }

    @Override
    public void delete(URI uri, Map<?, ?> options) throws IOException {
        throw new UnsupportedOperationException("Is not implemented yet");
    }

    @Override
    public boolean exists(URI uri, Map<?, ?> options) {
        throw new UnsupportedOperationException("Is not implemented yet");
    }

    @Override
    public Map<String, ?> getAttributes(URI uri, Map<?, ?> options) {
        throw new UnsupportedOperationException("Is not implemented yet");
    }

    @Override
    public void setAttributes(URI uri, Map<String, ?> attributes, Map<?, ?> options) {
        throw new UnsupportedOperationException("Is not implemented yet");
    }

    @Override
    public Map<String, ?> contentDescription(URI uri, Map<?, ?> options) throws IOException {
        return null;
    }


    public BaseProtocolHandler(final String supportedProtocol) {
        this.supportedProtocol = supportedProtocol;
    }
}
