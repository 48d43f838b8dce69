/*
 * Static factory for the XML tools: Saxon processors over one shared Configuration,
 * namespace-aware JAXP document builders, schema factories, identity transformers, an XSLoader
 * from the JDK's internal Xerces, and XML timestamps. Checked configuration exceptions are
 * rethrown as IllegalStateException, so callers need no try blocks. forceOracleImplementation
 * changes JVM-wide system properties that the JAXP newInstance lookups read, so it affects only
 * factories created after it runs, including those created here.
 */
package de.belvonia.drametor.commons;

import com.sun.org.apache.xerces.internal.impl.xs.XSImplementationImpl;
import com.sun.org.apache.xerces.internal.xs.XSLoader;

import java.util.GregorianCalendar;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.validation.SchemaFactory;

import net.sf.saxon.Configuration;
import net.sf.saxon.s9api.Processor;

/**
 * Erzeugt die XML-Werkzeuge (Saxon, JAXP) an einer Stelle.
 */
public final class ObjectFactory {

    /**
     * Alle Prozessoren teilen sich eine Saxon-Konfiguration, damit Stylesheets, Dokumente und registrierte
     * Erweiterungsfunktionen zwischen ihnen ausgetauscht werden können.
     */
    private static final Configuration SAXON_CONFIGURATION = new Configuration();

    private ObjectFactory() {
    }

    public static Processor createProcessor() {
        return new Processor(SAXON_CONFIGURATION);
    }

    public static XMLGregorianCalendar createTimestamp() {
        try {
            // new GregorianCalendar() takes the current time in the JVM's default time zone, so
            // the timestamp carries that offset.
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        } catch (DatatypeConfigurationException e) {
            // newInstance fails when no DatatypeFactory implementation can be found or created,
            // which is treated as a setup error rather than a recoverable one.
            throw new IllegalStateException("Can not create timestamp", e);
        }
    }

    /**
     * Stellt die JAXP-Implementierungen des JDK ein, auch wenn andere (z.B. Saxon) im Klassenpfad liegen.
     */
    public static void forceOracleImplementation() {
        // These properties are global to the JVM, so every later factory lookup in the process is
        // affected, not only the ones in this class.
        System.setProperty("javax.xml.transform.TransformerFactory",
                "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
        System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
        // The SchemaFactory property is keyed by the schema language URI, so only W3C XML Schema
        // lookups are redirected.
        System.setProperty("javax.xml.validation.SchemaFactory:" + XMLConstants.W3C_XML_SCHEMA_NS_URI,
                "com.sun.org.apache.xerces.internal.jaxp.validation.XMLSchemaFactory");
    }

    /**
     * @return den XSLoader des JDK (Xerces)
     */
    public static XSLoader createSchemaLoader() {
        // Instantiates the internal Xerces class directly, so the system properties set above play
        // no part in choosing it.
        return new XSImplementationImpl().createXSLoader(null);
    }

    public static SchemaFactory createSchemaFactory() {
        // This lookup honours the SchemaFactory property that forceOracleImplementation sets.
        return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    }

    public static DocumentBuilder createDocumentBuilder(final boolean validating) {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is on in every case, so elements keep their namespace URIs.
            factory.setNamespaceAware(true);
            // No schema language is set on the factory, so setValidating switches DTD validation
            // on or off.
            factory.setValidating(validating);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("Can not create document builder", e);
        }
    }

    public static Transformer createTransformer(final boolean prettyPrint) {
        try {
            // newTransformer() without a stylesheet gives an identity transform that copies the
            // source unchanged to the result.
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            if (prettyPrint) {
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // The indent width uses an implementation-specific output key in the
                // xml.apache.org namespace; the standard INDENT key alone sets no width.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            }
            return transformer;
        } catch (TransformerConfigurationException e) {
            throw new IllegalStateException("Can not create transformer", e);
        }
    }
}
