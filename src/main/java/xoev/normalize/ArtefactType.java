/*
 * Kinds of artefact: the main model, a profile, or a referenced resource.
 */
package xoev.normalize;

public enum ArtefactType {
	MODEL, PROFILE, REFERENCE, 
}
