/*
 * Drives the main MIDlet as a user would: four right presses and FIRE on the menu, then the third
 * girl and fourth event, both checked in the record store, then an alarm set two seconds ahead. It
 * waits for the scheduler to bring up Alarm_Midlet and checks its sampled pixel against Girl03. It
 * also checks that the last player loops the wakeup sound without end, and that Back leaves that
 * MIDlet with the player no longer started. pixel and bytes are shared with AlarmFreshTest.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.StandInPlayer;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AlarmTest {

    static final int DOWN = -2, RIGHT = -4, FIRE = -5, BACK = -7;

    @Test
    public void chosenGirlAndEventAreStoredAndTheAlarmShowsAndPlaysThem() throws Exception {
        Phone.menu();
        for (int i = 0; i < 4; i++) {
            Phone.key(RIGHT);
        }
        Phone.key(FIRE);
        GirlSelectionScreen angels = (GirlSelectionScreen) Phone.await(GirlSelectionScreen.class);

        // Row 0 opens the girl list, row 1 the event list; each OK stores the choice.
        Phone.key(FIRE);
        ChoiceGroup girls = (ChoiceGroup) Phone.get(angels, "girlChoice");
        // Index 2 is the third entry, which the alarm later shows as Girl03.
        choose(girls, 2);
        Phone.command(angels, "girlOkCommand");
        Phone.await(GirlSelectionScreen.class);
        Phone.key(DOWN);
        Phone.key(FIRE);
        choose(angels.eventChoice, 3);
        Phone.command(angels, "eventOkCommand");
        Phone.await(GirlSelectionScreen.class);

        // Reading back with a null MIDlet checks the values persisted, not what the screen holds.
        RecordStoreSettings stored = new RecordStoreSettings((AxeTeaserMIDlet) null);
        stored.load();
        assertEquals(2, stored.girlIndex);
        assertEquals(3, stored.eventIndex);

        // Row 2 opens the alarm screen: its first button the time form, the set button the alarm.
        Phone.key(DOWN);
        Phone.key(FIRE);
        AlarmCanvas alarm = (AlarmCanvas) Phone.await(AlarmCanvas.class);
        Phone.key(FIRE);
        ((DateField) Phone.get(alarm, "startDateField")).setDate(new Date(System.currentTimeMillis() + 2000));
        Phone.command(alarm, "okCommand");
        Phone.await(AlarmCanvas.class);
        Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.await(MenuCanvas.class);

        // The scheduler starts the alarm MIDlet on its own thread; its screen comes with its context.
        Phone.await(AlarmScreen.class);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Alarm_Midlet);
        AlarmScreen screen = (AlarmScreen) Phone.current();
        Image shown = Image.createImage(176, 208);
        Phone.serially(() -> screen.paint(shown.getGraphics()));
        assertEquals(pixel(Image.createImage("/Alarm/Girl03.png")), pixel(shown));
        StandInPlayer p = StandInPlayer.last;
        assertEquals(Player.STARTED, p.getState());
        // -1 is the MMAPI loop count for endless playback.
        assertEquals(-1, Phone.get(p, "loopCount"));
        assertArrayEquals(bytes("/Alarm/wakeup.mp3"), p.media);

        Phone.key(BACK);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Alarm_Midlet));
        assertNotEquals(Player.STARTED, p.getState());
    }

    /** Moves the list's focus to the entry and selects it, as the user does on the form. */
    static void choose(ChoiceGroup list, int index) throws Exception {
        // Assumes focus starts at entry 0, so index DOWN presses reach the entry.
        for (int i = 0; i < index; i++) {
            Phone.key(DOWN);
        }
        Phone.key(FIRE);
        assertEquals(index, list.getSelectedIndex());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times 50 ms apart, about five seconds, then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static int pixel(Image image) {
        int[] rgb = new int[1];
        // One pixel at (88, 100), near the middle of a 176 x 208 screen, tells which picture is
        // shown.
        image.getRGB(rgb, 0, 1, 88, 100, 1, 1);
        return rgb[0];
    }

    static byte[] bytes(String resource) throws Exception {
        // Compares with the file in the source tree rather than through the resource loader.
        return Files.readAllBytes(Paths.get("src/main/resources" + resource));
    }
}
