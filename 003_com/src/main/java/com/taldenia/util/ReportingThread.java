package com.taldenia.util;

import com.taldenia.util.logging.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import org.havi.ui.HSceneFactory;

/**
 * A thread that runs a task and reports any failure that escapes it: always to the logger and,
 * when asked, as text on the default scene, so that a fatal failure is seen on the player too.
 */
public class ReportingThread extends Thread {

    private final Runnable task;
    private final Logger log;
    private final boolean showOnScreen;

    public ReportingThread(Runnable task, String name, Logger log, boolean showOnScreen) {
        super(name);
        this.task = task;
        this.log = log;
        this.showOnScreen = showOnScreen;
    }

    public void run() {
        try {
            task.run();
        } catch (Throwable t) {
            log.fatal("Uncaught failure in thread " + getName(), t);
            if (showOnScreen) {
                show(t);
            }
        }
    }

    private void show(Throwable failure) {
        try {
            Component scene = HSceneFactory.getInstance().getDefaultHScene();
            Graphics g = scene == null ? null : scene.getGraphics();
            if (g == null) {
                return;
            }
            g.setColor(Color.black);
            g.fillRect(0, 0, scene.getWidth(), scene.getHeight());
            g.setColor(Color.white);
            g.setFont(new Font("SansSerif", Font.PLAIN, 18));
            int y = 40;
            g.drawString("Fatal failure in " + getName() + ": " + failure, 20, y);
            StackTraceElement[] trace = failure.getStackTrace();
            for (int i = 0; i < trace.length && y < scene.getHeight() - 40; i++) {
                y += 22;
                g.drawString("  at " + trace[i], 20, y);
            }
            g.dispose();
        } catch (Throwable t) {
            log.error("Could not show the failure on screen", t);
        }
    }
}
