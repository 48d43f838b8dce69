/*
 * Static helpers for the Swing GUI. They load .ico resources as images or icons, show a wait
 * cursor over a whole window through its glass pane, and show error messages with line breaks
 * inserted. They also turn objects and DOM nodes into text, and HTML into plain text. The private
 * constructor throws, so the class cannot be instantiated even by reflection.
 */
package de.belvonia.drametor.xgenerator.gui;

import de.belvonia.drametor.commons.ObjectFactory;
import de.belvonia.drametor.commons.util.BusinessException;

import java.awt.Cursor;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.image4j.codec.ico.ICODecoder;

import org.apache.commons.collections4.CollectionUtils;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Utility classe for some GUI behaviour.
 *
 */
final class GuiUtil {

    /** Logger. */
    private static final Logger log = LoggerFactory.getLogger(GuiUtil.class);

    /** The wait cursor, an hourglass. */
    private static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /** The default cursor. */
    private static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /** Err Dialog Line Breaks every numberOfCharPerDialog; */
    private static final int ERR_DIALOG_LINE_BREAK_NUM_OF_CHAR = 100;

    /**
     * Utility class with default constructor cannot be instantiated.
     */
    private GuiUtil() {
        throw new AssertionError("Utility class!");
    }

    /**
     * Uses only the first image in the ICO file. Returns null when reading failed or the file
     * holds no image.
     */
    static Icon readIcoImageAsIcon(final String iconFilename) {
        final List<? extends Image> images = readIcoImages(iconFilename);

        return CollectionUtils.isNotEmpty(images) ? new ImageIcon(images.get(0)) : null;
    }

    static List<? extends Image> readIcoImages(
            final String icoImageFilename) {
        // Reads the file from the /icons folder on the classpath. An IOException is logged and
        // gives a null result.
        try (final InputStream inputStream = GuiUtil.class.getResource("/icons/" + icoImageFilename).openStream()) {
            return ICODecoder.read(inputStream);

        } catch (final IOException ex) {
            log.error(ex.getMessage(), ex);
            return null;
        }
    }

    /** Starts wait cursor. */
    static void startWaitCursor(final JComponent component) {
        // The component's top-level ancestor must be a RootPaneContainer, such as a JFrame or
        // JDialog, for the cast to work.
        final RootPaneContainer root = (RootPaneContainer) component.getTopLevelAncestor();

        root.getGlassPane().setCursor(WAIT_CURSOR);
        // A visible glass pane lies over the whole window, so its cursor shows everywhere in the
        // window. stopWaitCursor hides the pane again.
        root.getGlassPane().setVisible(true);
    }

    /** Stops wait cursor. */
    static void stopWaitCursor(final JComponent component) {
        final RootPaneContainer root = (RootPaneContainer) component.getTopLevelAncestor();

        root.getGlassPane().setCursor(DEFAULT_CURSOR);
        root.getGlassPane().setVisible(false);
    }

    /**
     * Shows a popup notifying user that an error occurred during processing
     *
     * @param e Exception during processing
     * @param frame Parent Frame
     * */
    static void showErrorDialog(final Exception e, final JFrame frame) {

        // Only a BusinessException shows its own message. Every other exception gets the fixed
        // general text.
        final StringBuilder message = new StringBuilder(e instanceof BusinessException ? e.getMessage()
                : "Es sind unerwartetete Fehler aufgetreten. Bitte wenden Sie sich an einen Administrator");

        // Starting at index 100, the first space at or after each 100-character mark becomes a
        // newline. For a 250-character message, the first space at or after 100 is replaced, then
        // the search starts again at 200. Each replacement swaps one character for one, so the
        // length stays the same. If no space is found, indexOf returns -1, which is below i, and
        // the loop stops.
        for (int i = ERR_DIALOG_LINE_BREAK_NUM_OF_CHAR; i < message.length(); i += ERR_DIALOG_LINE_BREAK_NUM_OF_CHAR) {
            final int index = message.indexOf(" ", i);
            if (index < i) {
                break;
            } else {
                message.replace(index, index + 1, "\n");
            }
        }

        JOptionPane.showMessageDialog(frame, message, "Fehler bei der Verarbeitung", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Convert on object to string.
     *
     * @param object Object to convert.
     * @return String.
     */
    static String convert(final Object object) {
        // Null input gives the four-character text "null", not a null result.
        if (object == null) {
            return "null";
        }

        if (object instanceof String) {
            return (String) object;
        } else if (object instanceof Node) {
            // DOM nodes are serialised as XML markup. Every other object uses its toString.
            return convertNode((Node) object);
        }
        return object.toString();
    }

    /**
     * Converts any Node (Element, Document) to String.
     *
     * @param node Node to convert.
     * @return String.
     */
    static String convertNode(final Node node) {
        try (StringWriter outWriter = new StringWriter()) {
            // A failure while writing or transforming is wrapped in an IllegalStateException that
            // names the node's class.
            final Transformer transformer = ObjectFactory.createTransformer(true);

            final DOMSource source = new DOMSource(node);
            final StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);

            return outWriter.toString();
        } catch (final IOException | TransformerException e) {
            throw new IllegalStateException(String.format("Can not convert %s to string", node.getClass()), e);
        }
    }

    static String html2text(final String html) {
        // Parses the input as HTML and returns only its text content, with the tags removed.
        return Jsoup.parse(html).text();
    }
}
