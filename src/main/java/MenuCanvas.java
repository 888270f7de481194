/*
 * Full-screen icon-grid menu for a MIDlet. showNotify loads the icons, sizes the grid from the
 * first icon and starts a repaint thread. hideNotify drops the images and stops that thread. paint
 * lays out the visible slice [windowStart, windowEnd) of items row by row. keyPressed and the
 * pointer handlers move selectedIndex and slide that slice. activateSelected turns the selected
 * index into an action on the MIDlet. initListData must run before showNotify, because showNotify
 * parses the count it stores.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {

    private AxeTeaserMIDlet midlet;
    private int width,  height;
    /**
     * The repaint loop runs only while this field still refers to the loop's own thread;
     * hideNotify clears it to end the loop.
     */
    private Thread thread;
    /**
     * Item count as a decimal string, set by initListData and parsed again in showNotify.
     */
    private String count = "";
    private String[] titleTxt,  smallTxt;
    private String[] contType;
    private String[] country;
    private int leftMargin,  bottomMargin;
    /**
     * Only state 1, the icon grid, is handled in paint and keyPressed.
     */
    private int state = 1;
    private Image smallFont = null;

    public MenuCanvas(AxeTeaserMIDlet axeTeaserMIDlet) {

        // Geometry is fixed for a 176x208 screen; a bottomMargin of 205 puts the Exit label at y
        // 191.
        height = 208;
        width = 176;
        midlet = axeTeaserMIDlet;
        leftMargin = 2;
        bottomMargin = height - 3;
        setFullScreenMode(true);
    }

    /**
     * Body of the repaint thread: about every 2 ms it requests a repaint while running is true. It
     * exits once hideNotify sets thread to null, because each pass compares the field with the
     * current thread.
     */
    public final void run() {

        Thread thisThread = Thread.currentThread();
        while (thisThread == thread) {
            try {
                if(running)
                {
                    Thread.sleep(2);
                    repaint();
                }
            } catch (Exception e) {
            }
        }
    }
    private Image[] axeIcons;
    private Image[] axeIconsSelected;
    private Image currentImage;
    private Image background;
    private int columns;
    private int rows;
    private int selectedIndex = 0;

    /**
     * Parses theCount and allocates the four per-item text arrays at that length, filling every
     * entry with an empty string. A non-numeric count is printed and leaves the arrays unchanged,
     * but count has already been stored.
     */
    public final void initListData(String theCount) {

        try {
            count = theCount;
            int maxList = Integer.parseInt(theCount);
            titleTxt = new String[maxList];
            smallTxt = new String[maxList];
            contType = new String[maxList];
            country = new String[maxList];
            for (int i = 0; i < maxList; i++) {
                this.titleTxt[i] = "";
                this.smallTxt[i] = "";
                this.contType[i] = "";
                this.country[i] = "";
            }

        } catch (Exception e) {
            System.out.println("exception initWallpaperListData  " + e);
        }
    }
    /**
     * Grid origin and spacing; the negative gaps make neighbouring icons overlap by 5 pixels in
     * each direction.
     */
    private int offsetX = 77,  gapX = -5;
    private int offsetY = 51,  gapY = -5;

    public final void showNotify() {

        setFullScreenMode(true);
        try {

            // Load failures are swallowed, so any image that fails to load stays null.
            background = Image.createImage("/bg.png");
            if (currentImage == null) {
                currentImage = Image.createImage("/menu/themes.png");
            }
            if (smallFont == null) {
                smallFont = Image.createImage("/font_strip/font14_white.png");
            }
            axeIcons = new Image[7];
            axeIcons[0] = Image.createImage("/menu/themes.png");
            axeIcons[1] = Image.createImage("/menu/wallpapers.png");
            axeIcons[2] = Image.createImage("/menu/videos.png");
            axeIcons[3] = Image.createImage("/menu/axespot.png");
            axeIcons[4] = Image.createImage("/menu/angelalerts.png");
            axeIcons[5] = Image.createImage("/menu/axepic.png");
            axeIcons[6] = Image.createImage("/menu/facebook.png");

            axeIconsSelected = new Image[7];
            axeIconsSelected[0] = Image.createImage("/menu/themeson.png");
            axeIconsSelected[1] = Image.createImage("/menu/wallpaperson.png");
            axeIconsSelected[2] = Image.createImage("/menu/videoson.png");
            axeIconsSelected[3] = Image.createImage("/menu/axespoton.png");
            axeIconsSelected[4] = Image.createImage("/menu/angelalertson.png");
            axeIconsSelected[5] = Image.createImage("/menu/axepicon.png");
            axeIconsSelected[6] = Image.createImage("/menu/facebookon.png");
        } catch (Exception e) {
        }
        // count must hold a decimal integer here, since this parse sits outside the try block.
        itemCount = Integer.parseInt(count);
        itemSizes[0] = Integer.parseInt(count);

        // Cell size comes from the first icon, with 50x50 as the fallback.
        if (axeIcons[0] != null) {
            iconHeight = axeIcons[0].getHeight();
            iconWidth = axeIcons[0].getWidth();
        } else {
            iconHeight = 50;
            iconWidth = 50;
        }
        System.out.println("iconWidth  " + iconWidth + "   iconHeight  " + iconHeight);

        // With 50x50 icons: columns = (176 - 77) / 45 = 2 and rows = (208 - 51) / 45 = 3, so six
        // cells fit.
        columns = (width - offsetX) / (iconWidth + gapX);
        rows = (height - offsetY) / (iconHeight + gapY);
        windowStart = 0;

        // The window starts at item 0 and covers at most columns*rows items; with 7 items and 6
        // cells, windowEnd is 6.
        if (itemSizes[0] > (columns * rows)) {
            windowEnd = columns * rows;
        } else {
            windowEnd = itemSizes[0];
        }

        contentAvailable = true;
        System.out.println("In sice 2222222222222   contentAvailableFlag   " + contentAvailable);
        // The thread is started only once per show; running then gates whether it repaints.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        running = true;
    }
    private int itemCount = 20;
    private volatile boolean running = false;

    /**
     * Drops all image references and requests garbage collection while hidden, then stops the
     * repaint thread; showNotify reloads everything.
     */
    public final void hideNotify() {
        try {
            currentImage = null;
            background = null;
            if (smallFont != null) {
                smallFont = null;
            }
            // Both icon arrays are created with length 7, so one loop clears both.
            for (int i = 0; i < axeIconsSelected.length; i++) {
                axeIcons[i] = null;
                axeIconsSelected[i] = null;

            }
            System.gc();
        } catch (Exception e) {
        }
        running = false;
        thread = null;
    }
    private boolean contentAvailable;
    private int windowStart;
    private int windowEnd;
    /**
     * Only index 0 is read here, as the item count, and showNotify overwrites it with count.
     */
    private int itemSizes[] = new int[]{7, 7, 8, 18, 11, 5, 16, 11, 4, 10};
    /**
     * Extra x offset for the icon at index 6, used in paint and in both hit tests.
     */
    private int selectedShift = 25;
    private int iconHeight = 0;
    private int iconWidth = 0;

    public final void paint(Graphics g) {

        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 0);

        switch (state) {
            case 1:

                if (itemCount > 0) {
                    touchIndex = 0;
                    int cellLoop = 0,  startCell = this.windowStart;
                    for (int i = startCell; i < this.windowEnd; ++i) {
                        // cellLoop counts from 0 within the window, so column and row are relative
                        // to windowStart. With 2 columns and 50x50 icons, cellLoop 3 is column 1,
                        // row 1, drawn at x = 72 + 45 = 117 and y = 46 + 45 = 91.
                        int cellCol = cellLoop % columns,  cellRow = (cellLoop - cellCol) / columns;
                        ++cellLoop;
                        // The selected item draws its normal icon, then its highlighted icon at
                        // the same position over it.
                        if (i == selectedIndex) {

                            // Index 6 is shifted right by selectedShift in every branch, and the
                            // pointer hit tests repeat this shift so taps match what is drawn.
                            if (this.selectedIndex == 6) {

                                g.drawImage(axeIcons[i], (offsetX + selectedShift) + gapX + (cellCol * (gapX + axeIcons[i].getWidth())), offsetY + gapY + (cellRow * (gapY + axeIcons[i].getHeight())), Graphics.TOP | Graphics.LEFT);

                                currentImage = axeIconsSelected[i];
                                g.drawImage(currentImage, (offsetX + selectedShift) + gapX + (cellCol * (gapX + currentImage.getWidth())), offsetY + gapY + (cellRow * (gapY + currentImage.getHeight())), Graphics.TOP | Graphics.LEFT);
                            } else {

                                g.drawImage(axeIcons[i], (offsetX) + gapX + (cellCol * (gapX + axeIcons[i].getWidth())), offsetY + gapY + (cellRow * (gapY + axeIcons[i].getHeight())), Graphics.TOP | Graphics.LEFT);

                                currentImage = axeIconsSelected[i];
                                g.drawImage(currentImage, offsetX + gapX + (cellCol * (gapX + currentImage.getWidth())), offsetY + gapY + (cellRow * (gapY + currentImage.getHeight())), Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            if (i == 6) {
                                g.setColor(0, 0, 0);
                                g.drawImage(axeIcons[i], (offsetX + selectedShift) + gapX + (cellCol * (gapX + axeIcons[i].getWidth())), offsetY + gapY + (cellRow * (gapY + axeIcons[i].getHeight())), Graphics.TOP | Graphics.LEFT);

                            } else {
                                g.setColor(0, 0, 0);
                                g.drawImage(axeIcons[i], (offsetX) + gapX + (cellCol * (gapX + axeIcons[i].getWidth())), offsetY + gapY + (cellRow * (gapY + axeIcons[i].getHeight())), Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                } else {
                    g.drawString("No Wallpaper", width / 2, height / 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                break;

        }

        // The Exit label is right-aligned leftMargin pixels from the edge; pointerReleased uses
        // the same x bound to detect a tap on it.
        BitmapFont.drawString(g, smallFont, "Exit", width - BitmapFont.getStringWidth("Exit") - leftMargin, bottomMargin - 14);
    }

    /**
     * Slides the window by one item after a left or right move so the selection stays visible.
     * With 7 items and window [0, 6), moving from 5 to 6 gives 6 > 5 and 6 < 7, so the window
     * becomes [1, 7). Moving from 1 to 0 then matches windowStart - 1 and returns it to [0, 6).
     * Because cells are numbered from windowStart, each slide shifts every icon by one cell.
     */
    private void adjustWindow() {

        if (selectedIndex > (windowEnd - 1) && selectedIndex < itemSizes[0]) {
            ++windowStart;
            ++windowEnd;
        }
        if (selectedIndex == (windowStart - 1)) {
            --windowStart;
            --windowEnd;
        }
    }

    public final void keyPressed(int keyCode) {

        // Game actions move selectedIndex, while the soft-key checks after the switch compare the
        // raw keyCode.
        switch (getGameAction(keyCode)) {
            case RIGHT:
                if (state == 1) {
                    // Steps one item, clamped to 0 .. count-1, and lets adjustWindow scroll if
                    // needed.
                    if (selectedIndex < (itemSizes[0] - 1)) {
                        ++selectedIndex;
                    }
                    adjustWindow();
                }

                break;
            case LEFT:

                if (state == 1) {
                    if (selectedIndex > 0) {
                        --selectedIndex;
                    }
                    adjustWindow();
                }

                break;

            case UP:
                // after the window has been reset at the top, further UP presses are ignored until DOWN is pressed
                if (state == 1 && !wrapped) {


                    // A selection in the window's top row, or one before windowStart, scrolls the
                    // whole window up a row. With 2 columns, window [0, 6) and selection 1, this
                    // gives windowStart -2 and selection -1. The branch below then restores
                    // windowStart 0, selection 1 and windowEnd min(count, 6), and sets wrapped.
                    if (selectedIndex >= ((windowStart - 1)) && selectedIndex < (windowStart + columns)) {
                        windowStart -= columns;
                        windowEnd -= columns;
                        selectedIndex -= columns;

                        if (windowStart >= 0 && selectedIndex >= 0) {
                        } else {
                            windowStart = 0;
                            selectedIndex += columns;
                            if (itemSizes[0] > (columns * rows)) {
                                windowEnd = columns * rows;
                            } else {
                                windowEnd = itemSizes[0];
                            }
                            wrapped = true;
                        }
                    } else {
                        // Below the top row, the selection moves up one row without scrolling;
                        // with 2 columns, 3 becomes 1.
                        selectedIndex -= columns;
                    }
                }
                break;
            case DOWN:
                if (state == 1) {
                    // Any DOWN press re-enables UP after a wrap.
                    wrapped = false;


                    // A selection in the window's bottom row scrolls window and selection down a
                    // row. The move is undone if the window would pass the item count or the
                    // selection the last item. With 7 items, 2 columns, window [0, 6) and
                    // selection 4, the window would become [2, 8); since 8 > 7, everything is
                    // restored.
                    if (selectedIndex >= (windowEnd - columns) && selectedIndex <= (windowEnd - 1) && selectedIndex < itemSizes[0]) {
                        windowStart += columns;
                        windowEnd += columns;
                        selectedIndex += columns;

                        if (windowEnd <= itemSizes[0] && selectedIndex <= (itemSizes[0] - 1)) {
                        } else {
                            windowStart -= columns;
                            windowEnd -= columns;
                            selectedIndex -= columns;
                        }
                    } else {
                        // Outside the bottom row, the selection moves down one row without
                        // scrolling.
                        selectedIndex += columns;
                    }
                }
                break;

            case FIRE:
                activateSelected();
                break;
        }
        // Every key repaints, whether or not it changed anything.
        repaint();
        // The left soft key activates the selection like FIRE; the right soft key ends the MIDlet.
        if (keyCode == midlet.LEFT_COMMAND) {
            activateSelected();
        }
        if (keyCode == midlet.RIGHT_COMMAND) {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }

    }

    /**
     * Maps the selected index to an action. Indexes 0, 1, 2 and 5 mark a request pending on
     * http_handler with their own request code, reset the matching parser's counter to 0 and show
     * http_handler. Indexes 3 and 6 pass a URL to platformRequest and then end the MIDlet. Index 4
     * opens toneScreen on tab 4, and other indexes do nothing.
     */
    private void activateSelected() {
        switch (selectedIndex) {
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
                System.out.println("Spot");
                // If platformRequest throws, the MIDlet is not ended and the menu stays.
                try {
                    midlet.platformRequest("http://203.0.113.17/api/spot/index.htm");
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                } catch (Exception e) {
                }
                break;

            case 4:
                // Show selected range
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
                    midlet.platformRequest("http://www.facebook.com/examplepage");
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                } catch (Exception e) {
                }
                break;
        }
    }
    private int touchIndex;
    /**
     * Set when UP reaches the top and resets the window; cleared by DOWN.
     */
    private boolean wrapped = false;
    private boolean can = false;
    /**
     * Selects the icon under a touch without activating it. It walks the window with paint's cell
     * math and picks the first icon whose rectangle strictly contains the point. For cell 0 with
     * 50x50 icons, that rectangle is x in (72, 122) and y in (46, 96). Neighbouring icons overlap
     * by 5 pixels, so a touch in the overlap goes to the lower index.
     */
    protected final void pointerPressed(int x, int y) {

        touchIndex = 0;
        int cellLoop = 0,  startCell = this.windowStart;

        for (int i = startCell; i < this.windowEnd; ++i) {
            int cellCol = cellLoop % columns,  cellRow = (cellLoop - cellCol) / columns;
            ++cellLoop;

            // The selected and unselected branches test the same rectangle; only index 6 differs,
            // by selectedShift.
            if (i == selectedIndex) {
                if (selectedIndex == 6) {

                    if ((x > ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                        selectedIndex = i;
                        break;
                    }
                } else if ((x > offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                    selectedIndex = i;
                    break;

                }
            } else {
                if (i == 6) {
                    if ((x > ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                        selectedIndex = i;
                        break;
                    }
                } else if ((x > offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                    selectedIndex = i;
                    break;

                }
            }
        }
        repaint();
    }

    /**
     * Uses the same hit test as pointerPressed, but a hit also activates the icon by passing
     * midlet.FIRE through keyPressed.
     */
    protected final void pointerReleased(int x, int y) {


        touchIndex = 0;
        int cellLoop = 0,  startCell = this.windowStart;

        for (int i = startCell; i < this.windowEnd; ++i) {
            int cellCol = cellLoop % columns,  cellRow = (cellLoop - cellCol) / columns;
            ++cellLoop;

            if (i == selectedIndex) {
                if (selectedIndex == 6) {

                    if ((x > ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                        selectedIndex = i;
                        this.keyPressed(midlet.FIRE);
                        break;
                    }
                } else if ((x > offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                    selectedIndex = i;
                    this.keyPressed(midlet.FIRE);
                    break;
                }
            } else {
                if (i == 6) {
                    if ((x > ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < ((offsetX + selectedShift) + gapX) + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                        selectedIndex = i;
                        this.keyPressed(midlet.FIRE);
                        break;
                    }
                } else if ((x > offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth()))) && (x < offsetX + gapX + (cellCol * (gapX + axeIcons[i].getWidth())) + axeIcons[i].getWidth()) && (y > (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight()))) && (y < (offsetY + gapY) + (cellRow * (gapY + axeIcons[i].getHeight())) + axeIcons[i].getHeight())) {
                    selectedIndex = i;
                    this.keyPressed(midlet.FIRE);
                    break;

                }
            }

        }

        // The Exit zone is checked even after an icon hit. It covers x right of the label's start
        // and y at or below 205 - 14 - 15 = 176, and a tap there sends the right soft key to
        // keyPressed.
        if (x > (width - BitmapFont.getStringWidth("Exit") - leftMargin) && x < width) {
            if (y >= bottomMargin - 14 - 15) {
                keyPressed(midlet.RIGHT_COMMAND);
            }
        }
    }
}
