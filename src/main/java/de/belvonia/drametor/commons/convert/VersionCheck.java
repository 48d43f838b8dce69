/*
 * Checks that an XML document from a path or URL fits an expected rule: it parses the document,
 * then checks the major frameworkVersion, the root namespace and, if the rule has one, the schema,
 * in that order. The first failing check throws a BusinessException with its own error code, so
 * later checks never run. Parse failures, and IO or URI failures, map to general error codes
 * instead. A schema failure is reported as SCHEMA_MISMATCH when the document's version equals the
 * expected version exactly, and as SCHEMA_MISMATCH_UPGRADE otherwise.
 */
package de.belvonia.drametor.commons.convert;

import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.SyntaxError;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.commons.validate.SchemaValidationService;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

import javax.xml.validation.Schema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VersionCheck {

    private final ConversionService conversionService;
    private final SchemaValidationService validationService;

    public void checkVersion(final Path path, final ExpectedRule rule) throws BusinessException {
        try {
            // Only a bad URL conversion escapes as an unchecked IllegalArgumentException;
            // everything else goes through the URL overload.
            checkVersion(path.toUri().toURL(), rule);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed url", e);
        }
    }

    public void checkVersion(final URL url, final ExpectedRule rule) throws BusinessException {
        try (InputStream input = url.openStream()) {
            final Result<Document, SyntaxError> result = this.conversionService.parseDocument(input);
            if (!result.isValid()) {
                throw new BusinessException(ErrorCode.GENERAL_PARSING_ERROR, url, result.getErrorDescription());
            } else {
                final Document document = result.getObject();
                // Sets the source location so the schema check can report where a failing document
                // came from through getDocumentURI.
                document.setDocumentURI(url.toURI().toString());
                checkFrameworkVersion(document, rule);
                checkNamespaceDefinition(document, rule);
                checkSchemaConformance(document, rule);
            }
        } catch (IOException | URISyntaxException e) {
            throw new BusinessException(ErrorCode.GENERAL_IO_ERROR, url, e);
        }
    }

    private void checkSchemaConformance(final Document document, final ExpectedRule rule) throws BusinessException {
        if (rule.getSchema() != null) {
            final Result<Boolean, SyntaxError> validateResult = this.validationService.validate(rule.getSchema(), document);
            if (!validateResult.isValid()) {
                // Reaching here means the major version already matched, so a differing full
                // version, e.g. "2.1" against "2.3", is reported as an upgrade case.
                if (getVersion(document).equals(rule.getVersion())) {
                    throw new BusinessException(ErrorCode.SCHEMA_MISMATCH, document.getDocumentURI(), validateResult.getErrorDescription());
                } else {
                    throw new BusinessException(ErrorCode.SCHEMA_MISMATCH_UPGRADE, document.getDocumentURI(), validateResult.getErrorDescription());
                }
            }
        }
    }

    private void checkNamespaceDefinition(final Document document, final ExpectedRule rule) throws BusinessException {
        final Element root = document.getDocumentElement();
        final String ns = root.getNamespaceURI();
        // A root without a namespace gives null, which never equals the expected namespace, so it
        // is rejected too.
        if (!rule.getNamespace().equals(ns)) {
            throw new BusinessException(ErrorCode.UNSUPPORTED_NAMESPACE, ns, rule.getNamespace());
        }
    }

    private static void checkFrameworkVersion(final Document doc, final ExpectedRule rule) throws BusinessException {
        final String version = getVersion(doc);
        // A document without the attribute gives "", and since the major version is always one
        // character, such a document always fails here.
        if (!version.startsWith(rule.getMajorVersion())) {
            throw new BusinessException(ErrorCode.UNSUPPORTED_MAJOR_VERSION, version, rule.getNamespace(), rule.getMajorVersion());
        }
    }

    private static String getVersion(final Document doc) {
        final Element root = doc.getDocumentElement();
        // An empty string instead of null lets callers call startsWith and equals without a null
        // check.
        return root.hasAttribute("frameworkVersion") ? root.getAttribute("frameworkVersion") : "";
    }

    public VersionCheck(final ConversionService conversionService, final SchemaValidationService validationService) {
        this.conversionService = conversionService;
        this.validationService = validationService;
    }

    public static class ExpectedRule {

        private final String version;
        private final String namespace;
        private final Schema schema;

        public String getMajorVersion() {
            // Takes only the first character, e.g. "2.1" gives "2", so the version must not be
            // empty.
            return getVersion().substring(0, 1);
        }

        public ExpectedRule(final String version, final String namespace, final Schema schema) {
            this.version = version;
            this.namespace = namespace;
            this.schema = schema;
        }

        public String getVersion() {
            return this.version;
        }

        public String getNamespace() {
            return this.namespace;
        }

        public Schema getSchema() {
            return this.schema;
        }
    }
}
