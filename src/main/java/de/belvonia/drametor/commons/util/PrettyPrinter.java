package de.belvonia.drametor.commons.util;

import de.belvonia.drametor.commons.ObjectFactory;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The class will be used to pretty print xml in exceptions or test cases.
 *
 */
public final class PrettyPrinter {

    /**
     * The exception will indicate that the pretty printing of the given xml failed.
     */
    public static class PrettyPrintException extends Exception {
        /**
         * Instantiates a new exception indicating that the pretty printing of the given xml failed.
         *
         * @param message
         *            the message
         * @param cause
         *            the cause
         */
        public PrettyPrintException(String message, Exception cause) {
            super(message, cause);
        }
    }

    /**
     * Static utility class; no instances.
     */
    private PrettyPrinter() {
    }

    /**
     * Normalize the xml document and remove empty lines
     *
     * @param xml
     *            input
     * @return document
     * @throws PrettyPrintException
     *             if the input can not get normalized
     */
    private static Document normalize(final String xml) throws PrettyPrintException {
        // A null input makes the StringReader constructor throw NullPointerException, which is not
        // wrapped in PrettyPrintException.
        try (Reader reader = new StringReader(xml)) {
            final Document document = ObjectFactory.createDocumentBuilder(false)
                    .parse(new InputSource(reader));
            XPath xPath = XPathFactory.newInstance().newXPath();
            // Selects text nodes that are empty or contain only whitespace, such as existing
            // indentation between elements, so they do not show up as blank lines in the output.
            NodeList nodeList = (NodeList) xPath.evaluate("//text()[normalize-space()='']",
                    document,
                    XPathConstants.NODESET);

            for (int i = 0; i < nodeList.getLength(); ++i) {
                Node node = nodeList.item(i);
                // Each node is detached from its parent; all other text content is left unchanged.
                node.getParentNode().removeChild(node);
            }
            return document;
        } catch (IOException | SAXException | XPathExpressionException e) {
            throw new PrettyPrintException("Can not normalize input", e);
        }

    }

    /**
     * Pretty print the given xml document
     *
     * @param input
     *            the document to pretty print
     * @return the pretty printed document
     * @throws PrettyPrintException
     *             if the input can not get pretty printed
     */
    public static String prettyPrint(final String input) throws PrettyPrintException {
        try {
            Source xmlInput = new DOMSource(normalize(input));
            StringWriter stringWriter = new StringWriter();
            StreamResult xmlOutput = new StreamResult(stringWriter);

            Transformer transformer = ObjectFactory.createTransformer(true);
            transformer.transform(xmlInput, xmlOutput);

            final String xml = xmlOutput.getWriter().toString();
            // '.' does not cross line breaks and '.*' is greedy, so everything from id=" up to the
            // last hyphen on that line is replaced. For example, id="a1b2-7" becomes
            // id="Initial-Database-State-7", so ids that differ only before that hyphen print the
            // same.
            return xml.replaceAll("id=\".*-", "id=\"Initial-Database-State-");
        } catch (TransformerException e) {
            throw new PrettyPrintException("Can not pretty print the given xml", e);
        }
    }

    /**
     * Pretty print the given xml file
     *
     * @param file
     *            the file to pretty print
     * @return the pretty printed file
     * @throws PrettyPrintException
     *             if the input can not get pretty printed
     */
    public static String prettyPrint(File file) throws PrettyPrintException {
        try {
            // Without a charset argument, the file is decoded with the platform default encoding.
            return prettyPrint(FileUtils.readFileToString(file));
        } catch (IOException e) {
            throw new PrettyPrintException("Can not read file", e);
        }
    }
}
