/*
 * Drives the theme, photo and video lists through key presses. Each list must show the names its
 * content serves and a 30 px wide thumbnail per row, FIRE must open the viewer with the exact file
 * bytes, and going back must return the same list object. The tests also serve a photo from a
 * local HttpServer in two parts with no declared length and paint lists right after they are
 * re-initialised. They follow the video list's tab menu to the photo list, checking that a
 * Photo.aspx request was made.
 */
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class ListsTest {

    static void assertThumbs(Object screen, String field, int count) throws Exception {
        // Checks the array length, and through getWidth that no entry is missing.
        Image[] thumbs = (Image[]) Phone.get(screen, field);
        assertEquals(count, thumbs.length);
        for (int i = 0; i < count; i++) {
            assertEquals("the stand-in's 30 px thumbnail " + i, 30, thumbs[i].getWidth());
        }
    }

    static void assertShows(String file) throws Exception {
        ImageViewScreen view = (ImageViewScreen) Phone.await(ImageViewScreen.class);
        // Byte-for-byte equal to the file under stubs/content; -7 then leaves the viewer.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content", file)),
                (byte[]) Phone.get(view, "imageBytes"));
        Phone.key(-7);
    }

    /** An off-screen image's graphics, to paint a list into as the display does. */
    static Graphics screen() {
        return Image.createImage(176, 208).getGraphics();
    }

    @Test
    public void themesListViewBackRevisitAndDownload() throws Exception {
        Phone.menu();
        MenuTest.open(0);
        ThemeMenuCanvas themes = (ThemeMenuCanvas) Phone.await(ThemeMenuCanvas.class);
        assertArrayEquals(new String[] {"forest", "ocean", "sunset"},
                (String[]) Phone.get(themes, "themeNames"));
        assertThumbs(themes, "thumbnails", 3);

        Phone.key(-5);
        assertShows("themes/forest.png");
        // The list object is reused when coming back, not rebuilt.
        assertSame(themes, Phone.await(ThemeMenuCanvas.class));
        themes.initThemeList("3");
        // Paints right after initThemeList, checking that paint copes with the state this leaves.
        themes.paint(screen());

        Phone.key(-7);
        MenuTest.open(0);
        Phone.await(ThemeMenuCanvas.class);
        assertArrayEquals("second visit", new String[] {"forest", "ocean", "sunset"},
                (String[]) Phone.get(themes, "themeNames"));

        // -4 moves focus to the second action. Pressing it through to the end must lead to the
        // forest theme's .nth address.
        Phone.key(-4);
        MenuTest.expect(themes, "focusedAction", 1);
        MenuTest.pressToEnd(-5);
        MenuTest.awaitBrowser("http://203.0.113.10/content/themes/forest.nth");
    }

    @Test
    public void photoListViewAndBack() throws Exception {
        Phone.menu();
        MenuTest.open(5);
        EventListCanvas photos = (EventListCanvas) Phone.await(EventListCanvas.class);
        assertArrayEquals(new String[] {"night", "rose", "sand"},
                (String[]) Phone.get(photos, "photoNames"));
        assertThumbs(photos, "thumbImages", 3);

        // Moves to the second row, rose.
        Phone.key(-2);
        Phone.key(-5);
        assertShows("photo/rose.png");
        assertSame(photos, Phone.await(EventListCanvas.class));

        // a photo sent with no length, in two parts with a pause between them, is shown whole
        byte[] rose = Files.readAllBytes(Paths.get("stubs/content/photo/rose.png"));
        // Port 0 lets the system pick a free port.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(rose, 0, 100);
            out.flush();
            try {
                // The pause means a reader that stops at the first bytes available gets only 100
                // of them.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            out.write(rose, 100, rose.length - 100);
            out.close();
        });
        slow.start();
        try {
            // Every row points at the slow server, so whichever row is selected is fetched from
            // it.
            Arrays.fill((String[]) Phone.get(photos, "photoUrls"),
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/rose.png");
            Phone.key(-5);
            assertShows("photo/rose.png");
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port open.
            slow.stop(0);
        }

        // rows whose thumbnails have not come yet are drawn
        Phone.await(EventListCanvas.class);
        photos.initEventList("3");
        photos.paint(screen());
    }

    @Test
    public void videoListAndItsTabBarToPhotos() throws Exception {
        Phone.menu();
        MenuTest.open(2);
        VideoListCanvas videos = (VideoListCanvas) Phone.await(VideoListCanvas.class);
        assertArrayEquals(new String[] {"clip1", "clip2"},
                (String[]) Phone.get(videos, "videoTitles"));
        assertThumbs(videos, "thumbnails", 2);
        videos.initVideoListData("2");
        videos.paint(screen());

        Phone.key(-2);
        Phone.key(-2);
        // Two -2 presses are expected to open the tab menu, and five -4 presses to reach its entry
        // 5.
        MenuTest.expect(videos, "menuOpen", Boolean.TRUE);
        for (int i = 0; i < 5; i++) {
            Phone.key(-4);
        }
        MenuTest.expect(videos, "selectedMenu", 5);
        // Counted first, so only the requests this FIRE makes are searched.
        int before = Phone.server.requests.size();
        Phone.key(-5);
        EventListCanvas photos = (EventListCanvas) Phone.await(EventListCanvas.class);
        assertTrue(Phone.server.requests.subList(before, Phone.server.requests.size()).toString()
                .contains("/api/Photo.aspx?"));
        assertArrayEquals(new String[] {"night", "rose", "sand"},
                (String[]) Phone.get(photos, "photoNames"));
    }
}
