package de.belvonia.drametor.commons.artefact;

import java.net.URI;

/**
 * Represents an artefact of any type (Model, Profile, Reference, ..).
 */
public class Artefact {


    /**
     * The artefact's bytes.
     */
    private final byte[] content;

    /**
     * A descriptive label.
     */
    private final String name;

    /**
     * The uri to access the artefacts content.
     */
    private final URI uri;

    /**
     * The type of artefact (@see {@link ArtefactType})
     */
    private final ArtefactType type;


    /**
     * The artefact's mimetype (optional)
     */
    private final String mimeType;

    /**
     * The artefact's format (optional) (e.g. for schemas always "XSD")
     */
    private final String format;


    /**
     * Returns the internal array, not a copy, so writes to it alter this artefact.
     */
    public byte[] getContent() {
        return content;
    }


    public String getName() {
        return name;
    }

    public URI getUri() {
        return uri;
    }

    public ArtefactType getType() {
        return type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFormat() {
        return format;
    }


    /**
     * Stores every argument as passed, with no null checks or copies; mimeType and format may be
     * null.
     */
    public Artefact(final byte[] content, final String name, final URI uri, final ArtefactType type, final String mimeType, final String format) {
        this.content = content;
        this.name = name;
        this.uri = uri;
        this.type = type;
        this.mimeType = mimeType;
        this.format = format;
    }


}
