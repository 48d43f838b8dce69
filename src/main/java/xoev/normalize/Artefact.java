/*
 * Holds one artefact's raw bytes with its name, location, type, MIME type and format; all fields
 * are final and set only by the constructor.
 */
package xoev.normalize;

import java.net.URI;

public class Artefact {

	private final byte[] content;

	private final String name;

	private final URI uri;

	private final ArtefactType type;

	private final String mimeType;

	private final String format;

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
	 * The byte array is stored as passed; ArtefactHelper passes null for both mimeType and format.
	 */
	public Artefact(byte[] content, String name, URI uri, ArtefactType type, String mimeType, String format) {
		this.content = content;
		this.name = name;
		this.uri = uri;
		this.type = type;
		this.mimeType = mimeType;
		this.format = format;
	}
}
