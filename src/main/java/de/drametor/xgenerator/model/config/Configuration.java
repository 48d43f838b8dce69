package de.drametor.xgenerator.model.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für Configuration complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="Configuration"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="last-projects" type="{http://www.xoev.de/de/xgenerator/framework/1/config}LastProject" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="proxy-server" type="{http://www.xoev.de/de/xgenerator/framework/1/config}ProxyServer" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Configuration", namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", propOrder = { "lastProjects", "proxyServer" })
public class Configuration implements Serializable {

    // The fixed value keeps Java serialization accepting streams written before a field change. A
    // change that breaks compatibility needs a new value here.
    private static final long serialVersionUID = -1L;
    // With FIELD access, JAXB reads and writes this field directly and never calls the getter. The
    // field stays null after unmarshalling a document without last-projects elements, so callers
    // should read it through getLastProjects().
    @XmlElement(name = "last-projects", namespace = "http://www.xoev.de/de/xgenerator/framework/1/config")
    protected List<LastProject> lastProjects;
    // This element is optional. A null value means no proxy-server element is written.
    @XmlElement(name = "proxy-server", namespace = "http://www.xoev.de/de/xgenerator/framework/1/config")
    protected ProxyServer proxyServer;

    /**
     * Gets the value of the lastProjects property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the lastProjects property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getLastProjects().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link LastProject }
     *
     *
     */
    public List<LastProject> getLastProjects() {
        // The list is created on first access, so this getter never returns null. An empty list
        // marshals to no last-projects elements at all.
        if (lastProjects == null) {
            lastProjects = new ArrayList<LastProject>();
        }
        return this.lastProjects;
    }

    /**
     * Ruft den Wert der proxyServer-Eigenschaft ab.
     *
     * @return possible object is {@link ProxyServer }
     *
     */
    public ProxyServer getProxyServer() {
        return proxyServer;
    }

    /**
     * Legt den Wert der proxyServer-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link ProxyServer }
     *
     */
    public void setProxyServer(final ProxyServer value) {
        this.proxyServer = value;
    }

}
