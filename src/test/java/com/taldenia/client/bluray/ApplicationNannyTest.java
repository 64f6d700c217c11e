/*
 * Each test runs ApplicationNanny's life cycle with chosen Xlet arguments against two idle disc
 * apps, then checks which one was started. runNanny passes the arguments through a stub context,
 * GPR 7 is set beforehand to steer the choice, and stopApps resets both apps and the register
 * after every test.
 */
package com.taldenia.client.bluray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.launcher.App;
import stubs.launcher.Registers;
import stubs.launcher.XletHost;

/**
 * The nanny's choice of the startup app: default=, a GPR named by gpr= that holds an AID, and an
 * unparsable gpr=.
 */
public class ApplicationNannyTest {

    /** A disc app that does nothing but run. */
    public static class IdleXlet implements Xlet {
        public void initXlet(XletContext ctx) {
        }

        public void startXlet() {
        }

        public void pauseXlet() {
        }

        public void destroyXlet(boolean unconditional) {
        }
    }

    /**
     * Same org and id numbers as the menu and game apps registered in disc(), so findApp can look
     * them up.
     */
    private static final AppID MENU = new AppID(1, 0x10);
    private static final AppID GAME = new AppID(1, 0x20);

    @BeforeClass
    public static void disc() {
        XletHost.addApp(new App(IdleXlet.class.getName(), "menu", 1, 0x10, new String[0], "*", false));
        XletHost.addApp(new App(IdleXlet.class.getName(), "game", 1, 0x20, new String[0], "*", false));
    }

    @After
    public void stopApps() throws Exception {
        // Both apps are stopped and GPR 7 cleared after each test, since disc() registers the apps
        // only once for the whole class.
        XletHost.findApp(MENU).stop(true);
        XletHost.findApp(GAME).stop(true);
        XletHost.await();
        Registers.setGPR(7, 0);
    }

    private static void runNanny(final String[] args) throws Exception {
        XletContext ctx = new XletContext() {
            public void notifyDestroyed() {
            }

            public Object getXletProperty(String key) {
                if ("javax.tv.xlet.args".equals(key)) {
                    return args;
                }
                // Only the args key is answered from the test's array; dvb.app.id gets "4001" and
                // any other key "1".
                return "dvb.app.id".equals(key) ? "4001" : "1";
            }
        };
        ApplicationNanny nanny = new ApplicationNanny();
        nanny.initXlet(ctx);
        nanny.startXlet();
        XletHost.await();
        nanny.destroyXlet(true);
    }

    @Test
    public void startsTheDefaultApp() throws Exception {
        runNanny(new String[] {"default=menu", "gpr=7"});
        assertEquals(AppProxy.STARTED, XletHost.findApp(MENU).getState());
        assertNotEquals(AppProxy.STARTED, XletHost.findApp(GAME).getState());
    }

    @Test
    public void anAidInTheGprWinsOverTheDefault() throws Exception {
        // 0x20 is GAME's id, so the nanny is expected to start it instead of default=menu.
        Registers.setGPR(7, 0x20);
        runNanny(new String[] {"default=menu", "gpr=7"});
        assertEquals(AppProxy.STARTED, XletHost.findApp(GAME).getState());
        assertNotEquals(AppProxy.STARTED, XletHost.findApp(MENU).getState());
    }

    @Test
    public void anUnparsableGprIsIgnored() throws Exception {
        Registers.setGPR(7, 0x20);
        // Because gpr=seven is not a number, the test expects GPR 7's 0x20 to be ignored and
        // default=menu to win; the arguments also come in the other order here.
        runNanny(new String[] {"gpr=seven", "default=menu"});
        assertEquals(AppProxy.STARTED, XletHost.findApp(MENU).getState());
        assertNotEquals(AppProxy.STARTED, XletHost.findApp(GAME).getState());
    }
}
