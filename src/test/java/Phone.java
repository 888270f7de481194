import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs the suite's MIDlets in MicroEmulator's Headless mode in this JVM, with the content
 * stand-in on a free loopback port behind the JVM's HTTP proxy, the alarm stand-in, file record
 * stores and a memory card in a phone folder of its own.
 */
final class Phone {

    static ContentServer server;
    static File home;
    /** What the emulator told the user, such as the URLs handed to platformRequest. */
    static final Vector messages = new Vector();

    static MIDlet start(String midletClass) throws Exception {
        String[] args = { "--rms", "file", "--appclassloader", "system", "--impl", "AlarmScheduler",
                "--propertiesjad", "src/main/jad/midlets.jad", midletClass };
        if (server == null) {
            server = new ContentServer(0, "1.0");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            home = Files.createTempDirectory("phone").toFile();
            new File(home, ".microemulator/filesystem/Memory card").mkdirs();
            System.setProperty("user.home", home.getPath());
            Message.addListener((level, title, text, e) -> messages.add(text));
            Headless.main(args);
        } else {
            Common c = (Common) MIDletBridge.getMicroEmulator();
            c.initParams(new ArrayList(Arrays.asList(args)), null, J2SEDevice.class);
            c.initMIDlet(true);
        }
        for (int i = 0; i < 100; i++) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != null && m.getClass().getName().equals(midletClass)) {
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(midletClass + " did not start");
    }

    /** Starts AxeTeaserMIDlet on its main menu, registering the phone on the first start. */
    static AxeTeaserMIDlet menu() throws Exception {
        AxeTeaserMIDlet m = (AxeTeaserMIDlet) start("AxeTeaserMIDlet");
        if (!m.settings.registered) {
            await(RegistrationCanvas.class);
            m.settings.registered = true;
            m.settings.save();
            m = (AxeTeaserMIDlet) start("AxeTeaserMIDlet");
        }
        await(MenuCanvas.class);
        return m;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The current screen, or null while one MIDlet gives way to the next. */
    static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    /** Waits up to ten seconds for a screen of the given class and returns it. */
    static Displayable await(Class screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            if (screen.isInstance(d)) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + screen.getName() + " but " + current());
    }

    /** Runs r on the event thread, where the emulator paints too, and passes on what it throws. */
    static void serially(Runnable r) throws Exception {
        FutureTask task = new FutureTask(r, null);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(task);
        task.get(10, TimeUnit.SECONDS);
    }

    static void key(int code) throws InterruptedException {
        DisplayAccess d = display();
        d.keyPressed(code);
        d.keyReleased(code);
        Thread.sleep(100);
    }

    /** Fires the command kept in the named field of owner on the current screen. */
    static void command(Object owner, String field) throws Exception {
        display().commandAction((Command) get(owner, field), current());
        Thread.sleep(100);
    }

    static Object get(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void set(Object owner, String field, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
