/*
 * Drives the registration canvas by key presses, filling its forms by reflection. enter and fill
 * are the shared steps that other test classes reuse. The tests check what a submission sends and
 * stores, that skipping sends nothing, and that the bitmap font draws typed glyphs at their full
 * height.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RegistrationTest {

    static final int UP = -1, DOWN = -2, FIRE = -5;

    /** FIRE on the selected box, types text into its form and fires the form's Submit. */
    static void enter(RegistrationCanvas c, String box, String text) throws Exception {
        Phone.key(FIRE);
        Phone.await(Form.class);
        ((TextField) Phone.get(c, box + "Field")).setString(text);
        Phone.command(c, box + "SubmitCommand");
    }

    /** Fills name and mobile number, then the email box, which stays selected. */
    static RegistrationCanvas fill(String email) throws Exception {
        RegistrationCanvas c = (RegistrationCanvas) Phone.await(RegistrationCanvas.class);
        enter(c, "name", "Asha Rao");
        Phone.await(RegistrationCanvas.class);
        Phone.key(DOWN);
        enter(c, "mobile", "9876543210");
        Phone.await(RegistrationCanvas.class);
        Phone.key(DOWN);
        enter(c, "email", email);
        return c;
    }

    @Test
    public void registeringSendsDetailsAndStoresReturnedId() throws Exception {
        StartupTest.startWith("true", false);
        fill("asha.rao@example.com");
        Phone.await(RegistrationCanvas.class);
        Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.await(MenuCanvas.class);
        // ContentServer stores the raw query, so the encoding the MIDlet applied is visible here:
        // a space as %20 and @ as %40.
        assertEquals("[uname=Asha%20Rao&mobileno=9876543210&emailid=asha.rao%40example.com]",
                Phone.server.users.toString());
        // A fresh settings object with no MIDlet reads the record store back, so this checks what
        // save wrote rather than the in-memory flags.
        RecordStoreSettings stored = new RecordStoreSettings((AxeTeaserMIDlet) null);
        stored.load();
        assertTrue(stored.registered);
        assertEquals("1001", stored.userId);
    }

    @Test
    public void skipGoesToMenuAndSendsNothing() throws Exception {
        AxeTeaserMIDlet m = StartupTest.startWith("true", false);
        Phone.await(RegistrationCanvas.class);
        // From the starting selection, UP reaches the control whose FIRE skips registration and
        // goes straight to the menu.
        Phone.key(UP);
        Phone.key(FIRE);
        Phone.await(MenuCanvas.class);
        assertFalse(Phone.server.requests.toString().contains("UserRegistration"));
        assertFalse(m.settings.registered);
    }

    @Test
    public void typedTextDrawsItsFirstGlyphsWholeHeight() throws Exception {
        Phone.start("AxeTeaserMIDlet");
        Image shown = Image.createImage(20, 20);
        BitmapFont.drawString(shown.getGraphics(), Image.createImage("/font_strip/font11_black.png"),
                "!\"", 0, 0);
        int[] rgb = new int[2];
        // Reads pixel (2,9) into rgb[0] and pixel (7,9) into rgb[1]. A mutable image starts all
        // white, so a non-white value means the first and second glyphs were drawn down to row 9.
        shown.getRGB(rgb, 0, 1, 2, 9, 1, 1);
        shown.getRGB(rgb, 1, 1, 7, 9, 1, 1);
        assertNotEquals(0xFFFFFFFF, rgb[0]);
        assertNotEquals(0xFFFFFFFF, rgb[1]);
    }
}
