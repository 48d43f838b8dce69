/*
 * Normalizes either a UML2 model or UML2 profiles and writes every resulting artefact into the
 * target directory. The source may be a plain file, a descriptor file or a directory containing
 * one. For profiles, an .xgen-application descriptor lists the profile files. For models, an
 * .xgen-project descriptor names the model file. Each descriptor passes the VersionCheck before
 * the ConversionService unmarshals it. Paths inside a descriptor are resolved against the
 * descriptor's directory. IOExceptions while locating sources become IllegalArgumentException,
 * while BusinessException from version checks or loading passes through unchanged.
 */
package de.belvonia.drametor.xgenerator.cli;

import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.convert.VersionCheck;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.core.Configuration;
import de.belvonia.drametor.xgenerator.core.ErrorCode;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.project.Project;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.normalize.Model;
import de.belvonia.drametor.commons.normalize.Profile;
import de.belvonia.drametor.commons.normalize.RelativeResourceResolver;
import de.belvonia.drametor.commons.normalize.Uml2Normalizer;

public class NormalizeAction {

	private final Uml2Normalizer normalizer;

	private final VersionCheck versionCheck;

	private final Configuration configuration;

	private final ConversionService conversionService;

	public void normalize(final Config config) throws BusinessException {
		if (config.isModel()) {
			normalizeModel(config);
		} else {
			normalizeProfile(config);
		}
	}

	private void normalizeProfile(final Config config) throws BusinessException {
		final Collection<Path> profiles = determineProfiles(config.getSource());
		for (final Path source : profiles) {
			// References inside each profile are resolved relative to that profile's own
			// directory.
			final Profile profile = this.normalizer.loadProfile(source.toUri(), new RelativeResourceResolver(source.getParent().toUri()), true);
			// A profile without content aborts the loop with KEIN_PROFIL_ANGEGEBEN. Profiles
			// handled earlier in the loop have already been written.
			if (profile.getProfile() == null) {
				throw new BusinessException(ErrorCode.KEIN_PROFIL_ANGEGEBEN, source.toString());
			}
			// Files.write replaces an existing file, so two artefacts with the same name leave
			// only the later one.
			this.serialize(config.getTarget(), profile.getProfile());
		}
	}

	private Collection<Path> determineProfiles(final Path source) throws BusinessException {
		try {
			if (Files.isDirectory(source)) {
				return loadProfileFromApplicationDirectory(source);
			} else if (isApplicationFile(source)) {
				return loadProfileFromApplication(source);
			}
			return Collections.singleton(source);
		} catch (final IOException e) {
			throw new IllegalArgumentException(String.format("Can not read from %s", source), e);
		}
	}

	private Collection<Path> loadProfileFromApplicationDirectory(final Path source) throws IOException, BusinessException {
		try (final Stream<Path> list = Files.list(source)) {
			// Only the first matching entry is used, and Files.list guarantees no order, so with
			// several descriptors the choice depends on the file system.
			final Optional<Path> applicationFile = list.filter(this::isApplicationFile).findFirst();
			final Path path = applicationFile.orElseThrow(
					() -> new IllegalArgumentException(String.format("Keine Applikation im Verzeichnis %s", source)));
			return loadProfileFromApplication(path);
		}
	}

	private Collection<Path> loadProfileFromApplication(final Path source) throws BusinessException, IOException {
		this.versionCheck.checkVersion(source, this.configuration.createApplicationRule());
		final Application application = this.conversionService.readXml(Files.readAllBytes(source), Application.class);
		final Path root = source.getParent();
		// Example: /p/app.xgen-application listing profiles/a.uml yields /p/profiles/a.uml.
		return application.getProfile().stream().map(profileEntry -> root.resolve(profileEntry.getProfileFile())).collect(Collectors.toList());
	}

	private void normalizeModel(final Config config) throws BusinessException {
		// The resolver base is the source directory, or the parent of a source file. For
		// /p/x.xgen-project naming model/m.uml, the model is /p/model/m.uml, but references
		// resolve against /p.
		final Model model = this.normalizer.loadModel(determineModel(config.getSource()).toUri(),
				new RelativeResourceResolver((Files.isDirectory(config.getSource()) ? config.getSource() : config.getSource().getParent()).toUri()));
		model.getArtefacts().forEach(artefact -> this.serialize(config.getTarget(), artefact));
	}

	private Path determineModel(final Path source) throws BusinessException {
		try {
			if (Files.isDirectory(source)) {
				return loadModelFromProjectDirectory(source);
			} else if (isProjectFile(source)) {
				return loadModelFromProject(source);
			}
			return source;
		} catch (final IOException e) {
			throw new IllegalArgumentException(String.format("Can not read from %s", source), e);
		}
	}

	private boolean isProjectFile(final Path source) {
		// Case-sensitive suffix test on the absolute path; null gives false.
		return source != null && source.toAbsolutePath().toString().endsWith(".xgen-project");
	}

	private boolean isApplicationFile(final Path source) {
		return source != null && source.toAbsolutePath().toString().endsWith(".xgen-application");
	}

	private Path loadModelFromProject(final Path projectFile) throws BusinessException, IOException {
		this.versionCheck.checkVersion(projectFile, this.configuration.createProjectRule());
		final Project project = this.conversionService.readXml(Files.readAllBytes(projectFile), Project.class);
		// The model file is resolved against the project file's directory.
		return projectFile.getParent().resolve(project.getModelFile());
	}

	private Path loadModelFromProjectDirectory(final Path source) throws IOException, BusinessException {
		try (final Stream<Path> list = Files.list(source)) {
			final Optional<Path> projectFile = list.filter(this::isProjectFile).findFirst();
			final Path path = projectFile.orElseThrow(() -> new IllegalArgumentException(String.format("Kein Projekt im Verzeichnis %s", source)));
			return loadModelFromProject(path);
		}
	}

	private void serialize(final Path target, final Artefact artefact) {
		final Path serializePath = target.resolve(artefact.getName());
		try {
			Files.write(serializePath, artefact.getContent());
		} catch (final IOException e) {
			// Write failures surface as IllegalStateException with the target path in the message.
			throw new IllegalStateException("Can not write to " + serializePath);
		}

	}

	public NormalizeAction(final Uml2Normalizer normalizer, final VersionCheck versionCheck,
			final Configuration configuration, final ConversionService conversionService) {
		this.normalizer = normalizer;
		this.versionCheck = versionCheck;
		this.configuration = configuration;
		this.conversionService = conversionService;
	}

	/**
	 * Mutable input for normalize: model true selects the model path, false the profile path;
	 * source may be a file or a directory.
	 */
	static class Config {
		private Path source;

		private Path target;

		private boolean model;

		public Path getSource() { return source; }

		public Path getTarget() { return target; }

		public boolean isModel() { return model; }

		public void setSource(final Path source) { this.source = source; }

		public void setTarget(final Path target) { this.target = target; }

		public void setModel(final boolean model) { this.model = model; }
	}
}
