/*
 * Opens the wallpaper list from the main menu and checks its names against the files in the
 * content folder. It then saves one wallpaper to the emulated memory card twice, the second save
 * being refused, and leaves by -7 back to the menu.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class WallpaperTest {

    /** Waits for the info alert the save shows and returns its text. */
    static String alertText() throws InterruptedException {
        return ((Alert) Phone.await(Alert.class)).getString();
    }

    @Test
    public void menuListsWallpapersSavesSelectedOnceAndGoesBack() throws Exception {
        Phone.menu();
        Phone.key(-4);
        Phone.key(-5);
        Object list = Phone.await(WallpaperListCanvas.class);
        assertTrue(Phone.server.requests.toString().contains("/api/wallpaper.aspx"));
        // Mirrors how ContentServer.listXml builds its list: sorted files, one entry per base name
        // (the text before the first dot), thumbnails skipped. For example, red.png and
        // red.thumb.png would give the single name red.
        Vector names = new Vector();
        String[] files = new File("stubs/content/wallpaper").list();
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (!files[i].endsWith(".thumb.png")) {
                names.add(files[i].substring(0, files[i].indexOf('.')));
            }
        }
        assertEquals(names, Arrays.asList((String[]) Phone.get(list, "wallpaperNames")));

        // The emulated memory card lives under user.home, which Phone set to its temporary folder.
        File saved = new File(Phone.home, ".microemulator/filesystem/Memory card/AWallpapers/red.png");
        Phone.key(-2);
        Phone.key(-5);
        assertEquals("File Saved ", alertText());
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/wallpaper/red.png").toPath()),
                Files.readAllBytes(saved.toPath()));
        // grey.png staying absent shows that only the selected wallpaper was written.
        assertFalse(new File(saved.getParentFile(), "grey.png").exists());

        // issue 9: the same wallpaper again is refused and the file is left as it was
        Phone.await(WallpaperListCanvas.class);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals("File already exists.", alertText());
        // An unchanged length shows the refused second save neither rewrote nor appended to the
        // file.
        assertEquals(new File("stubs/content/wallpaper/red.png").length(), saved.length());

        Phone.await(WallpaperListCanvas.class);
        Phone.key(-7);
        Phone.await(MenuCanvas.class);
    }
}
