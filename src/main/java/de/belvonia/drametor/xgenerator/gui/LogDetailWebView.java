/*
 * Embeds a JavaFX WebView in a Swing panel to show an HTML fragment. The constructor creates a
 * JFXPanel and hands scene construction to the JavaFX application thread. There, the browser, its
 * engine, a stylesheet, ctrl-scroll zooming and a load-state listener are set up. reload later
 * queues new content on that same thread. The browser and engine fields are only assigned once
 * that startup task has run.
 */
package de.belvonia.drametor.xgenerator.gui;

import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.swing.JPanel;

public class LogDetailWebView extends JPanel {

    private Stage stage;

    private WebView browser;

    private JFXPanel jfxPanel;

    private WebEngine webEngine;

    LogDetailWebView() {
        initComponents();
    }

    /**
     * Wraps the fragment in a minimal HTML5 page without escaping it, so markup inside content is
     * rendered as HTML rather than shown as text.
     */
    private static String createHtmlContent(final String content) {
        return "<!DOCTYPE html>\n" + "<html>\n" + "<body>\n" + content + "\n" + "</body>\n" + "</html>";
    }

    private void initComponents() {
        jfxPanel = new JFXPanel();
        createScene();
        setLayout(new BorderLayout());
        add(jfxPanel, BorderLayout.CENTER);
    }

    private void createScene() {
        // The runnable runs on the JavaFX application thread, not on the Swing caller's thread, so
        // the JavaFX objects below are created there.
        PlatformImpl.startup(new Runnable() {
            @Override
            public void run() {

                stage = new Stage();
                stage.setTitle("Stage");
                stage.setResizable(true);

                final StackPane root = new StackPane();
                final Scene scene = new Scene(root, 80, 20);
                stage.setScene(scene);

                // Set up the embedded browser:
                browser = new WebView();
                addZooming();

                webEngine = browser.getEngine();
                webEngine.setUserStyleSheetLocation(getClass().getResource("/css/style.css").toString());

                final ObservableList<Node> children = root.getChildren();
                children.add(browser);

                jfxPanel.setScene(scene);

                webEngine.getLoadWorker().stateProperty().addListener(new OpenExternalLinkListener(webEngine));
            }

            private void addZooming() {
                // Ctrl plus wheel up multiplies the zoom by 1.1 and ctrl plus wheel down divides
                // it by 1.1, so two steps up from 1.0 give 1.21. Consuming the event stops the
                // page from also scrolling, while scrolls without ctrl pass through unchanged.
                browser.addEventFilter(ScrollEvent.SCROLL, e -> {
                    double deltaY = e.getDeltaY();
                    if (e.isControlDown() && deltaY > 0) {
                        browser.setZoom(browser.getZoom() * 1.1);
                        e.consume();
                    } else if (e.isControlDown() && deltaY < 0) {
                        browser.setZoom(browser.getZoom() / 1.1);
                        e.consume();
                    }
                });
            }
        });
    }

    void reload(final String content) {
        // Engine calls must happen on the JavaFX thread, so the Swing side queues them with
        // runLater instead of calling the engine directly.
        Platform.runLater(() -> {
            webEngine.loadContent(createHtmlContent(content));
            webEngine.reload();
        });
    }
}
