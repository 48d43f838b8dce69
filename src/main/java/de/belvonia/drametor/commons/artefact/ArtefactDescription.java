package de.belvonia.drametor.commons.artefact;

/**
 * Ein ArtefactDescription beschreibt ein Artefakt, welches bspw. zur Validierung erforderlich ist. Die ArtefactDescription selbst stellt die Artefakte jedoch nicht bereit.
 * <p>
 * <p>
 * Für die Beschreibung muss keine konkrete Enum verwendet werden, I.d.R. kann jedoch ein Artefakt nicht immer anhand des Namens selbst beschrieben werden. Außerdem können mit Enums viele Beschreibungen sehr einfach gemeinsam verwaltet werden.
 */
public interface ArtefactDescription {

    /**
     * Name der Artefaktbeschreibung
     */
    String name();

    /**
     * Liefert die Klasse, welche zur Marshalling des Artefakts verwendet wird. Wenn keine Unmarshalling unterstützt wird, kann <code>null</code> zurückgegeben werden.
     */
    default <T> Class<T> getModelClass() {
        // A null default means unmarshalling is not supported, so callers must handle null.
        return null;
    }

    /**
     * Defaults to an empty string for descriptions that define no path.
     */
    default String getPath() {
        return "";
    }

}
