/*
 * Loads Saxon extension function classes from a jar beside the application file and registers them
 * on the shared Processor's configuration. registerExtensionFunctions checks that saxon-config.xml
 * and jar/xgenerator-library.jar exist in the application file's directory. loadAndRegister then
 * opens a class loader over the jar, makes it the thread's context class loader, reads the class
 * names from the configuration and instantiates and registers each one. The jar loader and the
 * earlier context loader are kept in fields until closeExtensions restores the earlier loader and
 * closes the jar loader, so each registration is paired with one closeExtensions call on the same
 * thread.
 */
package de.belvonia.drametor.xgenerator.process;

import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.util.BusinessException;
import de.drametor.xgenerator.model.application.Application;
import de.drametor.xgenerator.model.saxon.Configuration;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.s9api.Processor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Re-integrated extension function classes in the {@link Processor} used for the transformation.
 * 
 */
public class RegisterExtensionAction {

    private static final Logger log = LoggerFactory.getLogger(RegisterExtensionAction.class);

    private final ConversionService conversionService;

    private final Processor processor;

    /**
     * Loader over the extension jar; set by loadAndRegister and reset to null by closeExtensions.
     */
    private URLClassLoader extensionClassLoader;

    /**
     * Context class loader the thread had before the swap, put back by closeExtensions.
     */
    private ClassLoader origContextClassLoader;
    
    public void registerExtensionFunctions(final Application application) throws BusinessException {
        // Both artifacts are resolved against the application file's directory, e.g.
        // /apps/x/app.xml gives /apps/x/saxon-config.xml and /apps/x/jar/xgenerator-library.jar.
        final Path appDir = application.getFile().getParent();
        final Path saxonConfigPath = appDir.resolve("saxon-config.xml");
        // isFile is false both for a missing path and for a directory.
        if (!saxonConfigPath.toFile().isFile()) {
            throw new BusinessException(ErrorCode.MISSING_ARTIFACT, saxonConfigPath);
        }

        final Path jarPath = appDir.resolve("jar/xgenerator-library.jar");
        if (!jarPath.toFile().isFile()) {
            log.error("throw now");
            throw new BusinessException(ErrorCode.MISSING_ARTIFACT, jarPath);
        }

        loadAndRegister(saxonConfigPath, jarPath);
    }

    private void loadAndRegister(final Path configPath, final Path implPath) throws BusinessException {
        log.debug("Loading extensions defined in {}", configPath);

        try {
            // Captured before the swap so closeExtensions can restore it, even when a later step
            // here throws.
            origContextClassLoader = Thread.currentThread().getContextClassLoader();
            
            // The parent is this class's own loader, so with parent-first delegation Saxon types
            // such as ExtensionFunctionDefinition resolve to the same Class objects the Processor
            // uses, which the isAssignableFrom check depends on.
            extensionClassLoader = new URLClassLoader(new URL[] { implPath.toUri().toURL() }, getClass().getClassLoader());
            // Lookups made through the thread context class loader now also find classes in the
            // jar.
            Thread.currentThread().setContextClassLoader(extensionClassLoader);
            final Configuration saxonConfig = loadConfiguration(configPath);
            // The first class that fails ends the loop; classes registered before it stay
            // registered.
            for (final String className : saxonConfig.getResources().getExtensionFunction()) {
                loadExtensionFunction(className, extensionClassLoader);
            }
        } catch (final IOException | ReflectiveOperationException e) {
            // A missing file, an unknown class or a class of the wrong type all end up here with
            // the configuration path; the jar loader stays installed, so closeExtensions is still
            // needed.
            throw new BusinessException(ErrorCode.LOADING_EXTENSION_ERROR, configPath, e.getMessage(), e);
        }
    }

    private void loadExtensionFunction(final String name, final URLClassLoader classLoader) throws ReflectiveOperationException {
        log.debug("Loading extension function class {}", name);
        
        final Class<?> extClass = classLoader.loadClass(name);
        if (ExtensionFunctionDefinition.class.isAssignableFrom(extClass)) {
            // Needs an accessible no-argument constructor.
            final ExtensionFunctionDefinition extFn = (ExtensionFunctionDefinition) extClass.newInstance();
            // Registration is on the underlying Saxon Configuration, so it affects every later
            // compilation and transformation with this Processor.
            processor.getUnderlyingConfiguration().registerExtensionFunction(extFn);
        } else {
            // Thrown as a ReflectiveOperationException so it takes the same catch path in
            // loadAndRegister as a missing class.
            throw new ReflectiveOperationException(String.format("Defined class '%s' does not implement ExtensionFunctionDefinition", name));
        }
        
    }

    private Configuration loadConfiguration(final Path saxonConfigPath) throws IOException {
        // Reads the whole file into memory and binds the XML to the Configuration model.
        return this.conversionService.readXml(Files.readAllBytes(saxonConfigPath), Configuration.class);
    }
    
    public void closeExtensions() {
        try {
            // A second call, or a call without an earlier load, does nothing.
            if (extensionClassLoader != null) {
                // The earlier loader is restored before closing, so the thread is never left with
                // a closed loader as its context loader.
                Thread.currentThread().setContextClassLoader(origContextClassLoader);

                extensionClassLoader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can not close classloader for extension jar", e);
        } finally {
            // Cleared in finally, so the fields are reset even when close throws.
            extensionClassLoader = null;
            origContextClassLoader = null;
        }
    }

    /**
     * @param conversionService Konvertierungsdienst
     * @param processor Verarbeitungseinheit
     */
    public RegisterExtensionAction(final ConversionService conversionService, final Processor processor) {
        this.conversionService = conversionService;
        this.processor = processor;
    }

}
