/*
 * Shows a full-screen list of videos, each row a thumbnail, a play icon and a title wrapped to two
 * lines, above a scrollable row of seven tabs. Data arrives in three steps the code expects in
 * order: initVideoListData sizes the parallel arrays from a count string, copyVideoListFromMidlet
 * fills them from the MIDlet's videoParser, and setThumbImage swaps in loaded thumbnails. Each
 * showNotify reloads images, resets the selection to the top, starts a repaint thread and rebuilds
 * the tabs, while hideNotify drops the images and ends that thread. Keys and taps move
 * selectedIndex through a sliding two-row window [firstVisible, lastVisible) or open the tab bar.
 * Fire then either opens the selected video in a VideoCanvas or runs the focused tab's action.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class VideoListCanvas extends Canvas implements Runnable, PlayerListener {

    private String[] videoIds;
    /**
     * Count of items as text; showNotify and copyVideoListFromMidlet parse it, and
     * initVideoListData replaces it only after its arrays are built.
     */
    private String itemCountText = "7";
    private String[] videoTitles;
    private String[] videoSummaries;
    private String[] videoUrls;
    public String[] thumbnailUrls;
    private Image[] thumbnails;
    /**
     * The selection image's height sets the selected row's height in layout and hit tests;
     * rowBackground's size sets the other rows' height and every row's tappable width.
     */
    private Image selectionImage = null;
    private Image rowBackground = null;
    private Image contentBackground;
    private Image videosIcon;
    private Image fontBlack;
    private Image fontWhite;
    private Image fontWhiteLarge;
    private Image playIcon;
    /**
     * Number of rows, parsed from itemCountText on each showNotify; it bounds selectedIndex in
     * keyPressed and stops drawVideoRow past the end.
     */
    int itemCount = 20;
    int contentType;
    /**
     * Index into the video arrays of the highlighted row; paint lays rows out around it, and fire
     * plays videoUrls at this index.
     */
    private int selectedIndex = 0;
    private int listX = 10;
    private int listY = 100;
    private int screenWidth;
    private int screenHeight;
    /**
     * firstVisible and lastVisible bound the half-open range of rows that paint draws and the
     * pointer handlers test; updateVisibleRange shifts both by one together, so the window keeps
     * its width.
     */
    private int firstVisible = 0;
    private int lastVisible = 0;
    private int videosY;
    /**
     * Added to a row image's height to give the row pitch; the constructor sets it to -2, so rows
     * overlap by 2 px.
     */
    private int rowGap = 12;
    /**
     * Chooses fontWhite with a 13 px line step, or fontBlack with an 11 px step, in drawTextLines.
     */
    private boolean useWhiteFont;
    /**
     * True while the tab bar has focus: up closes it, fire and the left command run the focused
     * tab, and paint shows the tab's label bar, highlight and active arrows.
     */
    private boolean menuOpen = false;
    private AxeTeaserMIDlet midlet;
    private Thread repaintThread;
    private String noDataText = "No Data ";
    /**
     * Output of wrapText, read by drawTextLines; it starts with five slots and growTextLines adds
     * five whenever lineCount reaches its length.
     */
    private String[] textLines = { null, null, null, null, null };
    private int lineCount;
    private int wrapIndex;
    /**
     * Extra horizontal gap between the thumbnail and both the play icon and the title text.
     */
    private int iconGap = 5;
    /**
     * Set by pointerDragged and cleared by pointerPressed; while set, pointerReleased ignores the
     * release, so a drag never plays a video.
     */
    private boolean dragging = false;
    /**
     * Active tab images; paint picks tabHighlight1 to tabHighlight7 for selectedMenu 0 to 6.
     */
    private Image tabHighlight1;
    private Image tabHighlight2;
    private Image tabHighlight3;
    private Image tabHighlight4;
    private Image tabHighlight5;
    private Image tabHighlight6;
    private Image tabHighlight7;
    /**
     * Inactive tab images, handed to addMenuItem by buildMenu as the icons drawn in each visible
     * slot.
     */
    private Image tabInactive1;
    private Image tabInactive2;
    private Image tabInactive3;
    private Image tabInactive4;
    private Image tabInactive5;
    private Image tabInactive6;
    private Image tabInactive7;
    /**
     * Index of the focused tab, 0 to menuCount - 1; left and right keys change it without
     * wrapping, and buildMenu does not reset it.
     */
    int selectedMenu = 0;
    /**
     * Tab labels and icons, filled from index 0 by addMenuItem, with room for ten entries.
     */
    private String[] menuLabels = new String[10];
    private Image[] menuIcons = new Image[10];
    /**
     * Inclusive range of tab indexes drawn, at most menuVisibleCount wide, kept around
     * selectedMenu by updateMenuWindow.
     */
    private int menuFirst = 0;
    private int menuLast = 0;
    /**
     * The tab at window position p is drawn at x = menuStartX + p * (menuItemWidth + menuSpacing).
     */
    private int menuStartX;
    private int menuSpacing;
    private int menuItemWidth;
    private int menuVisibleCount;
    private int bottomMargin;
    private int bottomY;
    private Image scrollLeftInactive;
    private Image scrollRightInactive;
    private Image scrollLeftActive;
    private Image scrollRightActive;
    private Image currentTabImage;
    private Image menuCornerImage = null;
    private Image menuCornerSelectedImage = null;
    private byte mode = 0;
    /**
     * Position of the tab being drawn within the visible window, counted from 0 at menuFirst.
     */
    private int menuDrawIndex;
    /**
     * Number of tabs stored; buildMenu empties it to 0 before adding the seven tabs again.
     */
    private int menuCount = 0;
    /**
     * Inset in px of the left and right scroll arrows from the screen edges.
     */
    private int scrollMargin;
    /**
     * Top y of the label bar drawn above the tabs while the menu is open.
     */
    private int menuTextY;
    /**
     * Top y of the tab row; the constructor replaces this 275 with 178.
     */
    private int menuY = 275;
    private Image loadingImage;

    public VideoListCanvas(final AxeTeaserMIDlet midlet) {
        this.midlet = midlet;

        // Layout is computed from a fixed 176 x 208 screen, not from getWidth or getHeight, so the
        // positions below assume that size.
        final int SCREEN_WIDTH = 176;
        final int SCREEN_HEIGHT = 208;
        screenWidth = SCREEN_WIDTH;
        screenHeight = SCREEN_HEIGHT;
        listX = 2;
        // Rows start at y 66, below the videos icon whose bottom edge sits at y 41.
        listY = 66;
        rowGap = -2;
        videosY = 41;
        setFullScreenMode(true);
        bottomMargin = 2;
        // bottomY is 208 - 2 = 206; paint draws the Back label 14 px above it, at y 192.
        bottomY = screenHeight - bottomMargin;

        screenWidth = SCREEN_WIDTH;
        screenHeight = SCREEN_HEIGHT;

        // With these values the four visible tab slots sit at x 30, 59, 88 and 117 (pitch 15 + 14
        // = 29), the tab row at y 178 and its label bar at y 145.
        menuStartX = 30;
        menuSpacing = 14;
        menuItemWidth = 15;
        menuVisibleCount = 4;
        scrollMargin = 1;
        menuTextY = 145;
        menuY = 178;
    }

    /**
     * Sizes the parallel arrays to the count and fills the strings with "". thumbnails hold the
     * placeholder until setThumbImage. itemCountText is stored last, so when parsing fails it
     * keeps the count the arrays were sized from.
     */
    public final void initVideoListData(final String count) {
        try {

            // A non-numeric count throws here and a negative one throws at the first array
            // creation, so in both cases no array is replaced before the catch.
            int totalItems = Integer.parseInt(count);

            System.out.println(" total events  " + count);
            thumbnails = new Image[totalItems];
            videoTitles = new String[totalItems];

            videoUrls = new String[totalItems];
            videoSummaries = new String[totalItems];
            thumbnailUrls = new String[totalItems];
            videoIds = new String[totalItems];

            int j = 0;
            while (j < totalItems) {
                // Each slot gets its own placeholder image, loaded by a separate createImage call
                // inside setThumbImage.
                setThumbImage(null, j);
                videoTitles[j] = "";
                videoSummaries[j] = "";
                videoUrls[j] = "";
                thumbnailUrls[j] = "";
                videoIds[j] = "";
                j++;
            }
            itemCountText = count;
        }
        catch (Exception e) {
            System.out.println("exception initVIDEOListData  " + e);
        }
    }

    /**
     * Copies the first itemCountText entries from videoParser. initVideoListData must have run
     * with the same count, and videoParser's arrays must be at least that long. Summaries stay "".
     */
    public final void copyVideoListFromMidlet() {

        // Reads the count the arrays were sized from; an index past any array's end throws out of
        // this method, since nothing here catches it.
        int total = Integer.parseInt(itemCountText);
        for (int i = 0; i < total; i++) {

            videoIds[i] = midlet.videoParser.ids[i];

            thumbnailUrls[i] = midlet.videoParser.thumbImages[i];

            // videoUrls takes the parser's mainImages entries; fire later hands
            // videoUrls[selectedIndex] to a new VideoCanvas.
            videoUrls[i] = midlet.videoParser.mainImages[i];
            videoTitles[i] = midlet.videoParser.names[i];
            System.out.println("NAME_VIDEO[" + i + "] " + videoTitles[i]);

        }

    }

    /**
     * Stores a thumbnail, or the placeholder image when thumbnail is null. A bad index, or an
     * array not yet built, throws inside the try and is only logged, leaving the array as it was.
     */
    public final void setThumbImage(Image thumbnail, final int index) {
        try {

            if (thumbnail == null) {
                thumbnails[index] = Image.createImage("/notAvailable.png");
            }

            else
                thumbnails[index] = thumbnail;

        }
        catch (Exception e) {
            System.out.println("setThumbImages exception");
        }
    }

    /**
     * Called by the platform each time the canvas is shown; it puts the selection back on the
     * first row and the window at [0, 2), so the list reopens at the top.
     */
    public final void showNotify() {

        setFullScreenMode(true);
        // itemCountText must hold a number here; a bad value throws out of showNotify before any
        // image is loaded.
        itemCount = Integer.parseInt(itemCountText);
        firstVisible = 0;
        selectedIndex = firstVisible;

        // lastVisible is exclusive and capped at itemCount: 1 item gives 1, 7 items give 2.
        lastVisible = firstVisible + 2;

        if (itemCount < lastVisible) {
            lastVisible = itemCount;
        }

        else {
            lastVisible = firstVisible + 2;

        }

        // These images are recreated on each show because hideNotify nulls them, while the fonts
        // and loading image load only when null. The first resource that fails ends the block
        // silently, leaving the fields after it unchanged.
        try {
            contentBackground = Image.createImage("/contentbg.png");

            selectionImage = Image.createImage("/newsUpdatesSelection.png");

            rowBackground = Image.createImage("/newsUpdatesBack1.png");

            videosIcon = Image.createImage("/videos.png");
            playIcon = Image.createImage("/play.png");

            if (fontBlack == null) {
                fontBlack = Image.createImage("/font_strip/font9_black.png");
            }

            if (fontWhite == null) {
                fontWhite = Image.createImage("/font_strip/font11_white.png");
            }

            if (fontWhiteLarge == null) {
                fontWhiteLarge = Image.createImage("/font_strip/font14_white.png");
            }
            if (loadingImage == null) {
                loadingImage = Image.createImage("/loading.png");
            }
        }
        catch (final Exception ex) {
        }

        // run loops only while its thread is repaintThread, so one repaint thread runs per
        // showing; hideNotify clears the field, which ends the old loop, and the next show starts
        // a new thread.
        if (repaintThread == null) {
            repaintThread = new Thread(this);
            repaintThread.start();

        }

        try {
            // Wakes the repaint thread from its 2 ms wait; notifyAll needs this object's monitor,
            // hence the synchronized block.
            synchronized (this) {
                this.notifyAll();
            }
        }
        catch (final Exception ex) {
        }

        // Menu images

        try {
            if (scrollLeftInactive == null) {
                scrollLeftInactive = Image.createImage("/menu/tab_menu/scroll-left-inact.png");
            }
            if (scrollRightInactive == null) {
                scrollRightInactive = Image.createImage("/menu/tab_menu/scroll-right-inact.png");
            }
            // The active arrows and all tab images are recreated on each show; the inactive arrows
            // and corner images load only when null.
            scrollLeftActive = Image.createImage("/menu/tab_menu/scroll-left-act.png");
            scrollRightActive = Image.createImage("/menu/tab_menu/scroll-right-act.png");
            if (menuCornerImage == null) {
                menuCornerImage = Image.createImage("/menu/T_C.png");
            }
            if (menuCornerSelectedImage == null) {
                menuCornerSelectedImage = Image.createImage("/menu/T_C_selection.png");
            }

            tabInactive1 = Image.createImage("/menu/tab_menu/1in-act.png");
            tabInactive2 = Image.createImage("/menu/tab_menu/2in-act.png");
            tabInactive3 = Image.createImage("/menu/tab_menu/3in-act.png");
            tabInactive4 = Image.createImage("/menu/tab_menu/4in-act.png");
            tabInactive5 = Image.createImage("/menu/tab_menu/5in-act.png");
            tabInactive6 = Image.createImage("/menu/tab_menu/6in-act.png");
            tabInactive7 = Image.createImage("/menu/tab_menu/7in-act.png");

            tabHighlight1 = Image.createImage("/menu/tab_menu/1act.png");
            tabHighlight2 = Image.createImage("/menu/tab_menu/2act.png");
            tabHighlight3 = Image.createImage("/menu/tab_menu/3act.png");
            tabHighlight4 = Image.createImage("/menu/tab_menu/4act.png");
            tabHighlight5 = Image.createImage("/menu/tab_menu/5act.png");
            tabHighlight6 = Image.createImage("/menu/tab_menu/6act.png");
            tabHighlight7 = Image.createImage("/menu/tab_menu/7act.png");

        }
        catch (Exception e) {
            System.out.println("ex in MENU createimage");
        }

        // Runs after the tab images are loaded, because addMenuItem stores the tabInactive
        // references current at the time of the call.
        buildMenu();
    }

    /**
     * Called by the platform when the canvas is hidden; it drops image references so they can be
     * collected, and the next showNotify recreates what it needs.
     */
    public final void hideNotify() {
        selectionImage = null;

        rowBackground = null;
        contentBackground = null;
        videosIcon = null;

        if (fontBlack != null) {
            fontBlack = null;
        }

        if (fontWhite != null) {
            fontWhite = null;
        }

        if (fontWhiteLarge != null) {
            fontWhiteLarge = null;
        }

        try {

            if (scrollLeftInactive != null) {
                scrollLeftInactive = null;
            }
            if (scrollRightInactive != null) {
                scrollRightInactive = null;
            }

            if (currentTabImage != null) {
                currentTabImage = null;
            }

            if (menuCornerImage != null) {
                menuCornerImage = null;
            }
            if (fontWhiteLarge != null) {
                fontWhiteLarge = null;
            }

            if (fontWhite != null) {
                fontWhite = null;
            }

            tabInactive1 = null;
            tabInactive3 = null;
            tabInactive4 = null;
            tabInactive5 = null;
            tabInactive6 = null;
            tabInactive7 = null;
            tabHighlight1 = null;
            tabHighlight3 = null;
            tabHighlight4 = null;
            tabHighlight5 = null;
            tabHighlight6 = null;
            tabHighlight7 = null;
            videosIcon = null;
            playIcon = null;
            scrollRightActive = null;
            scrollLeftActive = null;
        }
        catch (final Exception ex) {
        }

        // Clearing this makes run's loop test fail on its next pass, ending the repaint thread;
        // System.gc then asks for the dropped images to be collected.
        repaintThread = null;
        System.gc();
    }

    /**
     * Draws the background and icon, the rows from firstVisible up to lastVisible, the Back label
     * and then the tab bar. Rows up to and including the selected one sit at rowIndex * (h +
     * rowGap) + listY, where h is the row image height; rows after it are pushed down by the
     * selection image's height instead of one row height.
     */
    public final void paint(final Graphics g) {
        int rowIndex = 0;
        // The videos icon's bottom-right corner sits at (174, 41).
        g.drawImage(contentBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(videosIcon, screenWidth - 2, videosY, Graphics.BOTTOM | Graphics.RIGHT);
        int i = firstVisible;

        while (i < lastVisible) {
            if (i < selectedIndex) {
                g.setColor(0, 113, 189);
                // With h the row image height, window row 0 lands at y 66, and window row 1 at 66
                // + h - 2 when it is at or before the selection.
                drawVideoRow(g, i, rowIndex * (rowBackground.getHeight() + rowGap) + listY);
                drawThumbRow(g, i, 5 + listX, rowIndex * (rowBackground.getHeight() + rowGap) + listY);

            }

            if (i == selectedIndex) {
                drawVideoRow(g, i, rowIndex * (rowBackground.getHeight() + rowGap) + listY);
                drawThumbRow(g, i, 5 + listX, rowIndex * (rowBackground.getHeight() + rowGap) + listY);
                g.setColor(255, 255, 255);

                // Outlines the selected row's play icon 2 px outside it on each side: the icon
                // sits at x = 17 + thumbnail width and y = row y + 29, and the box starts at x -
                // 2, y - 2 with size icon + 4.
                g.drawRect(5 + listX - 2 +
                        thumbnails[i].getWidth() + 5 + iconGap, rowIndex * (rowBackground.getHeight() + rowGap) +
                        listY + 22 + 5 - 2 + 2, playIcon.getWidth() + 4, playIcon.getHeight() + 4);
            }

            if (i > selectedIndex) {
                g.setColor(0, 113, 189);
                // A row after the selection starts below the selection image: for window row 1
                // under a selected row 0, y = s - 2 + 66, where s is the selection image height.
                drawVideoRow(g, i, selectionImage.getHeight() +
                        rowGap + (rowIndex - 1) * (rowBackground.getHeight() + rowGap) + listY);
                drawThumbRow(g, i, 5 + listX,
                        selectionImage.getHeight() + rowGap + (rowIndex - 1) * (rowBackground.getHeight() +
                                rowGap) + listY);

            }

            rowIndex++;
            i++;
        }

        // Back is right-aligned 2 px from the screen edge at y 192; pointerReleased tests a region
        // around this label.
        BitmapFont.drawString(g, fontWhiteLarge, "Back",
                screenWidth - BitmapFont.getStringWidth("Back") - bottomMargin, bottomY - 14);

        // Draws the visible tabs left to right. An exception anywhere in the tab bar, such as a
        // null image passed to drawImage, is caught and logged, and the rows drawn above stay on
        // screen.
        try {

            menuDrawIndex = 0;
            i = menuFirst;
            while (i <= menuLast) {
                if (menuIcons[i] != null) {

                    g.drawImage(menuIcons[i], menuStartX +
                            (menuDrawIndex * (menuItemWidth + menuSpacing)), menuY, Graphics.TOP | Graphics.LEFT);

                }

                if (selectedMenu == i) {
                    // While the menu is open, the focused tab gets a 15 px tall bar across the
                    // screen with its label centred at x = (176 - label width) / 2.
                    if (menuOpen == true) {

                        g.setColor(0x790029);
                        g.fillRect(0, menuTextY - 1, screenWidth, 15);

                        final int textX = (screenWidth -
                                BitmapFont.getStringWidth(menuLabels[i])) / 2;
                        BitmapFont.drawString(g, fontWhite, menuLabels[i], textX, menuTextY);

                    }

                    g.setColor(255, 255, 255);
                    currentTabImage = null;
                    // Maps the tab index to its active image; an index outside 0 to 6 leaves
                    // currentTabImage null, so no highlight is drawn.
                    switch (selectedMenu) {
                        case 0:
                            currentTabImage = tabHighlight1;
                            break;
                        case 1:
                            currentTabImage = tabHighlight2;
                            break;
                        case 2:
                            currentTabImage = tabHighlight3;
                            break;
                        case 3:
                            currentTabImage = tabHighlight4;
                            break;
                        case 4:
                            currentTabImage = tabHighlight5;
                            break;
                        case 5:
                            currentTabImage = tabHighlight6;
                            break;
                        case 6:

                            currentTabImage = tabHighlight7;
                            break;
                    }

                    // The active image is drawn over the inactive icon in the same slot.
                    if (menuOpen == true && currentTabImage != null) {
                        g.drawImage(currentTabImage, menuStartX +
                                (menuDrawIndex * (menuItemWidth + menuSpacing)), menuY, Graphics.TOP | Graphics.LEFT);

                    }

                }
                menuDrawIndex++;
                i++;
            }

            // The left arrow is active when tabs are scrolled off to the left and the menu is
            // open. Arrows are centred on the first tab icon: y = menuY + icon height / 2 - arrow
            // height / 2.
            if (menuFirst > 0 && menuOpen == true) {
                g.drawImage(scrollLeftActive, scrollMargin, menuY + menuIcons[0].getHeight() / 2 - scrollLeftInactive.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(scrollLeftInactive, scrollMargin, menuY + menuIcons[0].getHeight() / 2 - scrollLeftInactive.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            }

            if (selectedMenu < menuCount - 1 && menuOpen == true) {
                // The arrow's right edge sits scrollMargin px from the screen edge.
                g.drawImage(scrollRightActive, screenWidth - scrollMargin, menuY + menuIcons[0].getHeight() / 2 - scrollRightActive.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawImage(scrollRightInactive, screenWidth - scrollMargin, menuY + menuIcons[0].getHeight() / 2 - scrollRightInactive.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
            }

        }
        catch (Exception e) {
            System.out.println("ex in paint MENU");
        }

    }

    /**
     * useWhiteFont is set on both paths, so titles are always wrapped and drawn in the white font.
     * Rows at or past itemCount and null titles draw nothing.
     */
    private void drawVideoRow(final Graphics g, final int index, final int y) {
        if (index < itemCount) {

            if (selectedIndex == index) {
                if (videoTitles[index] != null) {
                    useWhiteFont = true;
                    // wrapText fills textLines and lineCount, which drawTextLines reads next, so
                    // the two calls must stay in this order.
                    wrapText(videoTitles[index]);
                    drawTextLines(g, y);

                }
            }

            else {
                if (videoTitles[index] != null) {
                    useWhiteFont = true;
                    wrapText(videoTitles[index]);
                    drawTextLines(g, y);

                }

            }

        }
    }

    /**
     * Draws the thumbnail at (x, y) with anchor 0, which MIDP treats as TOP | LEFT, and the play
     * icon to its right at x + thumbnail width + 10 and y + 29, so the icon's position follows
     * each row's own thumbnail width.
     */
    private void drawThumbRow(final Graphics g, final int index, final int x, final int y) {
        if (thumbnails[index] != null) {
            g.drawImage(thumbnails[index], x, y, 0);
        }
        if (playIcon != null) {
            g.drawImage(playIcon, x + thumbnails[index].getWidth() + 5 + iconGap, y + 22 + 5 + 2,
                    0);
        }
    }

    /**
     * Slides the window one row when the selection has stepped just past either end; it handles a
     * one-row move, which is what keyPressed makes. With 7 rows and window [0, 2), selecting row 2
     * gives [1, 3); stepping back to row 0 from [1, 3) gives [0, 2).
     */
    private void updateVisibleRange() {
        if (selectedIndex > lastVisible - 1) {
            firstVisible++;
            lastVisible++;

        }

        if (selectedIndex == firstVisible - 1) {
            firstVisible--;
            lastVisible--;

        }

    }

    /**
     * Handles device key codes -1 to -5 and the 2, 4, 6 and 8 number keys through the switch, then
     * checks the MIDlet's soft-key codes separately, so one code can act in both places; it then
     * repaints.
     */
    public final void keyPressed(final int keyCode) {
        switch (keyCode) {
            case -1: // up
            case Canvas.KEY_NUM2:

                // With the menu open, up only closes it and leaves the selected row where it is.
                if (!menuOpen) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    }

                    updateVisibleRange();

                } else {
                    menuOpen = false;

                }

                break;
            case -2: // down
            case Canvas.KEY_NUM8:

                // Down on the last row opens the tab bar instead of moving; with a single row,
                // down opens it at once.
                if (selectedIndex < itemCount - 1) {
                    selectedIndex++;

                    updateVisibleRange();
                } else {
                    menuOpen = true;

                }

                break;
            case -3: // left
            case Canvas.KEY_NUM4:
                // Tabs move even while the menu is closed; updateMenuWindow then scrolls the tab
                // window to keep the focused tab visible.
                if (menuCount > 0) {
                    if (selectedMenu > 0) {
                        // selectedMenu is above 0 here, so the modulo arithmetic reduces to
                        // selectedMenu - 1 and never wraps: 3 becomes ((2 % 7) + 7) % 7 = 2.
                        selectedMenu = (((selectedMenu - 1) % menuCount) + menuCount) % menuCount;
                        updateMenuWindow();
                    }
                    repaint();
                }
                break;
            case -4: // right
            case Canvas.KEY_NUM6:
                if (menuCount > 0) {
                    if (selectedMenu < menuCount - 1) {
                        // selectedMenu is below menuCount - 1 here, so this is selectedMenu + 1
                        // without wrapping: with 7 tabs, 5 becomes 6, and at 6 nothing changes.
                        selectedMenu = (selectedMenu + 1) % menuCount;
                        updateMenuWindow();
                    }
                    repaint();
                }

                break;
            case -5: // fire
                try {

                    if (menuOpen == true) {
                        activateMenuItem();

                    }

                    else {
                        System.out.println("state 1");
                        // Opens the selected video full screen; any exception, including a
                        // selectedIndex past videoUrls, is swallowed and the list stays shown.
                        VideoCanvas videoCanvas = new VideoCanvas(midlet, videoUrls[selectedIndex]);
                        midlet.display.setCurrent(videoCanvas);

                    }

                }
                catch (Exception exception) {
                }
        }
        // The soft-key checks run after the switch whichever case matched; the right one hands off
        // to the MIDlet's ShowWindow(1).
        if (keyCode == midlet.RIGHT_COMMAND) {
            midlet.ShowWindow(1);

        }

        // The left soft key repeats the fire action, but outside a try, so an exception here
        // reaches the caller.
        if (keyCode == midlet.LEFT_COMMAND) {
            if (menuOpen == true) {
                activateMenuItem();

            }

            else {
                System.out.println("stat 2");
                VideoCanvas videoCanvas = new VideoCanvas(midlet, videoUrls[selectedIndex]);
                midlet.display.setCurrent(videoCanvas);

            }

        }
        repaint();
    }

    /**
     * Repaints about every 2 ms while this thread is still repaintThread; an interrupt is ignored,
     * so only hideNotify clearing the field ends the loop.
     */
    public final void run() {
        while (Thread.currentThread() == repaintThread) {
            try {
                synchronized (this) {

                    this.wait(2L);
                }

                repaint();

            }
            catch (final InterruptedException ex) {
            }
        }
    }

    /**
     * Closes the menu first so it is shut when this screen is shown again. Tabs 0, 1, 2 and 5 give
     * http_handler a request id and the target parser a count of 0, then show it. Tabs 3 and 6 open
     * a web page through platformRequest and then exit, staying put if that throws. Tab 4 opens
     * toneScreen on tab 4.
     */
    private void activateMenuItem() {
        menuOpen = false;

        switch (selectedMenu) {
            case 0:
                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 551;
                midlet.themeParser.themeCount = 0;
                midlet.display.setCurrent(midlet.http_handler);
                break;
            case 1:
                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 552;
                midlet.wallpaperParser.itemCount = 0;
                midlet.display.setCurrent(midlet.http_handler);
                break;
            case 2:
                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 553;
                midlet.videoParser.itemCount = 0;
                midlet.display.setCurrent(midlet.http_handler);
                break;
            case 3:
                System.out.println("Nova Spot");
                try {
                    midlet.platformRequest("http://203.0.113.17/Nova_API/nova_spot/index.htm");
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                }
                catch (final Exception ex) {

                    break;
                }
                break;
            case 4:
                midlet.toneScreen.selectedTab = 4;
                midlet.toneScreen.updateVisibleRange();
                midlet.display.setCurrent(midlet.toneScreen);

                break;
            case 5:
                midlet.http_handler.requestPending = true;
                midlet.http_handler.requestType = 556;
                midlet.photoParser.itemCount = 0;
                midlet.display.setCurrent(midlet.http_handler);
                break;
            case 6:
                try {
                    midlet.platformRequest("http://www.facebook.com/examplefanclub");
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                }
                catch (final Exception ex) {

                    break;
                }
                break;
        }

    }

    /**
     * Grows textLines by five slots only when index equals its length. wrapText calls it after
     * each single increment of lineCount, so the index never jumps past the end: at length 5,
     * lineCount 5 makes a 10-slot array with the first five lines copied.
     */
    private void growTextLines(final int index) {
        if (index == textLines.length) {
            final String[] out = new String[textLines.length + 5];
            System.arraycopy(textLines, 0, out, 0, textLines.length);
            textLines = null;
            textLines = out;
            System.gc();
        }
    }

    /**
     * Draws the lines wrapText produced, starting at y, and returns the y just below the last line
     * drawn. Text starts at x = 14 + the width of thumbnail 0, which is used for every row, so all
     * titles share one left edge.
     */
    private int drawTextLines(final Graphics g, int y) {
        if (lineCount == 0) {
            g.setColor(0, 0, 0);
            BitmapFont.drawString(g, fontBlack, noDataText, 5 + 3, y);
        }
        // Draw only first line
        else if (lineCount == 1) {
            if (useWhiteFont) {
                BitmapFont.drawString(g, fontWhite, textLines[0], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, y);
            } else {
                BitmapFont.drawString(g, fontBlack, textLines[0], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, y);
            }

            if (useWhiteFont) {
                y += 13;
            } else {
                y += 11;
            }

        }
        // Draw up to 2 lines, ending the second with ".." when more follow
        else {
            g.setColor(0, 0, 0);
            // At most two lines are drawn, and none starting at or below y 193 (208 - 15); with
            // the white font, two lines take 26 px, ending above the play icon at row y + 29.
            for (int i = 0; (i < 2) && (y < (screenHeight - 15)); i++) {
                // lineCount above 2 means text was cut, so the second line gets ".." appended;
                // exactly two lines print unchanged.
                if (lineCount > 2) {
                    if (useWhiteFont) {
                        if (i == 1) {
                            BitmapFont.drawString(g, fontWhite, textLines[i] + "..", 5 + thumbnails[0].getWidth() +
                                    listX + 2 + iconGap, y);
                        } else {
                            BitmapFont.drawString(g, fontWhite, textLines[i], 5 + thumbnails[0].getWidth() +
                                    listX + 2 + iconGap, y);
                        }
                    } else {
                        if (i == 1) {
                            BitmapFont.drawString(g, fontBlack, textLines[i] + "..", 5 + thumbnails[0].getWidth() +
                                    listX + 2 + iconGap, y);
                        } else {
                            BitmapFont.drawString(g, fontBlack, textLines[i], 5 + thumbnails[0].getWidth() +
                                    listX + 2 + iconGap, y);
                        }
                    }
                } else {
                    if (useWhiteFont) {
                        BitmapFont.drawString(g, fontWhite, textLines[i], 5 + thumbnails[0].getWidth() +
                                listX + 2 + iconGap, y);
                    } else {
                        BitmapFont.drawString(g, fontBlack, textLines[i], 5 + thumbnails[0].getWidth() +
                                listX + 2 + iconGap, y);
                    }
                }
                if (useWhiteFont) {
                    y += 13;
                } else {
                    y += 11;
                }

            }
        }
        return y;
    }

    /**
     * Breaks text into textLines at newlines and at spaces so each line's width stays within
     * canvasWidth, and sets lineCount to the number of lines. Both branches run the same steps,
     * since BitmapFont measures characters with no font argument; useWhiteFont only picks the
     * branch.
     */
    private void wrapText(final String text) {

        if (!useWhiteFont) {

            int startIndex = 0;
            int currentInLineWidth = 0;
            int lastSpaceWidth = 0;
            // The line limit is 176 - width of "M" - 80; if "M" were 10 px wide, lines would hold
            // 86 px.
            final int canvasWidth = screenWidth - BitmapFont.getStringWidth("M") - 80;
            wrapIndex = 0;
            lineCount = 0;
            textLines[lineCount] = "";

            // The added trailing space makes the space case flush the last word, so a line that
            // ends at a space keeps that space.
            final char[] charBuffer = (text + " ").toCharArray();

            boolean lastWasSpace = false;

            for (int i = 0; i < charBuffer.length; i++) {
                currentInLineWidth += BitmapFont.getCharWidth(charBuffer[i]);

                // A newline closes the current line with the pending characters and starts an
                // empty one; the newline itself is not copied.
                if (charBuffer[i] == '\r' || charBuffer[i] == '\n') {
                    textLines[lineCount] = textLines[lineCount] + new String(charBuffer, startIndex, i -
                            startIndex);

                    lineCount++;
                    growTextLines(lineCount);
                    textLines[lineCount] = "";
                    lastSpaceWidth = 0;
                    currentInLineWidth = 0;
                    startIndex = i + 1;
                } else
                // Reach a space
                if (charBuffer[i] == ' ') {
                    // A space moves the pending word and the space onto the current line and
                    // records the line's width in lastSpaceWidth, which later words are measured
                    // against.
                    textLines[lineCount] = textLines[lineCount] + new String(charBuffer, startIndex, i -
                            startIndex) + " ";
                    currentInLineWidth = 0;
                    lastSpaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
                    startIndex = i + 1;
                    lastWasSpace = true;
                } else
                // The current word exceeds the canvas width
                if (currentInLineWidth + lastSpaceWidth > canvasWidth) {
                    // If a space came since the last break, the pending word moves whole to a new
                    // line; otherwise the word is longer than a line and is cut, its part so far
                    // ending the current line. With an 86 px limit and a 40 px line, the character
                    // that takes the pending word past 46 px stays pending, and the characters
                    // before it move down.
                    if (lastWasSpace) {
                        lineCount++;
                        growTextLines(lineCount);
                        textLines[lineCount] = new String(charBuffer, startIndex, i - startIndex);
                        lastWasSpace = false;
                    } else {
                        textLines[lineCount] = textLines[lineCount] + new String(charBuffer, startIndex,
                                i -
                                        startIndex);
                        lineCount++;
                        growTextLines(lineCount);
                        textLines[lineCount] = "";
                    }
                    // Character i starts the new pending chunk, and lastSpaceWidth becomes the new
                    // line's width, so the rest of the word is measured on top of it.
                    currentInLineWidth = BitmapFont.getCharWidth(charBuffer[i]);
                    lastSpaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
                    startIndex = i;
                }

            }

            // Counts the last line, so lineCount is at least 1: a short title that fits gives
            // lineCount 1.
            lineCount++;
            growTextLines(lineCount);
        }

        else {

            int startIndex = 0;
            int currentInLineWidth = 0;
            int lastSpaceWidth = 0;
            final int canvasWidth = screenWidth - BitmapFont.getStringWidth("M") - 80;
            wrapIndex = 0;
            lineCount = 0;
            textLines[lineCount] = "";

            final char[] charBuffer = (text + " ").toCharArray();

            boolean lastWasSpace = false;

            for (int i = 0; i < charBuffer.length; i++) {
                currentInLineWidth += BitmapFont.getCharWidth(charBuffer[i]);

                if (charBuffer[i] == '\r' || charBuffer[i] == '\n') {
                    textLines[lineCount] = textLines[lineCount] + new String(charBuffer, startIndex, i -
                            startIndex);

                    lineCount++;
                    growTextLines(lineCount);
                    textLines[lineCount] = "";
                    lastSpaceWidth = 0;
                    currentInLineWidth = 0;
                    startIndex = i + 1;
                } else
                // Reach a space
                if (charBuffer[i] == ' ') {
                    textLines[lineCount] = textLines[lineCount] + new String(charBuffer, startIndex, i -
                            startIndex) + " ";
                    currentInLineWidth = 0;
                    lastSpaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
                    startIndex = i + 1;
                    lastWasSpace = true;
                } else
                // The current word exceeds the canvas width
                if (currentInLineWidth + lastSpaceWidth > canvasWidth) {
                    if (lastWasSpace) {
                        lineCount++;
                        growTextLines(lineCount);
                        textLines[lineCount] = new String(charBuffer, startIndex, i - startIndex);
                        lastWasSpace = false;
                    } else {
                        textLines[lineCount] = textLines[lineCount] + new String(charBuffer, startIndex,
                                i -
                                        startIndex);
                        lineCount++;
                        growTextLines(lineCount);
                        textLines[lineCount] = "";
                    }
                    currentInLineWidth = BitmapFont.getCharWidth(charBuffer[i]);
                    lastSpaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
                    startIndex = i;
                }

            }

            lineCount++;
            growTextLines(lineCount);

        }
    }

    /**
     * Hit-tests the tap against the visible rows using paint's row positions, each row region
     * starting 3 px above its drawn y, with the selected row's region as tall as the selection
     * image. Only a tap inside a row's play icon box selects that row; the loop stops at the first
     * row region that contains the tap, hit or not.
     */
    protected final void pointerPressed(final int x, final int y) {
        // Clearing dragging here lets the following release count as a tap unless pointerDragged
        // runs in between.
        dragging = false;
        int cY = y;
        int cX = x;

        int rowPos = 0;
        for (int i = firstVisible; i < lastVisible; i++) {
            if (i < selectedIndex && cX > listX && cX < listX + rowBackground.getWidth() && cY >
                    rowPos * (rowBackground.getHeight() + rowGap) + listY - 3 && cY < rowPos * (rowBackground.getHeight() +
                    rowGap) +
                    listY - 3 + rowBackground.getHeight()) {

                // The play icon box lies strictly between x = 17 + thumbnail width and that plus
                // the icon width, and between y = row y + 29 and that plus the icon height,
                // matching drawThumbRow.
                if (cX > (5 + listX + thumbnails[i].getWidth() + 5 + iconGap) && cX < (5 + listX + thumbnails[i].getWidth() +
                        5 + playIcon.getWidth() + iconGap) && cY > rowPos * (rowBackground.getHeight() + rowGap) +
                        listY + 22 + 5 + 2 && cY < rowPos * (rowBackground. getHeight() + rowGap) + listY +
                        22 + 5 + 2 + playIcon.getHeight()) {
                    // A tapped row is already inside the window, so the window needs no update.
                    selectedIndex = i;

                }

                break;
            }

            if (i == selectedIndex && cX > listX && cX < listX + rowBackground.getWidth() && cY >
                    rowPos * (rowBackground.getHeight() + rowGap) + listY - 3 && cY < rowPos * (rowBackground.getHeight() +
                    rowGap) + listY - 3 + selectionImage.getHeight()) {

                if (cX > (5 + listX + thumbnails[i].getWidth() + 5 + iconGap) && cX < (5 + listX + thumbnails[i].getWidth() +
                        5 + playIcon.getWidth() + iconGap) && cY > rowPos * (rowBackground.getHeight() +
                        rowGap) + listY + 22 + 5 + 2 && cY < rowPos * (rowBackground. getHeight() + rowGap) +
                        listY + 22 + 5 + 2 + playIcon.getHeight()) {
                    selectedIndex = i;

                }

                break;
            }

            // Rows after the selection use paint's offset, where the selection image height
            // replaces one row pitch.
            if (i > selectedIndex && cX > listX && cX < listX + rowBackground.getWidth() && cY >
                    selectionImage.getHeight() + rowGap + (rowPos - 1) * (rowBackground.getHeight() + rowGap) +
                    listY - 3 && cY < selectionImage.getHeight() + rowGap + (rowPos - 1) * (rowBackground.getHeight() +
                    rowGap) + listY - 3 + rowBackground.getHeight()) {

                if (cX > (5 + listX + thumbnails[i].getWidth() + 5 + iconGap) && cX < (5 + listX + thumbnails[i].getWidth() +
                        5 + playIcon.getWidth() + iconGap) && cY > selectionImage.getHeight() + rowGap +
                        (rowPos - 1) * (rowBackground.getHeight() + rowGap) + listY + 22 + 5 + 2 && cY <
                        selectionImage.getHeight() + rowGap + (rowPos - 1) * (rowBackground.getHeight() +
                        rowGap) + listY + 22 + 5 + 2 + playIcon.getHeight()) {

                    selectedIndex = i;

                }

                break;
            }
            rowPos++;

        }

        System.out.println("value of current slect is " + selectedIndex);

        repaint();
    }

    /**
     * Marks the gesture as a drag so pointerReleased skips it; the drag itself only triggers a
     * repaint.
     */
    protected final void pointerDragged(final int x, final int y) {
        dragging = true;
        repaint();
    }

    /**
     * Same hit test as pointerPressed, but a tap on a play icon also plays that row through
     * keyPressed(midlet.FIRE).
     */
    protected final void pointerReleased(final int x, final int y) {
        // A drag since the press cancels the whole release, including the Back check below.
        if (dragging == true) {
            return;
        }

        int cY = y;
        int cX = x;

        int rowPos = 0;
        for (int i = firstVisible; i < lastVisible; i++) {

            if (i < selectedIndex && cX > listX && cX < listX + rowBackground.getWidth() && cY >
                    rowPos * (rowBackground.getHeight() + rowGap) + listY - 3 && cY < rowPos * (rowBackground.getHeight() +
                    rowGap) +
                    listY - 3 + rowBackground.getHeight()) {
                if (cX > (5 + listX + thumbnails[i].getWidth() + 5 + iconGap) && cX < (5 +
                        listX + thumbnails[i].getWidth() + 5 + playIcon.getWidth() + iconGap) && cY > rowPos *
                        (rowBackground.getHeight() + rowGap) + listY + 22 + 5 + 2 && cY < rowPos *
                        (rowBackground.getHeight() + rowGap) + listY + 22 + 5 + 2 + playIcon.getHeight()) {
                    selectedIndex = i;
                    // Closing the menu first makes keyPressed's menuOpen checks take the video
                    // branch rather than a tab action.
                    menuOpen = false;
                    keyPressed(midlet.FIRE);

                }

                break;
            }

            if (i == selectedIndex && cX > listX && cX < listX + rowBackground.getWidth() && cY >
                    rowPos * (rowBackground.getHeight() + rowGap) + listY - 3 && cY < rowPos * (rowBackground.getHeight() +
                    rowGap) + listY - 3 + selectionImage.getHeight()) {
                if (cX > (5 + listX + thumbnails[i].getWidth() + 5 + iconGap) && cX < (5 +
                        listX + thumbnails[i].getWidth() + 5 + playIcon.getWidth() + iconGap) && cY > rowPos *
                        (rowBackground.getHeight() + rowGap) + listY + 22 + 5 + 2 && cY < rowPos *
                        (rowBackground.getHeight() + rowGap) + listY + 22 + 5 + 2 + playIcon.getHeight()) {
                    selectedIndex = i;
                    menuOpen = false;
                    keyPressed(midlet.FIRE);

                }

                break;
            }

            if (i > selectedIndex && cX > listX && cX < listX + rowBackground.getWidth() && cY >
                    selectionImage.getHeight() + rowGap + (rowPos - 1) * (rowBackground.getHeight() + rowGap) +
                    listY - 3 && cY < selectionImage.getHeight() + rowGap + (rowPos - 1) * (rowBackground.getHeight() +
                    rowGap) + listY - 3 + rowBackground.getHeight()) {
                if (cX > (5 + listX + thumbnails[i].getWidth() + 5 + iconGap) && cX < (5 +
                        listX + thumbnails[i].getWidth() + 5 + playIcon.getWidth() + iconGap) && cY >
                        selectionImage.getHeight() + rowGap + (rowPos - 1) * (rowBackground.getHeight() + rowGap) +
                        listY + 22 + 5 + 2 && cY < selectionImage.getHeight() + rowGap + (rowPos - 1) *
                        (rowBackground.getHeight() + rowGap) + listY + 22 + 5 + 2 + playIcon.getHeight()) {

                    selectedIndex = i;
                    menuOpen = false;
                    keyPressed(midlet.FIRE);

                }

                break;
            }
            rowPos++;
        }

        // The Back area runs from the label's left edge to the screen's right edge, and from
        // bottomY - 24 (182) down. The right soft key has no case in keyPressed's switch, so it acts
        // only through the command-key checks.
        System.out.println("value of current slect is " + selectedIndex);
        // Check back label
        if (x > screenWidth - BitmapFont.getStringWidth("Back") - bottomMargin && x <
                screenWidth && y >= bottomY - 14 - 10) {
            // This test runs after the row loop whatever it matched, since the loop's breaks leave
            // only the loop.
            keyPressed(midlet.RIGHT_COMMAND);
        }
    }

    /**
     * Listens to a media player: at END_OF_MEDIA it shows the MIDlet's angelsVideoList; other
     * events do nothing, and a null event throws inside the outer try and is dropped.
     */
    public final void playerUpdate(final Player player, final String event, final Object eventData) {

        System.out.println("playerUpdate main aaya ");
        try {
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                try {
                    midlet.display.setCurrent(midlet.angelsVideoList);

                }
                catch (final Exception ex) {
                    System.out.println("close application " + ex);
                }
            }
        }
        catch (final Exception e) {

        }
    }

    /**
     * Empties the tab list and adds the seven tabs again, so repeated showNotify calls rebuild it
     * instead of appending. The removal loop shifts labels left one place per pass and drops
     * menuCount by one, count times, ending at 0, while selectedMenu is kept. The tab order must
     * match activateMenuItem's cases and paint's highlight switch, 0 to 6.
     */
    private void buildMenu() {
        final int count = menuCount;
        for (int i = 0; i < count; i++) {
            if (menuCount > 0) {
                for (int k = 0; k < menuCount; k++)
                    menuLabels[k] = menuLabels[k + 1];
                menuLabels[menuCount] = null;
                menuCount--;
                updateMenuWindow();
                repaint();
            }
        }

        try {
            // Icons are replaced from index 0 as the tabs are added again.
            addMenuItem("THEMES", tabInactive1);
            addMenuItem("VIDEO", tabInactive2);
            addMenuItem("VIDEO", tabInactive3);
            addMenuItem("NOVA SPOT", tabInactive4);
            addMenuItem("ANGELS ALERTS", tabInactive5);
            addMenuItem("NOVA PIC", tabInactive6);
            addMenuItem("FACEBOOK", tabInactive7);

        }
        catch (Exception e) {
        }
    }

    /**
     * Appends a tab at menuCount and widens the visible window by one while it is narrower than
     * menuVisibleCount; starting from menuFirst 0, seven adds end with menuLast 3.
     */
    private void addMenuItem(String title, Image img) {
        menuLabels[menuCount] = title;
        menuIcons[menuCount] = img;
        menuCount++;
        if (menuLast - menuFirst < menuVisibleCount - 1 && menuLast < menuCount - 1) {
            menuLast++;
        }
    }

    /**
     * Moves the inclusive tab window so selectedMenu stays inside it, then clamps it to 0 to
     * menuCount - 1. With 7 tabs and window [0, 3], moving to tab 4 gives [1, 4] and moving back
     * to 0 gives [0, 3]. The third branch widens a narrow window by one to the left.
     */
    private void updateMenuWindow() {
        if (selectedMenu < menuFirst) {
            menuFirst = selectedMenu;
            menuLast = menuFirst + menuVisibleCount - 1;
        } else if (selectedMenu > menuLast) {
            menuLast = selectedMenu;
            menuFirst = menuLast - menuVisibleCount + 1;
        } else if (menuLast - menuFirst < menuVisibleCount - 1) {
            menuFirst--;
        }
        if (menuLast >= menuCount) {
            menuLast = menuCount - 1;
        }
        if (menuFirst < 0) {
            menuFirst = 0;
        }
    }

}
