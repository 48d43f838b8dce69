package de.belvonia.drametor.commons.transform;

import java.net.URI;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Löst relative Verweise eines Stylesheets (xsl:include, xsl:import) gegen das einbindende Stylesheet auf. Ist ein
 * einziges Wurzelverzeichnis verlangt, dürfen die Verweise nicht aus dem Projektverzeichnis herausführen.
 */
public class RelativeUriResolver implements URIResolver {

    /**
     * Normalized once here so the prefix comparison in resolve uses the same form as the
     * normalized resolved URIs.
     */
    private final URI root;

    private final boolean enforceSingleRoot;

    public RelativeUriResolver(final URI root, final boolean enforceSingleRoot) {
        this.root = root.normalize();
        this.enforceSingleRoot = enforceSingleRoot;
    }

    @Override
    public Source resolve(final String href, final String base) throws TransformerException {
        // A null or empty base resolves against root. Example: base file:/p/a/main.xsl and href
        // ../x.xsl give file:/p/x.xsl after normalize.
        final URI resolved = (base == null || base.isEmpty() ? this.root : URI.create(base)).resolve(href).normalize();
        // Only file URIs are checked; URIs with other schemes pass unchecked even when the root is
        // enforced.
        if (this.enforceSingleRoot && "file".equals(resolved.getScheme())
                && !resolved.toString().startsWith(this.root.toString())) {
            throw new TransformerException(String.format("%s liegt außerhalb des Projektverzeichnisses %s", resolved, this.root));
        }
        return new StreamSource(resolved.toString());
    }
}
