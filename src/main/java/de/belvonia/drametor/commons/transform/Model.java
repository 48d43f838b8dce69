package de.belvonia.drametor.commons.transform;

import de.belvonia.drametor.commons.artefact.Artefact;
import de.belvonia.drametor.commons.artefact.ArtefactType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Das Model stellt die Eingabedaten einer Transformation dar.
 * 
 *
 */
public class Model {
    private Artefact main;
    private Collection<Artefact> references = new ArrayList<>();

    /**
     * Liefert alle Artefakte des Models
     * 
     * @return Sammlung aller Artefakte
     */
    public Collection<Artefact> getArtefacts() {
        // This returns a new list with the references first and main last, so changes to it do not
        // affect the model.
        Collection<Artefact>artefacts =new ArrayList<>(getReferences());
        if (getMain() != null) {
         artefacts.add(getMain());   
        }
        return artefacts;
    }

    /**
     * Fügt ein weiteres Artefakt dem Model hinzu. Ist das Artefakt als Model markiert wird es als dessen Hauptartefakt
     * gesetzt. Andernfalls als zusätzliche Referenz angelegt.
     * 
     * @param artefact
     */
    public void addArtefact(Artefact artefact) {
        // Only one main is kept. A later MODEL artefact replaces the earlier one and does not
        // become a reference.
        if (artefact.getType() == ArtefactType.MODEL) {
            setMain(artefact);
        } else {
            this.getReferences().add(artefact);
        }
    }

    /**
     * Liefert das Hauptartefakt.
     * 
     * @return Hauptartefakt des Models
     */
    public Artefact getMain() {
        return this.main;
    }

    /**
     * Liefert die Artefakte, welche als Referenzen verwendet werden.
     * 
     * @return Sammlung von Artefakten
     */
    public Collection<Artefact> getReferences() {
        // The live list is returned, so additions by callers go straight into the model.
        return this.references;
    }

    /**
     * Setzt das Hauptartefakt
     * 
     * @param main
     *            als Hauptartefakt zu verwendendes Artefakt
     */
    public void setMain(Artefact main) {
        this.main = main;
    }



}
