/*
 * Checks start-up: the splash screen, then registration or the main menu according to stored
 * settings, the version-check form when a newer version is offered, and the one-time device
 * report. startWith and settle are shared with the other test classes, which use them to put
 * stored settings into a known state before a fresh start.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class StartupTest {

    /**
     * Starts the MIDlet, lets its start-up finish, stores these settings, clears what the content
     * stand-in received and starts the MIDlet again.
     */
    static AxeTeaserMIDlet startWith(String deviceInfoSent, boolean registered) throws Exception {
        AxeTeaserMIDlet m = (AxeTeaserMIDlet) Phone.start("AxeTeaserMIDlet");
        // Start-up saves settings itself; deviceInfoSent turns "true", as
        // firstStartSendsDeviceReportOnce checks. Waiting for it to end keeps those saves from
        // landing on top of the values set below.
        settle();
        m.settings.deviceInfoSent = deviceInfoSent;
        m.settings.registered = registered;
        m.settings.save();
        // Cleared between the two starts, so the logs hold only what the second start and the test
        // itself cause.
        Phone.server.requests.clear();
        Phone.server.deviceReports.clear();
        Phone.server.users.clear();
        return (AxeTeaserMIDlet) Phone.start("AxeTeaserMIDlet");
    }

    /** Waits for start-up to end on the registration screen or the main menu. */
    static Displayable settle() throws InterruptedException {
        // 200 polls of 50 ms give start-up up to ten seconds.
        for (int i = 0; i < 200; i++) {
            Displayable d = Phone.current();
            if (d instanceof RegistrationCanvas || d instanceof MenuCanvas) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("start-up did not finish: " + Phone.current());
    }

    @Test
    public void firstStartRegistersThenRegisteredStartGoesToMenu() throws Exception {
        AxeTeaserMIDlet m = startWith("true", false);
        Phone.await(SplashCanvas.class);
        Phone.await(RegistrationCanvas.class);
        // Saving registered as true is all the next start needs to skip registration and reach the
        // menu.
        m.settings.registered = true;
        m.settings.save();
        Phone.start("AxeTeaserMIDlet");
        Phone.await(SplashCanvas.class);
        Phone.await(MenuCanvas.class);
    }

    @Test
    public void newerVersionIsOfferedAndEqualOneGoesOn() throws Exception {
        // The version check answers yes only when the offered version compares greater than the
        // MIDlet's p3 parameter; raising it makes the update form appear.
        Phone.server.offeredVersion = "2.0";
        try {
            AxeTeaserMIDlet m = (AxeTeaserMIDlet) Phone.start("AxeTeaserMIDlet");
            assertEquals("Version Checking", ((Form) Phone.await(Form.class)).getTitle());
            Phone.command(m.http_handler, "noCommand");
            Phone.await(MenuCanvas.class);
        } finally {
            Phone.server.offeredVersion = "1.0";
        }
        Phone.start("AxeTeaserMIDlet");
        Phone.await(SplashCanvas.class);
        settle();
    }

    @Test
    public void firstStartSendsDeviceReportOnce() throws Exception {
        startWith("false", false);
        Phone.await(SplashCanvas.class);
        // The report is recorded by the time the splash shows. The count must still be 1 after the
        // restart below, because deviceInfoSent was saved as "true".
        assertEquals(1, Phone.server.deviceReports.size());
        assertTrue(((String) Phone.server.deviceReports.get(0)).contains("A=DemoApp"));
        settle();
        RecordStoreSettings stored = new RecordStoreSettings((AxeTeaserMIDlet) null);
        stored.load();
        assertEquals("true", stored.deviceInfoSent);
        Phone.start("AxeTeaserMIDlet");
        Phone.await(SplashCanvas.class);
        settle();
        assertEquals(1, Phone.server.deviceReports.size());
    }
}
