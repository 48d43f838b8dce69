/*
 * Starts the Swing GUI. If a splash screen is shown, the version is drawn onto it on the caller's
 * thread. Two Configuration switches are then turned on. XGeneratorGUI is built, configured and
 * started later on the event dispatch thread. renderVersion also makes the first getInstance call
 * here, so the shared services are created before the GUI exists.
 */
package de.belvonia.drametor.xgenerator.gui;

import de.belvonia.drametor.xgenerator.GeneratorMain;
import de.belvonia.drametor.xgenerator.core.Configuration;
import de.belvonia.drametor.xgenerator.core.Services;
import de.belvonia.drametor.xgenerator.util.GlobalExceptionHandler;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.nio.file.Path;

import javax.swing.UIManager;

import org.slf4j.LoggerFactory;

/**
 * GUI Starter
 * 
 */
public class GuiMain {

    private GuiMain() {

    }

    /**
     * Zeichnet die Version der Anwendung auf den Splash Screen.
     */
    public static void renderVersion(SplashScreen splash) {
        Graphics2D g = splash.createGraphics();

        // Clear an area of the original image
        g.setComposite(AlphaComposite.Clear);
        // With the Clear composite, this rectangle of the splash overlay is erased to transparent,
        // 200 by 40 pixels starting at (120, 140).
        g.fillRect(120, 140, 200, 40);

        // Switches back to normal painting so the text below draws over the splash image.
        g.setPaintMode();

        // Draw the version with own font style and size
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font("default", Font.BOLD, 16));
        g.drawString("Version ", 220, 260);

        // The version text comes from the shared Configuration. Calling Services.getInstance
        // builds all services on first use.
        var version = Services.getInstance().getConfiguration().getProjectVersion();
        g.setColor(Color.BLUE);
        g.setFont(new Font("default", Font.BOLD | Font.ITALIC, 16));

        // The value is drawn 65 pixels right of where the label starts, on the same baseline at y
        // 260.
        g.drawString(version, 285, 260);

        // Update the SplashScreen
        splash.update();
    }

    /**
     * Startet die XGenerator3 Anwendung mit der Referenz auf eine zu ladende Projektdatei
     */
    public static void startGUI(Path projectFile) {
        var splash = SplashScreen.getSplashScreen();

        if (splash != null) {
            renderVersion(splash);
        }

        // These static settings are applied before any GUI object is created on the event thread.
        Configuration.enableAppDataLogging();
        Configuration.useOracleImplementation();

        // The work is queued to the event dispatch thread. There XGeneratorGUI is constructed
        // first, then the system look and feel and the global exception handler are installed, and
        // start runs last.
        EventQueue.invokeLater(() -> {
            var xGenerator = new XGeneratorGUI();
            enableLookAndFeel();

            // The default handler covers uncaught exceptions in any thread that has no handler of
            // its own.
            Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler());

            xGenerator.start(projectFile);
        });
    }

    private static void enableLookAndFeel() {
        try {
            // If this fails, the error is only logged and the application keeps the default look
            // and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            LoggerFactory.getLogger(GeneratorMain.class).error("Could not enable look and feel {}", e);
        }
    }

}
