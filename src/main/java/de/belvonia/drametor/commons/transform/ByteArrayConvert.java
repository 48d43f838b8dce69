/*
 * Collects a transformation's serialized output in memory: createDestination gives a Saxon
 * serializer that writes into the buffer, and getResult returns what has been written so far.
 */
package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.ObjectFactory;

import java.io.ByteArrayOutputStream;

import net.sf.saxon.s9api.Destination;

/**
 * Liefert das serialisierte Ergebnis einer Transformation.
 */
class ByteArrayConvert implements Convert<byte[]> {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Override
    public Destination createDestination() {
        return ObjectFactory.createProcessor().newSerializer(this.out);
    }

    @Override
    public byte[] getResult() {
        // The buffer is never reset, so output from several destinations of one instance would run
        // together.
        return this.out.toByteArray();
    }
}
