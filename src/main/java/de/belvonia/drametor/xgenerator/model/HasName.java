/*
 * Contract for model objects that expose a name, such as BaseApplication and
 * BaseApplicationInProject.
 */
package de.belvonia.drametor.xgenerator.model;

public interface HasName {
    String getName();
}
