/*
 * Runtime state of a loaded project file. initialize(Path) fixes the absolute file path and its
 * normalized parent directory. resolve, getBuildDirectory and the catalog lookup all work against
 * that directory. initialize(List) attaches the applications after copying each application's name
 * into its project entry. The XML catalog resolver is built on first request and cached, and
 * equality depends only on the file path.
 */
package de.belvonia.drametor.xgenerator.model;

import de.drametor.xgenerator.model.application.Application;

import java.net.URI;
import java.nio.file.Path;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.catalog.Catalog;
import javax.xml.catalog.CatalogFeatures;
import javax.xml.catalog.CatalogManager;
import javax.xml.catalog.CatalogResolver;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@XmlAccessorType(XmlAccessType.NONE)
public abstract class BaseProject implements HasURI {
    private List<Application> applications;

    private Path directory;

    private Path file;

    private CatalogResolver catalogResolver;

    private boolean modified;

    /**
     * Defaults to true and is only stored and returned here.
     */
    private boolean enforceSingleRoot = true;

    public void initialize(final List<Application> applicationList) {
        // Each application must already have its reference set; an application still lacking one
        // throws IllegalStateException from getReference.
        applicationList.forEach(application -> application.getReference().setApplicationName(application.getName()));
        this.applications = applicationList;
    }

    @Override
    public void initialize(final Path path) {
        this.file = path.toAbsolutePath();
        // Only the directory is normalized: for file /w/prj/./project.xml the directory becomes
        // /w/prj.
        this.directory = this.file.getParent().toAbsolutePath().normalize();
    }

    @Override
    public URI resolve(final String relativePath) {
        // Resolves against the project directory: "models/a.xml" with directory /w/prj gives
        // file:/w/prj/models/a.xml. Before initialize(Path) the directory is null and this fails.
        return directory.resolve(relativePath).toUri();
    }

    public List<Application> getApplications() {
        return applications;
    }

    public CatalogResolver getCatalogResolver() {
        // With a null or blank catalog nothing is cached and null is returned, so the check
        // repeats on later calls. Once a resolver exists, later changes to getCatalog are not
        // picked up.
        if (this.catalogResolver == null && StringUtils.isNotBlank(this.getCatalog())) {
            this.catalogResolver = this.createResolver();
        }
        return this.catalogResolver;
    }

    private CatalogResolver createResolver() {
        URI catalogSource = this.resolve(this.getCatalog());
        Catalog catalog = CatalogManager.catalog(
                CatalogFeatures.builder().with(CatalogFeatures.Feature.RESOLVE, "continue").build(),
                catalogSource);
        return CatalogManager.catalogResolver(catalog);
    }

    public abstract String getCatalog();

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BaseProject that = (BaseProject) o;
        // Only the file path is compared, so two instances of the same subclass for the same file
        // are equal whatever their applications or flags.
        return new EqualsBuilder().append(file, that.file).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(file).toHashCode();
    }

    /**
     * Liefert das Projektverzeichnis.
     *
     * @return das Projektverzeichnis
     */
    public Path getDirectory() {
        // Unlike resolve, this fails early with a clear message when initialize(Path) has not run.
        if (this.directory == null) {
            throw new IllegalStateException("Not properly initialized");
        }
        return this.directory;
    }

    public Path getBuildDirectory() {
        return this.getDirectory().resolve("build");
    }

    public Path getFile() {
        return file;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isEnforceSingleRoot() {
        return enforceSingleRoot;
    }

    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    public void setEnforceSingleRoot(final boolean enforceSingleRoot) {
        this.enforceSingleRoot = enforceSingleRoot;
    }
}
