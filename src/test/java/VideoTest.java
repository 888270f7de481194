/*
 * Opens the video list from the main menu and follows StandInPlayer.last through three cases: a
 * video played to its end, one stopped by key, and a request for a file the server lacks. The list
 * canvas must come back each time, as the same object.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.media.Player;
import javax.microedition.media.StandInPlayer;

import org.junit.Test;

public class VideoTest {

    /**
     * Polls up to two seconds (100 × 20 ms), then asserts, so a timeout reports the expected and
     * actual states.
     */
    static void awaitState(StandInPlayer p, int state) throws InterruptedException {
        for (int i = 0; i < 100 && p.getState() != state; i++) {
            Thread.sleep(20);
        }
        assertEquals(state, p.getState());
    }

    @Test
    public void videoPlaysToItsEndStopsOnRightSoftKeyAndMissingOneReturnsToList() throws Exception {
        Phone.menu();
        // Two presses of -4 take the menu selection to icon 2, which FIRE opens as the video list.
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-5);
        Object list = Phone.await(VideoListCanvas.class);

        // the second video plays from the stand-in and the list is back at its end
        Phone.key(-2);
        Phone.key(-5);
        Phone.await(VideoDisplay.class);
        StandInPlayer p = StandInPlayer.last;
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/video/clip2.3gp").toPath()), p.media);
        assertTrue(Phone.server.requests.toString().contains("/content/video/clip2.3gp"));
        assertTrue(p.visible);
        long started = System.currentTimeMillis();
        Phone.await(VideoListCanvas.class);
        // Returning to the list in less than half of PLAY_TIME would mean playback ended early
        // instead of running out.
        assertTrue(System.currentTimeMillis() - started > StandInPlayer.PLAY_TIME / 2);
        awaitState(p, Player.CLOSED);

        // the right soft key stops a playing video and returns to the list
        Phone.key(-5);
        Phone.await(VideoDisplay.class);
        p = StandInPlayer.last;
        awaitState(p, Player.STARTED);
        Phone.key(-7);
        assertSame(list, Phone.current());
        assertEquals(Player.CLOSED, p.getState());

        // a video the server lacks returns to the list with no player
        String[] urls = (String[]) Phone.get(list, "videoUrls");
        // Changes the list's own array in place, keeping host and folder and replacing only the
        // file name after the last slash.
        urls[0] = urls[0].substring(0, urls[0].lastIndexOf('/') + 1) + "missing.3gp";
        Phone.key(-5);
        for (int i = 0; i < 100 && !Phone.server.requests.toString().contains("/missing.3gp"); i++) {
            Thread.sleep(20);
        }
        assertTrue(Phone.server.requests.toString().contains("/content/video/missing.3gp"));
        Phone.await(VideoListCanvas.class);
        // No player was created for the missing file: the last one is still the player stopped
        // above.
        assertSame(p, StandInPlayer.last);
    }
}
