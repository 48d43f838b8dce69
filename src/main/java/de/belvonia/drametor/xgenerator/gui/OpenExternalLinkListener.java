package de.belvonia.drametor.xgenerator.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.CompletableFuture;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * Listener auf den Ladezustand der {@link WebEngine} der Detailansicht. Sobald eine Seite geladen ist, werden alle
 * Links ({@code a}-Elemente mit {@code href}) so umgebogen, dass sie im Standardbrowser des Systems geöffnet werden
 * und nicht in der Detailansicht selbst.
 */
class OpenExternalLinkListener implements ChangeListener<Worker.State> {

    private static final Logger log = LoggerFactory.getLogger(OpenExternalLinkListener.class);

    private static final String CLICK_EVENT = "click";

    private final WebEngine webEngine;

    /** Öffnet den angeklickten Link im Systembrowser statt in der WebView. */
    private final EventListener openInBrowserListener = this::openInBrowser;

    OpenExternalLinkListener(final WebEngine webEngine) {
        this.webEngine = webEngine;
    }

    @Override
    public void changed(final ObservableValue<? extends Worker.State> observable, final Worker.State oldValue,
            final Worker.State newValue) {
        // The DOM exists only after a completed load. Each new load brings a new document, so its
        // links are rewired again.
        if (newValue != Worker.State.SUCCEEDED) {
            return;
        }

        final Document document = webEngine.getDocument();
        if (document == null) {
            return;
        }

        final NodeList links = document.getElementsByTagName("a");
        for (int i = 0; i < links.getLength(); i++) {
            final Element link = (Element) links.item(i);
            // A missing href reads as an empty string, which counts as not external.
            if (isExternalLink(link.getAttribute("href"))) {
                ((EventTarget) link).addEventListener(CLICK_EVENT, openInBrowserListener, false);
            }
        }
    }

    /**
     * Sprungmarken innerhalb der Seite ({@code #...}) und leere Verweise bleiben in der Detailansicht.
     */
    private static boolean isExternalLink(final String href) {
        // Example: " #top" stays in the view because it is trimmed first, while any other
        // non-blank href opens outside.
        return StringUtils.isNotBlank(href) && !href.trim().startsWith("#");
    }

    private void openInBrowser(final Event event) {
        // Navigation innerhalb der WebView verhindern
        event.preventDefault();

        // The current target is the a element holding the listener, even when a nested element
        // inside it was clicked.
        final String href = ((Element) event.getCurrentTarget()).getAttribute("href").trim();

        // Desktop.browse kann blockieren, daher nicht im JavaFX-Thread ausführen
        CompletableFuture.runAsync(() -> browse(href));
    }

    private static void browse(final String href) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            log.warn("Link {} kann nicht geöffnet werden: Das System unterstützt keinen Standardbrowser.", href);
            return;
        }

        try {
            Desktop.getDesktop().browse(new URI(href));
        } catch (final URISyntaxException | IOException | RuntimeException e) {
            log.error("Link {} konnte nicht im Browser geöffnet werden: {}", href, e.getMessage(), e);
        }
    }

}
