/* Stand-in for the Blu-ray player's platform (BD-J): the player's screen. A shown AWT Frame holds the HScene and, about
   25 times a second, paints the background plane (colour or still image), the video area and the graphics plane (the
   ARGB image HScene.getGraphics() draws on). Keys typed in the window reach the scene's key listeners as remote keys:
   arrows, Enter (OK), digits, F1-F4 (red, green, yellow, blue), Escape (popup menu), Space (play), Pause, F5 (stop),
   F6 (rewind), F7 (fast forward), Page Up/Down (previous/next). F12 is the player's eject button (ejects the disc, or
   puts it back); F9 raises a KC state change (com.aacsla.bluray.kc.KcAcquisition). Headless, there is no window; the
   planes still work. */
package stubs.launcher;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import com.aacsla.bluray.kc.KcAcquisition;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HScene;
import org.havi.ui.HScreen;
import org.havi.ui.HStillImageBackgroundConfiguration;

public class Display {
    private static final int[][] KEYS = {
        {KeyEvent.VK_F1, 403}, {KeyEvent.VK_F2, 404}, {KeyEvent.VK_F3, 405}, {KeyEvent.VK_F4, 406},
        {KeyEvent.VK_ESCAPE, 461}, {KeyEvent.VK_SPACE, 415}, {KeyEvent.VK_PAUSE, 19}, {KeyEvent.VK_F5, 413},
        {KeyEvent.VK_F6, 412}, {KeyEvent.VK_F7, 417}, {KeyEvent.VK_PAGE_UP, 424}, {KeyEvent.VK_PAGE_DOWN, 425},
        {KeyEvent.VK_LEFT, KeyEvent.VK_LEFT}, {KeyEvent.VK_UP, KeyEvent.VK_UP}, {KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT},
        {KeyEvent.VK_DOWN, KeyEvent.VK_DOWN}, {KeyEvent.VK_ENTER, KeyEvent.VK_ENTER}};

    /**
     * The graphics plane is always 1920 by 1080, whatever graphics configuration is chosen, unlike
     * a player, whose plane size follows its configuration.
     */
    private static final BufferedImage plane = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
    private static final BufferedImage screen = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
    private static Frame frame;
    private static HScene scene;
    private static Runnable closeHook;
    private static Rectangle video;
    private static String videoText;

    private Display() {
    }

    public static BufferedImage getPlane() {
        return plane;
    }

    public static void setCloseHook(Runnable r) {
        closeHook = r;
    }

    /** Where the video plays (screen pixels) and what it shows, or null when no video plays. */
    public static synchronized void setVideo(Rectangle area, String text) {
        video = area;
        videoText = text;
    }

    public static synchronized void show(HScene s) {
        scene = s;
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (frame == null) {
            frame = new Frame("Blu-ray player") {
                public void update(Graphics g) {
                    paint(g);
                }

                public void paint(Graphics g) {
                    Insets in = getInsets();
                    g.drawImage(compose(), in.left, in.top, getWidth() - in.left - in.right,
                            getHeight() - in.top - in.bottom, null);
                }
            };
            frame.setLayout(null);
            frame.setBackground(Color.black);
            frame.addNotify();
            Insets in = frame.getInsets();
            Rectangle max = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            int scale = max.width >= 1920 + in.left + in.right && max.height >= 1080 + in.top + in.bottom ? 1 : 2;
            frame.setSize(1920 / scale + in.left + in.right, 1080 / scale + in.top + in.bottom);
            frame.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    forward(e);
                }

                public void keyReleased(KeyEvent e) {
                    forward(e);
                }
            });
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if (closeHook != null) {
                        closeHook.run();
                    }
                }
            });
            frame.setVisible(true);
            frame.toFront();
            frame.requestFocus();
            Thread t = new Thread("Display") {
                public void run() {
                    while (true) {
                        frame.repaint();
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }
        frame.add(s);
    }

    public static synchronized void remove(HScene s) {
        if (frame != null) {
            frame.remove(s);
        }
        if (scene == s) {
            scene = null;
            Graphics2D g = plane.createGraphics();
            g.setComposite(java.awt.AlphaComposite.Clear);
            g.fillRect(0, 0, 1920, 1080);
            g.dispose();
        }
    }

    /** The screen as a viewer sees it: background, video, graphics. */
    public static synchronized BufferedImage compose() {
        Graphics2D g = screen.createGraphics();
        HBackgroundConfiguration bc =
                HScreen.getDefaultHScreen().getDefaultHBackgroundDevice().getCurrentConfiguration();
        g.setColor(bc.getColor());
        g.fillRect(0, 0, 1920, 1080);
        if (bc instanceof HStillImageBackgroundConfiguration) {
            Image img = ((HStillImageBackgroundConfiguration) bc).getShownImage();
            if (img != null) {
                g.drawImage(img, 0, 0, 1920, 1080, null);
            }
        }
        // No video is decoded: a playing video is only a dark grey box with its text, drawn
        // between the background and the graphics plane.
        if (video != null) {
            g.setColor(Color.darkGray);
            g.fill(video);
            g.setColor(Color.lightGray);
            g.setFont(g.getFont().deriveFont(24f));
            g.drawString(videoText, video.x + 20, video.y + 40);
        }
        if (scene != null && scene.isVisible()) {
            g.drawImage(plane, 0, 0, null);
        }
        g.dispose();
        return screen;
    }

    static int remoteKey(int awtCode) {
        if (awtCode >= KeyEvent.VK_0 && awtCode <= KeyEvent.VK_9) {
            return awtCode;
        }
        if (awtCode >= KeyEvent.VK_NUMPAD0 && awtCode <= KeyEvent.VK_NUMPAD9) {
            return awtCode - KeyEvent.VK_NUMPAD0 + KeyEvent.VK_0;
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i][0] == awtCode) {
                return KEYS[i][1];
            }
        }
        return 0;
    }

    public static boolean isRemoteKey(int code) {
        if (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9) {
            return true;
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i][1] == code) {
                return true;
            }
        }
        return false;
    }

    private static String ejected;

    private static void forward(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F12 && e.getID() == KeyEvent.KEY_PRESSED) {
            if (XletHost.getDiscId() != null) {
                ejected = XletHost.getDiscId();
                XletHost.ejectDisc();
            } else {
                XletHost.insertDisc(ejected);
            }
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_F9 && e.getID() == KeyEvent.KEY_PRESSED) {
            KcAcquisition.getInstance().changeState();
            return;
        }
        int code = remoteKey(e.getKeyCode());
        HScene s = scene;
        if (code == 0 || s == null) {
            return;
        }
        // Keys go straight to the scene's own key listeners on the window's event thread, so
        // components inside the scene get none of them, unlike a player, which passes key events
        // through AWT dispatch to the component with focus.
        KeyEvent r = new KeyEvent(s, e.getID(), e.getWhen(), 0, code, e.getKeyChar());
        KeyListener[] ls = s.getKeyListeners();
        for (int i = 0; i < ls.length; i++) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                ls[i].keyPressed(r);
            } else {
                ls[i].keyReleased(r);
            }
        }
    }
}
