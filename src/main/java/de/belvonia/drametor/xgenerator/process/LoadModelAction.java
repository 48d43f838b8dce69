/*
 * Loads the current project's model from a path and picks a reader by the path's ending. A .xml
 * path is read as a lite model, and any path other than .xml or .zip goes to Uml2Normalizer with a
 * resolver rooted at the project directory. For .xml, the containing folder may hold only one .xml
 * file at its top level. The bytes are then wrapped in an Artefact and set as the main artefact of
 * a new Model. On that path, a missing file or an I/O problem becomes IllegalStateException, while
 * the folder rule raises BusinessException.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.ProjectRepository;
import de.drametor.xgenerator.model.project.Project;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.NotImplementedException;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.artefact.ArtefactType;
import de.belvonia.drametor.commons.normalize.Model;
import de.belvonia.drametor.commons.normalize.RelativeResourceResolver;
import de.belvonia.drametor.commons.normalize.Uml2Normalizer;

@AllArgsConstructor
@Slf4j
public class LoadModelAction {

    private final ProjectRepository repository;
    private final Uml2Normalizer normalizer;

    public Model loadModel(final String modelPath) throws BusinessException {
        final Project project = this.repository.getCurrentProject();

        // modelPath is resolved against the project directory, e.g. "model/lite.xml" gives
        // file:/w/prj/model/lite.xml. The ending checks below are case-sensitive, so "LITE.XML"
        // goes to the normalizer.
        final URI modelFile = project.resolve(modelPath);

        // Relativizing makes the logged path relative to the project, even when modelPath is
        // absolute but inside it.
        log.info("Laden des Modells {}", project.getDirectory().relativize(project.getDirectory().resolve(modelPath)));

        Model model;
        if (modelFile.getPath().endsWith(".xml")) {
            model = this.resolveLiteModellFromXML(modelFile);
        } else if (modelFile.getPath().endsWith(".zip")) {
            model = this.resolveModelFromZip(Paths.get(modelFile));
        } else {
            model = this.normalizer.loadModel(modelFile,
                    new RelativeResourceResolver(project.getDirectory().toUri()));
        }

        return model;
    }

    private Model resolveLiteModellFromXML(final URI modelFile) throws BusinessException {
        final Path pathOfModelFile = Paths.get(modelFile);

        // The folder rule runs before any bytes are read, so a second .xml file fails fast with
        // BusinessException.
        this.validateContainsSingleFile(pathOfModelFile);
        try {
            final byte[] content = Files.readAllBytes(pathOfModelFile);
            final Artefact artefact = this.buildArtefact(content, pathOfModelFile.getFileName().toString(), modelFile);
            // liteToModel always returns a present Optional, so orElseThrow does not throw here.
            return this.liteToModel(artefact).orElseThrow();
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void validateContainsSingleFile(Path pathOfModelFile) throws BusinessException {
        if(!Files.exists(pathOfModelFile)) {
            // A missing file raises a plain IllegalStateException, not a BusinessException.
            throw new IllegalStateException();
        }

        final Path directory;
        // A path that is itself a directory is scanned directly; otherwise its parent folder is
        // scanned.
        if(Files.isDirectory(pathOfModelFile)) {
            directory = pathOfModelFile;
        }
        else {
            directory = pathOfModelFile.getParent();
        }

        try (final Stream<Path> files = Files.list(directory)) {
            final long count = files
                    .filter(Files::isRegularFile)
                    .filter(f -> f.getFileName().toString().endsWith(".xml"))
                    .count();
            if(count > 1) {
                throw new BusinessException(ErrorCode.INVALID_MODEL_DIRECTORY_STRUCTURE);
            }
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Model resolveModelFromZip(final Path pathToZip) {
        throw new NotImplementedException("Das Feature ist noch nicht umgesetzt.");
    }

    private Artefact buildArtefact(final byte[] content, final String filename, final URI modelFile) {
        // For "lite.xml" this gives type MODEL, media type application/xml and extension "xml".
        return new Artefact(content, filename, modelFile, ArtefactType.MODEL,
                "application/xml", FilenameUtils.getExtension(filename));
    }

    private Optional<Model> liteToModel(final Artefact artefact) {
        final Model model = new Model();
        // The artefact becomes the main entry of a new, otherwise empty model.
        model.setMain(artefact);
        return Optional.of(model);
    }
}
