/*
 * Normalization error and warning codes, each holding a German message template returned by
 * getTemplate; {0} marks the slot for one argument, such as a file list or a proxy name.
 */
package xoev.normalize;

import de.belvonia.drametor.commons.util.NamedError;

public enum ErrorCode implements NamedError {
	NORMALISATION_EXCEPTION("Allgemeiner Fehler bei der Normalisierung"),
	VALIDIERUNG_ERROR("Fehler bei der Validierung: \"{0}\""),
	VALIDIERUNG_WARNING("Warnung bei der Validierung: \"{0}\""),
	MISSING_MODEL("Es fehlen folgende Modelldateien: {0}"),
	SINGLE_TOP_LEVEL_MODEL("Nur eine Top-Level-Modelldatei ist erlaubt. Gefunden: \"{0}\""),
	UNRESOLVED_ERROR("Unresolved proxy: \"{0}\"");

	private final String template;

	ErrorCode(String template) {
		this.template = template;
	}

	@Override
	public String getTemplate() {
		return this.template;
	}
}
