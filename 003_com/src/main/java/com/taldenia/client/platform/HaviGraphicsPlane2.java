/*
 * Presents one full-HD HAVi scene as a drawing Surface. The constructor creates the scene and its
 * Graphics2D once, and paint, clear and dispose all use that same Graphics2D. Drawing is delegated
 * to an Overlay canvas set later by setCanvas; until then clear, setDirty and paint do nothing,
 * and paint returns false. init applies the HD resolution through the HaviGraphicsPlane and
 * registers the forwarder and observer. dispose releases the graphics and scene and unregisters
 * the forwarder.
 */
package com.taldenia.client.platform;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.media.PresentationScreenObserver;
import com.taldenia.client.bluray.media.ScreenConfigForwarder;
import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.ops.Listener;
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

public class HaviGraphicsPlane2 implements Surface {

    private static final Logger logger = Logger.getLogger(HaviGraphicsPlane2.class);

    static Logger getLog() {
        return logger;
    }

    /**
     * Built with this surface and the device; getResolution and init delegate to it.
     */
    private final HaviGraphicsPlane plane;
    private final HScene scene;
    private final Graphics2D graphics;
    private final ScreenConfigForwarder screenConfigForwarder;
    private final PresentationScreenObserver presentationObserver;
    private Overlay canvas;

    public HaviGraphicsPlane2(MessageHandler messageHandler, Listener surfaceDispatcher, HGraphicsDevice device) {
        this.plane = new HaviGraphicsPlane(this, device);

        int width = BlurayConstants.HD_SIZE.width;
        int height = BlurayConstants.HD_SIZE.height;

        // The scene covers the HD size starting from the origin.
        scene = createScene(new Rectangle(0, 0, width, height));
        scene.setBackgroundMode(HScene.BACKGROUND_FILL);
        scene.setVisible(true);
        scene.requestFocus();
        // Taken once here and shared by every draw; it must not be used after dispose.
        graphics = (Graphics2D) scene.getGraphics();

        screenConfigForwarder = new ScreenConfigForwarder(
                messageHandler, 1011, device);
        presentationObserver = new PresentationScreenObserver(device, surfaceDispatcher);
    }

    public void init() {
        scene.setVisible(true);
        try {
            plane.setResolution(BlurayConstants.HD_SIZE);
        } catch (Exception e) {
            logger.error("HaviGraphicsPlane: init()", e);
        }
        screenConfigForwarder.register();
        presentationObserver.register();
    }

    /**
     * canvas must not be null, since its bounds are then set to the scene's bounds.
     */
    public void setCanvas(Overlay canvas) {
        this.canvas = canvas;
        presentationObserver.attach(canvas);
        canvas.setBounds(scene.getBounds());
    }

    public Dimension getResolution() {
        return plane.getResolution();
    }

    public void clear() {
        if (canvas != null) {
            // Clearing means letting the canvas draw its overlay onto the scene's graphics.
            canvas.drawOverlay(graphics);
        }
    }

    public Component getComponent() {
        return scene;
    }

    public void setDirty() {
        if (canvas != null) {
            canvas.hide();
        }
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    public boolean paint() {
        return paintCanvas(graphics);
    }

    private boolean paintCanvas(Graphics2D graphics) {
        // Syncs only when the canvas reports that it drew, and returns that result.
        if (canvas != null && canvas.drawIfVisible(graphics)) {
            Toolkit.getDefaultToolkit().sync();
            return true;
        } else {
            return false;
        }
    }

    public void dispose() {
        // The graphics are disposed before the scene that produced them is hidden, emptied and
        // disposed.
        graphics.dispose();
        scene.setVisible(false);
        scene.removeAll();
        scene.dispose();
        screenConfigForwarder.unregister();
    }

    private static HScene createScene(Rectangle r) {
        HSceneFactory sf = HSceneFactory.getInstance();
        HSceneTemplate st = new HSceneTemplate();
        // Location and size are both REQUIRED; getBestScene returns the factory's match for them,
        // or null if none fits.
        st.setPreference(2, r.getLocation(), HSceneTemplate.REQUIRED);
        st.setPreference(1, r.getSize(), HSceneTemplate.REQUIRED);
        return sf.getBestScene(st);
    }
}
