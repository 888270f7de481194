/*
 * Shows a full-screen loading animation while a background worker thread sends numbered HTTP
 * requests, then switches the display to whichever screen uses each result. A caller chooses a
 * request by setting requestType and then requestPending; the worker polls while the canvas is
 * visible, builds a query string, fetches the bytes, hands them to a parser or list on the midlet,
 * and moves to a list, menu or form. A second thread runs the same run method only to repaint, so
 * paint can step the animation while showLoading is set. hideNotify stops both threads by clearing
 * their fields, and showNotify starts new ones.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves as its own Runnable for two threads; run tells them apart by comparing the current thread
 * with animThread and workerThread.
 */
public final class ContentCanvas extends Canvas
        implements Runnable, CommandListener {

    private AxeTeaserMIDlet midlet;
    /**
     * Each loop in run continues only while its field still holds the running thread, so setting a
     * field to null or replacing it ends that thread's loop.
     */
    private Thread workerThread;
    private Thread animThread;
    /**
     * Volatile because it is written on the UI thread in showNotify and hideNotify and read by
     * both loops in run, which only work while it is true.
     */
    private volatile boolean visible;

    /**
     * Polled by the worker thread; set requestType before setting this, because the switch reads
     * requestType as soon as this flag is seen as true.
     */
    public boolean requestPending = false;
    /**
     * Selects the case in run: 1 version check, 2 device info, 3 registration, 4 plain photo
     * fetch, 551 themes, 552 wallpapers, 553 videos, 556 photos; -1 means no request.
     */
    public int requestType = -1;

  /**
   * Each query URL ends with '?' so run can append its parameter string directly; axeUrl is opened
   * by the Yes command instead of being fetched.
   */
  private String versionUrl         = "http://203.0.113.10/teaser/Version.asp?";
  String axeUrl                     = "http://203.0.113.10/teaser/Home.aspx";
  private String mobInfoUrl         = "http://203.0.113.20/mobile/mobinfo.jsp?";
    private String registrationUrl = "http://203.0.113.10/api/UserRegistration.aspx?";
    private String photoUrl = "http://203.0.113.10/api/Photo.aspx?";
    private String wallpaperUrl = "http://203.0.113.10/api/wallpaper.aspx?";
    private String videoUrl = "http://203.0.113.10/api/video.aspx?";
    private String themesUrl = "http://203.0.113.10/api/themes.aspx?";

    private Image loadingImage = null;
    private Image backgroundImage = null;
    private boolean showLoading = false;
    /**
     * Start values are replaced in the constructor; width and height set both the animation
     * position and the w, h, W, H and size parameters sent to the server.
     */
    private int width = 240;
    private int height = 320;
    /**
     * Counts painted frames; paint takes it modulo 8 to pick the animation frame.
     */
    private int loadCount;
    private Form versionForm;
    private Command yesCommand, noCommand;
    /**
     * Holds the whole body of the last successful fetchData call as trimmed text; registration
     * stores it as the user id.
     */
    private String responseText = "";
    /**
     * Cleared at the start of each fetchData call and set only after the body has been read
     * without an IOException, so callers check it to see whether the last fetch worked.
     */
    private boolean dataReceived = false;


    /**
     * Fixes the screen size at 176x208 whatever the real canvas size is, so the values sent to the
     * server and used for drawing stay constant.
     */
    ContentCanvas(AxeTeaserMIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        width = 176;
        height = 208;
    }

    /**
     * Blocks the calling loop for a couple of milliseconds by waiting on this canvas's monitor;
     * showNotify's notifyAll can end the wait early.
     */
    private void pause(int time) {
        try {
            synchronized (this) {
                wait(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the version prompt form once and reuses it, loads both images once, and starts a
     * thread for each role only when that field is null.
     */
    public final void showNotify() {
  // The form is shown by request 1 when the server answers "yes", and its Yes and No commands are
  // handled by commandAction here.
  if(versionForm ==null){
   versionForm = new Form("Version Checking");
   versionForm.append(midlet.version_text);
            yesCommand = new Command("Yes", Command.OK, 0);
            noCommand = new Command("No", Command.EXIT, 1);
            versionForm.addCommand(yesCommand);
            versionForm.addCommand(noCommand);
            versionForm.setCommandListener(this);
  }
    this.setFullScreenMode(true);

        try {
            // Failure to load either image is ignored, so paint then draws with a null image while
            // showLoading is on.
            if (loadingImage == null) {
                loadingImage = Image.createImage("/loading.png");
            }
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/bg.png");
            }
        } catch (Exception e) {
        }
        if (animThread == null) {
            // The field is assigned before start so the new thread sees itself in animThread when
            // run compares them.
            animThread = new Thread(this);
            animThread.start();
        }
        if (workerThread == null) {
            workerThread = new Thread(this);
            workerThread.start();
        }
        // Marks the canvas visible and then wakes any thread waiting in pause, so polling restarts
        // right away.
        visible = true;
        try {
            synchronized (this) {
                notifyAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing both thread fields makes each running loop in run fail its identity check and
     * return; the threads are not interrupted, so one may finish its current pass first.
     */
    public final void hideNotify() {
        visible = false;
        animThread = null;
        workerThread = null;
    }

    /**
     * Draws nothing while showLoading is false; the worker turns showLoading on for the duration
     * of each request.
     */
    public final void paint(Graphics g) {

        if (showLoading) {         
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, width, height);
            g.drawImage(backgroundImage, 0, 0, 0);

            // The loading image is a strip of 8 frames; clip to show one frame
            int eachWidth = loadingImage.getWidth() / 8,
                    eachHeight = loadingImage.getHeight(),
                    iniX = width / 2 - 20, iniY = height / 2 - 30;
            // The clip covers exactly one frame of the strip, so only the part of the image under
            // this window appears.
            g.setClip(iniX, iniY,
                    eachWidth, eachHeight + 2);
            // Shifts the strip left by frame index times frame width so the chosen frame lands in
            // the clip; for example with a 320-pixel strip, eachWidth 40, iniX 68 and loadCount 3
            // the image is drawn at x = 68 - 120 = -52, showing frame 3. The post-increment steps
            // the frame on each paint.
            g.drawImage(loadingImage, iniX - ((loadCount++ % 8) * eachWidth), iniY, 0);
            // Restores the full-screen clip so later drawing on this Graphics is not limited to
            // the frame window.
            g.setClip(0, 0, width, height);           
        }
    }

    /**
     * Handles only the two commands on versionForm.
     */
    public final void commandAction(Command c, Displayable s) {

        if (c == yesCommand) {
            try {
                // Asks the platform to open axeUrl and then shuts the midlet down; any exception
                // from the request or shutdown is ignored.
                midlet.platformRequest(axeUrl);
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            } catch (Exception e) {
            }
        } else if (c == noCommand) {
            // Declining leaves the app running and hands window 1 to the midlet.
            midlet.ShowWindow(1);
        }
    }

    /**
     * Runs on the worker thread; the 2-second sleep keeps the alert on screen, because the
     * caller's next setCurrent would replace it at once.
     */
    private void showAlert(String msg) {
        Alert a = new Alert("Info");
        a.setString(msg);
        midlet.display.setCurrent(a);
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
        }
    }

    /**
     * Percent-encodes a value for a query string: letters, digits and '-', '_', '.', '~' stay as
     * they are, and each other UTF-8 byte becomes '%' plus two uppercase hex digits. For example
     * "a b" gives "a%20b" and "é" (bytes 0xC3 0xA9) gives "%C3%A9".
     */
    private static String encodeParam(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is not supported, so non-ASCII
            // text may then encode to different bytes.
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer buf = new StringBuffer(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 so the shifts below produce
            // valid hex indexes.
            int b = bytes[i] & 0xFF;
            if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '~') {
                buf.append((char) b);
            } else {
                buf.append('%');
                // The high nibble picks the first digit and the low nibble the second; for 0xC3,
                // 0xC3 >> 4 = 12 gives 'C' and 0xC3 & 0x0F = 3 gives '3'.
                buf.append(hex.charAt(b >> 4));
                buf.append(hex.charAt(b & 0x0F));
            }
        }
        return buf.toString();
    }

    /**
     * Performs one HTTP GET and returns the whole body as a byte array, or null if any IOException
     * happens, including a non-200 status. SecurityException and other runtime errors are not
     * caught here and pass to the caller.
     */
    private byte[] fetchData(String theUrl) {
        theUrl = theUrl.trim();
        if (theUrl != null) {
            // Only spaces are escaped, as %20, so a URL with an already-encoded query is left
            // alone; for example "a b" becomes "a%20b".
            StringBuffer buf = new StringBuffer(theUrl.length());
            for (int i = 0; i < theUrl.length(); i++) {
                char c;
                switch (c = theUrl.charAt(i)) {
                    case ' ':
                        buf.append("%20");
                        break;
                    default:
                        buf.append(c);
                }
            }
            theUrl = buf.toString();
        }

        // Reset before connecting so a failed fetch leaves this false even if an earlier call
        // succeeded.
        dataReceived = false;
        byte[] returnBuffer = null;
        HttpConnection conn = null;
        int length = 0;
        DataInputStream dis = null;

        try {
            conn = (HttpConnection) Connector.open(theUrl);
            length = (int) conn.getLength();
                    System.out.println("222222  getDataFromUrl url ==  " +theUrl+"  length== "+length);
            // A non-OK status is turned into an IOException so it goes through the same catch and
            // returns null.
            if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }

            int bytesRead = 0, total = 0;
            dis = new DataInputStream(conn.openInputStream());
            byte[] noOfBytes = new byte[512];
            int startPosition = 0;

            // Grow the buffer in 512-byte steps until the stream is exhausted
            do {
                // Before each read the buffer is grown so at least 512 bytes are free after total;
                // for example after a first full read total is 512, the length 512 is below 1024,
                // and the buffer is grown to 1024.
                if (noOfBytes.length < total + 512) {
                    byte[] newBuf = new byte[total + 512];
                    System.arraycopy(noOfBytes, 0, newBuf, 0, noOfBytes.length);
                    noOfBytes = newBuf;
                }
                // Reads into the buffer at the current end position; the loop stops when read
                // returns 0 or -1 at end of stream.
                bytesRead = dis.read(noOfBytes, startPosition, 512);
                startPosition += bytesRead;
                if (bytesRead > 0) {
                    total += bytesRead;
                }
            } while (bytesRead > 0);
            // Decodes the whole buffer, unused tail included; trim drops the trailing zero bytes
            // along with surrounding whitespace.
            responseText = new String(noOfBytes).trim();
            if (responseText != null) {
                dataReceived = true;
                System.out.println("data received ");
            }
          // Copies just the total bytes read, so callers get an array without the unused growth
          // space.
          returnBuffer = new byte[total];
          System.arraycopy(noOfBytes, 0, returnBuffer, 0, total);
        } catch (IOException e) {
        } finally {
            // Closes the stream before the connection, and ignores any close errors so the result
            // is still returned.
            try {
                if (dis != null) {
                    dis.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException ex) {
            }
        }
        return returnBuffer;
    }

    /**
     * The whole body is in a try whose catch ignores everything, so an uncaught exception in
     * either loop silently ends that thread.
     */
    public final void run() {
        try {
            // The animation thread repaints; the worker thread serves pending requests
            Thread currentThread = Thread.currentThread();
            // The animation thread stays here, repainting about every two milliseconds while
            // visible, and returns once hideNotify or a new showNotify changes animThread.
            while (animThread == currentThread) {
                if (visible) {
                    pause(2);
                    this.repaint();
                }
            }
            // The worker thread skips the first loop and polls here; each case clears
            // requestPending first so the same request is not served twice.
            while (workerThread == currentThread) {
                if (visible) {
                    pause(2);

                    if (requestPending) {
                        switch (requestType) {
                            // Sends app id, platform, size and app version; a body of "yes" in any
                            // letter case shows the version prompt, and any other body or a failed
                            // fetch queues request 2 on midlet.http_handler.
                            case 1:
                                showLoading = true;
                                requestPending = false;
                                requestType = -1;
                                 // sourceField and theUrl are declared in this case and reused by
                                 // the later cases of the same switch.
                                 String sourceField = "p1=" + midlet.appId + "&p2=java&w=" + width + "&h=" + height + "&p3=" + midlet.midletVersion;
                                String theUrl = versionUrl + sourceField;
                                try {
                                    byte[] returnBuffer;
                                    if ((returnBuffer = fetchData(theUrl)) != null) {
                                        String str = new String(returnBuffer);
                                        str = str.trim();
                                        if (str.toLowerCase().equals("yes")) {
                                            midlet.display.setCurrent(versionForm);
                                            requestPending = false;
                                            requestType = -1;
                                        } else {
                                            midlet.http_handler.requestType = 2;
                                            midlet.http_handler.requestPending = true;
                                        }
                                    } else {
                                        midlet.http_handler.requestType = 2;
                                        midlet.http_handler.requestPending = true;
                                    }
                                } catch (SecurityException e) {
                                    // A network permission denial and any other error both lead to
                                    // window 1, skipping the device info step.
                                    midlet.ShowWindow(1);
                                } catch (Exception e) {
                                    midlet.ShowWindow(1);
                                }
                                showLoading = false;
                                break;

                            // Sends device size, platform, the encoded IMEI and app id only while
                            // settings.deviceInfoSent is the string "false", then shows the
                            // welcome canvas either way.
                            case 2:
                                showLoading = true;
                                requestPending = false;
                                try {
                                    if ((midlet.settings.deviceInfoSent).equals("false")) {
                                        sourceField = "W=" + width + "&H=" + height + "&P=j2me&I=" + encodeParam(String.valueOf(midlet.imei)) + "&A=" + midlet.appId;
                                        theUrl = mobInfoUrl + sourceField;
                                        try {
                                            fetchData(theUrl);
                                            // The flag is persisted only after a successful fetch,
                                            // so a failed send is retried on the next request 2.
                                            if (dataReceived) {
                                                midlet.settings.deviceInfoSent = "true";
                                                midlet.settings.save();
                                            }
                                        } catch (Exception e) {
                                        }
                                        midlet.display.setCurrent(midlet.welcome_canvas);
                                    } else {
                                        midlet.display.setCurrent(midlet.welcome_canvas);
                                    }
                                } catch (SecurityException e) {
                                    showAlert("Network Access Denied");
                                    midlet.display.setCurrent(midlet.welcome_canvas);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.display.setCurrent(midlet.welcome_canvas);
                                }
                                showLoading = false;

                                break;

                            // Sends the encoded name, mobile number and email from the
                            // registration canvas; on success the response body becomes the stored
                            // user id.
                            case 3:
                                showLoading = true;
                                requestPending = false;
                                try {
                                    sourceField = "uname=" + encodeParam(String.valueOf(midlet.registrationCanvas.name)) + "&mobileno=" + encodeParam(String.valueOf(midlet.registrationCanvas.mobile)) + "&emailid=" + encodeParam(String.valueOf(midlet.registrationCanvas.email));
                                    theUrl = registrationUrl + sourceField;
                                    try {
                                        fetchData(theUrl);
                                        if (dataReceived) {
                                            midlet.settings.registered = true;
                                            midlet.settings.userId = responseText;
                                            midlet.settings.save();
                                            // Saves and then reloads the settings so the in-memory
                                            // values match what was stored.
                                            midlet.settings.load();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Window 1 is shown whether or not registration succeeded,
                                    // since fetch errors inside the inner try are ignored.
                                    midlet.ShowWindow(1);
                                } catch (SecurityException e) {
                                    showAlert("Network Access Denied");
                                    midlet.ShowWindow(1);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.ShowWindow(1);
                                }
                                showLoading = false;

                                break;

                            // Fetches photoUrl with no query parameters and passes the result,
                            // which may be null, to the photo parser; any parse error is ignored
                            // and window 1 follows.
                            case 4:
                                showLoading = true;
                                requestPending = false;
                                try {
                                    try {
                                   byte []buffer = fetchData(photoUrl);
                                        midlet.photoParser.parseItems(buffer);
                                    } catch (Exception e) {
                                    }
                                    midlet.ShowWindow(1);
                                } catch (SecurityException e) {
                                    showAlert("Network Access Denied");
                                    midlet.ShowWindow(1);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.ShowWindow(1);
                                }
                                showLoading = false;

                                break;

                            // Loads the theme list: fetch and parse the list with the user id and
                            // screen size, prepare the list screen, then fetch each thumbnail one
                            // by one before showing it.
                            case 551:
                                showLoading = true;
                                requestPending = false;
                                requestType = -1;
                                try {
                                    // userId is appended without encodeParam, so it goes into the
                                    // URL as stored.
                                    sourceField = "userid=" + midlet.settings.userId + "&screensize=" + width + "x" + height + "&platform=bb";
                                    theUrl = themesUrl + sourceField;
                                        byte []buffer = fetchData(theUrl);
                                        midlet.themeParser.parseThemes(buffer);
                                        midlet.angelsThemeList.initThemeList(midlet.themeParser.themeCount + "");
                                        midlet.angelsThemeList.loadThemeData();

                                        // Each thumbnail is fetched in turn on this thread; a null
                                        // buffer or bad image data throws, which is caught and
                                        // stored as a null thumbnail so one failure does not stop
                                        // the rest.
                                        for (int n = 0; n < midlet.angelsThemeList.thumbnailUrls.length; n++) {
                                            dataReceived = false;
                                            try {
                                               buffer = fetchData(midlet.angelsThemeList.thumbnailUrls[n]);
                                                midlet.angelsThemeList.setThumbImage(Image.createImage(buffer, 0, buffer.length), n);
                                            } catch (Exception e) {
                                                midlet.angelsThemeList.setThumbImage(null, n);
                                            }
                                        }
                                        // An empty list is reported as no network and falls back
                                        // to the main menu; contentType 0 tags the shown list as
                                        // themes.
                                        if (midlet.angelsThemeList.itemCount > 0) {
                                            midlet.angelsThemeList.contentType = 0;
                                            midlet.display.setCurrent(midlet.angelsThemeList);
                                        } else {
                                            showAlert("Network Not Available");
                                            midlet.display.setCurrent(midlet.mainMenu);
                                        }
                                } catch (SecurityException e) {
                                    System.out.println("in se exception ");
                                    showAlert("Network Access Denied");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                }
                                showLoading = false;

                                break;

                            // Same sequence as the theme case for wallpapers, using the size
                            // parameter and the wallpaper parser and list; contentType 1 marks the
                            // list.
                            case 552:
                                showLoading = true;
                                requestPending = false;
                                requestType = -1;
                                try {
                                    sourceField = "userid=" + midlet.settings.userId + "&size=" + width + "x" + height;
                                    theUrl = wallpaperUrl + sourceField;
                                      byte []buffer = fetchData(theUrl);

                                        midlet.wallpaperParser.parseItems(buffer);
                                        midlet.angelsWallpaperList.loadItems(midlet.wallpaperParser.itemCount + "");
                                        midlet.angelsWallpaperList.parseItems();

                                        // The thumbnail count comes from the list's thumbnailUrls
                                        // array, filled by loadItems and parseItems above.
                                        for (int n = 0; n < midlet.angelsWallpaperList.thumbnailUrls.length; n++) {
                                            dataReceived = false;
                                            try {
                                              buffer = fetchData(midlet.angelsWallpaperList.thumbnailUrls[n]);
                                                midlet.angelsWallpaperList.setThumbnail(Image.createImage(buffer, 0, buffer.length), n);
                                            } catch (Exception e) {
                                                midlet.angelsWallpaperList.setThumbnail(null, n);
                                            }
                                        }

                                        if (midlet.angelsWallpaperList.itemCount > 0) {
                                            midlet.angelsWallpaperList.contentType = 1;
                                            midlet.display.setCurrent(midlet.angelsWallpaperList);
                                        } else {
                                            showAlert("Network Not Available");
                                            midlet.display.setCurrent(midlet.mainMenu);
                                        }
                                } catch (SecurityException e) {
                                    showAlert("Network Access Denied");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                }
                                showLoading = false;

                                break;

                            // Same sequence for videos using the video parser and list;
                            // contentType 2 marks the list.
                            case 553:
                                showLoading = true;
                                requestPending = false;
                                requestType = -1;
                                try {
                                    sourceField = "userid=" + midlet.settings.userId + "&size=" + width + "x" + height;
                                    theUrl = videoUrl + sourceField;
                                      byte []buffer = fetchData(theUrl);

                                        midlet.videoParser.parseItems(buffer);

                                        midlet.angelsVideoList.initVideoListData(midlet.videoParser.itemCount + "");
                                        midlet.angelsVideoList.copyVideoListFromMidlet();

                                        for (int n = 0; n < midlet.angelsVideoList.thumbnailUrls.length; n++) {
                                            dataReceived = false;
                                            try {
                                               buffer = fetchData(midlet.angelsVideoList.thumbnailUrls[n]);
                                                midlet.angelsVideoList.setThumbImage(Image.createImage(buffer, 0, buffer.length), n);
                                            } catch (Exception e) {
                                                midlet.angelsVideoList.setThumbImage(null, n);
                                            }
                                        }
                                        if (midlet.angelsVideoList.itemCount > 0) {
                                            midlet.angelsVideoList.contentType = 2;
                                            midlet.display.setCurrent(midlet.angelsVideoList);
                                        } else {
                                            showAlert("Network Not Available");
                                            midlet.display.setCurrent(midlet.mainMenu);
                                        }
                                } catch (SecurityException e) {
                                    showAlert("Network Access Denied");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                }
                                showLoading = false;

                                break;

                            // Same sequence for photos, with photoUrl given user id and size this
                            // time; contentType 5 marks the list.
                            case 556:
                                showLoading = true;
                                requestPending = false;
                                requestType = -1;
                                try {
                                    sourceField = "userid=" + midlet.settings.userId + "&size=" + width + "x" + height;
                                    theUrl = photoUrl + sourceField;
                                      byte []buffer = fetchData(theUrl);

                                        midlet.photoParser.parseItems(buffer);

                                        midlet.angelsPhotoList.initEventList(midlet.photoParser.itemCount + "");
                                        midlet.angelsPhotoList.loadEventData();

                                        for (int n = 0; n < midlet.angelsPhotoList.thumbnailUrls.length; n++) {
                                            dataReceived = false;
                                            try {
                                               buffer = fetchData(midlet.angelsPhotoList.thumbnailUrls[n]);
                                                midlet.angelsPhotoList.setThumbImage(Image.createImage(buffer, 0, buffer.length), n);
                                            } catch (Exception e) {
                                                midlet.angelsPhotoList.setThumbImage(null, n);
                                            }
                                        }
                                        if (midlet.angelsPhotoList.itemCount > 0) {
                                            midlet.angelsPhotoList.contentType = 5;
                                            // Asks the list to repaint before making it current so
                                            // it draws with the thumbnails just set.
                                            midlet.angelsPhotoList.repaint();
                                            midlet.display.setCurrent(midlet.angelsPhotoList);
                                        } else {
                                            showAlert("Network Not Available");
                                            midlet.display.setCurrent(midlet.mainMenu);
                                        }
                                } catch (SecurityException e) {
                                    showAlert("Network Access Denied");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                } catch (Exception e) {
                                    showAlert("Please Try Again Later");
                                    midlet.display.setCurrent(midlet.mainMenu);
                                }
                                // Stops the loading animation; the worker then resumes polling for
                                // the next request.
                                showLoading = false;

                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
