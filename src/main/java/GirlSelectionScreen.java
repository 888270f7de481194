/*
 * Shows a settings screen with two drop-down boxes, one for a girl and one for an event, a set
 * button, a Back label and a row of seven scrollable tabs along the bottom. Keys and taps move a
 * focus index over the three controls or into the tab bar; FIRE opens a selection Form, the alarm
 * canvas or the action of the selected tab. The Forms write the chosen index into the midlet's
 * settings, which paint reads to pick the background image and the box labels. showNotify loads
 * images, starts a repaint thread and rebuilds the tabs; hideNotify drops most images and clears
 * the thread reference.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GirlSelectionScreen extends Canvas implements Runnable, CommandListener {
    private AxeTeaserMIDlet midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Fixed at 176 by 208 in the constructor rather than read from the canvas, so all layout and
     * every hit box assume that size.
     */
    private int screenWidth;
    private int screenHeight;
    private Command eventOkCommand;
    private Command girlOkCommand;
    /**
     * True while keys act on the tab bar; DOWN from the set button sets it, and UP or firing a tab
     * clears it.
     */
    private boolean tabFocused;
    private int margin;
    /**
     * Bottom edge less the margin, 206 with the fixed height; the Back label and its hit area are
     * placed from it.
     */
    private int bottomY;
    private Image setBtnImage;
    private Image font14Black = null;
    private Image font11White = null; 
    private Image dropboxImage;
    private Image font14White;
    private String[] girlNames;
    private String[] eventNames;
    private ChoiceGroup girlChoice;
    public ChoiceGroup eventChoice;
    private Form eventForm;
    private Form girlForm;
    private Image backImage = null;
    private int row1Y;    
    private int row2Y;    
    private int row3Y;         
    private int itemX;
    private int buttonX;
    private int pointerX;
    private int pointerY;
        
    private Thread thread;
    /**
     * Set by showNotify and cleared by hideNotify; run repaints only while it is true and
     * otherwise parks in pauseThread(0).
     */
    private boolean visible;
    private byte frameCounter;    
    /**
     * Which control is framed and acted on: 0 the girl box, 1 the event box, 2 the set button.
     */
    private byte focusIndex;

    private Image tab1Active;
    private Image tab2Active;
    private Image tab3Active;
    private Image tab4Active;
    private Image tab5Active;
    private Image tab6Active;
    private Image tab7Active;
    private Image tab1Inactive;
    private Image tab2Inactive;
    private Image tab3Inactive;
    private Image tab4Inactive;
    private Image tab5Inactive;
    private Image tab6Inactive;
    private Image tab7Inactive;
    private int labelY; 
    private int firstTabX;
    private int tabGap;
    private int tabCount;
    /**
     * Index of the highlighted tab in tabTitles and tabIcons; LEFT and RIGHT keep it within 0 to
     * tabCount - 1.
     */
    int selectedTab;
    /**
     * Room for 10 tabs, of which loadTabs fills 7.
     */
    private String[] tabTitles;
    private Image[] tabIcons;
    /**
     * Inclusive range of tab indices that paintTabs draws, at most visibleTabs (4) wide; addTab
     * and updateVisibleRange keep it around selectedTab.
     */
    private int firstVisibleTab;
    private int lastVisibleTab;
    private int tabWidth;
    private int visibleTabs;
    private Image scrollLeftInact;
    private Image scrollRightInact;
    private Image scrollLeftAct;
    private Image scrollRightAct;
    private Image selectedTabImage;
    private int arrowMargin;    
    private int tabY;    
    private Image tcImage;    
    private Image tcSelectionImage;
    private byte spareFlag;   
    private int drawIndex; 

    /**
     * Several layout fields are assigned twice and the later values win, giving itemX 5, rows at
     * 58, 88 and 120, buttonX 20 and bottomY 206. Each Form holds one exclusive ChoiceGroup and
     * reports its OK command to commandAction.
     */
    public GirlSelectionScreen(AxeTeaserMIDlet midlet) {
        this.girlNames = new String[]{"Simran", "Sophia", "Alisha"};
this.eventNames = new String[]{"College", "Going Out", "Birthdays", "Wake Up Calls"};
this.backImage = null;
this.row1Y = 150;
this.row2Y = 200;
this.row3Y = 250;
this.itemX = 20;
this.buttonX = 40;
this.pointerX = 0;
this.pointerY = 0;
this.frameCounter = 0;
this.focusIndex = 0;
this.tabCount = 0;
this.selectedTab = 0;
this.tabTitles = new String[10];
this.tabIcons = new Image[10];
this.firstVisibleTab = 0;
this.lastVisibleTab = 0;
this.tcImage = null;
this.tcSelectionImage = null;
this.spareFlag = 0;
this.midlet = midlet;
this.setFullScreenMode(true);
this.screenWidth = 176;
this.screenHeight = 208;
this.itemX = 5;
this.row1Y = 58;
this.row2Y = 88;
this.buttonX = 20;
this.row3Y = 120;
this.screenWidth = 176;
this.screenHeight = 208;
this.firstTabX = 30;
this.tabGap = 14;
this.tabWidth = 15;
this.visibleTabs = 4;
this.arrowMargin = 1;
this.labelY = 145;
this.tabY = 178;
this.margin = 2;
this.bottomY = this.screenHeight - this.margin;
this.eventForm = new Form("Select Event");
this.girlForm = new Form("Select Girl");
// The ChoiceGroups' strings double as the labels paint draws, looked up by the index stored in
// settings.
this.eventChoice = new ChoiceGroup("basic heads ", Choice.EXCLUSIVE, this.eventNames, null);
this.girlChoice = new ChoiceGroup("hot girls ", Choice.EXCLUSIVE, this.girlNames, null);
this.eventForm.append(this.eventChoice);
this.girlForm.append(this.girlChoice);
// Two separate OK commands with the same label let commandAction tell the Forms apart by identity.
this.eventOkCommand = new Command("OK", Command.OK, 2);
this.girlOkCommand = new Command("OK", Command.OK, 2);
this.eventForm.addCommand(this.eventOkCommand);
this.eventForm.setCommandListener(this);
this.girlForm.addCommand(this.girlOkCommand);
this.girlForm.setCommandListener(this);
}

    /**
     * Only moves the focus frame; acting on the hit is left to pointerReleased. Each box counts x
     * strictly inside its image width and y from one pixel below its top down to its bottom edge,
     * so with row1Y 58 a tap at y 58 misses the girl box and y 59 hits it.
     */
    public final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        if (this.pointerX > this.itemX && this.pointerX < this.itemX + this.dropboxImage.getWidth() && this.pointerY > this.row1Y && this.pointerY <= this.row1Y + this.dropboxImage.getHeight()) {
            this.focusIndex = 0;
        } else if (this.pointerX > this.itemX && this.pointerX < this.itemX + this.dropboxImage.getWidth() && this.pointerY > this.row2Y && this.pointerY <= this.row2Y + this.dropboxImage.getHeight()) {
            this.focusIndex = 1;
        } else if (this.pointerX > this.itemX && this.pointerX < this.buttonX + this.setBtnImage.getWidth() && this.pointerY > this.row3Y && this.pointerY <= this.row3Y + this.setBtnImage.getHeight()) {
            this.focusIndex = 2;
        } else if (this.pointerX > this.screenWidth - backImage.getWidth() - 15 && this.pointerX < this.screenWidth && this.pointerY > this.screenHeight - backImage.getHeight() - 15 && this.pointerY <= this.screenHeight) {
            this.focusIndex = 2;
        }

        this.repaint();
    }

    
    /**
     * Tests the same boxes as pointerPressed but also records FIRE, so the hit control is acted on
     * through keyPressed, the same path the keypad takes.
     */
    public final void pointerReleased(int x, int y) {
        if (this.hasPointerEvents()) {
            this.pointerX = x;
            this.pointerY = y;
            // Stays 0 when no box is hit; it is still passed to keyPressed below.
            int fireKey = 0;
            if (this.pointerX > this.itemX && this.pointerX < this.itemX + this.dropboxImage.getWidth() && this.pointerY > this.row1Y && this.pointerY <= this.row1Y + this.dropboxImage.getHeight()) {
                this.focusIndex = 0;
                fireKey = this.midlet.FIRE;
            } else if (this.pointerX > this.itemX && this.pointerX < this.itemX + this.dropboxImage.getWidth() && this.pointerY > this.row2Y && this.pointerY <= this.row2Y + this.dropboxImage.getHeight()) {
                this.focusIndex = 1;
                fireKey = this.midlet.FIRE;
            } else if (this.pointerX > this.buttonX && this.pointerX < this.buttonX + this.setBtnImage.getWidth() && this.pointerY > this.row3Y && this.pointerY <= this.row3Y + this.setBtnImage.getHeight()) {
                this.focusIndex = 2;
                fireKey = this.midlet.FIRE;
            }

            // The Back hit area lies right of the "Back" label and runs from bottomY - 24 (182
            // here) to the bottom edge. A tap there is dispatched as the right soft key through
            // keyPressed.
            if (x > this.screenWidth - BitmapFont.getStringWidth("Back") - this.margin && x < this.screenWidth && y >= this.bottomY - 14 - 10) {
                this.keyPressed(this.midlet.RIGHT_COMMAND);
            } 

            // Runs after any Back dispatch, so a tap in the Back area sends the right soft key and
            // then this code as well.
            this.keyPressed(fireKey);
        }


    }

    
     /**
      * Each OK command stores the chosen index in settings, saves it and returns to this canvas;
      * the next paint then shows the new girl background and labels.
      */
     public final void commandAction(Command command, Displayable displayable) {
        if (command == this.girlOkCommand) {
            this.midlet.settings.girlIndex = this.girlChoice.getSelectedIndex();
            this.midlet.settings.save();
            this.midlet.display.setCurrent(this);
        }

        if (command == this.eventOkCommand) {
            this.midlet.settings.eventIndex = this.eventChoice.getSelectedIndex();
            this.midlet.settings.save();
            this.midlet.display.setCurrent(this);
        }


    }

    /**
     * Sets visible before the thread starts, so its first loop repaints instead of parking.
     */
    public final void showNotify() {
        this.visible = true;
      
  //main
      // Images are loaded on every show and dropped in hideNotify; the null checks skip those
      // still held. A failure stops the remaining loads in this block and leaves those fields
      // null.
      try {
            if(this.font14Black == null) {
                this.font14Black = Image.createImage("/font_strip/font14_black.png");
            }
            
            if(this.font11White  == null) {
                this.font11White  = Image.createImage("/font_strip/font11_white.png");
            }
            if(this.font14White  == null) {
                this.font14White  = Image.createImage("/font_strip/font14_white.png");
            }                
            if(this.setBtnImage == null) {
               this.setBtnImage = Image.createImage("/Alarm/set_btn.png");
                               
            } if(this.dropboxImage == null) {
               this.dropboxImage = Image.createImage("/Alarm/dropbox.png");
                                               
            } if(this.backImage == null) {
               this.backImage = Image.createImage("/Alarm/back.png");
                                                              
            } 
        } catch(Exception e) {
            System.out.println("GirlSelectionScreen  constructor " + e.getClass());
        }
  
        // A thread is created only when none is recorded; hideNotify clears the field, so each
        // show after a hide starts a fresh one. The notify wakes a thread parked in
        // pauseThread(0); a thread whose reference was cleared leaves run once woken, because
        // this.thread no longer names it.
        if(this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
            this.pauseThread(-1);
        }
//tabbings
        try {
             if (this.scrollLeftInact == null) {
                this.scrollLeftInact = Image.createImage("/menu/tab_menu/" + "scroll-left-inact.png");
             }
              if (this.scrollRightInact == null) {
                this.scrollRightInact = Image.createImage("/menu/tab_menu/" + "scroll-right-inact.png");
             }
              
             // The active arrows and all tab images are loaded on every show, unlike the
             // null-checked images above.
             this.scrollLeftAct = Image.createImage("/menu/tab_menu/" + "scroll-left-act.png");
             this.scrollRightAct = Image.createImage("/menu/tab_menu/" + "scroll-right-act.png");
             
             if (this.tcImage == null) {
             this.tcImage = Image.createImage("/menu/" + "T_C" + ".png");
             }
             
             if (this.tcSelectionImage == null) {  
             this.tcSelectionImage = Image.createImage("/menu/" + "T_C_selection" + ".png");
             }
            
             
             this.tab1Inactive = Image.createImage("/menu/tab_menu/" + "1in-act" + ".png");
             this.tab2Inactive = Image.createImage("/menu/tab_menu/" + "2in-act" + ".png");
             this.tab3Inactive = Image.createImage("/menu/tab_menu/" + "3in-act" + ".png");
             this.tab4Inactive = Image.createImage("/menu/tab_menu/" + "4in-act" + ".png");
             this.tab5Inactive = Image.createImage("/menu/tab_menu/" + "5in-act" + ".png");
             this.tab6Inactive = Image.createImage("/menu/tab_menu/" + "6in-act" + ".png");
             this.tab7Inactive = Image.createImage("/menu/tab_menu/" + "7in-act" + ".png");
             
             this.tab1Active = Image.createImage("/menu/tab_menu/" + "1act" + ".png");
             this.tab2Active = Image.createImage("/menu/tab_menu/" + "2act" + ".png");
             this.tab3Active = Image.createImage("/menu/tab_menu/" + "3act" + ".png");
             this.tab4Active = Image.createImage("/menu/tab_menu/" + "4act" + ".png");
             this.tab5Active = Image.createImage("/menu/tab_menu/" + "5act" + ".png");
             this.tab6Active = Image.createImage("/menu/tab_menu/" + "6act" + ".png");
             this.tab7Active = Image.createImage("/menu/tab_menu/" + "7act" + ".png");
         
        } catch (Exception e) {
            System.out.println("ex in MENU createimage");
        }
        // Runs after the images are loaded, so the rebuilt tabs take the newly created inactive
        // icons.
        this.loadTabs();
        
    }

    /**
     * Clearing thread makes the repaint loop end at its next check; the images set to null here
     * are reloaded by the next showNotify.
     */
    public final void hideNotify() {
        this.visible = false;
        this.thread = null;
     //main

        try {
        	if(this.font14Black != null) {
        		this.font14Black = null;
            }
            if(this.font11White  != null) {
            	this.font11White  = null;
            }
            
            
            if(this.setBtnImage != null) {
               this.setBtnImage = null;
            } if(this.dropboxImage != null) {
            	this.dropboxImage = null;
            } if(this.backImage != null) {
               this.backImage = null;
            } 
        } catch(Exception e) {
        	System.out.println("111 GirlSelectionScreen  constructor " + e.getClass());
        }

   
     //tabbings 
       try {
            if(this.scrollLeftInact != null) {
            	this.scrollLeftInact = null;
            }
            if(this.scrollRightInact != null) {
            	this.scrollRightInact = null;
            }
            if(this.selectedTabImage != null) {
            	this.selectedTabImage = null;
            }
            if(this.tcImage != null) {
            	this.tcImage = null;
            }
            if(this.font14White != null) {
            	this.font14White = null;
            }
            if(this.font11White != null) {
            	this.font11White = null;
            }
            
            this.tab1Inactive = null;
            this.tab3Inactive = null;
            this.tab4Inactive = null;
            this.tab5Inactive = null;
            this.tab6Inactive = null;
            this.tab7Inactive = null;
            
            this.tab1Active = null;
            this.tab3Active = null;
            this.tab4Active = null;
            this.tab5Active = null;
            this.tab6Active = null;
            this.tab7Active = null;
              
        }catch(Exception ex){ 
   
        }
      // Asks for collection of the images just released.
      System.gc();
    }

    // 0 waits until notified, -1 wakes the waiting thread, any other value waits that many milliseconds
    private void pauseThread(int mode) {
        try {
            synchronized(this) {
                if(mode == 0) {
                    this.wait();
                } else if(mode == -1) {
                    this.notify();
                } else {
                    this.wait(mode);
                } 
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    
     /**
      * Loops only while this.thread still names the running thread. When visible it repaints every
      * 100 ms and steps frameCounter through 0 to 5 before wrapping to 0; when hidden it waits
      * until notified.
      */
     public final void run() {
        for(Thread current = Thread.currentThread(); this.thread == current; ) {
            if(this.visible) {
                this.pauseThread(100);
                this.repaint();
                if(this.frameCounter < 5) {
                    ++this.frameCounter;
                } else {
                    this.frameCounter = 0;
                }
            } else {
                this.pauseThread(0);
            }
        }

    }
    
    /**
     * Draws at anchor 0, which MIDP treats as TOP|LEFT, and skips null images; any drawing
     * exception is swallowed.
     */
    private static void drawImageSafe(Graphics graphics, Image image, int x, int y) {
        try {
            if(image != null) {
                graphics.drawImage(image, x, y, 0);
            }
        } catch(Exception e) {
            ;
        }

    }
     /**
      * Any exception ends the frame with what has been drawn so far, so a missing dropbox image
      * stops the labels and tabs from being painted.
      */
     public final void paint(Graphics graphics) {
        try {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.setFont(this.font);

            
            // The background is decoded from resources on every frame; girlIndex 0 selects
            // /Alarm/Alarm01.png and 2 selects /Alarm/Alarm03.png.
            drawImageSafe(graphics, Image.createImage("/Alarm/Alarm0" + (this.midlet.settings.girlIndex + 1) + ".png"), 0, 0);

            drawImageSafe(graphics, this.dropboxImage, this.itemX, this.row1Y);
            drawImageSafe(graphics, this.dropboxImage, this.itemX, this.row2Y);
            drawImageSafe(graphics, this.setBtnImage, this.buttonX, this.row3Y);
            graphics.setColor(255, 255, 255);
            // The frame is drawn one pixel outside the focused image on every side.
            if(this.focusIndex == 0) {
                graphics.drawRect(this.itemX - 1, this.row1Y - 1, this.dropboxImage.getWidth() + 1, this.dropboxImage.getHeight() + 1);
            } else if(focusIndex == 1) {
                graphics.drawRect(this.itemX - 1, this.row2Y - 1, this.dropboxImage.getWidth() + 1, this.dropboxImage.getHeight() + 1);
            } else if(this.focusIndex == 2) {
                graphics.drawRect(this.buttonX - 1, this.row3Y - 1, this.setBtnImage.getWidth() + 1, this.setBtnImage.getHeight() + 1);
            }

            // Centres text treated as 14 pixels tall in the box: a 30-pixel-tall box would give an
            // offset of (30 - 14) / 2 = 8.
            BitmapFont.drawString(graphics, this.font14Black, this.girlChoice.getString(this.midlet.settings.girlIndex), this.itemX + 8, this.row1Y + (this.dropboxImage.getHeight() - 14) / 2);
            BitmapFont.drawString(graphics, this.font14Black, this.eventChoice.getString(this.midlet.settings.eventIndex), this.itemX + 8, this.row2Y + (this.dropboxImage.getHeight() - 14) / 2);
            // Right-aligned inside the margin: x = 176 - width of "Back" - 2 and y = 206 - 14 =
            // 192.
            BitmapFont.drawString(graphics, this.font14White, "Back", this.screenWidth - BitmapFont.getStringWidth("Back") - this.margin, this.bottomY - 14);
           
            paintTabs(graphics);
        } catch (Exception e) { }
    }

    
    
   /**
    * UP and DOWN walk focus through 0, 1 and 2 and then into the tab bar; LEFT and RIGHT move the
    * selected tab whether or not the bar is focused. FIRE and LEFT_COMMAND act on the selected tab
    * when the bar is focused and otherwise on the focused control; RIGHT_COMMAND goes to window 1;
    * other keys only repaint.
    */
   public final void keyPressed(int keyCode) {
       if (keyCode == this.midlet.UP) {
           if (this.tabFocused) {
            this.tabFocused = false;
           } else if (this.focusIndex > 0) {
               --this.focusIndex;
            }
        } else if (keyCode == this.midlet.DOWN) {
           if (this.focusIndex < 2) {
               ++this.focusIndex;
            } else {
               this.tabFocused = true;
            }
        } else if (keyCode == this.midlet.LEFT) {
           if (this.tabCount > 0) {
           if (this.selectedTab > 0) {
           // Because % binds tighter than -, this is (selectedTab - 1 + tabCount) % tabCount once
           // tabCount exceeds 1; with selectedTab 3 and 7 tabs it gives (3 - 1 + 7) % 7 = 2. The
           // guard above stops it wrapping from 0 to the last tab.
           this.selectedTab = (this.selectedTab - 1 % this.tabCount + this.tabCount) % this.tabCount;
           this.updateVisibleRange();
            }
           this.repaint();
            } 
        } else if (keyCode == this.midlet.RIGHT) {
           if (this.tabCount > 0) {
           // The guard keeps RIGHT from going past the last tab, so the % never wraps the index.
           if (this.selectedTab < this.tabCount - 1) {
           this.selectedTab = (this.selectedTab + 1) % this.tabCount;
           this.updateVisibleRange();
            }
           this.repaint();
            } 
        } else if (!(keyCode == this.midlet.FIRE || keyCode == this.midlet.LEFT_COMMAND)) {
           if (keyCode == this.midlet.RIGHT_COMMAND) {
          this.midlet.ShowWindow(1);
            }
        } else if (this.tabFocused) {

    // Cleared before acting, so the screen shows control focus if it is displayed again.
    this.tabFocused = false;

        // Tabs 0, 1, 2 and 5 flag a pending request of type 551, 552, 553 or 556, zero the
        // matching parser's count (for ThemeListParser this makes the next parse fill from slot 0)
        // and show the HTTP handler. Tabs 3 and 6 open an external page and then shut the MIDlet
        // down. Tab 4 shows the tone screen with its own tab 4 selected and its visible range
        // updated.
        switch (this.selectedTab) {
            case 0:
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
                this.midlet.platformRequest("http://203.0.113.17/api/spot/index.htm");
                this.midlet.destroyApp(true); 
                this.midlet.notifyDestroyed();
                } catch(Exception e) {}
                break;
                    
            case 4:
            this.midlet.toneScreen.selectedTab = 4;
            this.midlet.toneScreen.updateVisibleRange();
            this.midlet.display.setCurrent(this.midlet.toneScreen);
                break;
                    
            case 5:
            this.midlet.http_handler.requestPending = true;
            this.midlet.http_handler.requestType =556;
            this.midlet.photoParser.itemCount = 0;
            this.midlet.display.setCurrent(this.midlet.http_handler);
                break;
                    
            case 6:
                try { 
                this.midlet.platformRequest("http://www.facebook.com/exampleclub");
                this.midlet.destroyApp(true); 
                this.midlet.notifyDestroyed();
            } catch(Exception e) {}
                break;
        }
         
       } else if (this.focusIndex == 0) {
           this.midlet.display.setCurrent(this.girlForm);
        } else if (this.focusIndex == 1) {
           this.midlet.display.setCurrent(this.eventForm);
        } else if (this.focusIndex == 2) {
           this.midlet.display.setCurrent(this.midlet.alarmCanvas);
        }
        this.repaint();
    }
    
    
      /**
       * Empties the tab list and adds the seven tabs again, so repeated shows do not pile up tabs.
       * Each pass of the first loop shifts the titles down one slot and decrements tabCount, so a
       * count of 7 reaches 0 after seven passes; icons are not shifted but are overwritten by
       * addTab.
       */
      private void loadTabs() {
         int count = this.tabCount;
         for(int i = 0; i < count; ++i) {
            int index = 0;
            if(this.tabCount > 0 && index < this.tabCount) {
                for(int j = index; j < this.tabCount; ++j) {
                    this.tabTitles[j] = this.tabTitles[j + 1];
                }

                this.tabTitles[this.tabCount] = null;
                --this.tabCount;
                this.updateVisibleRange();
                this.repaint();
            }
        }
      
      // The order of these calls fixes the indices that keyPressed and paintTabs switch on.
      try {
            addTab("THEMES", this.tab1Inactive);
		    addTab("WALLPAPER", this.tab2Inactive);
		    addTab("VIDEO", this.tab3Inactive);
		    addTab("AXE SPOT", this.tab4Inactive);
		    addTab("ANGELS ALERTS", this.tab5Inactive);
		    addTab("AXE PIC", this.tab6Inactive);		
		    addTab("FACEBOOK", this.tab7Inactive);
        } catch(Exception e) {
            ;
        }

    }
         /**
          * Appends at tabCount and widens the visible window by one while it is narrower than
          * visibleTabs and short of the last tab. From a fresh window 0..0 the first add changes
          * nothing, the next three raise lastVisibleTab to 3, and later adds leave the window at
          * 0..3.
          */
         private void addTab(String title, Image icon) {
        this.tabTitles[this.tabCount] = title;
        this.tabIcons[this.tabCount] = icon;
        ++this.tabCount;
        if(this.lastVisibleTab - this.firstVisibleTab < this.visibleTabs - 1 && this.lastVisibleTab < this.tabCount - 1) {
            ++this.lastVisibleTab;
        }

    }

     /**
      * Slides the window so selectedTab stays inside it: with window 0..3, selecting 4 gives 1..4,
      * and selecting 0 from 1..4 gives 0..3. A window narrower than visibleTabs is widened
      * leftwards, and the ends are then clamped to tabCount - 1 and 0.
      */
     public final void updateVisibleRange() {
        if(this.selectedTab < this.firstVisibleTab) {
            this.firstVisibleTab = this.selectedTab;
            this.lastVisibleTab = this.firstVisibleTab + this.visibleTabs - 1;
        } else if(this.selectedTab > this.lastVisibleTab) {
            this.lastVisibleTab = this.selectedTab;
            this.firstVisibleTab = this.lastVisibleTab - this.visibleTabs + 1;
        } else if(this.lastVisibleTab - this.firstVisibleTab < this.visibleTabs - 1) {
            --this.firstVisibleTab;
        }

        if(this.lastVisibleTab >= this.tabCount) {
            this.lastVisibleTab = this.tabCount - 1;
        }

        if(this.firstVisibleTab < 0) {
            this.firstVisibleTab = 0;
        }

    }
     
    /**
     * Tabs in the window are laid out from firstTabX in steps of tabWidth + tabGap, so the four
     * slots start at x 30, 59, 88 and 117. When the bar is focused, the selected tab gets a filled
     * band with its centred title, and its active image is drawn over the inactive icon.
     */
    private void paintTabs(Graphics graphics) {
        this.drawIndex = 0;

        for(int index = this.firstVisibleTab; index <= this.lastVisibleTab; ++index) {
            if(this.tabIcons[index] != null) {
                graphics.drawImage(this.tabIcons[index], this.firstTabX + this.drawIndex * (this.tabWidth + this.tabGap), this.tabY, Graphics.TOP | Graphics.LEFT);
            }

            if(this.selectedTab == index) {
                if(this.tabFocused) {
                    graphics.setColor(121, 0, 41);
                    // The band spans the screen width from y 154 (labelY - 1 + 10) for 15 pixels,
                    // and the title is drawn one pixel lower at y 155.
                    graphics.fillRect(0, this.labelY - 1 + 10, this.screenWidth, 15);
                    int labelX = (this.screenWidth - BitmapFont.getStringWidth(this.tabTitles[index])) / 2;
                    BitmapFont.drawString(graphics, this.font14White, this.tabTitles[index], labelX, this.labelY + 10);
                }

                graphics.setColor(255, 255, 255);
                switch(this.selectedTab) {
                    case 0:
                        this.selectedTabImage = this.tab1Active;
                        break;
                    case 1:
                        this.selectedTabImage = this.tab2Active;
                        break;
                    case 2:
                        this.selectedTabImage = this.tab3Active;
                        break;
                    case 3:
                        this.selectedTabImage = this.tab4Active;
                        break;
                    case 4:
                        this.selectedTabImage = this.tab5Active;
                        break;
                    case 5:
                        this.selectedTabImage = this.tab6Active;
                        break;
                    case 6:
                        this.selectedTabImage = this.tab7Active;
                }

                if(this.tabFocused && this.selectedTabImage != null) {
                    graphics.drawImage(this.selectedTabImage, this.firstTabX + this.drawIndex * (this.tabWidth + this.tabGap), this.tabY, Graphics.TOP | Graphics.LEFT);
                }
            }

            ++this.drawIndex;
        }

        // The left arrow is lit only when tabs are hidden to the left and the bar is focused, the
        // right arrow only when a later tab exists and the bar is focused. Both are centred on the
        // height of the first tab icon.
        if(this.firstVisibleTab > 0 && this.tabFocused) {
            graphics.drawImage(this.scrollLeftAct, this.arrowMargin, this.tabY + this.tabIcons[0].getHeight() / 2 - this.scrollLeftInact.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(this.scrollLeftInact, this.arrowMargin, this.tabY + this.tabIcons[0].getHeight() / 2 - this.scrollLeftInact.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }

        if(this.selectedTab < this.tabCount - 1 && this.tabFocused) {
            // The right arrow's right edge sits at screenWidth - arrowMargin.
            graphics.drawImage(this.scrollRightAct, this.screenWidth - this.arrowMargin, this.tabY + this.tabIcons[0].getHeight() / 2 - this.scrollRightAct.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
        } else {
            graphics.drawImage(this.scrollRightInact, this.screenWidth - this.arrowMargin, this.tabY + this.tabIcons[0].getHeight() / 2 - this.scrollRightInact.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);
        }

    }

}
