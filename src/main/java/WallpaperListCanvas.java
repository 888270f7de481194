/*
 * Draws the wallpaper list over a background image and tracks a selected row within a window of
 * visibleRows rows. The expected order is: loadItems sizes the arrays, parseItems copies entries
 * from the MIDlet's wallpaperParser, and setThumbnail fills each row as its image arrives.
 * showNotify loads the images paint uses, sets visibleRows and resets the selection. keyPressed,
 * paint and run share selectedIndex, and the save runs on a new thread that reads it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen list of wallpapers, each row a thumbnail and its name. FIRE or the left soft key
 * saves the selected wallpaper to the memory card on a thread of its own; the right soft key or
 * a tap on Back returns to the main menu.
 */
public final class WallpaperListCanvas extends Canvas implements Runnable {

    private AxeTeaserMIDlet midlet;
    private String[] wallpaperIds;
    private String[] wallpaperNames;
    private String[] wallpaperUrls;
    public String[] thumbnailUrls;
    private Image[] thumbnails;
    private Image contentBackground;
    private Image rowBackground;
    private Image selectionImage;
    private Image fontWhite;
    private Image fontWhiteLarge;
    /**
     * Row count. It is 0 until loadItems succeeds, so before then paint draws no rows and keys
     * cannot move the selection.
     */
    int itemCount = 0;
    int contentType;
    private int selectedIndex = 0;
    private int firstVisible = 0;
    /**
     * Rows that fit on screen; stays 1 until showNotify measures the row image.
     */
    private int visibleRows = 1;
    private int listX = 2;
    private int listY = 20;
    private int rowGap = 2;
    private int screenWidth = 176;
    private int bottomMargin = 2;
    /**
     * bottomY - 14 is the top of the Back label, and rows must end above it.
     */
    private int bottomY = 206;
    private String wallpaperFolder = "file:///Memory card/AWallpapers/";

    public WallpaperListCanvas(AxeTeaserMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * Sizes the arrays to the count; a count that is not a number leaves them as they were.
     */
    public final void loadItems(String count) {
        try {
            // A count that is not a number throws here and a negative one throws at the first
            // allocation, so neither changes any field. A valid count drops all earlier rows and
            // thumbnails.
            int total = Integer.parseInt(count);
            wallpaperIds = new String[total];
            wallpaperNames = new String[total];
            wallpaperUrls = new String[total];
            thumbnailUrls = new String[total];
            thumbnails = new Image[total];
            itemCount = total;
        } catch (Exception e) {
            System.out.println("exception loadItems  " + e);
        }
    }

    /**
     * Copies the parsed wallpapers from wallpaperParser, which request 552 fills.
     */
    public final void parseItems() {
        for (int i = 0; i < itemCount; i++) {
            // The parser's arrays must hold at least itemCount entries; thumbnails stay null until
            // setThumbnail fills them.
            wallpaperIds[i] = midlet.wallpaperParser.ids[i];
            wallpaperNames[i] = midlet.wallpaperParser.names[i];
            thumbnailUrls[i] = midlet.wallpaperParser.thumbImages[i];
            wallpaperUrls[i] = midlet.wallpaperParser.mainImages[i];
        }
    }

    public final void setThumbnail(Image thumbnail, int index) {
        try {
            // A failed download, passed as null, shows the bundled notAvailable image. A bad index
            // or unsized arrays are caught and only logged.
            thumbnails[index] = thumbnail == null ? Image.createImage("/notAvailable.png") : thumbnail;
        } catch (Exception e) {
            System.out.println("setThumbnail exception");
        }
    }

    public final void showNotify() {
        setFullScreenMode(true);
        // Each time the canvas is shown, the selection returns to the top row.
        selectedIndex = firstVisible = 0;
        try {
            contentBackground = Image.createImage("/contentbg.png");
            selectionImage = Image.createImage("/newsUpdatesSelection.png");
            rowBackground = Image.createImage("/newsUpdatesBack1.png");
            fontWhite = Image.createImage("/font_strip/font11_white.png");
            fontWhiteLarge = Image.createImage("/font_strip/font14_white.png");
            // With a 40 px row image, (206 - 14 - 20) / (40 + 2) = 172 / 42 = 4 rows. If any image
            // above fails to load, the later ones and visibleRows keep their old values.
            visibleRows = (bottomY - 14 - listY) / (rowBackground.getHeight() + rowGap);
        } catch (Exception e) {
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(contentBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Stops at the list's end or after visibleRows rows, whichever comes first.
        for (int i = firstVisible; i < itemCount && i < firstVisible + visibleRows; i++) {
            // With 40 px rows, the third visible row starts at 20 + 2 * 42 = 104.
            int y = listY + (i - firstVisible) * (rowBackground.getHeight() + rowGap);
            g.drawImage(i == selectedIndex ? selectionImage : rowBackground, listX, y, Graphics.TOP | Graphics.LEFT);
            int textX = listX + 5;
            if (thumbnails[i] != null) {
                // Centres the thumbnail vertically, so a 30 px one in a 40 px row sits 5 px down,
                // and the name moves right past it.
                g.drawImage(thumbnails[i], textX, y + (rowBackground.getHeight() - thumbnails[i].getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                textX += thumbnails[i].getWidth() + 5;
            }
            if (wallpaperNames[i] != null) {
                BitmapFont.drawString(g, fontWhite, wallpaperNames[i], textX, y + (rowBackground.getHeight() - 11) / 2);
            }
        }
        // Right-aligned bottomMargin px from the screen edge; pointerPressed tests the same box.
        BitmapFont.drawString(g, fontWhiteLarge, "Back", screenWidth - BitmapFont.getStringWidth("Back") - bottomMargin, bottomY - 14);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == midlet.UP || keyCode == Canvas.KEY_NUM2) {
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (keyCode == midlet.DOWN || keyCode == Canvas.KEY_NUM8) {
            if (selectedIndex < itemCount - 1) {
                selectedIndex++;
            }
        } else if (keyCode == midlet.FIRE || keyCode == midlet.LEFT_COMMAND) {
            if (itemCount > 0) {
                // A thread per press keeps the download off the event thread, and each press
                // starts another.
                new Thread(this).start();
            }
        } else if (keyCode == midlet.RIGHT_COMMAND) {
            midlet.ShowWindow(1);
        }
        // The window of visible rows follows the selection.
        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
        }
        // With visibleRows 4 and firstVisible 0, moving to row 4 gives firstVisible = 4 - 4 + 1 =
        // 1.
        if (selectedIndex >= firstVisible + visibleRows) {
            firstVisible = selectedIndex - visibleRows + 1;
        }
        repaint();
        // Waits until the repaint is done, so the list is redrawn before the next key is handled.
        serviceRepaints();
    }

    protected final void pointerPressed(int x, int y) {
        // If "Back" is 30 px wide, a tap goes back when x is above 176 - 30 - 2 = 144 and y is 206
        // - 14 - 10 = 182 or lower on screen.
        if (x > screenWidth - BitmapFont.getStringWidth("Back") - bottomMargin && y >= bottomY - 14 - 10) {
            midlet.ShowWindow(1);
        }
    }

    /**
     * Downloads the selected wallpaper and saves it under its file name in wallpaperFolder.
     */
    public final void run() {
        // selectedIndex is read when the thread runs, not when the key was pressed.
        String url = wallpaperUrls[selectedIndex];
        // The file takes the URL's last path segment: a URL ending in /w/blue.jpg saves blue.jpg.
        midlet.saveImageToMemory(wallpaperFolder, url.substring(url.lastIndexOf('/') + 1), url);
    }
}
