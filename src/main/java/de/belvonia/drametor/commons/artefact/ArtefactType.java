package de.belvonia.drametor.commons.artefact;

/**
 * Verschiedene Artefact-Types.
 */
public enum ArtefactType {
    /**
     * Model/Grammatik/Schemadefinition
     */
    MODEL,

    /**
     * Profil, Restriktion der Definition, Schematron
     */
    PROFILE,

    /**
     * Ressource, die für die Darstellung benötigt wird. Dies können bspw. Bilder, Stylesheets oder andere notwendige Referenzen sein.
     */
    REFERENCE
}
