package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.validate.SchemaValidationService;

/**
 * Builder zur Erzeugung von Transformationsservices und der dafür benötigten Komponenten.
 * 
 *
 */
public class TransformationServiceBuilder{

    /**
     * One service instance collects the components passed to use() and is the one build() returns.
     */
    private TransformationService service = new TransformationService();

    public static TransformationServiceBuilder create() {
        return new TransformationServiceBuilder();
    }

    /**
     * Liefert den fertigen TransformationService. Dabei wird sichergestellt, dass alle benötigten Komponenten gesetzt
     * sind.
     * 
     * @return der Service
     */
    public TransformationService build() {
        // Only missing components are filled in, so anything set through use() is kept. The order
        // matters: the processor and conversion service must be resolved before the components
        // that are built from them.
        if (this.service.getProcessor() == null) {
            this.service.setProcessor(ObjectFactory.createProcessor());
        }
        if (this.service.getConversionService() == null) {
            this.service.setConversionService(new ConversionService());
        }
        if (this.service.getRepository() == null) {
            // Built on the processor resolved above, whether it was supplied or is the default.
            this.service.setRepository(new ExecutableRepository(this.service.getProcessor()));
        }
        if (this.service.getSchemaValidationService() == null) {
            // Receives the conversion service resolved above, so validation uses the same
            // converter as the service.
            this.service.setSchemaValidationService(new SchemaValidationService(this.service.getConversionService()));
        }

        return this.service;
    }

    /**
     * Setzt das Repository, welches den Zugriff auf die Saxon-Objekte vereinfacht.
     * 
     * @param repository das zu verwendende Repository
     * @return den Builder zum Verketten weiterer aufrufe.
     */
    public TransformationServiceBuilder use(ExecutableRepository repository) {
        this.service.setRepository(repository);
        return this;
    }
    
    /**
     * Stellt den verwendeten {@link ConversionService} zur Verfügung, dieser wird beispielsweise für Validierungszwecke
     * verwendet.
     * 
     * @param conversionService der zu verwendende ConversionService
     * @return den Builder zum Verketten weiterer aufrufe.
     */
    public TransformationServiceBuilder use(ConversionService conversionService) {
        this.service.setConversionService(conversionService);
        return this;
    }

   
}
