/*
 * Loads a model and its reference files from classpath resources under a folder built from base
 * and name, and returns them as in-memory artefacts. Each resource is first copied into a
 * subfolder named after name inside a shared temp directory, and a file already there is reused
 * rather than copied again. That temp directory is emptied once, when the class loads.
 * getArtefacts returns the main artefact first, then every other resource found by scanning the
 * folder, each read fully into a byte array.
 */
package de.belvonia.drametor.commons.artefact;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Das Model wird mit den Referenzen ermittelt.
 * 
 */
public class ArtefactHelper implements ArtefactProvider {

    private static final Logger log = LoggerFactory.getLogger(ArtefactHelper.class);

    /**
     * Root of all temp copies, shared by every instance and resolved once in the static block
     * below.
     */
    private static final File TEMP_FOLDER;
    private String base;
    private String main;
    private String name;

    static {
        // The system property artifact.temp.dir wins; otherwise an artifacts folder under the JVM
        // temp dir is used.
        String tmpPath = System.getProperty("artifact.temp.dir", System.getProperty("java.io.tmpdir") + "/artifacts");
        TEMP_FOLDER = new File(tmpPath);
        try {
            if (TEMP_FOLDER.exists()) {
                log.info("Cleaning temp directory " + TEMP_FOLDER.getAbsolutePath());
                FileUtils.cleanDirectory(TEMP_FOLDER);
            }
        } catch (IOException e) {
            // A cleaning failure is only logged, so class loading goes on and stale copies may be
            // reused.
            log.info("Can not clean temporary folder " + TEMP_FOLDER.getAbsolutePath(), e);
        }
    }

    /**
     * Initialisiert den Helper mit dem Hauptartefakt und den Referenzen.
     */
    public ArtefactHelper(String base, String name, String main) {
        this.base = base;
        this.name = name;
        this.main = main;
    }

    private static Artefact fileToArtefact(File file, ArtefactType type) {
        // Reads the whole file into memory; a read failure becomes an unchecked
        // IllegalStateException, and the last two constructor arguments are left null.
        try (InputStream in = new FileInputStream(file)) {
            return new Artefact(IOUtils.toByteArray(in), file.getName(), file.toURI(), type, null, null);
        } catch (IOException e) {
            throw new IllegalStateException("Can not read file + " + file.getName(), e);
        }
    }

    @Override
    public List<Artefact> getArtefacts() {
        List<Artefact> list = new ArrayList<>();

        list.add(getMainArtefact());
        list.addAll(getReferencesArtefacts());
        return list;
    }

    private File getFile(String filename) {
        // A temp copy that already exists is returned as is, so the classpath is read only on the
        // first request for each name.
        File file = new File(getTempFolder(), filename);
        if (!file.exists()) {
            URL url = getResourceUrl(filename);
            // A resource missing from the classpath fails at once instead of yielding an empty
            // file.
            if (url == null) {
                throw new IllegalStateException(String.format("Can not read model %s", filename));
            }
            try (InputStream in = url.openStream()) {
                log.debug("Copy url " + filename + " to temporary file " + file.getAbsolutePath());
                FileUtils.copyInputStreamToFile(in, file);
            } catch (IOException e) {
                throw new IllegalStateException(String.format("Can not read model %s", url), e);
            }
        }
        return file;
    }

    @Override
    public Artefact getMainArtefact() {
        return fileToArtefact(getMainFile(), ArtefactType.MODEL);
    }

    private File getMainFile() {
        return getFile(this.main);
    }

    private List<File> getReferences() {
        // Lists every resource under the resource folder, with full paths that still carry the
        // folder prefix.
        Set<String> resources =
            new Reflections(getResourceFolder(), new ResourcesScanner()).getResources(Pattern.compile(".*"));

        return resources.stream()
                .map(s -> s.replaceAll(getResourceFolder() + "/", ""))
                .filter(s -> !s.equals(this.main))
                .map(s -> getFile(s))
                .collect(Collectors.toList());
    }

    @Override
    public List<Artefact> getReferencesArtefacts() {
        return getReferences().stream()
                .map(f -> fileToArtefact(f, ArtefactType.REFERENCE))
                .collect(Collectors.toList());
    }

    private String getResourceFolder() {
        // For example base "models" and name "x" give "models/x"; a blank base gives just "x".
        return StringUtils.isBlank(this.base) ? this.name : this.base + "/" + this.name;
    }

    private URL getResourceUrl(String resourceName) {
        log.info("Getting resource " + resourceName);
        // The leading slash makes Class.getResource resolve from the classpath root rather than
        // from this class's package, e.g. "/models/x/a.xml".
        String path = StringUtils.isEmpty(this.base) ? String.format("/%s/%s", this.name, resourceName) : String.format("/%s/%s",
            getResourceFolder(),
            resourceName);
        return ArtefactHelper.class.getResource(path);
    }

    private File getTempFolder() {
        File tmp = new File(TEMP_FOLDER, this.name);
        // mkdirs also creates TEMP_FOLDER itself if it is not there yet.
        if (!tmp.exists() && !tmp.mkdirs()) {
            throw new IllegalStateException("Can not create tmp directory");
        }
        return tmp;
    }
}
