/*
 * Shows a full-screen, touch- and key-driven list of event photos with a scrolling tab menu
 * beneath it, and a loading animation while the selected photo's main image downloads.
 * initEventList must run first to size the per-event arrays, since paint reads thumbImages;
 * loadEventData then copies the parsed ids, names and URLs, and setThumbImage fills thumbnails.
 * showNotify loads the images, rebuilds the seven tabs and starts two threads that share run();
 * hideNotify releases images and clears the thread fields, which ends both loops. Keys and taps
 * move selectedIndex inside the two-row window firstVisible..lastVisible or shift focus to the tab
 * row. A fire sets detailOpen, which inputThread polls to download the photo and open
 * ImageViewScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class EventListCanvas extends Canvas implements Runnable {

	/**
	 * Supplies the parsers, display, http_handler, the screens switched to and the command key
	 * codes compared in keyPressed.
	 */
	private AxeTeaserMIDlet midlet;
	/**
	 * Parallel per-event arrays, all indexed by event number and sized together in initEventList.
	 */
	private Image thumbImages[];
	private String photoNames[],eventSubtitles[],photoUrls[],photoIds[];
	/**
	 * Most of these are released in hideNotify and reloaded in showNotify; selectionImage and
	 * rowBackground are never drawn here, only their heights and widths set row spacing and hit
	 * areas.
	 */
	private Image selectionImage = null,rowBackground = null,contentBackground,axePicImage,blackFont,whiteFont,largeFont,viewIcon,loadingImage;

	/**
	 * Pixel layout for the fixed 176x208 screen set in the constructor.
	 */
	private int screenWidth, screenHeight, rowGap, tabStartX, tabSpacing, tabWidth, listStartY, edgeMargin, bottomY, textY, scrollArrowX, axePicY;
	int itemCount=20;
	int contentType;
	/**
	 * firstVisible is inclusive and lastVisible exclusive; selectedIndex is an absolute event
	 * index that stays inside that window.
	 */
	private int selectedIndex=0,thumbX=10,firstVisible=0, lastVisible=0;
	/**
	 * Both threads run the same run(); each loop continues only while its thread is still the one
	 * stored here, so setting the field to null ends it.
	 */
	private Thread animThread, inputThread;
	private boolean useWhiteFont,menuFocused = false;
	/**
	 * volatile because the worker threads read these flags while the UI thread writes them.
	 */
	private volatile boolean visible, detailOpen;
	/**
	 * textLines is a scratch buffer that wrapText fills and growTextLines enlarges by 5; lineCount
	 * is the number of lines it holds.
	 */
	private String noDataText="No Data ",textLines[] = new String[5], eventCountText="7";
	/**
	 * frame counts paints of the loading overlay to pick the animation frame.
	 */
	private int lineCount,textPos,thumbGap=5, frame;
	/**
	 * Set by pointerDragged and cleared by pointerPressed, so a drag gesture never counts as a tap
	 * on release.
	 */
	private boolean dragging = false;
	private Image tabAct1,tabAct2,tabAct3,tabAct4,tabAct5,tabAct6,tabAct7;
	private Image tabInact1,tabInact2,tabInact3,tabInact4,tabInact5,tabInact6,tabInact7;
	private int tabY = 275,tabIndex;
	private byte stateFlag = 0;
	private Image tabBg = null,tabBgSelected = null;
	public String[] thumbnailUrls;

    //--------------------------------------- tab menu------------------------------------------//
					private int tabCount = 0;
					/**
					 * Room for 10 tabs; showNotify adds seven.
					 */
					private String[] menuLabels = new String[10];
					private Image[] menuIcons = new Image[10];
					/**
					 * Inclusive range of tab indexes drawn, at most visibleTabs wide.
					 */
					private int tabFirst=0, tabLast=0;
	        /**
	         * Index of the highlighted tab; showNotify does not reset it, so it carries over
	         * between showings.
	         */
	        int menuIndex=0;
	private Image scrollLeftInactive,scrollRightInactive,scrollLeftActive,scrollRightActive,activeTabImage;
	private int visibleTabs;
