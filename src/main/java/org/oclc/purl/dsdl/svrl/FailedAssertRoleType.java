package org.oclc.purl.dsdl.svrl;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FailedAssertRoleType.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="FailedAssertRoleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="fatal"/>
 *     &lt;enumeration value="error"/>
 *     &lt;enumeration value="warning"/>
 *     &lt;enumeration value="information"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "FailedAssertRoleType", namespace = "http://purl.oclc.org/dsdl/svrl")
@XmlEnum
public enum FailedAssertRoleType {

    @XmlEnumValue("fatal")
    FATAL,
    @XmlEnumValue("error")
    ERROR,
    @XmlEnumValue("warning")
    WARNING,
    @XmlEnumValue("information")
    INFORMATION;

}
