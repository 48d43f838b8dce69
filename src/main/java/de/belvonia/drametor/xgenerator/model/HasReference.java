package de.belvonia.drametor.xgenerator.model;

/**
 * Klassen, welche eine Referenz aufweisen wollen ... wird momentan für die saubere Trennung zwischen den gepflegten
 * Parametern einer Anwendung und den laufenden Parametern eines Projektes verwendet.
 *
 */
public interface HasReference<T> {
    /**
     * Binds the project-side counterpart; getReference then returns that value.
     */
    void initialize(final T reference);

    T getReference();
}
