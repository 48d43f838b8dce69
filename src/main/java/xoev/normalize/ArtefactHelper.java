/*
 * Loads a model and its referenced resources from the classpath folder base/name (or name when
 * base is blank) and turns them into artefacts. Each resource is first copied to a per-name
 * subfolder of a temp directory and then read back into memory; a copy already present there is
 * reused. The temp root is emptied once, when the class loads. getArtefacts puts the main artefact
 * first, followed by every other resource in the folder as a reference.
 */
package xoev.normalize;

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

public class ArtefactHelper implements ArtefactProvider {

	private static final Logger log = LoggerFactory.getLogger(ArtefactHelper.class);

	private static final File TEMP_FOLDER;

	static {
		// The system property normalizer.temp.dir overrides the default, which is a normalizer
		// folder under java.io.tmpdir.
		final String tmpPath = System.getProperty("normalizer.temp.dir",
				System.getProperty("java.io.tmpdir") + "/normalizer");
		TEMP_FOLDER = new File(tmpPath);
		try {
			if (TEMP_FOLDER.exists()) {
				log.info("Cleaning temp directory {}", TEMP_FOLDER.getAbsolutePath());
				// Clearing at class load means copies left by an earlier run are not reused; a
				// failure to clear is only logged.
				FileUtils.cleanDirectory(TEMP_FOLDER);
			}
		} catch (IOException e) {
			log.info("Can not clean temporary folder {}",
					TEMP_FOLDER.getAbsolutePath(), e);
		}
	}

	private String base;

	private String main;

	private String name;

	public ArtefactHelper(String base, String name, String main) {
		this.base = base;
		this.name = name;
		this.main = main;
	}

	private static Artefact fileToArtefact(File file, ArtefactType type) {
		try {
			try (InputStream in = new FileInputStream(file)) {
				return new Artefact(IOUtils.toByteArray(in), file.getName(), file.toURI(), type, null, null);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can not read file + " + file.getName(), e);
		}
	}

	@Override
	public List<Artefact> getArtefacts() {
		final List<Artefact> list = new ArrayList<>();
		list.add(getMainArtefact());
		list.addAll(getReferencesArtefacts());
		return list;
	}

	/**
	 * Returns the temp copy if it exists, otherwise copies the classpath resource there first; a
	 * missing resource or a read failure becomes an IllegalStateException.
	 */
	private File getFile(String filename) {
		final File file = new File(getTempFolder(), filename);
		if (!file.exists()) {
			final URL url = getResourceUrl(filename);
			if (url == null) {
				throw new IllegalStateException(String.format("Can not read model %s", filename));
			}
			try {
				try (InputStream in = url.openStream()) {
					log.debug("Copy url {} to temporary file {}", filename, file.getAbsolutePath());
					FileUtils.copyInputStreamToFile(in, file);
					return file;
				}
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
		return getFile(main);
	}

	/**
	 * Scans the resource folder with Reflections, strips the folder prefix to get names relative
	 * to it, drops the main file, and copies each remaining resource into the temp folder.
	 */
	private List<File> getReferences() {
		final Set<String> resources = new Reflections(getResourceFolder(), new ResourcesScanner())
				.getResources(Pattern.compile(".*"));
		return resources.stream()
				.map(s -> s.replaceAll(getResourceFolder() + "/", ""))
				.filter(s -> !s.equals(main))
				.map(this::getFile).collect(Collectors.toList());
	}

	@Override
	public List<Artefact> getReferencesArtefacts() {
		return getReferences().stream()
				.map(f -> fileToArtefact(f, ArtefactType.REFERENCE)).collect(Collectors.toList());
	}

	private String getResourceFolder() {
		return StringUtils.isBlank(base) ? name : base + "/" + name;
	}

	private URL getResourceUrl(String resourceName) {
		log.info("Getting resource {}", resourceName);
		// Example: base models, name x and resource a.xmi give /models/x/a.xmi; with an empty base
		// the result is /x/a.xmi.
		final String path = StringUtils.isEmpty(base) ? String.format("/%s/%s", name, resourceName) :
			String.format("/%s/%s", getResourceFolder(), resourceName);
		return ArtefactHelper.class.getResource(path);
	}

	private File getTempFolder() {
		final File tmp = new File(TEMP_FOLDER, name);
		if (!tmp.exists() && !tmp.mkdirs()) {
			throw new IllegalStateException("Can not create tmp directory");
		}
		return tmp;
	}
}
