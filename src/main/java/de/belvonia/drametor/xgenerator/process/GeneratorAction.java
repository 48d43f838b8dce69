package de.belvonia.drametor.xgenerator.process;

/**
 * One step of the generator, run against a GeneratorContext shared between steps.
 */
public interface GeneratorAction {

    void run(GeneratorContext context);
}