//----------------------------------------------------------------//
	public EventListCanvas(AxeTeaserMIDlet midlet) {

		this.midlet = midlet;
			thumbX = 2;
			listStartY = 66;
			// A negative gap makes consecutive rows overlap by 2 px.
			rowGap =-2 ;
			axePicY=41;
	        setFullScreenMode(true);
		
		 	
		screenWidth = 176;
		screenHeight = 208;
		 	
			edgeMargin = 2;
			// 208 - 2 = 206; the Back label is drawn 14 px above this.
			bottomY = screenHeight - edgeMargin;
		
		screenWidth = 176;
		screenHeight = 208;
		// Tab slot n is drawn at x = 30 + n*(15+14), so the four visible slots sit at x 30, 59, 88
		// and 117.
		this.tabStartX = 30;
		this.tabSpacing = 14;
		this.tabWidth = 15;
		visibleTabs=4;
		scrollArrowX=1;
		
		
		textY = 145;
		// Overrides the field's initial value of 275.
		tabY = 178;
	}

	/**
	 * Sizes the per-event arrays from a decimal count string. A non-numeric or negative count is
	 * caught and logged, and the arrays and stored count stay as they were. The string is stored
	 * last, so showNotify and loadEventData parse the value the arrays were sized from.
	 */
	public void initEventList(String noEvents) {
		try {
			// Integer.parseInt throws on a non-numeric string, and a negative count makes the
			// array allocation throw; both land in the catch below.
			int count = Integer.parseInt(noEvents);
			System.out.println(" total events  "+noEvents);
			thumbImages = new Image[count] ;
			photoNames = new String[count];
			photoUrls = new String[count];
			eventSubtitles = new String[count];
			thumbnailUrls = new String[count];
			photoIds = new String[count];
			// Names start as "" rather than null, so drawItemLabel draws them; thumbImages start
			// as the placeholder until setThumbImage fills them, as paint reads their widths.
			for (int i = 0; i < count; i++) {
				setThumbImage(null, i);
				photoNames[i] = "";
				eventSubtitles[i] = "";
				photoUrls[i] = "";
				thumbnailUrls[i] = "";
				photoIds[i] = "";
			}
			eventCountText = noEvents;
		} catch (Exception e) {
			System.out.println("exception initPHOTOListData  "+e);
		}
	}
	/**
	 * Copies from photoParser, whose arrays must hold at least eventCountText entries.
	 * photoUrls receives mainImageUrls, which run downloads on select.
	 */
	public void loadEventData(){
		// eventSubtitles is not copied here, so each entry stays "" from initEventList.
		int count = Integer.parseInt(eventCountText);
		for (int i = 0; i < count; i++) {
			photoIds[i] = midlet.photoParser.ids[i];
			thumbnailUrls[i] = midlet.photoParser.thumbImages[i];
			photoUrls[i] = midlet.photoParser.mainImages[i];
			photoNames[i] =midlet.photoParser.names[i];
			System.out.println("NAME_PHOTO["+i +"] "+photoNames[i]);
		}
	}
	/**
	 * A null image loads the "/notAvailable.png" placeholder; a bad index or a missing resource is
	 * caught and logged, leaving the slot unchanged.
	 */
	public void setThumbImage(Image img, int index) {
		try {
			if(img == null){
			thumbImages[index] = Image
					.createImage("/notAvailable.png");
			}
			else
				thumbImages[index] = img;
		} catch (Exception e) {
			System.out.println("setThumbImages exception");
		}
	}
	public void showNotify() {
		setFullScreenMode(true);
		// Item count and selection are reset on every showing, so the list always reopens at the
		// top.
		itemCount = Integer.parseInt(eventCountText);
		firstVisible=selectedIndex=0;
		
		
		// lastVisible becomes min(itemCount, 2): with 7 events the window is 0..2, with 1 event it
		// is 0..1, so at most two rows are drawn.
		lastVisible=firstVisible+2;
		
		if(itemCount<lastVisible)
			lastVisible=itemCount;
		else
			lastVisible=firstVisible+2;
		
		// Background images reload every time; fonts and the loading strip load only when null.
		// Any failure is swallowed, leaving the later images in this block unloaded.
		try {
			contentBackground=Image.createImage("/contentbg.png");
			selectionImage= Image.createImage("/newsUpdatesSelection.png");
			rowBackground= Image.createImage("/newsUpdatesBack1.png");
			axePicImage= Image.createImage("/axe-pic.png");
			viewIcon= Image.createImage("/view.png");
			if(blackFont==null)
				blackFont = Image.createImage("/font_strip/font9_black.png");
			if(whiteFont==null)
				whiteFont = Image.createImage("/font_strip/font11_white.png");
			if(largeFont==null)
				largeFont = Image.createImage("/font_strip/font14_white.png");
			if(loadingImage==null)
				loadingImage= Image.createImage("/loading.png");
		
		} 
		catch (Exception e) {
		}
		//----------------- creating tab images for the tab menu-----------------------------//
		try {
			// hideNotify keeps tabInact2 and tabAct2, but every numbered tab image is reloaded
			// here anyway.
			if(scrollLeftInactive==null)
				scrollLeftInactive= Image.createImage("/menu/tab_menu/scroll-left-inact.png");
			if(scrollRightInactive==null)
				scrollRightInactive= Image.createImage("/menu/tab_menu/scroll-right-inact.png");
			scrollLeftActive= Image.createImage("/menu/tab_menu/scroll-left-act.png");
			scrollRightActive= Image.createImage("/menu/tab_menu/scroll-right-act.png");
			if(tabBg== null)
				tabBg= Image.createImage("/menu/T_C.png");
			if(tabBgSelected== null)
				tabBgSelected= Image.createImage("/menu/T_C_selection.png");
				tabInact1= Image.createImage("/menu/tab_menu/1in-act.png");
				tabInact2= Image.createImage("/menu/tab_menu/2in-act.png");
				tabInact3= Image.createImage("/menu/tab_menu/3in-act.png");
				tabInact4= Image.createImage("/menu/tab_menu/4in-act.png");
				tabInact5= Image.createImage("/menu/tab_menu/5in-act.png");
				tabInact6= Image.createImage("/menu/tab_menu/6in-act.png");
				tabInact7= Image.createImage("/menu/tab_menu/7in-act.png");
				tabAct1= Image.createImage("/menu/tab_menu/1act.png");
				tabAct2= Image.createImage("/menu/tab_menu/2act.png");
				tabAct3= Image.createImage("/menu/tab_menu/3act.png");
				tabAct4= Image.createImage("/menu/tab_menu/4act.png");
				tabAct5= Image.createImage("/menu/tab_menu/5act.png");
				tabAct6= Image.createImage("/menu/tab_menu/6act.png");
				tabAct7= Image.createImage("/menu/tab_menu/7act.png");
		}
		catch (Exception e) {
			System.out.println("ex in MENU createimage");
		}
		// empty the tab list by removing the first tab once per existing tab
		int oldTabCount = tabCount;
		// menuIcons is not shifted; addTab below overwrites it from slot 0 once tabCount reaches
		// 0.
		for (int i = 0; i < oldTabCount; i++) {
			if (tabCount > 0) {
				for (int j = 0; j < tabCount; j++) {
					menuLabels[j] = menuLabels[j + 1];
				}
				menuLabels[tabCount] = null;
				tabCount--;
				// adjustTabs clamps the window to the shrinking count; once empty it leaves
				// tabLast below tabFirst, which addTab widens again.
				adjustTabs();
				repaint();
			}
		}
		try {
			// Tab order fixes the menuIndex cases in paint and activateTab: 0 THEMES through 6
			// FACEBOOK.
			addTab("THEMES",tabInact1);
			addTab("PHOTO",tabInact2);
			addTab("VIDEO",tabInact3);
			addTab("BRAND SPOT",tabInact4);
			addTab("ANGELS ALERTS",tabInact5);
			addTab("BRAND PIC",tabInact6);
			addTab("FACEBOOK",tabInact7);
		} catch (Exception e) {
		}
		
		// Threads are created only when animThread is null; hideNotify clears both fields, so each
		// showing after a hide starts a fresh pair.
		if (animThread == null) {
			animThread = new Thread(this);
			animThread.start();
			inputThread = new Thread(this);
			inputThread.start();
		}
		visible = true;
		try {
			// Wakes any thread blocked in wait(2L) in run() so the repaint loop resumes
			// immediately.
			synchronized (this) {
				notifyAll();
			}
		} catch (Exception e) {
		}
	}

	public void hideNotify() {
		
		// Stops animThread from repainting; clearing the thread fields below makes both run()
		// loops exit.
		visible = false;
		
		// loadingImage, tabBgSelected, tabInact2 and tabAct2 are not released here.
		selectionImage=null;
		rowBackground=null;
		contentBackground=null;
		axePicImage=null;
		if(blackFont!=null) blackFont = null;
		if(whiteFont!=null) whiteFont = null;
		if(largeFont!=null) largeFont = null;
		try{
			if(scrollLeftInactive!=null) scrollLeftInactive=null;
			if(scrollRightInactive!=null) scrollRightInactive=null;
			if(activeTabImage!=null) activeTabImage=null;
			if(tabBg!=null) tabBg=null;
			
			if(largeFont!=null) largeFont=null;
			 if(whiteFont!=null) whiteFont=null;
			
				tabInact1=null;
				tabInact3=null;
				tabInact4=null;
				tabInact5=null;
				tabInact6=null;
				tabInact7=null;
				tabAct1=null;
				tabAct3=null;
				tabAct4=null;
				tabAct5=null;
				tabAct6=null;
				tabAct7=null;
				axePicImage=null;
				viewIcon=null;
				
				scrollRightActive=null;
				scrollLeftActive=null;
				
				
			}
			catch (Exception e) {
			}
		animThread = null;
		inputThread = null;
		System.gc();
	}

	public void paint(Graphics g) {

		// Order matters: background, photo banner, list rows, Back label, tab strip, then the
		// loading overlay on top.
		g.drawImage(contentBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(axePicImage, screenWidth-2, axePicY, Graphics.RIGHT | Graphics.BOTTOM);
		int y=0;
		// rows after the selected one are offset by the selection image height
		for (int i = firstVisible; i < lastVisible; i++) {
			if (i < selectedIndex) {
				g.setColor(0, 113, 189);
				drawItemLabel(g, i, y * (rowBackground.getHeight()+rowGap) + listStartY
						);
				drawItemThumb(g, i, thumbX+5, y * (rowBackground.getHeight()+rowGap) + listStartY
						);
			}
			if (i == selectedIndex) 
			{
				drawItemLabel(g, i, y * (rowBackground.getHeight()+rowGap) + listStartY
						);
				drawItemThumb(g, i, thumbX+5, y * (rowBackground.getHeight()+rowGap) + listStartY
						);
				g.setColor(255, 255, 255);
				// White outline 2 px around the view icon: with thumbX 2 and thumbGap 5 the icon
				// is at x 17+thumbWidth and y rowY+29, and the rectangle starts at x
				// 15+thumbWidth, y rowY+27, each side 4 px larger.
				g.drawRect(thumbX+5-2+  thumbImages[i].getWidth()  + 5+thumbGap, y * (rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2-2, viewIcon.getWidth()+4, viewIcon.getHeight()+4);
			}
			if (i > selectedIndex) 
			{
				g.setColor(0, 113, 189);
				drawItemLabel(g, i,selectionImage.getHeight()+rowGap+ (y -1)*(rowBackground.getHeight()+rowGap) + listStartY
						);
				drawItemThumb(g, i, thumbX+5,selectionImage.getHeight()+rowGap+ (y -1)*(rowBackground.getHeight()+rowGap) + listStartY
						);
			}
			y++;
		}
		g.setColor(255,255,255);
		// Right-aligned with a 2 px margin at y 206 - 14 = 192.
		BitmapFont.drawString(g, largeFont, "Back", screenWidth-BitmapFont.getStringWidth("Back")-edgeMargin, bottomY-14);
		//--------------------- tab menu------------------//
		try{
			
			// tabIndex is the slot on screen, counted from tabFirst, not the tab's index.
			tabIndex = 0;
			for (int i = tabFirst; i <= tabLast; i++) {
				if (menuIcons[i] != null) {
					g.drawImage(menuIcons[i], tabStartX+ tabIndex* (tabWidth+tabSpacing), tabY, Graphics.LEFT | Graphics.TOP);
					
				}
				int width=0;
				
				// When the tab row has focus, the selected tab's label is centred on a 15 px band
				// at y 144 and its active icon is drawn over the inactive one.
				if (menuIndex == i) {
					if(menuFocused){
						g.setColor(121,0,41);
						g.fillRect(0, textY-1, screenWidth, 15);
					int stringWidth = BitmapFont.getStringWidth(menuLabels[i]);
					width = (screenWidth - stringWidth) / 2;
					
					BitmapFont.drawString(g,  whiteFont, menuLabels[i], width,	textY);
					}
					
					g.setColor(255,255, 255);
								switch (menuIndex) {
								case 0:
									activeTabImage=tabAct1;
									break;
								case 1:
									activeTabImage=tabAct2;
									break;
								case 2:
									activeTabImage=tabAct3;
									break;
								case 3:
									activeTabImage=tabAct4;
									break;
								case 4:
									activeTabImage=tabAct5;
									break;
								case 5:
									activeTabImage=tabAct6;
									break;
									case 6:
									activeTabImage=tabAct7;
									break;
								default:
									activeTabImage=null;
									break;
								}
								if(menuFocused)
								g.drawImage(activeTabImage, tabStartX+ tabIndex* (tabWidth+tabSpacing), tabY, Graphics.LEFT| Graphics.TOP);
			}
				tabIndex++;
			}
			// The left arrow is active only when the window is scrolled past tab 0, the right
			// arrow only when a later tab exists; both are centred on the height of the first tab
			// icon.
			if (tabFirst > 0 && menuFocused ) 
				g.drawImage(scrollLeftActive, scrollArrowX, tabY+ (menuIcons[0].getHeight()/2)- (scrollLeftInactive.getHeight()/2), Graphics.LEFT | Graphics.TOP);
			else 
				g.drawImage(scrollLeftInactive, scrollArrowX, tabY+ (menuIcons[0].getHeight()/2)- (scrollLeftInactive.getHeight()/2), Graphics.LEFT | Graphics.TOP);
			if (menuIndex< tabCount -1 && menuFocused) 
				g.drawImage(scrollRightActive, screenWidth-scrollArrowX, tabY+(menuIcons[0].getHeight()/2) - (scrollRightActive.getHeight()/2),  Graphics.RIGHT | Graphics.TOP);
			else 
				g.drawImage(scrollRightInactive, screenWidth-scrollArrowX, tabY+(menuIcons[0].getHeight()/2) - (scrollRightInactive.getHeight()/2),  Graphics.RIGHT | Graphics.TOP);
			//-------------------------------end of tab menu //---------------------------------------------//
			}
		catch (Exception e) {
			System.out.println("ex in paint MENU");
		}
		if(detailOpen){
			
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(contentBackground, 0,0, 0);
			// The loading strip holds 8 frames side by side; the clip shows one frame while the
			// image is shifted left by count frames. For frame 10, count is 2 and the strip is
			// drawn at x 68 - 2*frameW, exposing its third frame.
			int frameW = loadingImage.getWidth()/8;
			int frameH = loadingImage.getHeight();
			int xmod = screenWidth/2-20;
			int ymod = screenHeight/2-30;
			// the loading strip holds 8 frames; show one per paint
			int count = frame++ % 8;
			g.setClip(xmod, ymod, frameW, frameH+2);
			g.drawImage(loadingImage, xmod- count*frameW, ymod   , 0);
			// Restores the full clip so the next paint starts unclipped.
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Both branches set useWhiteFont, so every visible name is wrapped and drawn in the white font
	 * at the row's top.
	 */
	private void drawItemLabel(Graphics g, int i, int y) {
		if (i < itemCount) {
			if (selectedIndex ==i) {
				if (photoNames [i]!= null) {
					useWhiteFont = true;
					wrapText(photoNames[i]);
					this.drawInfoText(g, y);
				}
			} else {
				if (photoNames[i] != null) {
					useWhiteFont = true;
					wrapText(photoNames[i]);
					this.drawInfoText(g, y);
				}
			}


		}

	}

	/**
	 * Called with x = thumbX+5 = 7; the view icon goes 10 px right of the thumbnail and 29 px
	 * below the row top, the same spot paint outlines and the pointer handlers test.
	 */
	private void drawItemThumb(Graphics g, int i, int x, int y) {
		if (thumbImages[i] != null) {
			g.drawImage(thumbImages[i], x  ,y  , Graphics.LEFT
					| Graphics.TOP);
		}
		if (viewIcon!= null) {
			g.drawImage(viewIcon, x  +thumbImages[i].getWidth() +5+thumbGap,y  +22 +5+2, Graphics.LEFT
					| Graphics.TOP);
		}
	}

	/**
	 * Slides the two-row window one step when the selection leaves it. With window 0..2 and
	 * selection moved to 2, the window becomes 1..3; moving back to 0 from window 1..3 gives 0..2.
	 * It moves only one step because callers change selectedIndex by one.
	 */
	private void adjustListScroll() {
		if (selectedIndex > lastVisible-1) {
			firstVisible++;
			lastVisible++;
		}

		if (selectedIndex == firstVisible-1) {
			firstVisible--;
			lastVisible--;
		}
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
		// Up (KEY_NUM2 or -1): on the list it moves the selection up; on the tab row it only
		// returns focus to the list.
		case Canvas.KEY_NUM2:
		case -1:
			if(!menuFocused){
			if (selectedIndex > 0) {
				selectedIndex--;
			}
			adjustListScroll();
			} else  if (menuFocused) {

				menuFocused = false;

			}	
		break;
		// Down (KEY_NUM8 or -2): past the last event, focus moves to the tab row instead.
		case 56:
		case -2:
			if(selectedIndex<itemCount-1){
				selectedIndex++;
				adjustListScroll();
			}	
			else
				menuFocused = true;
			
			break;
		// Left and right change menuIndex whether or not the tab row has focus; the guards stop at
		// the ends, so the modulo arithmetic never wraps.
		case -3:
		case 52:
			 if (tabCount > 0) {
	                if (menuIndex > 0) {
	                    menuIndex = ((menuIndex - 1) % tabCount + tabCount) % tabCount;
	                    adjustTabs();
	                }
	                repaint();
			 }
			 break;
		case -4:
		case 54:
			if(tabCount>0){
                if(menuIndex<tabCount-1) {
                    menuIndex=(menuIndex +1) % tabCount;
					adjustTabs();
                }
                repaint();
            }	
			break;
		// Fire (-5) activates the focused tab or raises detailOpen for inputThread to start the
		// download.
		case -5:
			try {
				if (menuFocused){ 
					activateTab();
					
				}
				else
					detailOpen = true;
			} catch (Exception e) {
			}
			
			
			break;

		}
		
		// While no download is pending this goes back through ShowWindow(1); otherwise it only
		// clears detailOpen. Once run has begun the download, it still completes and switches
		// screens.
		if(keyCode==midlet.RIGHT_COMMAND){
			if (!detailOpen)
				midlet.ShowWindow(1);
			else
				detailOpen=false;
		}
		// The left soft key behaves like fire.
		if(keyCode==midlet.LEFT_COMMAND){
			if (menuFocused) 
				activateTab();
			else
				detailOpen = true;
		}
		repaint();
	}

	// ************************************* THREAD RUN **********************************
	// animThread repaints while visible; inputThread opens the selected image once detailOpen is set
	public void run() {
		Thread currentThread = Thread.currentThread();
		// Each wait(2L) holds this object's lock only briefly and throttles repaints to about one
		// per 2 ms.
		while (currentThread == animThread) {
			if (visible) {
				try {
					synchronized (this) {
						wait(2L);
					}
					repaint();
				} catch (Exception e) {
				}
			}
		}
		// inputThread polls detailOpen, repaints once so the loading frame shows, then downloads
		// synchronously.
		while (currentThread == inputThread) {
			if (detailOpen) {
				try {
					synchronized (this) {
						wait(2L);
					}
					repaint();
				} catch (Exception e) {
				}
				try {
					// photoUrls holds the main image URLs copied in loadEventData; any failure
					// returns to this canvas.
					byte[] image=AxeTeaserMIDlet.downloadBytes(photoUrls[selectedIndex]);
					midlet.display.setCurrent(new ImageViewScreen(midlet,image,2));
				} catch (Exception e) {
					midlet.display.setCurrent(this);
				}
				// Cleared after each attempt, so a new fire is needed to download again.
				detailOpen = false;
			}
		}
	}
	
	
	private void activateTab() {
		// Focus returns to the list before the switch, so coming back shows the list focused.
		menuFocused = false;
		switch (menuIndex) {
		
		// Network tabs set a request id on http_handler and show it, resetting the target screen's
		// item count to 0.
		case 0:
			midlet.http_handler.requestPending=true;
			midlet.http_handler.requestType=551;
			midlet.themeParser.themeCount=0;
			midlet.display.setCurrent(midlet.http_handler);
			break;
		case 1:
			midlet.http_handler.requestPending=true;
			midlet.http_handler.requestType=552;
			midlet.wallpaperParser.itemCount=0;
			midlet.display.setCurrent(midlet.http_handler);
			break;
		case 2:
			midlet.http_handler.requestPending=true;
			midlet.http_handler.requestType=553;
			midlet.videoParser.itemCount=0;
			midlet.display.setCurrent(midlet.http_handler);
			break;
		case 3:			// opens the spot page in the browser and exits
			System.out.println("Brand Spot");
			// Exceptions from the request or shutdown are swallowed, so on failure the application
			// stays on this screen.
			try {
				midlet.platformRequest("http://203.0.113.17/brand_api/brand_spot/index.htm");
				midlet.destroyApp(true);
				midlet.notifyDestroyed();
			} catch (Exception e) {
			}
			break;
		case 4:
			// No request is made here; the tone screen is set to tab 4 and recomputes its visible
			// range before it is shown.
			midlet.toneScreen.selectedTab=4;
			midlet.toneScreen.updateVisibleRange();

			midlet.display.setCurrent(midlet.toneScreen);
			break;
		case 5:
			midlet.http_handler.requestPending=true;
			midlet.http_handler.requestType=556;
			midlet.photoParser.itemCount=0;
			midlet.display.setCurrent(midlet.http_handler);
			break;
		case 6:			// opens the Facebook page in the browser and exits
			
			try {
				midlet.platformRequest("http://www.facebook.com/example.fanpage");
				midlet.destroyApp(true);
				midlet.notifyDestroyed();
			} catch (Exception e) {
			}
			break;
		
		}
	}
	/**
	 * Called with the index about to be written; when it equals the capacity the buffer grows by
	 * 5, e.g. from 5 to 10, keeping existing lines so textLines[lc] can be assigned.
	 */
	private void growTextLines(int lc) {
		if (lc == textLines.length) { 
			String[] tmp =new String[ textLines.length + 5];
			System.arraycopy(textLines, 0, tmp, 0, textLines.length);
			textLines = null;
			textLines = tmp;
			tmp = null;
			System.gc();
		}
	}

	// draws at most two lines; a trailing ".." marks that more text follows
	private int drawInfoText(Graphics g, int y) {
		// wrapText always ends with lineCount at 1 or more, so names from drawItemLabel reach the
		// branches below.
		if (lineCount == 0) {
			g.setColor(0, 0, 0);
			BitmapFont.drawString(g, blackFont, noDataText, 8, y);
		} else {
			if (lineCount == 1) {
				if (useWhiteFont) {
					// Text x is 14 + the first thumbnail's width for every row, since
					// thumbImages[0] is used rather than the row's own.
					BitmapFont.drawString(g, whiteFont, textLines[0],5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);
					y += 13;
				} else {
					
					BitmapFont.drawString(g, blackFont, textLines[0],5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);

					y += 11;
				}
			} else {
				g.setColor(0, 0, 0);
				int i = 0;
				while (i < 2 && y < screenHeight - 15) {
					if (lineCount > 2) {
						if (useWhiteFont) {
							if (i == 1) {
								BitmapFont.drawString(g, whiteFont,textLines[i]+".." ,5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);
							} else {
								BitmapFont.drawString(g, whiteFont,textLines[i] ,5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);
							}
						} else {
							if (i == 1) {
								BitmapFont.drawString(g, blackFont,textLines[i]+".." ,5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);
							} else {
								BitmapFont.drawString(g, blackFont,textLines[i],5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);

							}
						}
					} else {
						if (useWhiteFont) {
							BitmapFont.drawString(g, whiteFont, textLines[i],5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);
						} else {
							BitmapFont.drawString(g, blackFont, textLines[i],5+thumbImages[0].getWidth() +thumbX +2 +thumbGap, y);
						}
					}
					if (useWhiteFont)
						y += 13;
					else
						y += 11;
					i++;
				}
			}
		}
		return y;
	}

	// splits text into textLines/lineCount using the width of the current font
	private void wrapText(String text) {
		
		if (!useWhiteFont) {
			
			int width = 0, spaceWidth = 0,maxWidth=screenWidth -80-BitmapFont.getStringWidth("M");
			boolean spaceSeen = false;
			int lastTextPos = 0;
			textPos = 0;
			lineCount = 0;

			textLines[lineCount] = "";

			// The appended space makes the last word flush through the space case, so it is never
			// lost.
			char chars[] = (text + " ").toCharArray();
			for (int i = 0; i < chars.length; i++) {

				// width measures the word in progress; spaceWidth is the width of what the current
				// line already holds, so a break happens when both together exceed maxWidth.
				width += BitmapFont.getCharWidth(chars[i]);
				if (chars[i] == '\r' || chars[i] == '\n') {
					textLines[lineCount] = textLines[lineCount]+ new String(chars, lastTextPos, i- lastTextPos);
					lastTextPos = i + 1;
					lineCount += 1;
					growTextLines(lineCount);
					textLines[lineCount] = "";
					spaceWidth = 0;
					width = 0;
					continue;

				} else if (chars[i] == ' ') {
					textLines[lineCount]  = textLines[lineCount]	+ new String(chars, lastTextPos, i - lastTextPos) + " ";
					lastTextPos = i + 1;
					spaceSeen = true;
					width = 0;
					spaceWidth = BitmapFont.getStringWidth(textLines[lineCount] );
					continue;
				}

				if (width > (maxWidth- spaceWidth)) {
					// After a space, the unfinished word moves to a new line: the characters
					// before i start it, and the rest is appended when the next space arrives.
					if (spaceSeen) {
						lineCount += 1;
						growTextLines(lineCount);
						textLines[lineCount]= new String(chars, lastTextPos,i- lastTextPos);
						lastTextPos = i;
						width = BitmapFont.getCharWidth(chars[i]);
						spaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
						spaceSeen = false;
					} else {
						// A single word wider than the line is cut at i; its head stays on this
						// line and a new empty line starts at character i.
						textLines[lineCount] = textLines[lineCount]+ new String(chars, lastTextPos,i - lastTextPos);
						lastTextPos = i;
						lineCount += 1;

						growTextLines(lineCount);
						textLines[lineCount] = "";
						width = BitmapFont.getCharWidth(chars[i]);
						spaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
					}
				}
			}
			// Converts the index of the last line into a line count.
			lineCount++;
			growTextLines(lineCount);
		}
		else{
			int width = 0, spaceWidth = 0, maxWidth=screenWidth -80-BitmapFont.getStringWidth("M");
			boolean spaceSeen = false;
			int lastTextPos = 0;
			textPos = 0;
			lineCount = 0;

			textLines[lineCount] = "";

			char chars[] = (text + " ").toCharArray();
			for (int i = 0; i < chars.length; i++) {

				width += BitmapFont.getCharWidth(chars[i]);
				if (chars[i] == '\r' || chars[i] == '\n') {
					textLines[lineCount] = textLines[lineCount]+ new String(chars, lastTextPos, i- lastTextPos);
					lastTextPos = i + 1;
					lineCount += 1;
					growTextLines(lineCount);
					textLines[lineCount] = "";
					spaceWidth = 0;
					width = 0;
					continue;

				} else if (chars[i] == ' ') {
					textLines[lineCount]  = textLines[lineCount]+ new String(chars, lastTextPos, i - lastTextPos) + " ";
					lastTextPos = i + 1;
					spaceSeen = true;
					width = 0;
					spaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
					continue;
				}

				if (width > (maxWidth- spaceWidth)) {
					if (spaceSeen) {
						lineCount += 1;
						growTextLines(lineCount);
						textLines[lineCount] = new String(chars, lastTextPos,i- lastTextPos);
						lastTextPos = i;
						width = BitmapFont.getCharWidth(chars[i]);
						spaceWidth = BitmapFont.getStringWidth(textLines[lineCount]);
						spaceSeen = false;
					} else {
						textLines[lineCount] = textLines[lineCount]+ new String(chars, lastTextPos,i - lastTextPos);
						lastTextPos = i;
						lineCount += 1;

						growTextLines(lineCount);
						textLines[lineCount] = "";
						width = BitmapFont.getCharWidth(chars[i]);
						spaceWidth = BitmapFont.getStringWidth(textLines[lineCount] );
					}
				}
			}
			lineCount++;
			growTextLines(lineCount);
		}
	}
/**
 * The hit test mirrors paint's row positions, with each row band starting 3 px above its drawn
 * top. The band height is the row background's height, or the selection image's height for the
 * selected row. Only a tap inside the view icon changes the selection; a tap elsewhere in a row
 * stops the search without changing it. Comparisons are strict, so edge pixels miss.
 */
protected void pointerPressed(int px, int py) {
			dragging = false;
			int index = 0;
		for (int i = firstVisible; i < lastVisible; i++) {
			if (i < selectedIndex) {
				if(px > thumbX
						&& px < thumbX+ rowBackground.getWidth()
						&& py > index * (rowBackground.getHeight()+rowGap)+ this.listStartY-3 
						&& py < index* (rowBackground.getHeight()+rowGap) + this.listStartY-3 + rowBackground.getHeight()	)
					{
					if(px > thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap
							&& px < thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap+ viewIcon.getWidth() 
							&& py > index * (rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2  
							&& py < index* (rowBackground.getHeight()+rowGap) +  listStartY+ 22 +5+2+ viewIcon.getHeight() ){
						selectedIndex = i;
					}
					break;
				} 
			}
			else if (i == selectedIndex) 
			{
				if(px > thumbX
						&& px < thumbX+ rowBackground.getWidth()
						&& py > index * (rowBackground.getHeight()+rowGap)+ this.listStartY-3 
						&& py < index* (rowBackground.getHeight()+rowGap) + this.listStartY -3+ selectionImage.getHeight())
				{
					if(px > thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap
							&& px < thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap+ viewIcon.getWidth() 
							&& py > index * (rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2  
							&& py < index* (rowBackground.getHeight()+rowGap) +  listStartY+ 22 +5+2+ viewIcon.getHeight() ){
						selectedIndex = i;
					}
					break;
				} 

			}
			else if (i > selectedIndex) 
			{
				if(px > thumbX
						&& px < thumbX+ rowBackground.getWidth()
						&& py > selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) + this.listStartY-3 
						&& py < selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) + this.listStartY-3 + rowBackground.getHeight()	)
				{
					if(px > thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap
							&& px < thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap+ viewIcon.getWidth() 
							 && py > selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2  
							&& py < selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) +  listStartY+ 22 +5+2+ viewIcon.getHeight() ){

						selectedIndex = i;
					}
					
					break;
				} 
			}
			index++;
		}
		System.out.println("value of current slect is "+selectedIndex);
		
		repaint();
	}

	/**
	 * Any movement marks the gesture as a drag so pointerReleased ignores it.
	 */
	protected void pointerDragged(int px, int py) {
		dragging = true;
			repaint();
	}

	/**
	 * Same hit test as pointerPressed, but a tap on a view icon also opens that row through
	 * keyPressed(midlet.FIRE).
	 */
	protected void pointerReleased(int px, int py) {
		// A drag never opens a row or triggers Back.
		if(dragging) {
			return;
		}
		int index = 0;
	for (int i = firstVisible; i < lastVisible; i++) {
		if (i < selectedIndex) {
			if(px > thumbX
					&& px < thumbX+ rowBackground.getWidth()
					&& py > index * (rowBackground.getHeight()+rowGap)+ this.listStartY-3 
					&& py < index* (rowBackground.getHeight()+rowGap) + this.listStartY-3 + rowBackground.getHeight()	)
				{
				if(px > thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap
						&& px < thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap+ viewIcon.getWidth() 
						&& py > index * (rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2
						&& py < index* (rowBackground.getHeight()+rowGap) +  listStartY+ 22 +5+2+ viewIcon.getHeight() ){
					selectedIndex = i;
					// Cleared first so that keyPressed's menuFocused checks take the list branch
					// and open the row rather than a tab.
					menuFocused = false;
					keyPressed(midlet.FIRE);
				}
				break;
			} 
		}
		else if (i == selectedIndex) 
		{
			if(px > thumbX
					&& px < thumbX+ rowBackground.getWidth()
					&& py > index * (rowBackground.getHeight()+rowGap)+ this.listStartY-3 
					&& py < index* (rowBackground.getHeight()+rowGap) + this.listStartY -3+ selectionImage.getHeight())
			{
				if(px > thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap
						&& px < thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap+ viewIcon.getWidth() 
						&& py > index * (rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2  
						&& py < index* (rowBackground.getHeight()+rowGap) +  listStartY+ 22 +5+2+ viewIcon.getHeight() ){
					selectedIndex = i;
					menuFocused = false;
					keyPressed(midlet.FIRE);
				}
				break;
			} 

		}
		else if (i > selectedIndex) 
		{
			if(px > thumbX
					&& px < thumbX+ rowBackground.getWidth()
					&& py > selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) + this.listStartY-3 
					&& py < selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) + this.listStartY-3 + rowBackground.getHeight()	)
			{
				if(px > thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap
						&& px < thumbX+5+  thumbImages[i].getWidth()  + 5+thumbGap+ viewIcon.getWidth() 
						 && py > selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) + listStartY+ 22 +5+2  
						&& py < selectionImage.getHeight()+rowGap+( index -1 )*(rowBackground.getHeight()+rowGap) +  listStartY+ 22 +5+2+ viewIcon.getHeight() ){

					selectedIndex = i;
					menuFocused = false;
					keyPressed(midlet.FIRE);
				}
				
				break;
			} 
		}
		index++;
	}
	System.out.println("value of current slect is "+selectedIndex);

		// tap on the "Back" label
		if(px > screenWidth- BitmapFont.getStringWidth("Back")- edgeMargin
				&& px < screenWidth 
				&& py >= bottomY-14-10)
		{
			keyPressed(midlet.RIGHT_COMMAND);
		}
	}
	/**
	 * Appends without shifting. The visible window grows by one per added tab until it spans
	 * visibleTabs; from an empty 0..-1 window, the fourth add gives 0..3 and further adds leave it
	 * there.
	 */
	private void addTab(String label,Image image) {
        menuLabels[tabCount]= label;
        menuIcons[tabCount]= image;
        tabCount++;
        if((tabLast-tabFirst)<(visibleTabs-1)){
            if (tabLast<tabCount-1) tabLast++;
        }
    }
	// keeps menuIndex inside the visible window tabFirst..tabLast
	public final void adjustTabs() {
		 // If the selection is before the window, the window starts there; if after, it ends
		 // there, e.g. with 7 tabs moving from 3 to 4 turns 0..3 into 1..4. A window narrower than
		 // visibleTabs, left by tab removal, widens one step to the left.
		 if (menuIndex < tabFirst) {
	            tabFirst = menuIndex;
	            tabLast = tabFirst + visibleTabs - 1;
	        } else if (menuIndex > tabLast) {
	            tabLast = menuIndex;
	            tabFirst = tabLast - visibleTabs + 1;
	        } 
	        else if ((tabLast - tabFirst) < (visibleTabs - 1)) 
	             tabFirst--;

	        // The clamps keep the window inside 0..tabCount-1; with no tabs, tabLast ends at -1.
	        if (tabLast >= tabCount) 
	            tabLast = tabCount - 1;
	        
	        if (tabFirst < 0) 
	            tabFirst = 0;
	}
	
}
