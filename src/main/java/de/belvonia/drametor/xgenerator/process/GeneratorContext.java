package de.belvonia.drametor.xgenerator.process;

import xoev.normalize.Model;

/**
 * Context handed to GeneratorAction.run; its only field is a Model.
 */
public class GeneratorContext {

    private Model model;
}
