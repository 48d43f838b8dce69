package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.Result;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.Unmarshaller;
import javax.xml.transform.URIResolver;
import javax.xml.validation.Schema;

import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltExecutable;

/**
 * Definiert allgemeine Parameter und Optionen für eine XSLT-Transformation.
 *
 * @param <T> Der Rückgabetype des Transformationsschrittes.
 * @see TransformationService
 */
public class Transform<T> {

    private Schema schema;
    private XsltExecutable executable;
    private Class<T> targetType;
    private Map<QName, XdmValue> parameters = new HashMap<>();
    private Unmarshaller.Listener unmarshListener;
    private URIResolver resolver;
    private Result result;

    /**
     * The default target type is byte[], so the raw transformation output is returned unless
     * convertTo changes it.
     */
    public static Builder<byte[]> create(final XsltExecutable executable) {
        return new Transform.Builder<byte[]>(executable).convertTo(byte[].class);
    }

    /**
     * Ergänzt die übergebene base Transformationen durch weitere Parameter.
     */
    public static <T> Builder<T> extend(final Transform<T> baseConfiguration) {

        // The parameter map is copied so that changes to the copy's map leave the base untouched;
        // schema, executable, resolver, listener and result stay shared.
        final Transform<T> copy = new Transform<>();
        copy.setSchema(baseConfiguration.getSchema());
        copy.setTargetType(baseConfiguration.getTargetType());
        copy.setExecutable(baseConfiguration.getExecutable());
        copy.setResolver(baseConfiguration.getResolver());
        copy.setParameters(new HashMap<>(baseConfiguration.getParameters()));
        copy.setUnmarshListener(baseConfiguration.getUnmarshListener());
        copy.setResult(baseConfiguration.getResult());
        return new Transform.Builder<>(copy);
    }

    /**
     * @param schema the schema to set
     */
    public void setSchema(final Schema schema) {
        this.schema = schema;
    }

    /**
     * @param executable the executable to set
     */
    public void setExecutable(final XsltExecutable executable) {
        this.executable = executable;
    }

    /**
     * @param targetType the targetType to set
     */
    public void setTargetType(final Class<T> targetType) {
        this.targetType = targetType;
    }

    /**
     * @param parameters the parameters to set
     */
    public void setParameters(final Map<QName, XdmValue> parameters) {
        // Replaces the whole map; it is not merged with earlier parameters.
        this.parameters = parameters;
    }

    /**
     * @param unmarshListener the unmarshListener to set
     */
    public void setUnmarshListener(final Unmarshaller.Listener unmarshListener) {
        this.unmarshListener = unmarshListener;
    }

    /**
     * @param resolver the resolver to set
     */
    public void setResolver(final URIResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * @param result the result to set
     */
    public void setResult(final Result result) {
        this.result = result;
    }

    /**
     * @return the schema
     */
    public Schema getSchema() {
        return this.schema;
    }

    /**
     * @return the executable
     */
    public XsltExecutable getExecutable() {
        return this.executable;
    }

    /**
     * @return the targetType
     */
    public Class<T> getTargetType() {
        return this.targetType;
    }

    /**
     * @return the parameters
     */
    public Map<QName, XdmValue> getParameters() {
        return this.parameters;
    }

    /**
     * @return the unmarshListener
     */
    public Unmarshaller.Listener getUnmarshListener() {
        return this.unmarshListener;
    }

    /**
     * @return the resolver
     */
    public URIResolver getResolver() {
        return this.resolver;
    }

    /**
     * @return the result
     */
    public Result getResult() {
        return this.result;
    }

    /**
     * Hilfsklasse zur Erstellung einer Transformation.
     */
    public static class Builder<T> {

        /**
         * The builder edits this instance directly. build returns it without copying, so later
         * builder calls still change a Transform already built.
         */
        private Transform<T> object = new Transform<>();

        private Builder(final XsltExecutable executable) {
            getObject().setExecutable(executable);
        }

        /**
         * Returns the same builder under a new type parameter; only the stored target type
         * changes, so earlier settings are kept.
         */
        @SuppressWarnings("unchecked")
        public <N> Builder<N> convertTo(final Class<N> newType) {
            getObject().setTargetType((Class<T>) newType);
            return (Builder<N>) this;
        }

        public Builder<T> validate(final Schema schema) {
            getObject().setSchema(schema);
            return this;
        }

        public Builder<T> addListener(final Unmarshaller.Listener listener) {
            getObject().setUnmarshListener(listener);
            return this;
        }

        /**
         * Replaces any parameters set before, including those copied by extend.
         */
        public Builder<T> withParams(final Map<QName, XdmValue> params) {
            getObject().setParameters(params);
            return this;
        }

        /**
         * Setzt das zu verwendende Result.
         */
        public Builder<T> useResult(final Result result) {
            getObject().setResult(result);
            return this;
        }

        /**
         * Es wird ein bestimmter URIResolver verwendet.
         *
         * @param resolver
         * @return
         */
        public Builder<T> useResolver(final URIResolver resolver) {
            getObject().setResolver(resolver);
            return this;
        }

        public Transform<T> build() {
            return getObject();
        }

        /**
         * Edits the given Transform in place; extend relies on this by passing a fresh copy.
         */
        public Builder(final Transform<T> object) {
            this.object = object;
        }

        /**
         * @return the object
         */
        protected Transform<T> getObject() {
            return this.object;
        }
    }
}
