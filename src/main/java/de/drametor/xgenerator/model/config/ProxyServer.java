package de.drametor.xgenerator.model.config;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für ProxyServer complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="ProxyServer"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="server" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="username" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="passwort" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProxyServer", namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", propOrder = { "server", "port", "username",
"passwort" })
public class ProxyServer implements Serializable {

    private static final long serialVersionUID = -1L;
    // All four elements are marked required and appear in the order fixed by propOrder. A renamed
    // field must also be renamed in propOrder, or creating the JAXB context fails.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", required = true)
    protected String server;
    // xs:integer is unbounded, which is why the type is BigInteger. Narrowing with intValue()
    // silently drops high bits of very large values, so callers converting to int must check the
    // range first.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", required = true)
    protected BigInteger port;
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", required = true)
    protected String username;
    // The element name comes from the field name because no name is given. The spelling passwort
    // is therefore part of the XML format and must stay as it is.
    @XmlElement(namespace = "http://www.xoev.de/de/xgenerator/framework/1/config", required = true)
    protected String passwort;

    /**
     * Ruft den Wert der server-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getServer() {
        return server;
    }

    /**
     * Legt den Wert der server-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setServer(final String value) {
        this.server = value;
    }

    /**
     * Ruft den Wert der port-Eigenschaft ab.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getPort() {
        return port;
    }

    /**
     * Legt den Wert der port-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link BigInteger }
     *
     */
    public void setPort(final BigInteger value) {
        this.port = value;
    }

    /**
     * Ruft den Wert der username-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUsername() {
        return username;
    }

    /**
     * Legt den Wert der username-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setUsername(final String value) {
        this.username = value;
    }

    /**
     * Ruft den Wert der passwort-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPasswort() {
        return passwort;
    }

    /**
     * Legt den Wert der passwort-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPasswort(final String value) {
        this.passwort = value;
    }

}
