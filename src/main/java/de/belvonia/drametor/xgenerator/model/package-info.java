/**
 * Sets the JAXB defaults for this package. Elements are namespace-qualified in the project
 * namespace. Fixed prefixes are declared for the application, project, config and log namespaces,
 * as well as for Saxon configuration and SVRL. Marshalled documents can then use these prefixes.
 */
@XmlSchema(elementFormDefault = XmlNsForm.QUALIFIED, namespace = "http://www.xoev.de/de/xgenerator/framework/1/project", xmlns = {@XmlNs(prefix = "app", namespaceURI = "http://www.xoev.de/de/xgenerator/framework/1/application"),
        @XmlNs(prefix = "prj", namespaceURI = "http://www.xoev.de/de/xgenerator/framework/1/project"),
        @XmlNs(prefix = "saxon", namespaceURI = "http://saxon.sf.net/ns/configuration"),
        @XmlNs(prefix = "svrl", namespaceURI = "http://purl.oclc.org/dsdl/svrl"),
        @XmlNs(prefix = "conf", namespaceURI = "http://www.xoev.de/de/xgenerator/framework/1/config"),
        @XmlNs(prefix = "log", namespaceURI = "http://www.xoev.de/de/xgenerator/framework/1/log")})
package de.belvonia.drametor.xgenerator.model;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
