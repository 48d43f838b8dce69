/*
 * Receives an XSLT result as a Saxon tree and then binds that tree to an object of the requested
 * class. The transformation writes into the destination from createDestination, and getResult then
 * reads from that same destination. getResult must therefore come after the transformation has
 * run.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.convert.ConversionService;

import javax.xml.bind.Unmarshaller;
import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.s9api.Destination;
import net.sf.saxon.s9api.XdmDestination;

class ObjektConvert<T> implements Convert<T> {

    private XdmDestination xdmDestination = new XdmDestination();
    private final ConversionService conversionService;
    private final Class<T> targetClass;
    /**
     * This stays null when the two-argument constructor is used, and it is passed on to readXml as
     * it is.
     */
    private Unmarshaller.Listener listener;

    public ObjektConvert(final ConversionService conversionService, final Class<T> targetClass) {
        this.conversionService = conversionService;
        this.targetClass = targetClass;
    }

    ObjektConvert(final ConversionService conversionService, final Class<T> targetClass,
            final Unmarshaller.Listener listener) {
        this(conversionService, targetClass);
        this.listener = listener;
    }

    @Override
    public Destination createDestination() {
        return this.xdmDestination;
    }

    @Override
    public T getResult() {
        // Wraps the Saxon node as a W3C DOM node without copying the tree, so the conversion
        // service can read it as an ordinary DOMSource.
        return this.conversionService.readXml(
                new DOMSource(NodeOverNodeInfo.wrap(this.xdmDestination.getXdmNode().getUnderlyingNode())),
                this.targetClass,
                this.listener);
    }
}
