/*
 * Describes an artefact by name, with an optional model class and path that default to null and
 * empty.
 */
package xoev.normalize;

public interface ArtefactDescription {

	String name();

	default <T> Class<T> getModelClass() {
		return null;
	}

	default String getPath() {
		return "";
	}
}
