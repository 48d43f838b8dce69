/*
 * Validates the example project's UML model with a Schematron already compiled to XSLT and checks
 * the SVRL result. The model file is parsed into a DOM document with the conversion service from
 * the Services singleton. The test then expects exactly one failed assertion and checks its id,
 * its role and its message text.
 */
package de.belvonia.drametor.commons.schematron;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.belvonia.drametor.xgenerator.ExampleProject;
import de.belvonia.drametor.xgenerator.core.Services;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.oclc.purl.dsdl.svrl.FailedAssert;
import org.oclc.purl.dsdl.svrl.FailedAssertRoleType;
import org.oclc.purl.dsdl.svrl.SchematronOutput;
import org.w3c.dom.Document;

/**
 * Bibliotheksaufruf: ein Dokument mit einem nach XSLT übersetzten Schematron prüfen.
 */
class SchematronServiceTest {

    @Test
    void validatesDocumentAgainstSchematron() throws Exception {
        final Services services = Services.getInstance();
        final SchematronService service = new SchematronService(services.getExecutableRepository(),
                services.getTransformationService());
        final Path example = ExampleProject.source();
        // parseDocument returns a wrapper; getObject yields the DOM Document that validate needs.
        final Document model = services.getConversionService().parseDocument(Files.readAllBytes(example.resolve("beispiel.uml")))
                .getObject();

        final SchematronOutput output = service.validate(
                example.resolve("xgen-applications/uml-beispiel/validierung/uml-beispiel.xsl").toUri(), model);

        // The SVRL output is one mixed list of patterns, fired rules, asserts and reports; only
        // the FailedAssert entries are kept.
        final List<FailedAssert> asserts = output.getActivePatternAndFiredRuleAndFailedAssert().stream()
                .filter(FailedAssert.class::isInstance).map(FailedAssert.class::cast).collect(Collectors.toList());
        assertEquals(1, asserts.size());
        assertEquals("UML-002", asserts.get(0).getId());
        assertEquals(FailedAssertRoleType.WARNING, asserts.get(0).getRole());
        // Text holds mixed content, so the expected list is a single plain string with no nested
        // elements.
        assertEquals(List.of("Die Klasse „Staat“ hat keinen Kommentar."), asserts.get(0).getText().getContent());
    }
}
