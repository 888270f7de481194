/*
 * Drives the registration canvas through three failures: an email the form refuses, a submission
 * after that form is cancelled, and a submission with the content server stopped. Each check
 * confirms that no registration call went out, or that the stored settings stayed unregistered.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Stops the content stand-in, which can't be restarted in this JVM: keep it the only test here. */
public class RegistrationOfflineTest {

    @Test
    public void rejectedEmailAndServerDownLeaveUserUnregistered() throws Exception {
        AxeTeaserMIDlet m = StartupTest.startWith("true", false);
        RegistrationCanvas c = RegistrationTest.fill("asha@example");
        Alert a = (Alert) Phone.await(Alert.class);
        assertEquals("Please enter valid email id", a.getString());
        Phone.command(a, "DISMISS_COMMAND");
        Phone.await(Form.class);
        // Cancelling the email form leaves no accepted email, so the submit one row down answers
        // with the blank-fields alert and sends nothing.
        Phone.command(c, "cancelCommand");
        Phone.await(RegistrationCanvas.class);
        Phone.key(RegistrationTest.DOWN);
        Phone.key(RegistrationTest.FIRE);
        a = (Alert) Phone.await(Alert.class);
        assertEquals("Fields can not be left blank. Please fill all the fields.", a.getString());
        assertFalse(Phone.server.requests.toString().contains("UserRegistration"));

        Phone.command(a, "DISMISS_COMMAND");
        Phone.await(RegistrationCanvas.class);
        Phone.key(RegistrationTest.UP);
        RegistrationTest.enter(c, "email", "asha@example.com");
        Phone.await(RegistrationCanvas.class);
        // The server is stopped only after a valid email is in place, so the submit below reaches
        // a dead server. The MIDlet still goes on to the menu, leaving registered false and userId
        // at "0".
        Phone.server.stop();
        Phone.key(RegistrationTest.DOWN);
        Phone.key(RegistrationTest.FIRE);
        Phone.await(MenuCanvas.class);
        assertFalse(m.settings.registered);
        assertEquals("0", m.settings.userId);
    }
}
