package de.belvonia.drametor.beispiel;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.SequenceType;
import net.sf.saxon.value.StringValue;

/**
 * Beispiel einer Saxon-Erweiterungsfunktion für XGenerator-Anwendungen:
 * {@code ext:gruss('Welt')} liefert {@code 'Hallo Welt'}
 * (Namensraum {@value #NAMESPACE}).
 *
 * <p>
 * Die Klasse steckt in {@code ../xgenerator-library.jar} und wird in {@code saxon-config.xml} der Anwendung
 * genannt. Neu bauen (im Verzeichnis {@code jar/}, gegen Saxon-HE 10.9):
 *
 * <pre>
 * javac --release 11 -cp Saxon-HE-10.9.jar -d classes src/de/belvonia/drametor/beispiel/GrussFunktion.java
 * jar --create --no-manifest --file xgenerator-library.jar -C classes .
 * </pre>
 */
public class GrussFunktion extends ExtensionFunctionDefinition {

    public static final String NAMESPACE = "http://www.xoev.de/de/xgenerator/beispiel/erweiterung";

    @Override
    public StructuredQName getFunctionQName() {
        // Calls are matched by namespace URI and local name. "ext" is only the suggested prefix,
        // and callers may bind any prefix to NAMESPACE.
        return new StructuredQName("ext", NAMESPACE, "gruss");
    }

    @Override
    public SequenceType[] getArgumentTypes() {
        // Exactly one string argument. An empty sequence does not match this type.
        return new SequenceType[] { SequenceType.SINGLE_STRING };
    }

    @Override
    public SequenceType getResultType(final SequenceType[] suppliedArgumentTypes) {
        return SequenceType.SINGLE_STRING;
    }

    @Override
    public ExtensionFunctionCall makeCallExpression() {
        return new ExtensionFunctionCall() {
            @Override
            public Sequence call(final XPathContext context, final Sequence[] arguments) throws XPathException {
                // head() takes the single string. For example, 'XÖV' becomes 'Hallo XÖV'.
                return new StringValue("Hallo " + arguments[0].head().getStringValue());
            }
        };
    }
}
