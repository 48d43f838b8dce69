package de.drametor.xgenerator.model.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * de.drametor.xgenerator.model.config package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element
 * declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Configuration_QNAME = new QName("http://www.xoev.de/de/xgenerator/framework/1/config", "configuration");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * de.drametor.xgenerator.model.config
     *
     */
    public ObjectFactory() {
        // keine zusätzlichen Implementierungen notwendig
    }

    /**
     * Create an instance of {@link Configuration }
     *
     */
    public Configuration createConfiguration() {
        return new Configuration();
    }

    /**
     * Create an instance of {@link LastProject }
     *
     */
    public LastProject createLastProject() {
        return new LastProject();
    }

    /**
     * Create an instance of {@link ProxyServer }
     *
     */
    public ProxyServer createProxyServer() {
        return new ProxyServer();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Configuration }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", name = "configuration")
    public JAXBElement<Configuration> createConfiguration(final Configuration value) {
        // Configuration has no @XmlRootElement, so marshalling it as a document root requires
        // wrapping it here. The null scope declares configuration as a global element.
        return new JAXBElement<Configuration>(_Configuration_QNAME, Configuration.class, null, value);
    }

}
