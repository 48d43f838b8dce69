/*
 * Collects the XSLT output straight into a new, empty DOM Document that the destination wraps, so
 * getResult returns that same document once the transformation has filled it.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.ObjectFactory;

import net.sf.saxon.s9api.DOMDestination;
import net.sf.saxon.s9api.Destination;

import org.w3c.dom.Document;

class DocumentConvert implements Convert<Document> {

    /**
     * Each instance holds one document, so each instance serves a single transformation.
     */
    private Document document = ObjectFactory.createDocumentBuilder(false).newDocument();

    public DocumentConvert() {
    }

    @Override
    public Destination createDestination() {
        return new DOMDestination(this.document);
    }

    @Override
    public Document getResult() {
        return this.document;
    }
}
