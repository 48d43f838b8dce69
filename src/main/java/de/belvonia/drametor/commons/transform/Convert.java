package de.belvonia.drametor.commons.transform;

import net.sf.saxon.s9api.Destination;

/**
 * 
 * Helper interface to convert strict DTO or binary result of an XSLT transformation.
 */
interface Convert<T> {

    /**
     * The destination handed to the transformation, which getResult later reads.
     */
    Destination createDestination();

    T getResult();
}
