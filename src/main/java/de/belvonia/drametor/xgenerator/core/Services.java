/*
 * Builds the application's shared service objects once, in a fixed dependency order, and hands
 * them out through getters. The constructor first creates the low-level services: conversion,
 * schema validation, version check and the Saxon processor. It then passes them into the project,
 * logging and action objects built after them, so each of these exists once and is shared by all
 * users. getInstance returns the one instance held by the Singleton enum constant. NormalizeAction
 * and XGeneratorAction are the exceptions: each create call builds a new one, wired to the shared
 * services.
 */
package de.belvonia.drametor.xgenerator.core;

import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.convert.VersionCheck;
import de.belvonia.drametor.commons.transform.ExecutableRepository;
import de.belvonia.drametor.commons.transform.TransformationService;
import de.belvonia.drametor.commons.transform.TransformationServiceBuilder;
import de.belvonia.drametor.commons.validate.SchemaRepository;
import de.belvonia.drametor.commons.validate.SchemaValidationService;
import de.belvonia.drametor.xgenerator.cli.NormalizeAction;
import de.belvonia.drametor.xgenerator.cli.XGeneratorAction;
import de.belvonia.drametor.xgenerator.gui.TaskProgressManager;
import de.belvonia.drametor.xgenerator.process.ApplicationParameterLoader;
import de.belvonia.drametor.xgenerator.process.LoadModelAction;
import de.belvonia.drametor.xgenerator.process.RegisterExtensionAction;
import de.belvonia.drametor.xgenerator.process.TransformationAction;
import de.belvonia.drametor.xgenerator.process.TransformationPostProcessAction;
import de.belvonia.drametor.xgenerator.process.ValidationAction;
import de.belvonia.drametor.xgenerator.process.XGeneratorProcess;
import de.belvonia.drametor.xgenerator.util.SaxonService;

import net.sf.saxon.s9api.Processor;

import de.belvonia.drametor.commons.normalize.Uml2Normalizer;

/**
 * Zentrale Initialisierung und Bereitstellen der Services.
 */
public class Services {

    // Gemeinsam verwendete Services
    private final ConversionService conversionService;

    private final ExecutableRepository executableRepository;

    private final TransformationService transformationService;

    private final SchemaRepository schemaRepository;

    private final VersionCheck versionCheck;

    private final Uml2Normalizer normalizer;

    private final Configuration configuration;

    private final ProjectRepository projectRepository;

    private final XGeneratorProcess process;

    private final LogRepository logRepository;

    private final ConfigLoader configLoader;

    private final LoadModelAction loadModelAction;

    private final ProjectLoader projectLoader;

    private final ProjectHistory projectHistory;

    private final ProxyServerConfig proxyServerConfig;

    private final TaskProgressManager taskProgressManager;

    /**
     * The same Processor instance is passed to SaxonService, ExecutableRepository and
     * RegisterExtensionAction.
     */
    private final Processor processor;

    private final SaxonService saxonService;

    private final SchemaValidationService schemaValidationService;

    private final TransformationPostProcessAction transformationPostProcessAction;

    private final TransformationAction transformationAction;

    private final RegisterExtensionAction registerExtensionAction;

    private final ValidationAction validationAction;

    private final ApplicationParameterLoader applicationParameterLoader;

    /**
     * The JVM creates the enum constant when Singleton is first initialised, so the Services
     * instance is built on the first getInstance call. Class initialisation guarantees that this
     * happens once, even with several threads.
     */
    enum Singleton {
        INSTANCE(new Services());

        private final Services services;

        Singleton(final Services services) {
            this.services = services;
        }

        public Services getServices() {
            return this.services;
        }
    }

