/*
 * Tests that a UML model loaded from the classpath is validated and normalized together with the
 * profile it references, and that a second top-level model or a missing main resource is refused.
 * Each test gets the artefacts from the helper and passes them to a new Uml2Normalizer, then
 * checks the returned Model's main artefact and reference list, or the exception it throws.
 */
package de.belvonia.drametor.commons.normalize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.artefact.ArtefactHelper;
import de.belvonia.drametor.commons.util.BusinessException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Bibliotheksaufruf: ein Modell mit seinen Referenzen aus dem Klassenpfad normalisieren.
 */
class Uml2NormalizerTest {

    /**
     * The third argument names the main resource; refusesMissingMainResource builds its own helper
     * with a name that does not exist.
     */
    private final ArtefactHelper helper = new ArtefactHelper("artefakte", "beispiel", "beispiel.uml");

    @Test
    void normalizesModelWithItsReferences() throws BusinessException {
        final List<Artefact> artefacts = helper.getArtefacts();
        // The expected order puts the main model first and its referenced profile after it.
        assertEquals(List.of("beispiel.uml", "beispiel.profile.uml"),
                artefacts.stream().map(Artefact::getName).collect(Collectors.toList()));

        final Model model = new Uml2Normalizer().validateAndNormalize(artefacts);

        assertEquals("beispiel.uml", model.getMain().getName());
        final String normalized = new String(model.getMain().getContent(), StandardCharsets.UTF_8);
        // The stereotype element and the class name must both survive normalization; the whole
        // document is the failure message.
        assertTrue(normalized.contains("<Beispiel:Fachklasse") && normalized.contains("name=\"Person\""), normalized);
        // The profile must end up only among the references, not as the main artefact.
        assertEquals(List.of("beispiel.profile.uml"),
                model.getReferences().stream().map(Artefact::getName).collect(Collectors.toList()));
    }

    @Test
    void refusesTwoTopLevelModels() {
        final List<Artefact> artefacts = new ArrayList<>(helper.getArtefacts());
        final Artefact main = helper.getMainArtefact();
        // The copy reuses the main model's content, URI and type under another name, so two
        // artefacts qualify as top-level models.
        artefacts.add(new Artefact(main.getContent(), "zweites.uml", main.getUri(), main.getType(), null, null));

        final BusinessException e = assertThrows(BusinessException.class, () -> new Uml2Normalizer().validateAndNormalize(artefacts));
        // The exception must carry this named error code, so a failure for any other reason does
        // not pass the test.
        assertTrue(e.containsNamedError(ErrorCode.SINGLE_TOP_LEVEL_MODEL), e.getMessage());
    }

    @Test
    void refusesMissingMainResource() {
        // The helper is expected to fail on lookup with an IllegalStateException whose message
        // names the missing resource.
        final IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new ArtefactHelper("artefakte", "beispiel", "fehlt.uml").getMainArtefact());
        assertTrue(e.getMessage().contains("fehlt.uml"), e.getMessage());
    }
}
