/*
 * Starts the application and holds the screens, parsers, key codes and shared settings that the
 * canvases reach through this object. The constructor loads the settings and the arrow images,
 * then builds every canvas. startApp either queues request type 1 on the content canvas and shows
 * it, or, when direct_play is set, shows the splash screen. Downloads go through downloadBytes,
 * which returns the whole HTTP body, and saveFile, which writes that body under a folder URL and
 * reports the outcome in a short alert. Screens switch to one another through ShowWindow or by
 * setting display directly.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AxeTeaserMIDlet extends MIDlet implements CommandListener {

    public Display display;
    RegistrationCanvas registrationCanvas;
    public TeaserCanvas teaserCanvas;
    public SplashCanvas welcome_canvas;
    public MenuCanvas mainMenu;
    public WallpaperListCanvas angelsWallpaperList;
    public VideoListCanvas angelsVideoList;
    public EventListCanvas angelsPhotoList;
    public ThemeMenuCanvas angelsThemeList;
    public ContentCanvas http_handler;
    /**
     * While false, startApp opens the content canvas with a pending request; when true, it goes
     * straight to the splash screen.
     */
    public boolean direct_play = false;
    public String facebook_url = "http://www.facebook.com/exampleapp";
    public String version_text = "New Version is available now. \n\nDo you wish to download the new Version?";
    public Command quit;
    public Command go;
    String appId = "DemoApp";
    String imei = "12434";
    /**
     * Raw key codes that the canvases compare against in keyPressed. RegistrationCanvas treats
     * FIRE and LEFT_COMMAND alike as activation, and UP, DOWN, LEFT and RIGHT as focus moves.
     */
    public int LEFT_COMMAND = -6;
    public int RIGHT_COMMAND = -7;
    public int FIRE = -5;
    public int UP = -1;
    public int DOWN = -2;
    public int LEFT = -3;
    public int RIGHT = -4;
    String midletVersion = "1.0";
    public RecordStoreSettings settings;
    ItemListParser photoParser;
    ItemListParser wallpaperParser;
    ItemListParser videoParser;
    ThemeListParser themeParser;
    GirlSelectionScreen toneScreen;
    AlarmCanvas alarmCanvas;
    

    /**
     * The alert closes after 500 ms, and the display then goes back to the screen that was current
     * when it was shown.
     */
    public void showInfo(String message) {
        Alert alert = new Alert("Info");
        alert.setTimeout(500);
        alert.setString(message);
        display.setCurrent(alert);
    }

    public AxeTeaserMIDlet() {
        new Command("Select", Command.OK, 1);
        // getAppProperty returns null when the descriptor has no AppId entry, and that null
        // replaces the default value.
        appId = getAppProperty("AppId");
        try {


            midletVersion = getAppProperty("MIDlet-Version");


        } catch (Exception exception2) {
        }

        createIcon();

        // Any exception here leaves settings, toneScreen or alarmCanvas null for the rest of the
        // run; the screens below are still built.
        try {
            settings = new RecordStoreSettings(this);
            settings.load();
            toneScreen = new GirlSelectionScreen(this);
            alarmCanvas = new AlarmCanvas(this);

        } catch (Exception e) {
        }

        registrationCanvas = new RegistrationCanvas(this);

        photoParser = new ItemListParser(this);
        wallpaperParser = new ItemListParser(this);
        videoParser = new ItemListParser(this);
        themeParser = new ThemeListParser(this);

        http_handler = new ContentCanvas(this);
        mainMenu = new MenuCanvas(this);
        mainMenu.initListData("7");
        welcome_canvas = new SplashCanvas(this);
        teaserCanvas = new TeaserCanvas(this);

        angelsWallpaperList = new WallpaperListCanvas(this);
        angelsVideoList = new VideoListCanvas(this);
        angelsPhotoList = new EventListCanvas(this);
        angelsThemeList = new ThemeMenuCanvas(this);
        

        try {
            // getProperty returns null where the property is not defined, so imei becomes an empty
            // string only if the call throws.
            imei = System.getProperty("com.nokia.IMEI");
        } catch (Exception exception2) {
            imei = "";
        }
    }
    public Image game_image, time_to_love, love_quotient, live_entertenment,
            downloadable_content, facebook_img, exit1, upArrow, downArrow;

    /**
     * Each arrow is loaded only while its field is null, so repeated calls reuse the loaded image.
     * Both loads share one try, so a failure on the up arrow leaves the down arrow unloaded as
     * well.
     */
    public void createIcon() {


        try {
            if (upArrow == null) {
                upArrow = Image.createImage("/up.png");
            }
            if (downArrow == null) {
                downArrow = Image.createImage("/down.png");
            }


        } catch (Exception ex) {
            System.out.println("55  upArrow==  " + upArrow + "  downArrow==  " + downArrow);
        }
    }

    public void startApp() {
        // display is first assigned here, so showInfo and ShowWindow must not run before the
        // first startApp.
        display = Display.getDisplay(this);
        if (!direct_play) {
            // The request is queued by setting both the type and the pending flag before the
            // content canvas is shown. RegistrationCanvas queues type 3 the same way.
            http_handler.requestType = 1;
            http_handler.requestPending = true;
            display.setCurrent(http_handler);
        } else {
            ShowWindow(0);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean arg0) {
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    /**
     * Reads exactly getLength() bytes when the server reports a length; otherwise it grows the
     * buffer until the end of the stream and returns the bytes read. Example: reads of 512 then
     * 300 give i = 812, returned as 812 bytes. A status other than 200 throws an IOException.
     */
    static byte[] downloadBytes(String url) throws IOException {
        DataInputStream in = null;
        System.out.println("URL:- " + url);
        HttpConnection hc = (HttpConnection) Connector.open(url);
        OutputStream os = hc.openOutputStream();
        byte[] retBuf;
        try {
            // getLength returns -1 when the server sends no length, and that value selects the
            // growing-buffer branch below.
            int leg = (int) hc.getLength();
            System.out.println("leg  " + leg);
            if (hc.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + hc.getResponseCode());
            }
            if (leg != -1) {
                retBuf = new byte[leg];
                in = new DataInputStream(hc.openInputStream());
                in.readFully(retBuf);
            } else {
                // length unknown: grow the buffer in 512-byte steps until the end of the stream
                int i = 0;
                in = new DataInputStream(hc.openInputStream());
                retBuf = new byte[512];
                int j;
                do {
                    // The buffer grows before each read so the read always has 512 free bytes. For
                    // example, with i = 512 and a 512-byte buffer, a 1024-byte array is made and
                    // the 512 bytes already read are copied into it.
                    if (retBuf.length < i + 512) {
                        byte[] tempstore = new byte[i + 512];
                        System.arraycopy(retBuf, 0, tempstore, 0, retBuf.length);
                        retBuf = tempstore;
                    }
                    j = in.read(retBuf, i, 512);
                    // A read of 0 leaves i unchanged and the loop goes on; only -1 ends it.
                    if (j > 0) {
                        i += j;
                    }
                } while (j != -1);
                // Trims the buffer to the i bytes actually read, so an empty body gives a
                // zero-length array.
                byte[] read = new byte[i];
                System.arraycopy(retBuf, 0, read, 0, i);
                retBuf = read;
            }
        } finally {
            if (hc != null) {
                hc.close();
            }
            if (os != null) {
                os.close();
            }
            if (in != null) {
                in.close();
            }
        }
        return retBuf;
    }

    /**
     * folderName is used both as the directory URL and as the prefix of the file URL, so it needs
     * a trailing separator for the file to land inside that directory. A missing directory is
     * created first. An existing file is left untouched and only an alert is shown. Any Throwable,
     * including refused access, ends in the settings-hint alert.
     */
    private void saveFile(byte[] file, String folderName, String filename) {
        FileConnection fc = null;

        OutputStream out = null;
        try {
            System.out.println("file name "+filename);
            fc = (FileConnection) Connector.open(folderName, Connector.READ_WRITE);
            if (fc.isDirectory()) {
                fc.close();
            } else {
                fc.mkdir();
                fc.close();
            }

            fc = (FileConnection) Connector.open(folderName + filename, Connector.READ_WRITE);
            if (fc.exists()) {
                showInfo("File already exists.");
                fc.close();
            } else {
                fc.create();
                out = fc.openOutputStream();
                out.write(file);
                out.flush();
                fc.close();
                out.close();
                showInfo("File Saved ");
            }
        } catch (Throwable e) {
            showInfo("Please change your phone setting to save the wallpaper, Go to option > Application Access > Data Access > Read User Data > Ask Every Time > Application Access > Data Access > Add And Edit Data  > Ask Every Time");
            e.printStackTrace();
            try {
                if (out != null) {
                    out.close();
                }
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException closing) {
            }
        }
    }

    /**
     * Saves the bytes kept by the last saveImageToMemory call; filedata is null if that
     * download failed.
     */
    public void downloadContent(String foldername, String file) {
        saveFile(filedata, foldername, file);
    }
    /**
     * Holds the bytes from the latest saveImageToMemory call, so that downloadContent can write
     * them again under another folder or name.
     */
    private byte[] filedata;

   public Image saveImageToMemory(String folderName, String file, String urlMid) {
        // Cleared first so that a failed download leaves null here rather than the bytes from an
        // earlier call.
        filedata = null;
        try {

            filedata = AxeTeaserMIDlet.downloadBytes(urlMid);
            saveFile(filedata, folderName, file);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on every path; the downloaded bytes are only written to the file and kept
        // in filedata.
        return null;
    }

    public void saveToneToMemory(String folderName, String file, String urlMid) {
        System.out.println("url   "+urlMid);
        try {
            // Unlike saveImageToMemory, the bytes go straight to the file and are not kept in
            // filedata.
            saveFile(downloadBytes(urlMid), folderName, file);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Case 0 shows the splash canvas and case 1 shows the main menu; any other value leaves the
     * display unchanged.
     */
    public void ShowWindow(int wind){
        switch(wind)
        {
            case 0:
                display.setCurrent(welcome_canvas);
                break;

            case 1:
                if(wind!=1){
                    if(wind/100==0){
                        if(wind/1000==9){
                        }
                    }
                }
                display.setCurrent(mainMenu);
                break;
        }
    }
}
