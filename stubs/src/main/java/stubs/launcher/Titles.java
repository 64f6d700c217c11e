/* Stand-in for the Blu-ray player's platform (BD-J): title selection. SIManager gives a Title for a bd:// locator
   with a title number of the disc; a TitleContext starts it through XletHost.selectTitle. */
package stubs.launcher;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public class Titles {
    private Titles() {
    }

    public static class DiscTitle implements Title {
        private final int number;

        DiscTitle(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    public static class Si extends SIManager {
        public Service getService(Locator locator) throws InvalidLocatorException {
            int n = -1;
            try {
                n = new BDLocator(locator.toExternalForm()).getTitleNumber();
            } catch (org.davic.net.InvalidLocatorException e) {
                throw new InvalidLocatorException(locator, e.getMessage());
            }
            if (!XletHost.hasTitle(n)) {
                throw new InvalidLocatorException(locator, "no such title on the disc");
            }
            return new DiscTitle(n);
        }
    }

    public static class Factory extends ServiceContextFactory {
        /**
         * Each call gives a new Context and ignores ctx, unlike JavaTV, which returns the Xlet's
         * own context.
         */
        public ServiceContext getServiceContext(XletContext ctx) {
            return new Context();
        }
    }

    public static class Context implements TitleContext {
        /**
         * startMediaPresentation is ignored here; in BD-J it decides whether the title's media
         * presentation starts.
         */
        public void start(Title title, boolean startMediaPresentation) {
            XletHost.selectTitle(((DiscTitle) title).getNumber());
        }

        public void select(Service service) {
            start((Title) service, true);
        }
    }
}
