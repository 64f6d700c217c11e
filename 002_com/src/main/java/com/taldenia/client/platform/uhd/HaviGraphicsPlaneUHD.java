/*
 * Provides the UHD graphics Surface: an HD-sized HAVi scene supplies the Graphics2D used by clear
 * and paint, and an optional Overlay canvas is drawn onto it. Resolution work goes through
 * GraphicsPlaneConfigurator, and two helpers built on the device, a ScreenConfigForwarder and a
 * PresentationScreenObserver, are registered by init. Call setCanvas before relying on clear,
 * paint, setVisible or setDirty; until then they do nothing or return false.
 */
package com.taldenia.client.platform.uhd;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.media.ScreenConfigForwarder;
import com.taldenia.client.bluray.media.PresentationScreenObserver;
import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.ops.Listener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;

import org.blurayx.uhd.ui.DynamicRangeProperty;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;

public class HaviGraphicsPlaneUHD implements Surface
{
	private static final Logger logger = Logger.getLogger(class$("com.taldenia.client.platform.uhd.HaviGraphicsPlaneUHD"));
	private static final DynamicRangeProperty dynamicRange = DynamicRangeSelector.defaultDynamicRange;
    private final HScene scene;
	private final Graphics2D graphics;
	private final GraphicsPlaneConfigurator configurator;
	private final ScreenConfigForwarder plane;
	private final PresentationScreenObserver mediaPlane;
	private Overlay canvas;
	
	public HaviGraphicsPlaneUHD(final MessageHandler modules,
				    					final Listener engine,
				    					final HGraphicsDevice device)
	{
		super();
		configurator = new GraphicsPlaneConfigurator(this, device);
		// The scene is requested at the origin with the size of BlurayConstants.HD_SIZE;
		// createScene asks HSceneFactory for the best match.
		this.scene = createScene(new Rectangle(0, 0, BlurayConstants.HD_SIZE.width, BlurayConstants.HD_SIZE.height));
		this.scene.setBackgroundMode(1);
		this.scene.setVisible(true);
		this.scene.requestFocus();
		// Graphics are taken once here and reused by clear and paint until dispose.
		this.graphics = (Graphics2D)this.scene.getGraphics();
		plane = new ScreenConfigForwarder(modules, 1011, device);
		mediaPlane = new PresentationScreenObserver(device, engine);
	}
	
	public void init()
	{
		scene.setVisible(true);
		try {
			// Failures while applying HD_SIZE are logged so the registrations below still run.
			configurator.setResolution(BlurayConstants.HD_SIZE);
		} catch (Exception e) {
			logger.logException("HaviGraphicsPlaneUHD: init()", e);
		}
		plane.register();
		mediaPlane.register();
	}
	
	public void setCanvas(final Overlay canvas)
	{
		this.canvas = canvas;
		mediaPlane.attach(canvas);
		// canvas must not be null: it is attached to the observer and then sized to the scene's
		// bounds.
		canvas.setBounds(scene.getBounds());
	}
	
	public void setResolution(final Dimension newResolution)
	{
		try {
			configurator.setResolution(newResolution);
		}
		catch (Exception e) {
			logger.logException("HaviGraphicsPlaneUHD: setResolution()", e);
		}
	}
	
	public Dimension getResolution() {
		return configurator.getResolution();
	}
	
	public void clear() {
		if (canvas != null) {
			// Draws the canvas if it is visible, without the toolkit sync that paint adds.
			canvas.drawIfVisible(graphics);
		}
	}
	
	public Component getComponent() {
		return scene;
	}
	
	public void setVisible(final boolean visible) {
		if (canvas != null) {
			canvas.setVisible(visible);
		}
	}
	
	public void setDirty() {
		if (canvas != null) {
			// Only hides the canvas; nothing is repainted here.
			canvas.hide();
		}
	}
	
	public Graphics2D getGraphics() {
		return graphics;
	}
	
	public boolean paint() {
		return paintTo(graphics);
	}
	
	private boolean paintTo(final Graphics2D g) {
		if (canvas != null && canvas.drawIfVisible(g))
		{
			// sync runs only when something was actually drawn, so paint returns true exactly
			// then.
			Toolkit.getDefaultToolkit().sync();
			return true;
		}
		return false;
	}
	
	public void dispose() {
		// The cached graphics are disposed first, then the scene is hidden, emptied and disposed
		// before the forwarder is unregistered; the surface cannot be used afterwards.
		graphics.dispose();
		scene.setVisible(false);
		scene.removeAll();
		scene.dispose();
		plane.unregister();
	}
	
	private static HScene createScene(final Rectangle bounds) {
		final HSceneFactory factory = HSceneFactory.getInstance();
		final HSceneTemplate template = new HSceneTemplate();
		template.setPreference(2, bounds.getLocation(), 1);
		template.setPreference(1, bounds.getSize(), 1);
		return factory.getBestScene(template);
	}
	
	static Class class$(final String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/* package protected */ static DynamicRangeProperty getDynamicRange() {
		return dynamicRange;
	}
	
	/* package protected */ static Logger getLogger() {
		return logger;
	}
}
