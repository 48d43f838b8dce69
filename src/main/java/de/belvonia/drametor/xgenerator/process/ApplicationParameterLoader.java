/*
 * Collects the XML input files for one application of a project and loads them through
 * SaxonService. Model and codelist locations come from the application's project entry when it
 * names any. Otherwise they come from the project's own settings, always resolved against the
 * project directory. Directories are scanned recursively for .xml files, sorted by file name. Each
 * path is then expanded by loadXMLDependencies, and the resulting nodes are concatenated in path
 * order.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.xgenerator.util.SaxonService;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.project.Project;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import net.sf.saxon.s9api.XdmNode;

@RequiredArgsConstructor
public class ApplicationParameterLoader {

    private final SaxonService saxonService;

    public Collection<XdmNode> loadModelsAsXdmNodes(final Project project, final Application application) {
        final Collection<Path> paths = this.resolveModels(project, application);
        // flatMap keeps the order of resolveModels, so nodes from the model file come before those
        // from scanned directories.
        return paths.stream().flatMap(m -> this.saxonService.loadXMLDependencies(m).stream())
                .collect(Collectors.toList());
    }

    public Collection<XdmNode> loadCodelistsAsXdmNodes(final Project project, final Application application) {
        final Collection<Path> paths = this.loadCodelists(project, application);
        return paths.stream().flatMap(c -> this.saxonService.loadXMLDependencies(c).stream())
                .collect(Collectors.toList());
    }

    public List<Path> loadCodelists(final Project project, final Application application) {
        final List<Path> codelists = new ArrayList<>();

        // The fallback is all or nothing: as soon as the application names one codelist directory,
        // the project's directories are ignored completely.
        if (!application.getReference().getCodelistsDirectory().isEmpty()) {
            codelists.addAll(this.resolveDirectory(application.getReference().getCodelistsDirectory().stream()
                    .map(dir -> project.getDirectory().resolve(dir)).collect(Collectors.toList())));
        } else {
            // Fall zurück auf die Codelisten-Definition des Parent-Projectes
            codelists.addAll(this.resolveDirectory(project.getCodelistsDirectory().stream()
                    .map(dir -> project.getDirectory().resolve(dir))
                    .collect(Collectors.toList())));
        }
        return codelists;
    }

    public List<Path> resolveModels(final Project project, final Application application) {
        List<Path> models = new ArrayList<>();

        // An explicit model file of the application wins. The project model file is used only when
        // the application names neither a model file nor model directories. Directory contents are
        // added in every case.
        if (application.getReference().getModelFile() != null) {
            models.add(project.getDirectory().resolve(application.getReference().getModelFile()));
        } else if (application.getReference().getModelDirectory().isEmpty()) {
            // Fall zurück auf das Modell des Parent-Projectes
            models.add(project.getDirectory().resolve(project.getModelFile()));
        }

        models.addAll(this.resolveModelDirectories(project, application));

        // Removes repeated paths while keeping the first one. Example: project model file
        // model/m.xml and fallback directory model both yield /w/prj/model/m.xml, which stays
        // once, in first position.
        return models.stream().distinct().collect(Collectors.toList());
    }

    private List<Path> resolveModelDirectories(Project project, Application application) {
        List<Path> modelDirectories = new ArrayList<>();

        // Same order of precedence as for codelists: application directories, then project
        // directories, then the folder holding the project model file.
        if (!application.getReference().getModelDirectory().isEmpty()) {
            modelDirectories.addAll(this.resolveDirectory(application.getReference().getModelDirectory().stream()
                    .map(dir -> project.getDirectory().resolve(dir)).collect(Collectors.toList())));
        } else if (!project.getModelDirectory().isEmpty()){
            // Fall zurück auf das Modell-Directory des Parent-Projectes
            modelDirectories.addAll(this.resolveDirectory(project.getModelDirectory().stream()
                    .map(dir -> project.getDirectory().resolve(dir)).collect(Collectors.toList())));
        }
        else {
            // Last fallback: the whole directory tree containing the project model file; for model
            // file model/main.xml that is /w/prj/model and its subfolders.
            modelDirectories.addAll(this.resolveDirectory(
                    List.of(project.getDirectory().resolve(project.getModelFile()).getParent())));
        }

        return modelDirectories;
    }

    private List<Path> resolveDirectory(List<Path> directories) {
        List<Path> paths = new ArrayList<>();

        for(Path path : directories) {
            paths.addAll(this.resolveFiles(path));
        }

        return paths;
    }

    private List<Path> resolveFiles(final Path directory) {
        // Missing paths and paths that are not directories add no files and raise no error.
        if (!Files.isDirectory(directory)) {
            return Collections.emptyList();
        }
        try (final Stream<Path> stream = Files.walk(directory)) {
            // The .xml ending is matched regardless of case. Sorting uses only the file name,
            // ignoring case, so files from subfolders are mixed in by name: sub/alpha.xml comes
            // before Beta.xml, which comes before gamma.xml. Files.walk is closed by the try
            // block.
            return stream.filter(Files::isRegularFile)
                    .filter(path -> path.toString().toLowerCase().endsWith(".xml"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString(), String::compareToIgnoreCase))
                    .collect(Collectors.toList());
        } catch (final IOException e) {
            // Wrapped as unchecked, so none of the public methods declare a checked exception.
            throw new UncheckedIOException(e);
        }
    }

}
