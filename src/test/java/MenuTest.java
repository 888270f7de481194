import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    static final String BROWSER = "MIDlet requests that the device handle the following URL: ";

    /** Waits up to five seconds for owner's field to hold value (keys are handled on another thread). */
    static void expect(Object owner, String field, Object value) throws Exception {
        for (int i = 0; i < 100 && !value.equals(Phone.get(owner, field)); i++) {
            Thread.sleep(50);
        }
        assertEquals(field, value, Phone.get(owner, field));
    }

    /** Moves the menu selection right to the icon and presses FIRE (ending the MIDlet if asked). */
    static void open(int icon, boolean ends) throws Exception {
        MenuCanvas menu = (MenuCanvas) Phone.await(MenuCanvas.class);
        for (int i = 0; i < icon; i++) {
            Phone.key(-4);
        }
        expect(menu, "selectedIndex", icon);
        if (ends) {
            pressToEnd(-5);
        } else {
            Phone.key(-5);
        }
    }

    static void open(int icon) throws Exception {
        open(icon, false);
    }

    static void awaitBrowser(String url) throws InterruptedException {
        for (int i = 0; i < 100 && !Phone.messages.contains(BROWSER + url); i++) {
            Thread.sleep(50);
        }
        assertTrue(Phone.messages.toString(), Phone.messages.contains(BROWSER + url));
    }

    /** Presses a key that ends the MIDlet: no release follows, as the display goes with it. */
    static void pressToEnd(int code) throws InterruptedException {
        Phone.display().keyPressed(code);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof AxeTeaserMIDlet; i++) {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof AxeTeaserMIDlet);
    }

    @Test
    public void arrowsMoveOverTheSevenIconsAndRightSoftKeyExits() throws Exception {
        Phone.menu();
        MenuCanvas menu = (MenuCanvas) Phone.current();
        int[] keys = {-4, -4, -4, -4, -4, -4, -4, -3, -1, -2, -3};
        int[] expected = {1, 2, 3, 4, 5, 6, 6, 5, 3, 5, 4};
        for (int i = 0; i < keys.length; i++) {
            Phone.key(keys[i]);
            expect(menu, "selectedIndex", expected[i]);
        }
        pressToEnd(-7);
    }

    @Test
    public void spotAndFacebookIconsHandTheirPagesToTheBrowser() throws Exception {
        Phone.menu();
        open(3, true);
        awaitBrowser("http://203.0.113.17/api/spot/index.htm");
        Phone.menu();
        open(6, true);
        awaitBrowser("http://www.facebook.com/examplepage");
    }
}
