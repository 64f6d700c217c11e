/*
 * Hosts a HAVi scene that covers the 1080p area from the origin and takes its Graphics2D once,
 * reusing it for every frame paint and overlay clear. The constructor builds the scene, the
 * resolution configurator, a media source and a media controller. init makes the scene visible,
 * applies the resolution and starts both media objects. setCanvas attaches the OverlayRenderer
 * that paint, clear and setDirty forward to, and until it is set those calls do nothing. dispose
 * releases the graphics and the scene and stops the media source.
 */
package com.taldenia.client.platform;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.media.MediaController;
import com.taldenia.client.bluray.media.MediaSource;
import com.taldenia.client.platform.api.OverlayRenderer;
import com.taldenia.client.platform.api.VideoSurface;
import com.taldenia.client.runtime.a.command.CommandListener;
import com.taldenia.client.runtime.app.context.RuntimeContext;
import com.taldenia.util.logging.Logger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;

import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;

public class HaviGraphicsPlane implements VideoSurface {
    private static final Logger log = Logger.getLogger(HaviGraphicsPlane.class);

    private final HScene scene;
    private final Graphics2D graphics;
    private final GraphicsConfigurator configurator;
    private final MediaSource mediaSource;
    private final MediaController mediaController;

    private OverlayRenderer canvas;

    public HaviGraphicsPlane(RuntimeContext runtime, CommandListener commandListener, HGraphicsDevice graphicsDevice) {
        configurator = new GraphicsConfigurator(this, graphicsDevice);
        scene = createScene(new Rectangle(0, 0, BlurayConstants.SIZE_1080P.width, BlurayConstants.SIZE_1080P.height));
        scene.setBackgroundMode(1);
        scene.setVisible(true);
        scene.requestFocus();
        // The scene's graphics are fetched once here and shared by clear and paint for the plane's
        // whole life.
        graphics = (Graphics2D)scene.getGraphics();
        mediaSource = new MediaSource(runtime, 1011, graphicsDevice);
        mediaController = new MediaController(graphicsDevice, commandListener);
    }

    public void init() {
        scene.setVisible(true);
        try {
            // A resolution failure is only logged, and the media source and controller still start
            // after it.
            configurator.applyResolution(BlurayConstants.SIZE_1080P);
        } catch (Exception e) {
            log.error("HaviGraphicsPlane: init()", e);
        }
        mediaSource.start();
        mediaController.start();
    }

    public void setCanvas(OverlayRenderer canvas) {
        this.canvas = canvas;
        mediaController.setCanvas(canvas);
        // The canvas is given the scene's bounds, so it covers the full 1080p area.
        canvas.setBounds(scene.getBounds());
    }

    public Dimension getResolution() {
        return configurator.getResolution();
    }

    public void clear() {
        if (canvas != null) {
            // Clearing means the canvas paints its overlay onto the shared graphics.
            canvas.paintOverlay(graphics);
        }
    }

    public Component getComponent() {
        return scene;
    }

    public void setDirty() {
        if (canvas != null) {
            canvas.reset();
        }
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public boolean paint() {
        return drawCanvas(graphics);
    }

    private boolean drawCanvas(Graphics2D graphics) {
        // Returns true only when a canvas is set and paintFrame reports that it drew. Only then is
        // the display synced.
        if (canvas != null && canvas.paintFrame(graphics)) {
            Toolkit.getDefaultToolkit().sync();
            return true;
        }
        return false;
    }

    public void dispose() {
        // The graphics are disposed before the scene is hidden and emptied, and the media source
        // is stopped last.
        graphics.dispose();
        scene.setVisible(false);
        scene.removeAll();
        scene.dispose();
        mediaSource.stop();
    }

    private static HScene createScene(Rectangle bounds) {
        final HSceneFactory factory = HSceneFactory.getInstance();
        final HSceneTemplate query = new HSceneTemplate();
        // The template prefers the rectangle's location and size, and the factory returns the
        // scene that best matches them.
        query.setPreference(2, bounds.getLocation(), 1);
        query.setPreference(1, bounds.getSize(), 1);
        return factory.getBestScene(query);
    }
}
