/*
 * Launches Alarm_Midlet on its own and checks what it shows and plays. The pixel AlarmTest.pixel
 * samples must match Girl01, and the last player created must be started on the Lecture_Class
 * sound's bytes.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.StandInPlayer;

import org.junit.Test;

public class AlarmFreshTest {

    @Test
    public void alarmWithNothingStoredShowsTheFirstGirlAndPlaysTheFirstSound() throws Exception {
        Phone.start("Alarm_Midlet");
        AlarmScreen screen = (AlarmScreen) Phone.await(AlarmScreen.class);
        Image shown = Image.createImage(176, 208);
        Phone.serially(() -> screen.paint(shown.getGraphics()));
        assertEquals(AlarmTest.pixel(Image.createImage("/Alarm/Girl01.png")), AlarmTest.pixel(shown));
        StandInPlayer p = StandInPlayer.last;
        assertEquals(Player.STARTED, p.getState());
        assertArrayEquals(AlarmTest.bytes("/Alarm/Lecture_Class.mp3"), p.media);
    }
}
