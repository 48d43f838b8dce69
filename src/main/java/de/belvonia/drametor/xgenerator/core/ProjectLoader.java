/*
 * Loads, creates and initializes project files together with the application descriptors they
 * reference. load checks a project file against the project schema rule and reads it. Without
 * update, it then loads only the applications the project already references. With update, it
 * scans the project's xgen-applications folder, merges what it finds with the stored references
 * and marks the project modified when references are added or dropped. create builds a new project
 * for a target path and runs the same update path. In every path the applications reach the
 * project sorted with the two special names first, and each one is bound to its reference entry.
 */
package de.belvonia.drametor.xgenerator.core;

import com.google.common.collect.ComparisonChain;

import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.convert.VersionCheck;
import de.belvonia.drametor.commons.util.BusinessException;
import de.belvonia.drametor.xgenerator.model.HasName;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.project.ApplicationInProject;
import de.drametor.xgenerator.model.project.Project;
import de.drametor.xgenerator.model.project.TransformationInProject;
import de.drametor.xgenerator.model.project.ValidationInProject;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class ProjectLoader {

    /**
     * Maximale Suchtiefe in Verzeichnis.
     */
    public static final int MAX_SEARCH_DEPTH = 100;

    private final VersionCheck versionCheck;
    private final ConversionService conversionService;

    private final Configuration configuration;

    /**
     * Matches stored validation settings to the validations the application defines, by name.
     * Example: stored A and B, defined B and C. B keeps its stored setting, C is added with the
     * application's default activation, and A, left in the map, is removed, leaving B then C.
     * Collectors.toMap throws IllegalStateException if two stored entries share a name.
     */
    private static void initializeValidations(final Application application) {
        List<ValidationInProject> refs = application.getReference().getValidation();

        Map<String, ValidationInProject> references =
                refs.stream().collect(Collectors.toMap(ValidationInProject::getName, Function.identity()));
        application.getValidation().forEach(v -> {
            ValidationInProject reference = references.get(v.getName());
            if (reference == null) {
                reference = new ValidationInProject();
                reference.setActive(v.isActivationDefault());
                reference.setName(v.getName());
                refs.add(reference);
            }
            // Each defined validation is bound to its stored or newly created entry.
            v.initialize(reference);
            // Removing matched names leaves only stored entries that have no defined validation;
            // the removeIf below deletes exactly those.
            references.remove(v.getName());
        });
        refs.removeIf(c -> references.containsKey(c.getName()));
    }

    /**
     * Replaces backslashes with forward slashes so stored paths look the same on every platform.
     * For example, xgen-applications\a\b.xgen-application becomes
     * xgen-applications/a/b.xgen-application.
     */
    static String normalize(final Path path) {
        return path.toString().replace("\\", "/");
    }

    /**
     * Does the same name-based matching as initializeValidations, but for transformations: stored
     * entries are reused, missing ones are created with the default activation, and leftovers are
     * removed.
     */
    private static void initializeTransformation(final Application application) {
        List<TransformationInProject> refs = application.getReference().getTransformation();

        Map<String, TransformationInProject> references =
                refs.stream().collect(Collectors.toMap(TransformationInProject::getName, Function.identity()));
        application.getTransformation().forEach(v -> {
            TransformationInProject reference = references.get(v.getName());
            if (reference == null) {
                reference = new TransformationInProject();
                reference.setActive(v.isActivationDefault());
                reference.setName(v.getName());
                refs.add(reference);
            }
            v.initialize(reference);
            references.remove(v.getName());
        });
        refs.removeIf(c -> references.containsKey(c.getName()));
    }

    private static List<Path> listApplicationFile(final Path directory) throws IOException {
        // Matches on the suffix of the whole path string without checking the file type. The start
        // directory must exist, otherwise Files.find throws. The try-with-resources closes the
        // stream and the directory handles it holds.
        try (Stream<Path> paths = Files.find(directory, MAX_SEARCH_DEPTH, (p, a) -> p.toString().endsWith("xgen-application"))) {
            return paths.collect(Collectors.toList());
        }
    }

    /**
     * Erzeugt Informationen über verfügbare Anwendungen.
     *
     * @param directory Basisverzeichnis für die Anwendungen
     * @return Map mit Pfaden zu den Beschreibungen und den Instanzen der Anwendungskonfigurationen
     * @throws IOException                Fehler beim Leseoperationen
     * @throws de.belvonia.drametor.commons.util.BusinessException wenn die anwendungsdateien nicht ladbar sind.
     */
    private Map<Path, Application> loadApplications(final Path directory) throws IOException, BusinessException {
        // Only the xgen-applications folder of the project is searched; a project without that
        // folder fails here with an IOException.
        List<Path> appFiles = listApplicationFile(directory.resolve("xgen-applications"));
        Map<Path, Application> result = new HashMap<>();
        // Keys are relative to the project directory. For example, project /p and file
        // /p/xgen-applications/a/a.xgen-application give the key
        // xgen-applications/a/a.xgen-application, which is the form compared with stored
        // references.
        for (Path f : appFiles) {
            Application a = loadApplication(f);
            // relative zum Basisverzeichnis
            result.put(directory.relativize(f), a);
        }
        return result;
    }

    private Application loadApplication(final Path f) throws BusinessException {
        try {
            // The file is checked against the application rule before it is parsed. An IOException
            // from either step becomes an unchecked IllegalStateException that names the absolute
            // path.
            versionCheck.checkVersion(f.toUri().toURL(), configuration.createApplicationRule());
            return conversionService.readXml(f.toUri(), Application.class, null);
        } catch (IOException e) {
            throw new IllegalStateException(String.format("Can not load application file %s", f.toAbsolutePath()), e);
        }
    }

    private ApplicationInProject findReference(final Project project, final Path key) {
        // The stored file strings are parsed into Path and compared with the key by Path equality,
        // so the key must have the same relative form that loadApplications produces. Returns null
        // when no reference matches.
        return project.getReferences().stream().filter(reference -> Paths.get(reference.getApplicationFile()).equals(key))
                .findFirst().orElse(null);
    }

    /**
     * Initialisiert alle Referenzen eines Projects, das noch keine XGenerator Informationen enthält. Wird typischerweise
     * einmalig beim Laden des Projects genutzt.
     *
     * @param curProject Project das initialisiert werden soll
     */
    public void initializeAndUpdate(final Project curProject) throws BusinessException, IOException {
        Map<Path, Application> availableApplications = loadApplications(curProject.getDirectory());

        List<Application> apps = new ArrayList<>();


        // Orders the applications by sorting key, then name, then version. An application's
        // position in this order is where its reference is inserted if the project lacks one.
        List<Map.Entry<Path, Application>> entryList =
                availableApplications.entrySet().stream().sorted((o1, o2) -> ComparisonChain.start()
                        .compare(o1.getValue().getSortingKey(), o2.getValue().getSortingKey())
                        .compare(o1.getValue().getName(), o2.getValue().getName())
                        .compare(o1.getValue().getVersion(), o2.getValue().getVersion()).result())
                        .collect(Collectors.toList());
        entryList.forEach(v -> {
            // Before entry i is handled, the references list already holds a distinct entry for
            // each of the i earlier entries, found or inserted, so index i is never past its end.
            initialize(curProject, v, entryList.indexOf(v));
            apps.add(v.getValue());
        });

        // The applications handed to the project use the name order of sortApplications, not the
        // sorting-key order of the loop.
        sortApplications(apps);
        curProject.initialize(apps);
        // Runs after every application has been initialized with its reference entry, because it
        // edits the directory lists reached through getReference.
        initializeApplicationDefaultDirectories(availableApplications);
        // References whose file the scan did not find are dropped. The modified flag stays true if
        // an insertion or a removal happened.
        boolean removed = curProject.getReferences()
                .removeIf(r -> !availableApplications.containsKey(Paths.get(r.getApplicationFile())));
        curProject.setModified(curProject.isModified() || removed);
        // The final reference order follows the name rule. List.sort is stable, so entries the
        // comparator treats as equal keep the sorting-key order from the loop.
        sortApplications(curProject.getReferences());
    }

    /**
     * Belegt die Modell- und Codelistenverzeichnisse der Anwendung XÖV lite vor. Ist zusätzlich XÖV-Profil verfügbar,
     * werden auch die Verzeichnisse für das generierte Lite-Modell und die Genericode-Codelisten eingetragen.
     */
    private void initializeApplicationDefaultDirectories(final Map<Path, Application> availableApplications) {
        // Applications are selected by exact name, so several versions with the same name are all
        // filled.
        List<Application> xoevLite =
                availableApplications.values().stream().filter(a -> a.getName().equals("XÖV lite")).collect(Collectors.toList());
        List<Application> xoevProfil =
                availableApplications.values().stream().filter(a -> a.getName().equals("XÖV-Profil")).collect(Collectors.toList());

        // With both names present and empty lists, the model directories become [build/lite-model,
        // model] and the code list directories [build/genericode, codelists]. With only the lite
        // application present, they become [model] and [codelists]. Existing entries are never
        // added twice.
        if (!xoevLite.isEmpty() && !xoevProfil.isEmpty()) {
            xoevLite.forEach(lite -> {
                // Index 0 puts the generated model folder ahead of any model directory already
                // listed.
                fillModelDirectoryIfNotPresent(lite, "build/lite-model", 0);
                fillCodelistDirectoryIfNotPresent(lite, "build/genericode");
            });
        }

        xoevLite.forEach(lite -> {
            fillModelDirectoryIfNotPresent(lite, "model");
            fillCodelistDirectoryIfNotPresent(lite, "codelists");
        });
    }

    private void fillCodelistDirectoryIfNotPresent(final Application a, final String dir) {
        // A missing entry is appended at the end of the list.
        if (!a.getReference().getCodelistsDirectory().contains(dir)) {
            a.getReference().getCodelistsDirectory().add(dir);
        }
    }

    private void fillModelDirectoryIfNotPresent(final Application a, final String dir) {
        if (!a.getReference().getModelDirectory().contains(dir)) {
            a.getReference().getModelDirectory().add(dir);
        }
    }

    private void fillModelDirectoryIfNotPresent(final Application a, final String dir, int position) {
        if (!a.getReference().getModelDirectory().contains(dir)) {
            // List.add with an index requires position to be at most the list size; 0 always meets
            // this.
            a.getReference().getModelDirectory().add(position, dir);
        }
    }

    /**
     * Finds or creates the project's reference for one scanned application, then binds the
     * application to that reference and to the absolute path of its file. After that it reconciles
     * the application's validation and transformation settings.
     */
    private void initialize(final Project project, final Map.Entry<Path, Application> application, final int positionInProjReferences) {
        ApplicationInProject ref = findReference(project, application.getKey());
        if (ref == null) {
            ref = new ApplicationInProject();
            ref.setApplicationName(application.getValue().getName());
            ref.setApplicationFile(normalize(application.getKey()));
            // A new reference stores the application name and the normalized relative path, and it
            // marks the project as modified.
            project.getReferences().add(positionInProjReferences, ref);
            project.setModified(true);
        }
        application.getValue().initialize(ref);
        application.getValue().initialize(project.getDirectory().resolve(application.getKey()));
        initializeValidations(application.getValue());
        initializeTransformation(application.getValue());
    }

    /**
     * Initialisiert die notwendigen Informationen des Projects. Wird typischerweise bei der Verwendung eines bereits initialisierten
     * Projects verwendet (siehe auch {@link #initializeAndUpdate(Project)}).
     *
     * @param project Project das initiailisiert werden soll.
     */
    private void initialize(final Project project) throws BusinessException {
        // This path only loads files named by existing references. It does no scan, does no
        // reconciling of validations or transformations, and never marks the project modified.
        List<Application> apps = new ArrayList<>();
        List<ApplicationInProject> references = project.getReferences();
        for (ApplicationInProject r : references) {
            // The stored relative path is turned by the project into a URI, then into a Path for
            // loading.
            URI resolved = project.resolve(r.getApplicationFile());
            Path appFile = Paths.get(resolved);
            // A referenced file that cannot be read or fails its check makes loadApplication
            // throw, which ends the whole load.
            Application application = loadApplication(appFile);
            application.initialize(r);
            application.initialize(appFile);
            apps.add(application);
        }
        sortApplications(apps);
        project.initialize(apps);
    }

    /**
     * Sortiert die Applikationen/Referenzen in folgender Reihenfolge:
     * <ol>
     * <li>XÖV-Profil</li>
     * <li>XÖV lite</li>
     * <li>alle weiteren alphabetisch nach Namen</li>
     * </ol>
     *
     * @param applications Liste bereits initialisierter Applikationen
     * @param <T>          Subklasse von {@link HasName}
     */
    private <T extends HasName> void sortApplications(final List<T> applications) {
        if (applications != null) {
            // Names one special name first, then the other, then all remaining names
            // alphabetically. For example, [Zeta, XÖV lite, Alpha, XÖV-Profil] becomes
            // [XÖV-Profil, XÖV lite, Alpha, Zeta]. A null list is ignored, and a pair with a null
            // name compares as equal.
            applications.sort((a1, a2) -> {
                String appName1 = a1.getName();
                String appName2 = a2.getName();
                if (appName1 != null && appName2 != null) {
                    if (appName1.equals("XÖV-Profil")) {
                        return -1;
                    } else if (appName2.equals("XÖV-Profil")) {
                        return 1;
                    } else if (appName1.equals("XÖV lite")) {
                        return -1;
                    } else if (appName2.equals("XÖV lite")) {
                        return 1;
                    } else {
                        return appName1.compareTo(appName2);
                    }
                }
                return 0;
            });
        }
    }


    /**
     * Lädt das Project aus der angegebenen Datei. Optional kann eine Aktualisierung der Verarbeitungsinformationen der Anwendungen
     * angestossen werden.
     *
     * @param projectFile zu ladenes Project
     * @param update      falls true, werden Änderungen berücksichtigt
     * @return das initialisierte und ggf. aktualisierte {@link Project}
     */
    public Project load(final Path projectFile, final boolean update) throws BusinessException {
        try {
            // The version and schema check runs before parsing, so a project that fails the rule
            // is never read.
            versionCheck.checkVersion(projectFile.toUri().toURL(), configuration.createProjectRule());
            Project curProject = conversionService.readXml(projectFile.toUri(), Project.class, null);
            // The project receives its own file first; both branches below then work relative to
            // that project.
            curProject.initialize(projectFile);
            if (update) {
                initializeAndUpdate(curProject);
            } else {
                initialize(curProject);
                // The single-root enforcement flag is set to false only on this non-update path;
                // the update path leaves it as read.
                curProject.setEnforceSingleRoot(false);
            }
            return curProject;
        } catch (IOException e) {
            // An IOException becomes an unchecked IllegalStateException that names the project
            // file.
            throw new IllegalStateException(String.format("Can not load project from %s", projectFile), e);
        }
    }

    /**
     * Erzeugt ein neues Project auf Basis eines Zieldateiames.
     *
     * @param fileToSave Datei in der das Project abgespeichert werden soll.
     * @return erzeugtes Initialisiertes Project
     */
    public Project create(final Path fileToSave) throws IOException, BusinessException {
        Project curProject = new Project();
        curProject.setFrameworkVersion(configuration.getSchemaVersion());
        // The name is the file name without its last extension; for example, demo.xgen gives demo.
        curProject.setName(FilenameUtils.removeExtension(fileToSave.getFileName().toString()));
        curProject.initialize(fileToSave);

        // Nothing is written to disk here; the new project gets its references from a full update
        // scan.
        initializeAndUpdate(curProject);
        return curProject;
    }

    public ProjectLoader(final VersionCheck versionCheck, final ConversionService conversionService,
            final Configuration configuration) {
        this.versionCheck = versionCheck;
        this.conversionService = conversionService;
        this.configuration = configuration;
    }
}
