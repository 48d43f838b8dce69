/*
 * Lets a caller hand an XMLStreamReader to an implementing object.
 */
package de.belvonia.drametor.commons.convert;

import javax.xml.stream.XMLStreamReader;

public interface StreamAccess {

    void setStreamReader(XMLStreamReader reader);
}
