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

import javax.inject.Inject;
import javax.xml.validation.Schema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Diese Klasse implementiert verschiedene Tests, um ein einfaches Handling von Sachdatendateien mit Versionsunterstützung zu ermöglichen.
 *
 * <p>Die aktuellen Checks sind derzeit: Namespace, Versionsbestimmung (über ein Attribut (frameworkVersion), Xsd Schema Validierung
 * gegen einen Grundbestand von Schemadateien
 */
public class VersionCheck {

    @Inject
    private ConversionService conversionService;

    @Inject
    private SchemaValidationService validationService;


    /**
     * Ein Wrapperobject zum beschreiben einer erwarteten Version.
     */
    public static class ExpectedRule {

        private final String version;

        private final String namespace;

        private final Schema schema;

        public String getMajorVersion() {
            return getVersion().substring(0, 1);
        }

        public ExpectedRule(String version, String namespace, Schema schema) {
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

    /**
     * Prüft eine Sachdatendatei auf Einhaltung einer bestimmten Regel
     *
     * @param dataFile die Datei
     * @param rule     Regel
     * @throws BusinessException Verstoß
     */
    public void checkVersion(Path dataFile, ExpectedRule rule) throws BusinessException {
        try {
            checkVersion(dataFile.toUri().toURL(), rule);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed url", e);
        }
    }

    /**
     * Prüft eine Sachdatendatei auf Einhaltung einer bestimmten Regel
     *
     * @param dataUrl die Datei
     * @param rule    Regel
     * @throws BusinessException Verstoß
     */
    public void checkVersion(URL dataUrl, ExpectedRule rule) throws BusinessException {
        try (final InputStream input = dataUrl.openStream()) {
            final Result<Document, SyntaxError> result = conversionService.parseDocument(input);
            if (!result.isValid()) {
                throw new BusinessException(ErrorCode.GENERAL_PARSING_ERROR, dataUrl, result.getErrorDescription());
            }
            final Document document = result.getObject();
            document.setDocumentURI(dataUrl.toURI().toString());
            checkFrameworkVersion(document, rule);
            checkNamespaceDefinition(document, rule);
            checkSchemaConformance(document, rule);
        } catch (IOException | URISyntaxException e) {
            throw new BusinessException(ErrorCode.GENERAL_IO_ERROR, dataUrl, e);
        }

    }

    private void checkSchemaConformance(Document document, ExpectedRule rule) throws BusinessException {
        if (rule.getSchema() != null) {
            final Result<Boolean, SyntaxError> validateResult = validationService.validate(rule.getSchema(), document);
            if (!validateResult.isValid()) {
                if (getVersion(document).equals(rule.getVersion())) {
                    throw new BusinessException(ErrorCode.SCHEMA_MISMATCH, document.getDocumentURI(), validateResult.getErrorDescription());
                }
                throw new BusinessException(ErrorCode.SCHEMA_MISMATCH_UPGRADE, document.getDocumentURI(), validateResult.getErrorDescription());
            }
        }
    }

    private void checkNamespaceDefinition(Document document, ExpectedRule rule) throws BusinessException {
        final Element root = document.getDocumentElement();
        final String ns = root.getNamespaceURI();
        if (!rule.getNamespace().equals(ns)) {
            throw new BusinessException(ErrorCode.UNSUPPORTED_NAMESPACE, ns, rule.getNamespace());
        }
    }

    private static void checkFrameworkVersion(Document doc, ExpectedRule rule) throws BusinessException {
        final String version = getVersion(doc);
        if (!version.startsWith(rule.getMajorVersion())) {
            throw new BusinessException(ErrorCode.UNSUPPORTED_MAJOR_VERSION, version, rule.getNamespace(), rule.getMajorVersion());
        }
    }

    private static String getVersion(Document doc) {
        final Element root = doc.getDocumentElement();
        return root.hasAttribute("frameworkVersion") ? root.getAttribute("frameworkVersion") : "";
    }
}
