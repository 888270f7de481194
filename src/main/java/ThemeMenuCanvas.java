/*
 * Shows a two-row scrolling list of themes, each with a thumbnail, a wrapped name and view and
 * download icons, above a seven-tab menu row and a Back label. initThemeList sizes the per-theme
 * arrays, loadThemeData copies the midlet's parsed entries in, and setThumbImage fills thumbnails;
 * showNotify then loads images, rebuilds the tabs and starts two threads on run. One thread
 * repaints while visible; the other waits for showDialog, then views or saves the selected theme
 * and clears the flag. Keys and pointer taps change selectedIndex, focusedAction, menuOpen and
 * selectedTab, which paint reads; hideNotify drops the images and both thread references, which
 * ends both loops.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ThemeMenuCanvas extends Canvas implements Runnable {

    /**
     * Owner midlet; it supplies the parsed theme data, the display, the HTTP handler and the other
     * screens, and it is destroyed after each platformRequest made here.
     */
    private AxeTeaserMIDlet midlet;
    private int screenWidth;
    private int screenHeight;
    private Image loadingImage;
    /**
     * Bottom edge of the themes icon drawn at the top right; the constructor leaves it at 41.
     */
    private int tabY;
    /**
     * Decimal count of entries. showNotify and loadThemeData parse it, so it must stay a valid
     * integer no larger than the arrays built by initThemeList.
     */
    private String itemCountText = "7"; //default
    /**
     * These seven arrays are parallel and indexed by list position; initThemeList sizes all of
     * them, and the rest of the class indexes them with selectedIndex or a row index inside the
     * scroll window.
     */
    private String[] themeIds;
    private String[] themeNames;
    private String[] themeDescriptions;
    private String[] themeUrls;
    public String[] thumbnailUrls;
    private Image[] thumbnails;
    private String[] imageUrls;
    private Image selectionImage = null;
    private Image rowBackground = null;
    private Image contentBackground;
    /**
     * Gap in px between the Back label and the right screen edge; pointerReleased uses it again to
     * bound the label's tap box.
     */
    private int backMargin;
    private int backY;
    private Image themesIcon;
    private Image smallFont;
    private Image mediumFont;
    private Image largeFont;
    private Image viewIcon;
    private Image downloadIcon;
    /**
     * Number of list rows; showNotify replaces the 20 with the parsed itemCountText before any
     * painting.
     */
    int itemCount = 20;
    int contentType;
    /**
     * Index of the focused theme; paint lays out rows before, at and after it differently.
     */
    private int selectedIndex = 0;
    private int listX = 10;
    private int listY = 100;
    /**
     * scrollStart and scrollEnd form the half-open window of drawn rows, at most two wide, which
     * updateScrollWindow slides one step at a time.
     */
    private int scrollStart = 0;
    private int scrollEnd = 0;
    private int rowGap = 12;
    /**
     * 0 means the view icon has focus and 1 the download icon; paint boxes the focused one and the
     * select key acts on it.
     */
    private int focusedAction;
    /**
     * Frame counter for the loading strip; paint advances it once per call while showDialog is
     * set.
     */
    private int loadFrame;
    /**
     * Chooses the medium font and a 13 px line step in drawWrappedText, otherwise the small font
     * and 11 px.
     */
    private boolean highlighted;
    /**
     * While true, select runs activateTab, paint shows the tab label bar and active icon, and up
     * closes the menu instead of moving the list.
     */
    private boolean menuOpen = false;
    /**
     * Both threads run this canvas's run method; the loop a thread stays in depends on which of
     * these two fields holds it.
     */
    private Thread uiThread;
    private Thread actionThread;
    /**
     * visible and showDialog are written from key and lifecycle callbacks and read by the worker
     * threads, hence volatile.
     */
    private volatile boolean visible;
    private volatile boolean showDialog;
    /**
     * Folder URL handed to saveImageToMemory when a theme is saved.
     */
    private String themesFolder = "file:///Memory card/AThemes/";
    private String noDataText = "No Data ";
    /**
     * Output buffer of wrapText; growTextLines enlarges it by 5 slots, and lineCount holds how
     * many lines are filled.
     */
    private String[] textLines = {null, null, null, null, null};
    private int lineCount;
    private int textIndex;
    /**
     * Extra horizontal gap between the thumbnail and the view icon, used alike by drawing and
     * hit-testing.
     */
    private int iconGap = 5;
    /**
     * Set by pointerDragged and cleared by pointerPressed; a release after a drag does nothing.
     */
    private boolean dragged = false;

    /**
     * Highlighted tab icons for tab indices 0 to 6; paint draws the one for selectedTab over its
     * idle icon while the menu is open.
     */
    private Image tabActiveIcon1;
    private Image tabActiveIcon2;
    private Image tabActiveIcon3;
    private Image tabActiveIcon4;
    private Image tabActiveIcon5;
    private Image tabActiveIcon6;
    private Image tabActiveIcon7;

    /**
     * Idle tab icons, registered in order through addTab in showNotify.
     */
    private Image tabIcon1;
    private Image tabIcon2;
    private Image tabIcon3;
    private Image tabIcon4;
    private Image tabIcon5;
    private Image tabIcon6;
    private Image tabIcon7;

    /**
     * Top of the tab label bar; the bar is filled from textY - 1 with a height of 15 px.
     */
    private int textY;

    private int menuX;
    private int menuItemWidth;
    /**
     * Number of filled entries in tabLabels and tabImages, whose capacity is 10.
     */
    private int tabCount = 0;
    int selectedTab = 0; // Currently selected tab
    private String[] tabLabels = new String[10]; // Tab labels
    private Image[] tabImages = new Image[10]; // Tab images
    /**
     * firstTab and lastTab bound the visible tabs inclusively; adjustTabWindow keeps selectedTab
     * between them.
     */
    private int firstTab = 0; // Index of the first visible tab
    private int lastTab = 0; // Index of the last visible tab
    private int tabSpacing;
    /**
     * Width of the tab window in tabs; with the constructor's spacing, four slots fit between the
     * arrows.
     */
    private int visibleTabs;
    /**
     * Idle and active scroll arrows; paint shows the active pair only while the menu is open and
     * scrolling in that direction is possible.
     */
    private Image scrollLeftIdle;
    private Image scrollRightIdle;
    private Image scrollLeftActive;
    private Image scrollRightActive;
    private Image currentTabImage;
    /**
     * Horizontal inset of both scroll arrows from the screen edges.
     */
    private int scrollArrowX;

    private int menuY = 275; // Y position of the tab row
    private Image tcBackground = null;
    private Image tcSelection = null;
    private byte state = 0;
    /**
     * Slot position of the tab being drawn in paint, counted from 0 at firstTab.
     */
    private int tabDrawIndex;

    /**
     * Fixes the layout for a 176 by 208 screen; later assignments here override earlier ones and
     * the field initializers.
     */
    public ThemeMenuCanvas(AxeTeaserMIDlet midlet) {
        this.midlet = midlet;


        tabY = 55;

        screenWidth = 176;
        screenHeight = 208;

        // The subtractions give listX -5 and listY 66; rowGap becomes -2, so consecutive rows step
        // 2 px less than the row background height, and tabY 41 replaces the 55 set above.
        listX = 10 - 15;
        listY = 100 - 34;

        rowGap = 12 - 14;
        tabY = 51 - 10;
        setFullScreenMode(true);

        backMargin = 2;
        // The Back label is drawn at backY - 14, which is 192 on this 208 px screen.
        backY = screenHeight - 2;


        // Adjust for menu
        screenWidth = 176;
        screenHeight = 208;

        // Menu layout parameters
        menuX = 30; // X-coordinate of the first tab
        menuItemWidth = 14; // Width of each menu item
        tabSpacing = 15; // Spacing between tabs
        visibleTabs = 4; // Number of tabs visible at once
        scrollArrowX = 1; // X-coordinate of the scroll arrows
        textY = 145;
        // Overrides the 275 from the field initializer; idle and active tab icons are both drawn
        // at this y.
        menuY = 178; // Y-coordinate of the tab row

    }

    /**
     * Sizes every per-theme array from count, a decimal string. Names and URLs start as "", and
     * thumbnails hold the placeholder until setThumbImage fills them. itemCountText is stored last,
     * so a bad count leaves the arrays and the stored count as they were.
     */
    public final void initThemeList(String count) {
        try {
            // A non-numeric count throws here and a negative one throws when the first array is
            // created; either way the catch below leaves every field unchanged.
            int i = Integer.parseInt(count);
            System.out.println(" total events  " + count);
            thumbnails = new Image[i];


            themeNames = new String[i];

            themeUrls = new String[i];

            themeDescriptions = new String[i];

            thumbnailUrls = new String[i];

            themeIds = new String[i];
            imageUrls = new String[i];
            for (int j = 0; j < i; j++) {
                // Each slot gets its own newly loaded placeholder image.
                setThumbImage(null, j);

                themeNames[j] = "";

                themeDescriptions[j] = "";

                themeUrls[j] = "";
                thumbnailUrls[j] = "";
                themeIds[j] = "";

                imageUrls[j] = "";

            }
            this.itemCountText = count;


        } catch (Exception exception) {
            System.out.println("exception initTHEMEListData  " + exception);
        }
    }

    /**
     * Copies the entries fetched by themeParser, whose arrays must hold at least itemCountText items.
     * imageUrls feeds the view action, themeUrls the download action, and thumbnailUrls receives
     * the thumbnail URLs.
     */
    public final void loadThemeData() {
        // Parsed without a catch, so a bad itemCountText throws to the caller; the count must not
        // exceed the length of these arrays or of the parser's arrays.
        int len = Integer.parseInt(itemCountText);
        for (int j = 0; j < len; j++) {

            themeIds[j] = midlet.themeParser.ids[j];
            thumbnailUrls[j] = midlet.themeParser.thumbImageUrls[j];
            themeNames[j] = midlet.themeParser.names[j];
            imageUrls[j] = midlet.themeParser.mainImageUrls[j];
            themeUrls[j] = midlet.themeParser.themeFileUrls[j];
            System.out.println("NAME_THEME[" + j + "] " + themeNames[j]);
        }
    }

    /**
     * Stores image at index, or a newly loaded placeholder when image is null; an index outside
     * thumbnails or a missing resource only prints a message.
     */
    public final void setThumbImage(Image image, int index) {
        try {
            if (image == null) {
                thumbnails[index] = Image.createImage("/notAvailable.png");
            } else {
                thumbnails[index] = image;

            }
        } catch (Exception exception) {
            System.out.println("setThumbImages exception");
        }
    }

    /**
     * Runs when the canvas becomes visible: resets the list to its top, reloads images released by
     * hideNotify, rebuilds the seven tabs and starts or wakes the worker threads.
     */
    public final void showNotify() {
        this.setFullScreenMode(true);
        // The list length comes from itemCountText, so initThemeList must have run with a valid
        // count before the canvas is shown.
        itemCount = Integer.parseInt(itemCountText);
        scrollStart = 0;
        selectedIndex = 0; // Initialize selected index (focused item)
        // The window opens two rows wide and shrinks to the list length: itemCount 7 gives
        // scrollEnd 2, itemCount 1 gives 1 and itemCount 0 gives 0, so paint then draws no rows.
        scrollEnd = scrollStart + 2;
        if (itemCount < scrollEnd) {
            scrollEnd = itemCount;
        } else {
            scrollEnd = scrollStart + 2;
        }
        // A failing load skips the rest of this block silently, leaving the later fields as they
        // were.
        try {
            this.contentBackground = Image.createImage("/contentbg.png");
            this.selectionImage = Image.createImage("/newsUpdatesSelection.png");
            this.rowBackground = Image.createImage("/newsUpdatesBack1.png");
            this.themesIcon = Image.createImage("/themes.png");
            this.viewIcon = Image.createImage("/view.png");
            this.downloadIcon = Image.createImage("/download.png");
            // Fonts and the loading strip load only while null; hideNotify nulls the fonts, so
            // they reload on each show, while loadingImage is kept.
            if (this.smallFont == null) {
                this.smallFont = Image.createImage("/font_strip/font9_black.png");
            }
            if (this.mediumFont == null) {
                this.mediumFont = Image.createImage("/font_strip/font11_white.png");
            }
            if (this.largeFont == null) {
                this.largeFont = Image.createImage("/font_strip/font14_white.png");
            }
            if (this.loadingImage == null) {
                this.loadingImage = Image.createImage("/loading.png");
            }
        } catch (Exception ex) {
        }
        //Menu images
        try {
            if (scrollLeftIdle == null) {
                scrollLeftIdle = Image.createImage("/menu/tab_menu/scroll-left-inact.png");
            }
            if (scrollRightIdle == null) {
                scrollRightIdle = Image.createImage("/menu/tab_menu/scroll-right-inact.png");
            }
            // The active arrows reload on every show because hideNotify always nulls them.
            scrollLeftActive = Image.createImage("/menu/tab_menu/scroll-left-act.png");
            scrollRightActive = Image.createImage("/menu/tab_menu/scroll-right-act.png");
            if (tcBackground == null) {
                tcBackground = Image.createImage("/menu/T_C.png");
            }
            if (tcSelection == null) {
                tcSelection = Image.createImage("/menu/T_C_selection.png");
            }

            tabIcon1 = Image.createImage("/menu/tab_menu/1in-act.png");
            tabIcon2 = Image.createImage("/menu/tab_menu/2in-act.png");
            tabIcon3 = Image.createImage("/menu/tab_menu/3in-act.png");
            tabIcon4 = Image.createImage("/menu/tab_menu/4in-act.png");
            tabIcon5 = Image.createImage("/menu/tab_menu/5in-act.png");
            tabIcon6 = Image.createImage("/menu/tab_menu/6in-act.png");
            tabIcon7 = Image.createImage("/menu/tab_menu/7in-act.png");

            tabActiveIcon1 = Image.createImage("/menu/tab_menu/1act.png");
            tabActiveIcon2 = Image.createImage("/menu/tab_menu/2act.png");
            tabActiveIcon3 = Image.createImage("/menu/tab_menu/3act.png");
            tabActiveIcon4 = Image.createImage("/menu/tab_menu/4act.png");
            tabActiveIcon5 = Image.createImage("/menu/tab_menu/5act.png");
            tabActiveIcon6 = Image.createImage("/menu/tab_menu/6act.png");
            tabActiveIcon7 = Image.createImage("/menu/tab_menu/7act.png");
        } catch (Exception Ex) {
            System.out.println("ex in MENU createimage");
        }


        // Remove existing tabs
        for (int i = this.tabCount, j = 0; j < i; j++) {
            removeTab(0);
        }

        // Add initial tabs
        try {
            // Tab order fixes the indices that activateTab and the active-icon switch in paint map
            // to actions.
            addTab("THEMES", tabIcon1);
            addTab("WALLPAPER", tabIcon2);
            addTab("VIDEO", tabIcon3);
            addTab("AXE SPOT", tabIcon4);
            addTab("ANGELS ALERTS", tabIcon5);
            addTab("AXE PIC", tabIcon6);
            addTab("FACEBOOK", tabIcon7);


        } catch (Exception ex) {
        }
        // Threads start only while uiThread is null, that is on the first show or after
        // hideNotify; each thread leaves its loop once it no longer matches its field.
        if (uiThread == null) {
            uiThread = new Thread(this);
            uiThread.start();
            actionThread = new Thread(this);
            actionThread.start();
        }
        visible = true;
        try {
            // notifyAll is called under the canvas lock, as Object.notifyAll requires, waking any
            // thread blocked in wait on this canvas.
            synchronized (this) {
                this.notifyAll();
            }
        } catch (Exception exception) {
        }

    }

    /**
     * Releases the screen's images for the garbage collector and clears both thread fields; each
     * worker compares itself with these fields, so both run loops end and the next showNotify
     * starts a fresh pair.
     */
    public final void hideNotify() {
        this.visible = false;
        this.selectionImage = null;
        this.rowBackground = null;
        this.contentBackground = null;
        this.themesIcon = null;
        if (this.smallFont != null) {
            this.smallFont = null;
        }
        if (this.mediumFont != null) {
            this.mediumFont = null;
        }
        if (this.largeFont != null) {
            this.largeFont = null;
        }
        try {
            if (scrollLeftIdle != null) {
                scrollLeftIdle = null;
            }
            if (scrollRightIdle != null) {
                scrollRightIdle = null;
            }
            if (currentTabImage != null) {
                currentTabImage = null;
            }
            if (tcBackground != null) {
                tcBackground = null;
            }
            if (largeFont != null) {
                largeFont = null;
            }
            if (mediumFont != null) {
                mediumFont = null;
            }
            tabIcon1 = null;
            tabIcon3 = null;
            tabIcon4 = null;
            tabIcon5 = null;
            tabIcon6 = null;
            tabIcon7 = null;

            tabActiveIcon1 = null;
            tabActiveIcon3 = null;
            tabActiveIcon4 = null;
            tabActiveIcon5 = null;
            tabActiveIcon6 = null;
            tabActiveIcon7 = null;

            themesIcon = null;
            downloadIcon = null;
            viewIcon = null;

            scrollRightActive = null;
            scrollLeftActive = null;
        } catch (Exception ex) {
        }

        this.uiThread = null;
        this.actionThread = null;
        System.gc();
    }

    /**
     * Draws the background, the visible rows, the Back label, the tab row and, last, the loading
     * overlay. Example with window 3 to 5 and selectedIndex 3: row 3 sits at listY 66 and row 4 at
     * selectionImage height + rowGap + 66, since rows after the selection are offset by the
     * selection image instead of a row.
     */
    public final void paint(Graphics g) {
        g.drawImage(this.contentBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(themesIcon, screenWidth - 2, tabY, Graphics.BOTTOM | Graphics.RIGHT);

        int i = 0;
        // i is the slot within the window, 0 for scrollStart.
        for (int j = scrollStart; j < scrollEnd; j++) {

            if (j < selectedIndex) {

                g.setColor(0, 113, 189);

                // Rows above the selection step by row background height plus rowGap from listY.
                drawItem(g, j, (listY + (i * (rowBackground.getHeight() + rowGap))));
                drawItemIcons(g, j, 5 + listX, listY + (i * (rowBackground.getHeight() + rowGap)));
            }
            if (j == selectedIndex) {

                drawItem(g, j, (listY + (i * (rowBackground.getHeight() + rowGap))));
                drawItemIcons(g, j, 5 + listX, listY + (i * (rowBackground.getHeight() + rowGap)));
                g.setColor(255, 255, 255);
                // The box starts 2 px left of and above the view icon placed by drawItemIcons and
                // is 4 px wider and taller, framing the icon with a 2 px margin.
                if (focusedAction == 0) {
                    g.drawRect(5 + listX - 2 + thumbnails[j].getWidth() + 5 + iconGap, listY + (i * (rowBackground.getHeight() + rowGap)) + 22 + 5 + 2 - 2, viewIcon.getWidth() + 4, viewIcon.getHeight() + 4);
                }
                if (focusedAction == 1) {
                    // Same 2 px frame, shifted right past the view icon plus the 4 px gap
                    // drawItemIcons leaves before the download icon.
                    g.drawRect(5 + listX - 2 + thumbnails[j].getWidth() + 5 + viewIcon.getWidth() + 4 + iconGap, listY + (i * (rowBackground.getHeight() + rowGap)) + 22 + 5 + 2 - 2, downloadIcon.getWidth() + 4, downloadIcon.getHeight() + 4);
                }

            }
            if (j > selectedIndex) {
                g.setColor(0, 113, 189);

                // i - 1 counts the rows between the selection and this one; the selected row's
                // space is taken from selectionImage height, and the hit tests in pointerPressed
                // and pointerReleased use the same formula.
                drawItem(g, j, selectionImage.getHeight() + rowGap + ((i - 1) * (rowBackground.getHeight() + rowGap)) + listY);
                drawItemIcons(g, j, 5 + listX, selectionImage.getHeight() + rowGap + ((i - 1) * (rowBackground.getHeight() + rowGap)) + listY);

            }
            i++;
        }

        // Right-aligned so the label ends backMargin px from the right edge.
        BitmapFont.drawString(g, largeFont, "Back", screenWidth - BitmapFont.getStringWidth("Back") - backMargin, backY - 14);

        //paint menu
        // Any exception here, such as a null image, skips the rest of the menu but not the overlay
        // below.
        try {
            tabDrawIndex = 0; // Counter to track drawIndex separately
            // Only tabs firstTab to lastTab are drawn, one slot per tab, counted by tabDrawIndex.
            for (int tab = firstTab; tab <= lastTab; tab++) {
                if (tabImages[tab] != null) {
                    // Visible tabs step 29 px (tabSpacing + menuItemWidth) from menuX, so four
                    // tabs start at x 30, 59, 88 and 117.
                    g.drawImage(tabImages[tab], menuX + tabDrawIndex * (tabSpacing + menuItemWidth), menuY, Graphics.TOP | Graphics.LEFT);
                }
                // The label bar and active icon appear only while the menu is open; with it closed
                // the selected tab looks like the others.
                if (selectedTab == tab) {
                    if (menuOpen) {
                        g.setColor(121, 0, 41);
                        g.fillRect(0, textY - 1, screenWidth, 15);
                        // Centres the label: a 60 px label on the 176 px screen starts at x 58.
                        int centeredX = (screenWidth - BitmapFont.getStringWidth(tabLabels[tab])) / 2;
                        BitmapFont.drawString(g, mediumFont, tabLabels[tab], centeredX, textY);
                    }


                    g.setColor(255, 255, 255);
                    Image image = null;

                    // Maps tab indices 0 to 6 to their active icons; any other index leaves image
                    // null.
                    switch (selectedTab) {
                        case 0:
                            image = tabActiveIcon1;
                            break;
                        case 1:
                            image = tabActiveIcon2;
                            break;
                        case 2:
                            image = tabActiveIcon3;
                            break;
                        case 3:
                            image = tabActiveIcon4;
                            break;
                        case 4:
                            image = tabActiveIcon5;
                            break;
                        case 5:
                            image = tabActiveIcon6;
                            break;
                        case 6:
                            image = tabActiveIcon7;
                            break;
                        default:
                            break;
                    }

                    currentTabImage = image;
                    // The active icon is drawn in the same slot as the idle one, covering it.
                    if (menuOpen) {
                        g.drawImage(currentTabImage, menuX + tabDrawIndex * (tabSpacing + menuItemWidth), menuY, Graphics.TOP | Graphics.LEFT);
                    }
                }
                tabDrawIndex++;
            }
            // Draw scroll arrows

            if (firstTab > 0 && menuOpen) {
                // The left arrow turns active once the window has scrolled past tab 0; both arrows
                // are centred vertically on tab 0's icon height.
                g.drawImage(scrollLeftActive, scrollArrowX, menuY + tabImages[0].getHeight() / 2 - scrollLeftIdle.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

            } else {
                g.drawImage(scrollLeftIdle, scrollArrowX, menuY + tabImages[0].getHeight() / 2 - scrollLeftIdle.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            }
            // The right arrow turns active while any tab follows selectedTab, whether or not it is
            // already in the window.
            if (selectedTab < tabCount - 1 && menuOpen) {
                // The arrow's right edge sits at screenWidth - scrollArrowX.
                g.drawImage(scrollRightActive, screenWidth - scrollArrowX, menuY + tabImages[0].getHeight() / 2 - scrollRightActive.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawImage(scrollRightIdle, screenWidth - scrollArrowX, menuY + tabImages[0].getHeight() / 2 - scrollRightIdle.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
            }
        } catch (Exception Ex) {
            System.out.println("ex in paint MENU");
        }


        // Loading animation while the selected theme is processed
        if (this.showDialog) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.drawImage(this.contentBackground, 0, 0, 0);
            // loadingImage is a horizontal strip of 8 equal frames. The clip exposes one frame at
            // (68, 74) and the strip is shifted left by frame times frameWidth; with a 320 px
            // strip, frame 3 draws the image at x - 120 to show the fourth frame.
            int frameWidth = this.loadingImage.getWidth() / 8;
            int heightOfImage = this.loadingImage.getHeight();
            int x = (this.screenWidth / 2) - 20;
            int y = (this.screenHeight / 2) - 30;
            // loadFrame advances once per paint, so the animation speed follows the repaint loop
            // in run.
            int frame = this.loadFrame++ % 8;
            g.setClip(x, y, frameWidth, heightOfImage + 2);
            g.drawImage(this.loadingImage, x - (frame * frameWidth), y, 0);
            // Restores a full-screen clip for any later drawing.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    /**
     * Wraps and draws the name of entry index at y; an index at or beyond itemCount or a null name
     * draws nothing. Both branches set highlighted to true, and nothing in this class sets it back
     * to false, so names are wrapped and drawn in the highlighted style.
     */
    private void drawItem(Graphics graphics, int index, int y) {
        if (index < this.itemCount) {
            if (this.selectedIndex == index) {
                if (this.themeNames[index] != null) {
                    this.highlighted = true;

                    wrapText(themeNames[index]);
                    y = drawWrappedText(graphics, y);
                }
            } else if (this.themeNames[index] != null) {
                this.highlighted = true;
                wrapText(themeNames[index]);
                y = drawWrappedText(graphics, y);
            }
        }
    }

    /**
     * Draws the thumbnail at (x, y), the view icon 5 + iconGap px right of it and 29 px down, and
     * the download icon 4 px past the view icon. With x 0 and a 40 px thumbnail, the view icon
     * starts at x 50.
     */
    private void drawItemIcons(Graphics graphics, int index, int x, int y) {
        if (this.thumbnails[index] != null) {
            graphics.drawImage(this.thumbnails[index], x, y, 0);
        }
        if (this.viewIcon != null) {
            graphics.drawImage(this.viewIcon, x + this.thumbnails[index].getWidth() + 5 + iconGap, y + 22 + 5 + 2, 0);
        }
        if (this.downloadIcon != null) {
            graphics.drawImage(this.downloadIcon, x + this.thumbnails[index].getWidth() + 5 + iconGap + viewIcon.getWidth() + 4, y + 22 + 5 + 2, 0);
        }


    }

    /**
     * Slides the two-row window one step when the selection leaves it: window 0 to 2 with
     * selection moving to 2 becomes 1 to 3, and window 1 to 3 with selection moving to 0 becomes 0
     * to 2. It handles only one-step moves, which is how keyPressed moves the selection.
     */
    private void updateScrollWindow() {
        if (selectedIndex > scrollEnd - 1) {
            scrollStart++;
            scrollEnd++;
        }
        if (selectedIndex == scrollStart - 1) {
            scrollStart--;
            scrollEnd--;
        }
    }

    /**
     * Handles keys from the event thread, and also the codes pointerReleased passes in, then
     * repaints. Select runs the focused action or the selected tab, left and right toggle the
     * action and move the tab, down and up move through the list and open or close the menu, and
     * the soft keys go back or act.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM5:
            // -5 and the other negative codes below are handled the same as the number keys beside
            // them.
            case -5:
                try {
                    if (this.menuOpen) {
                        activateTab();
                    } else {
                        // The view action only raises showDialog; the action thread in run
                        // performs the fetch while paint shows the loading strip.
                        if (focusedAction == 0) {
                            showDialog = true;
                        } else if (focusedAction == 1) {
                            try {
                                // Download hands the theme URL to the platform and then destroys
                                // the midlet, so this screen does not come back.
                                this.midlet.platformRequest(themeUrls[selectedIndex]);
                                this.midlet.destroyApp(true);
                                this.midlet.notifyDestroyed();

                            } catch (Exception exception) {
                            }
                        }
                    }
                } catch (Exception ex) {
                }

                break;
            case Canvas.KEY_NUM4:
            case -3:
                // With only two actions, left and right both toggle focusedAction.
                if (!menuOpen) {
                    if (focusedAction == 0) {
                        focusedAction = 1;
                    } else {
                        focusedAction = 0;
                    }
                }

                // The tab moves even while the menu is closed. selectedTab above 0 makes the
                // modulo a plain decrement, so 3 gives 2, and tab 0 stays put.
                if (tabCount > 0) {
                    if (this.selectedTab > 0) {
                        this.selectedTab = ((this.selectedTab - 1) % tabCount + tabCount) % tabCount;
                        adjustTabWindow();
                    }

                    repaint();
                }

                break;
            case Canvas.KEY_NUM6:
            case -4:
                if (!menuOpen) {
                    if (focusedAction == 0) {
                        focusedAction = 1;
                    } else {
                        focusedAction = 0;
                    }
                }

                if (tabCount > 0) {
                    if (this.selectedTab < tabCount - 1) {
                        // Stops at the last tab, so the modulo never wraps here; adjustTabWindow
                        // then slides the visible window to include the new tab.
                        this.selectedTab = (this.selectedTab + 1) % tabCount;

                        adjustTabWindow();
                    }
                    repaint();
                }

                break;
            case Canvas.KEY_NUM8:
            case -2:
                // Moving down past the last entry opens the tab menu instead.
                if (this.selectedIndex < this.itemCount - 1) {
                    this.selectedIndex++;
                    updateScrollWindow();
                } else {
                    menuOpen = true;
                }
                break;
            case Canvas.KEY_NUM2:
            case -1:
                // Up closes the menu when it is open; otherwise it moves the selection, stopping
                // at 0.
                if (!menuOpen) {
                    if (this.selectedIndex > 0) {
                        this.selectedIndex--;
                    }
                    updateScrollWindow();
                } else {
                    menuOpen = false;
                }
                break;
            default:
                break;
        }
        // The right soft key cancels the loading overlay if it is shown, otherwise it asks the
        // midlet for window 1. A request the action thread has already begun still runs to the
        // end, and the thread then clears the flag itself.
        if (keyCode == this.midlet.RIGHT_COMMAND) {
            if (showDialog == false) {

                midlet.ShowWindow(1);
            } else {
                showDialog = false;
            }
        }

        // The left soft key does the same as the select key.
        if (keyCode == this.midlet.LEFT_COMMAND) {
            if (menuOpen) {
                activateTab();
            } else {
                if (focusedAction == 0) {
                    showDialog = true;
                } else if (focusedAction == 1) {
                    try {
                        this.midlet.platformRequest(themeUrls[selectedIndex]);
                        this.midlet.destroyApp(true);
                        this.midlet.notifyDestroyed();

                    } catch (Exception exception) {
                    }
                }
            }
        }

        repaint();
    }

    /**
     * Shared by both worker threads; each one stays in the loop guarded by its own field and
     * leaves once hideNotify clears that field. The repaint loop waits 2 ms between repaints while
     * visible.
     */
    public final void run() {
        while (Thread.currentThread() == this.uiThread) {
            if (this.visible) {
                try {
                    synchronized (this) {
                        this.wait(2);
                    }
                    repaint();
                } catch (Exception exception) {
                }
            }
        }
        // Acts only while showDialog is true. The view action fetches imageUrls[selectedIndex]
        // and shows it on a new screen; the other branch saves themeUrls[selectedIndex] under
        // themesFolder.
        while (Thread.currentThread() == this.actionThread) {
            // Acts on one request per raised flag, after a 2 ms wait.
            if (this.showDialog) {
                try {
                    synchronized (this) {
                        this.wait(2);
                    }
                } catch (Exception exception) {
                }

                if (this.focusedAction == 0) {
                    try {
                        // The bytes are downloaded on this thread, off the event thread, and
                        // handed to ImageViewScreen.
                        byte[] bytes = AxeTeaserMIDlet.downloadBytes(imageUrls[selectedIndex]);
                        if (bytes != null) {
                            this.midlet.display.setCurrent(new ImageViewScreen(this.midlet, bytes, 1));
                        }
                    } catch (Exception ex) {
                        System.out.println("IN The Theme Exception ");
                        // On failure the display returns to this canvas.
                        this.midlet.display.setCurrent(this);
                    }
                } else {

                    System.out.println("download url " + themeUrls[selectedIndex]);

                    midlet.saveImageToMemory(themesFolder, themeNames[selectedIndex], themeUrls[selectedIndex]);

                }
                // Clearing the flag ends the overlay and leaves the thread polling for the next
                // request.
                this.showDialog = false;
            }
        }
    }

    /**
     * Closes the menu and acts on selectedTab; indices outside 0 to 6 only close it.
     */
    private void activateTab() {
        menuOpen = false;
        switch (selectedTab) {
            case 0:
                // Tabs 0, 1, 2 and 5 each queue a request on http_handler with their own
                // requestType, reset the matching parser's count and show the handler screen.
                this.midlet.http_handler.requestPending = true;
                this.midlet.http_handler.requestType = 551;
                this.midlet.themeParser.themeCount = 0;
                this.midlet.display.setCurrent(this.midlet.http_handler);
                break;
            case 1:
                this.midlet.http_handler.requestPending = true;
                this.midlet.http_handler.requestType = 552;
                this.midlet.wallpaperParser.itemCount = 0;
                this.midlet.display.setCurrent(this.midlet.http_handler);
                break;

            case 2:
                this.midlet.http_handler.requestPending = true;
                this.midlet.http_handler.requestType = 553;
                this.midlet.videoParser.itemCount = 0;
                this.midlet.display.setCurrent(this.midlet.http_handler);
                break;
            case 3:

                System.out.println("Axe Spot");
                try {

                    // Opens a fixed address through the platform and exits the midlet; a failure
                    // is ignored and this screen stays.
                    this.midlet.platformRequest("http://203.0.113.17/api/spot/index.htm");

                    this.midlet.destroyApp(true);
                    this.midlet.notifyDestroyed();

                } catch (Exception exception) {
                }
                break;
            case 4:
                // Opens the tone screen with its tab 4 preselected; updateVisibleRange runs before
                // the screen is shown.
                this.midlet.toneScreen.selectedTab = 4;
                this.midlet.toneScreen.updateVisibleRange();
                this.midlet.display.setCurrent(this.midlet.toneScreen);
                break;
            case 5:
                this.midlet.http_handler.requestPending = true;
                this.midlet.http_handler.requestType = 556;
                this.midlet.photoParser.itemCount = 0;
                this.midlet.display.setCurrent(this.midlet.http_handler);
                break;
            case 6:
                try {

                    // Same pattern as tab 3 with another fixed address.
                    this.midlet.platformRequest("http://www.facebook.com/exampleclub");

                    this.midlet.destroyApp(true);
                    this.midlet.notifyDestroyed();

                } catch (Exception exception) {
                }
                break;
        }
    }

    /**
     * Grows textLines by 5 only when size equals its length, that is when the next write at index
     * size would fall outside it. Callers raise lineCount by one and call this right away, so the
     * buffer stays ahead: length 5 and lineCount 5 give a 10-slot array with the 5 old lines
     * copied.
     */
    private void growTextLines(int size) {
        if (size == this.textLines.length) {
            String[] grown = new String[this.textLines.length + 5];
            System.arraycopy(this.textLines, 0, grown, 0, this.textLines.length);
            this.textLines = null;
            this.textLines = grown;
            System.gc();
        }
    }

    /**
     * Draws the wrapped lines at y and returns the y just below the last line drawn, letting the
     * caller stack further output under it.
     */
    private int drawWrappedText(Graphics graphics, int y) {
        int i = y;
        if (this.lineCount == 0) {
            graphics.setColor(0, 0, 0);
            BitmapFont.drawString(graphics, this.smallFont, this.noDataText, 8, y);
        } else if (this.lineCount == 1) {
            if (this.highlighted) {
                // x places the text right of the thumbnail using thumbnails[0]'s width for every
                // row; with listX -5, iconGap 5 and a 40 px thumbnail it is 47.
                BitmapFont.drawString(graphics, this.mediumFont, this.textLines[0], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, y);
            } else {
                BitmapFont.drawString(graphics, this.smallFont, this.textLines[0], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, y);
            }
            if (this.highlighted) {
                // The returned y steps by one line height: 13 px highlighted, 11 px otherwise.
                i = y + 13;
            } else {
                i = y + 11;
            }
        } else {
            graphics.setColor(0, 0, 0);
            int k = 0;
            // At most two lines, and none starting at or below screenHeight - 15, which is 193.
            while ((k < 2) && (i < this.screenHeight - 15)) {
                // When more than two lines exist, the second drawn line gets ".." to show the name
                // continues.
                if (this.lineCount > 2) {
                    if (this.highlighted) {
                        if (k == 1) {
                            BitmapFont.drawString(graphics, this.mediumFont, this.textLines[k] + "..", 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, i);
                        } else {
                            BitmapFont.drawString(graphics, this.mediumFont, this.textLines[k], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, i);
                        }
                    } else if (k == 1) {
                        BitmapFont.drawString(graphics, this.smallFont, this.textLines[k] + "..", 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, i);
                    } else {
                        BitmapFont.drawString(graphics, this.smallFont, this.textLines[k], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, i);
                    }
                } else if (this.highlighted) {
                    BitmapFont.drawString(graphics, this.mediumFont, this.textLines[k], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, i);
                } else {
                    BitmapFont.drawString(graphics, this.smallFont, this.textLines[k], 5 + thumbnails[0].getWidth() + listX + 2 + iconGap, i);
                }
                if (this.highlighted) {
                    i += 13;
                } else {
                    i += 11;
                }
                k++;
            }
        }
        return i;
    }

    /**
     * Greedy word wrap of text into textLines, setting lineCount. k is the width of the current
     * word, m the width of the line before it, and n the index where unconsumed characters start.
     */
    private void wrapText(String text) {
        if (!this.highlighted) {
            int k = 0;
            int m = 0;
            int n = 0;
            int spaceSeen = 0;
            // Wrap width is the screen width less one "M" and 80 px; with a 10 px "M" that is 86
            // px.
            int maxWidth = this.screenWidth - BitmapFont.getStringWidth("M") - 80;
            this.textIndex = 0;
            this.lineCount = 0;
            this.textLines[this.lineCount] = "";
            // The appended space makes the space branch flush the final word.
            String padded = text + ' ';
            char[] chars = padded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                k += BitmapFont.getCharWidth(chars[i]);
                // A line break ends the line at once, whatever its width.
                if ((chars[i] == '\r') || (chars[i] == '\n')) {
                    this.textLines[this.lineCount] += new String(chars, n, i - n);
                    this.lineCount += 1;
                    growTextLines(this.lineCount);
                    this.textLines[this.lineCount] = "";
                    m = 0;
                    k = 0;
                    n = i + 1;
                } else if (chars[i] == ' ') {
                    this.textLines[this.lineCount] += new String(chars, n, i - n) + ' ';
                    k = 0;
                    m = BitmapFont.getStringWidth(this.textLines[this.lineCount]);
                    n = i + 1;
                    spaceSeen = 1;
                } else if (k + m > maxWidth) {
                    if (spaceSeen != 0) {
                        this.lineCount += 1;
                        growTextLines(this.lineCount);
                        this.textLines[this.lineCount] = new String(chars, n, i - n);
                        spaceSeen = 0;
                    } else {
                        this.textLines[this.lineCount] += new String(chars, n, i - n);
                        this.lineCount += 1;
                        growTextLines(this.lineCount);
                        this.textLines[this.lineCount] = "";
                    }
                    // The character that overflowed starts the next segment, so n points at it and
                    // k holds its width.
                    k = BitmapFont.getCharWidth(chars[i]);
                    m = BitmapFont.getStringWidth(this.textLines[this.lineCount]);
                    n = i;
                }
            }
            // Turns the index of the last line into a line count; the count is at least 1 even for
            // empty text.
            this.lineCount += 1;
            growTextLines(this.lineCount);
        } else {
            int k = 0;
            int m = 0;
            int n = 0;
            int spaceSeen = 0;
            int maxWidth = this.screenWidth - BitmapFont.getStringWidth("M") - 80;
            this.textIndex = 0;
            this.lineCount = 0;
            this.textLines[this.lineCount] = "";
            String padded = text + ' ';
            char[] chars = padded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                k += BitmapFont.getCharWidth(chars[i]);
                if ((chars[i] == '\r') || (chars[i] == '\n')) {
                    this.textLines[this.lineCount] += new String(chars, n, i - n);
                    this.lineCount += 1;
                    growTextLines(this.lineCount);
                    this.textLines[this.lineCount] = "";
                    m = 0;
                    k = 0;
                    n = i + 1;
                } else if (chars[i] == ' ') {
                    this.textLines[this.lineCount] += new String(chars, n, i - n) + ' ';
                    k = 0;
                    m = BitmapFont.getStringWidth(this.textLines[this.lineCount]);
                    n = i + 1;
                    spaceSeen = 1;
                } else if (k + m > maxWidth) {
                    if (spaceSeen != 0) {
                        this.lineCount += 1;
                        growTextLines(this.lineCount);
                        this.textLines[this.lineCount] = new String(chars, n, i - n);
                        spaceSeen = 0;
                    } else {
                        this.textLines[this.lineCount] += new String(chars, n, i - n);
                        this.lineCount += 1;
                        growTextLines(this.lineCount);
                        this.textLines[this.lineCount] = "";
                    }
                    k = BitmapFont.getCharWidth(chars[i]);
                    m = BitmapFont.getStringWidth(this.textLines[this.lineCount]);
                    n = i;
                }
            }
            this.lineCount += 1;
            growTextLines(this.lineCount);
        }

    }

    /**
     * Hit-tests the visible rows with the same layout as paint. It only moves the selection and
     * focused action; the action fires on release. row counts rows from the top of the window.
     */
    protected final void pointerPressed(int x, int y) {
        this.dragged = false;
        int row = 0;

        // row is the slot in the window, as in paint, and rows are tried top to bottom.
        for (int index = this.scrollStart; index < this.scrollEnd; index++) {
            if (index < this.selectedIndex) {
                // A row's tap band starts 3 px above where paint draws it and is one row
                // background tall.
                if ((x > this.listX) && (x < this.listX + this.rowBackground.getWidth()) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3 + this.rowBackground.getHeight())) {



                    // The view icon box matches drawItemIcons: from the icon's left edge to its
                    // right, starting 29 px below the row top.
                    if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.viewIcon.getHeight())) {//view icon
                        this.selectedIndex = index;
                        this.focusedAction = 0;


                    } else if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap + this.viewIcon.getWidth() + 4) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + this.downloadIcon.getWidth() + 4 + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.downloadIcon.getHeight())) {//download icon
                        this.selectedIndex = index;
                        this.focusedAction = 1;
                    }
                    // The first row whose band contains the tap ends the search, even when no icon
                    // inside it was hit.
                    break;
                }
            } else if (index == this.selectedIndex) {
                // The selected row's band uses the selection image height instead of the row
                // background height.
                if ((x > this.listX) && (x < this.listX + this.rowBackground.getWidth()) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3 + this.selectionImage.getHeight())) {
                    if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.viewIcon.getHeight())) {//view icon
                        this.selectedIndex = index;
                        this.focusedAction = 0;


                    } else if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap + this.viewIcon.getWidth() + 4) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + this.downloadIcon.getWidth() + 4 + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.downloadIcon.getHeight())) {//download icon
                        this.selectedIndex = index;
                        this.focusedAction = 1;
                    }
                    break;
                }
            } else {
                // Rows after the selection use paint's offset formula with row - 1; a tap outside
                // the band moves on to the next row.
                if ((index <= this.selectedIndex) || (x <= this.listX) || (x >= this.listX + this.rowBackground.getWidth()) || (y <= this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3) || (y >= this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3 + this.rowBackground.getHeight())) {
                    row++;
                    continue;
                }
                if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + iconGap) && (y > this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.viewIcon.getHeight())) {//view icon
                    this.selectedIndex = index;
                    this.focusedAction = 0;

                } else if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap + this.viewIcon.getWidth() + 4) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + this.downloadIcon.getWidth() + 4 + iconGap) && (y > this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.downloadIcon.getHeight())) {//download icon
                    this.selectedIndex = index;
                    this.focusedAction = 1;

                }
                break;
            }
            row++;
        }
        System.out.println("value of current slect is " + this.selectedIndex);
        repaint();
    }

    /**
     * Marks the gesture as a drag so the following release does nothing, and repaints.
     */
    protected final void pointerDragged(int x, int y) {
        this.dragged = true;
        repaint();
    }

    /**
     * Repeats the hit tests of pointerPressed; an icon hit selects its row, sets the action and
     * fires it through keyPressed. A tap in the Back box sends the right soft key. Nothing happens
     * after a drag.
     */
    protected final void pointerReleased(int x, int y) {
        if (this.dragged) {
            return;
        }
        int row = 0;

        for (int index = this.scrollStart; index < this.scrollEnd; index++) {
            if (index < this.selectedIndex) {
                if ((x > this.listX) && (x < this.listX + this.rowBackground.getWidth()) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3 + this.rowBackground.getHeight())) {



                    if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.viewIcon.getHeight())) {//view icon
                        this.selectedIndex = index;
                        this.focusedAction = 0;
                        // A release on an icon selects it, closes the tab menu and fires it
                        // through the select-key path.
                        this.menuOpen = false;
                        keyPressed(midlet.FIRE);



                    } else if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap + this.viewIcon.getWidth() + 4) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + this.downloadIcon.getWidth() + 4 + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.downloadIcon.getHeight())) {//download icon
                        this.selectedIndex = index;
                        this.focusedAction = 1;
                        this.menuOpen = false;
                        keyPressed(midlet.FIRE);
                    }
                    break;
                }
            } else if (index == this.selectedIndex) {
                if ((x > this.listX) && (x < this.listX + this.rowBackground.getWidth()) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3 + this.selectionImage.getHeight())) {
                    if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.viewIcon.getHeight())) {//view icon
                        this.selectedIndex = index;
                        this.focusedAction = 0;
                        this.menuOpen = false;
                        keyPressed(midlet.FIRE);

                    } else if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap + this.viewIcon.getWidth() + 4) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + this.downloadIcon.getWidth() + 4 + iconGap) && (y > row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < row * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.downloadIcon.getHeight())) {//download icon
                        this.selectedIndex = index;
                        this.focusedAction = 1;
                        this.menuOpen = false;
                        keyPressed(midlet.FIRE);
                    }
                    break;
                }
            } else {
                if ((index <= this.selectedIndex) || (x <= this.listX) || (x >= this.listX + this.rowBackground.getWidth()) || (y <= this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3) || (y >= this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY - 3 + this.rowBackground.getHeight())) {
                    row++;
                    continue;
                }
                if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + iconGap) && (y > this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.viewIcon.getHeight())) {//view icon
                    this.selectedIndex = index;
                    this.focusedAction = 0;
                    this.menuOpen = false;
                    keyPressed(midlet.FIRE);

                } else if ((x > 5 + this.listX + this.thumbnails[index].getWidth() + 5 + iconGap + this.viewIcon.getWidth() + 4) && (x < 5 + this.listX + this.thumbnails[index].getWidth() + 5 + this.viewIcon.getWidth() + this.downloadIcon.getWidth() + 4 + iconGap) && (y > this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2) && (y < this.selectionImage.getHeight() + this.rowGap + (row - 1) * (this.rowBackground.getHeight() + this.rowGap) + this.listY + 22 + 5 + 2 + this.downloadIcon.getHeight())) {//download icon
                    this.selectedIndex = index;
                    this.focusedAction = 1;
                    this.menuOpen = false;
                    keyPressed(midlet.FIRE);

                }
                break;
            }
            row++;
        }
        System.out.println("value of current slect is " + this.selectedIndex);


        // The Back label's box, reaching 10 px above the label and down to the screen bottom.
        if (x > screenWidth - BitmapFont.getStringWidth("Back") - backMargin && x < screenWidth && y >= backY - 14 - 10) {
            // With a Back width of 30 px, taps with x above 144 and y of at least 182 count.
            keyPressed(midlet.RIGHT_COMMAND);
        }

    }

    /**
     * Appends a tab to the ten-slot arrays and widens the window while it holds fewer than
     * visibleTabs tabs. From a 0 to 0 window, seven additions move lastTab to 1, 2 and 3, then
     * stop, showing tabs 0 to 3.
     */
    private void addTab(String label, Image image) {
        tabLabels[tabCount] = label;
        tabImages[tabCount] = image;
        tabCount++;

        if (lastTab - firstTab < visibleTabs - 1 && lastTab < tabCount - 1) {
            lastTab++;
        }
    }

    /**
     * Shifts the labels after index left by one, lowers tabCount and refits the window; an index
     * at or past tabCount does nothing.
     */
    private void removeTab(int index) {
        if (tabCount > index && tabCount > 0) {
            // Shift tab labels to the left
            for (int i = index; i < tabCount; i++) {
                tabLabels[i] = tabLabels[i + 1];
            }

            tabLabels[tabCount] = null;
            tabCount--;

            adjustTabWindow();

            repaint(); // Repaint the UI
        }
    }

    /**
     * Keeps selectedTab inside a window of visibleTabs tabs. From window 0 to 3, selecting tab 4
     * gives 1 to 4; selecting tab 0 from 1 to 4 gives 0 to 3. A window narrower than four tabs
     * widens to the left.
     */
    private void adjustTabWindow() {
        // Adjust the tab visibility range based on selectedTab
        if (selectedTab < firstTab) {
            firstTab = selectedTab;
            lastTab = firstTab + visibleTabs - 1;
        } else if (selectedTab > lastTab) {
            lastTab = selectedTab;
            firstTab = lastTab - visibleTabs + 1;
        } else if (lastTab - firstTab < visibleTabs - 1) {
            // Widen the window to the left
            firstTab--;
        }

        // Ensure the last tab is not beyond the array bounds
        if (lastTab >= tabCount) {
            // After a removal or a jump near the end, the window is clipped to the last existing
            // tab.
            lastTab = tabCount - 1;
        }

        // Ensure the first tab is not negative
        if (firstTab < 0) {
            // Widening left or sliding right can push firstTab below 0; it is clamped back to 0.
            firstTab = 0;
        }
    }
}
