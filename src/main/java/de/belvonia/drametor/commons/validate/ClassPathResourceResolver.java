/*
 * Resolves xs:include and xs:import by file name from one classpath folder: only the last segment
 * of the systemId is kept and appended to the base path. A resource that is found is returned as a
 * minimal LSInput holding the byte stream and the identifiers; otherwise null lets the schema
 * loader fall back to its own resolution. Type, namespace and base URI play no part in the lookup.
 */
package de.belvonia.drametor.commons.validate;

import java.io.InputStream;
import java.io.Reader;
import java.net.URI;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * Löst xs:include und xs:import aus einem Ordner im Klassenpfad auf.
 */
public class ClassPathResourceResolver implements LSResourceResolver {

    private final String basePath;

    public ClassPathResourceResolver(final String basePath) {
        // The trailing slash is added when missing, so "/xsd" becomes "/xsd/"; without a leading
        // slash, Class.getResourceAsStream would resolve the path relative to this class's
        // package.
        this.basePath = basePath.endsWith("/") ? basePath : basePath + "/";
    }

    @Override
    public LSInput resolveResource(final String type, final String namespaceURI, final String publicId, final String systemId,
            final String baseURI) {
        // An import without schemaLocation arrives without a systemId and is left to the loader.
        if (systemId == null) {
            return null;
        }
        // Everything up to the last slash is dropped, so "../types/common.xsd" with base path
        // "/xsd/" becomes "/xsd/common.xsd"; files with the same name in different folders
        // therefore resolve to the same resource.
        final String path = this.basePath + URI.create(systemId).getPath().replaceFirst("^.*/", "");
        final InputStream stream = ClassPathResourceResolver.class.getResourceAsStream(path);
        // A missing resource yields null, so the loader resolves the reference itself.
        return stream == null ? null : new ClassPathInput(publicId, systemId, baseURI, stream);
    }

    /**
     * Only the byte stream is set, while character stream, string data and encoding stay null, so
     * the parser reads bytes and determines the encoding itself.
     */
    private static final class ClassPathInput implements LSInput {

        private String publicId;
        private String systemId;
        private String baseURI;
        private InputStream byteStream;

        private ClassPathInput(final String publicId, final String systemId, final String baseURI, final InputStream byteStream) {
            this.publicId = publicId;
            this.systemId = systemId;
            this.baseURI = baseURI;
            this.byteStream = byteStream;
        }

        @Override
        public Reader getCharacterStream() {
            return null;
        }

        @Override
        public void setCharacterStream(final Reader characterStream) {
            // nicht verwendet
        }

        @Override
        public InputStream getByteStream() {
            return this.byteStream;
        }

        @Override
        public void setByteStream(final InputStream byteStream) {
            this.byteStream = byteStream;
        }

        @Override
        public String getStringData() {
            return null;
        }

        @Override
        public void setStringData(final String stringData) {
            // nicht verwendet
        }

        @Override
        public String getSystemId() {
            return this.systemId;
        }

        @Override
        public void setSystemId(final String systemId) {
            this.systemId = systemId;
        }

        @Override
        public String getPublicId() {
            return this.publicId;
        }

        @Override
        public void setPublicId(final String publicId) {
            this.publicId = publicId;
        }

        @Override
        public String getBaseURI() {
            return this.baseURI;
        }

        @Override
        public void setBaseURI(final String baseURI) {
            this.baseURI = baseURI;
        }

        @Override
        public String getEncoding() {
            return null;
        }

        @Override
        public void setEncoding(final String encoding) {
            // nicht verwendet
        }

        @Override
        public boolean getCertifiedText() {
            // The text is not declared as certified, so the parser applies its usual checks.
            return false;
        }

        @Override
        public void setCertifiedText(final boolean certifiedText) {
            // nicht verwendet
        }
    }
}
