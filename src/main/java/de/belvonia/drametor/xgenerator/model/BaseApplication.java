/*
 * Ties an application definition to its entry in a project. initialize(ApplicationInProject)
 * stores that entry, then links each validation and transformation to the project entry of the
 * same name. initialize(Path) records the application file, and resolve works against that file.
 * Whether anything counts as active is read from the linked entries. getReference throws until the
 * entry has been set.
 */
package de.belvonia.drametor.xgenerator.model;

import de.drametor.xgenerator.model.application.Transformation;
import de.drametor.xgenerator.model.application.Validation;
import de.drametor.xgenerator.model.project.ApplicationInProject;
import de.drametor.xgenerator.model.project.TransformationInProject;
import de.drametor.xgenerator.model.project.ValidationInProject;

import java.net.URI;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class BaseApplication
    implements HasReference<ApplicationInProject>, HasURI, HasName {

    /**
     * The project-side entry for this application; it stays null until
     * initialize(ApplicationInProject) runs.
     */
    private ApplicationInProject reference;

    private Path file;

    @Override
    public void initialize(final ApplicationInProject ref) {
        this.reference = ref;
        // The reference must be assigned first, because the name maps below read it through
        // getReference; a null ref therefore throws IllegalStateException here. A validation or
        // transformation whose name has no project entry is initialized with null and stays
        // inactive.
        this.getValidation().forEach(v -> v.initialize(this.mapValidations().get(v.getName())));
        this.getTransformation().forEach(t -> t.initialize(this.mapTransformations().get(t.getName())));
    }

    @Override
    public void initialize(final Path path) {
        this.file = path;
    }

    public boolean isActive() {
        // Needs at least one active transformation and at least one active validation: two active
        // transformations with no active validation give false.
        return !this.getActiveTransformations().isEmpty() && !this.getActiveValidations().isEmpty();
    }

    public List<Transformation> getActiveTransformations() {
        return getTransformation().stream().filter(BaseTransformation::isActive).collect(Collectors.toList());
    }

    public abstract List<Validation> getValidation();

    public abstract List<Transformation> getTransformation();

    @Override
    public ApplicationInProject getReference() {
        if (reference == null) {
            throw new IllegalStateException("Application is not initialized");
        }
        return reference;
    }

    @Override
    public URI resolve(final String relativeUri) {
        // The relative URI is resolved against the application file, not its directory: "x.xsl"
        // with file /a/app.xml gives file:/a/x.xsl. Before initialize(Path) the file is null and
        // this fails.
        return this.file.toUri().resolve(relativeUri);
    }

    public List<Validation> getActiveValidations() {
        return getValidation().stream().filter(BaseValidation::isActive).collect(Collectors.toList());
    }

    private Map<String, ValidationInProject> mapValidations() {
        // Both maps are rebuilt on every call; two project entries with the same name make
        // Collectors.toMap throw IllegalStateException.
        return this.getReference().getValidation().stream()
            .collect(Collectors.toMap(ValidationInProject::getName, v -> v));
    }

    private Map<String, TransformationInProject> mapTransformations() {
        return this.getReference().getTransformation().stream()
            .collect(Collectors.toMap(TransformationInProject::getName, v -> v));
    }

    public Path getFile() {
        return file;
    }
}
