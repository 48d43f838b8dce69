package de.belvonia.drametor.commons.validate;

import de.belvonia.drametor.commons.ObjectFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.SAXException;

/**
 * Lädt XML-Schemata.
 */
public class SchemaRepository {

    /**
     * @param schema   Hauptschema
     * @param resolver löst xs:include und xs:import auf
     * @return das geladene Schema
     */
    public Schema getSchema(final URL schema, final LSResourceResolver resolver) {
        // A new factory per call, so the resolver set here applies only to this schema.
        final SchemaFactory factory = ObjectFactory.createSchemaFactory();
        factory.setResourceResolver(resolver);
        try (InputStream input = schema.openStream()) {
            // The external form is passed as system id so relative includes and imports resolve
            // against the schema's location. The whole schema is read before the stream closes.
            return factory.newSchema(new StreamSource(input, schema.toExternalForm()));
        } catch (SAXException | IOException e) {
            // Read failures become an unchecked exception.
            throw new IllegalStateException(String.format("Can not load schema %s", schema), e);
        }
    }

    /**
     * @param schema Ort des Schemas, Verweise werden relativ dazu aufgelöst
     * @return das geladene Schema
     * @throws SAXException wenn das Schema nicht gelesen werden kann
     */
    public Schema createSchema(final URI schema) throws SAXException {
        // The factory reads the URI itself, without a custom resolver.
        return ObjectFactory.createSchemaFactory().newSchema(new StreamSource(schema.toString()));
    }
}