    /**
     * Order matters here: every field is assigned before a later constructor reads it. A final
     * field read before its assignment is still null, so moving a line above the field it uses
     * would hand null to that service.
     */
    public Services() {
        // Initialise Services
        this.conversionService = new ConversionService();
        // VersionCheck needs both the conversion and the schema validation service, so those two
        // are created first.
        this.schemaValidationService = new SchemaValidationService(this.conversionService);
        this.versionCheck = new VersionCheck(this.conversionService, this.schemaValidationService);
        this.normalizer = new Uml2Normalizer();

        this.schemaRepository = new SchemaRepository();
        this.processor = ObjectFactory.createProcessor();
        this.saxonService = new SaxonService(this.processor);
        this.executableRepository = new ExecutableRepository(this.processor);
        this.transformationService = new TransformationServiceBuilder().build();

        this.taskProgressManager = new TaskProgressManager();
        // Configuration needs the schema repository. ProjectLoader then needs version check,
        // conversion and configuration, and ProjectRepository wraps that loader.
        this.configuration = new Configuration(this.schemaRepository);
        this.projectLoader = new ProjectLoader(this.versionCheck, this.conversionService, this.configuration);
        this.projectRepository = new ProjectRepository(this.conversionService, this.projectLoader);
        // LogRepository and LoadModelAction receive the same ProjectRepository instance, so they
        // all work against the one current project.
        this.logRepository = new LogRepository(this.projectRepository, this.conversionService, this.configuration);
        this.configLoader = new ConfigLoader(this.conversionService);
        this.loadModelAction = new LoadModelAction(this.projectRepository, this.normalizer);
        this.projectHistory = new ProjectHistory(this.configLoader);
        this.proxyServerConfig = new ProxyServerConfig(this.configLoader);
        this.applicationParameterLoader = new ApplicationParameterLoader(this.saxonService);

        // The getter calls in these constructor arguments return fields already assigned above.
        // They yield the same objects as the fields themselves.
        this.transformationPostProcessAction = new TransformationPostProcessAction(this.schemaRepository, this
                .getProjectRepository());

        // TransformationAction takes the post-process action as a dependency, so that action is
        // built first.
        this.transformationAction = new TransformationAction(this.executableRepository, this.transformationService,
                this.projectRepository, this.transformationPostProcessAction, this.conversionService, this
                        .getApplicationParameterLoader());
        this.registerExtensionAction = new RegisterExtensionAction(this.conversionService, this.processor);
        this.validationAction = new ValidationAction(this.executableRepository, this.transformationService, this
                .getConversionService(), this.getProjectRepository(), this.getApplicationParameterLoader());

        // XGeneratorProcess comes last because it takes the project repository, all four actions
        // and the log repository.
        this.process = new XGeneratorProcess(this.projectRepository, this.loadModelAction, this.transformationAction,
                this.registerExtensionAction, this.validationAction, this.logRepository, this
                        .getApplicationParameterLoader());

    }

    public static Services getInstance() {
        return Singleton.INSTANCE.getServices();
    }

    /**
     * Builds a new NormalizeAction on every call, sharing the normalizer, version check,
     * configuration and conversion service.
     */
    public NormalizeAction createNormalizeAction() {
        return new NormalizeAction(this.normalizer, this.versionCheck, this.configuration, this.conversionService);
    }

    /**
     * Builds a new XGeneratorAction on every call, sharing the project repository, process and log
     * repository.
     */
    public XGeneratorAction createXGeneratorAction() {
        return new XGeneratorAction(this.projectRepository, this.process, this.logRepository);
    }

    /**
     * Like the getters below, this returns the shared instance created in the constructor.
     */
    public ConversionService getConversionService() {
        return this.conversionService;
    }

    public ExecutableRepository getExecutableRepository() {
        return this.executableRepository;
    }

    public TransformationService getTransformationService() {
        return this.transformationService;
    }

    public SchemaRepository getSchemaRepository() {
        return this.schemaRepository;
    }

    public VersionCheck getVersionCheck() {
        return this.versionCheck;
    }

    public Uml2Normalizer getNormalizer() {
        return this.normalizer;
    }

    public Configuration getConfiguration() {
        return this.configuration;
    }

    public ProjectRepository getProjectRepository() {
        return this.projectRepository;
    }

    public XGeneratorProcess getProcess() {
        return this.process;
    }

    public LogRepository getLogRepository() {
        return this.logRepository;
    }

    public ConfigLoader getConfigLoader() {
        return this.configLoader;
    }

    public LoadModelAction getLoadModelAction() {
        return this.loadModelAction;
    }

    public ProjectLoader getProjectLoader() {
        return this.projectLoader;
    }

    public ProjectHistory getProjectHistory() {
        return this.projectHistory;
    }

    public ProxyServerConfig getProxyServerConfig() {
        return this.proxyServerConfig;
    }

    public TaskProgressManager getTaskProgressManager() {
        return this.taskProgressManager;
    }

    public Processor getProcessor() {
        return this.processor;
    }

    public SaxonService getSaxonService() {
        return this.saxonService;
    }

    public SchemaValidationService getSchemaValidationService() {
        return this.schemaValidationService;
    }

    public TransformationPostProcessAction getTransformationPostProcessAction() {
        return this.transformationPostProcessAction;
    }

    public TransformationAction getTransformationAction() {
        return this.transformationAction;
    }

    public RegisterExtensionAction getRegisterExtensionAction() {
        return this.registerExtensionAction;
    }

    public ValidationAction getValidationAction() {
        return this.validationAction;
    }

    public ApplicationParameterLoader getApplicationParameterLoader() {
        return this.applicationParameterLoader;
    }
}
