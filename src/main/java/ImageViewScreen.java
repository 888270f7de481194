/*
 * Shows one picture decoded from a byte array, centred on a plain background, with a Back label in
 * the bottom-right corner. The picture is decoded on each show and dropped on hide. The right soft
 * key, or a tap on Back, returns to the theme list or the photo list chosen by listMode.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageViewScreen extends Canvas {
   
    private AxeTeaserMIDlet midlet;
    /**
     * 1 returns to angelsThemeList and 2 to angelsPhotoList; any other value makes Back do
     * nothing.
     */
    private int listMode;
    private byte[] imageBytes;

    private int width;
    private int height;

    private int margin;
    private int bottomY;
    private Image image;
    private Image backImage;
    
    public ImageViewScreen(AxeTeaserMIDlet midlet, byte[] imageBytes, int listMode) {
        this.midlet = midlet;
        this.listMode = listMode;
        this.imageBytes = imageBytes;

        setFullScreenMode(true);

        width = getWidth();
        height = getHeight();
        margin = 2;
        bottomY = height - 3;
    }

    /**
     * A decode failure leaves image null, so paint shows "File not available"; backImage holds the
     * white font strip used to draw the Back label.
     */
    public final void showNotify() {
        try {
            image = Image.createImage(imageBytes, 0, imageBytes.length);
            if (backImage == null) {
                backImage = Image.createImage("/font_strip/font14_white.png");
            }
        } catch (Exception e) {
        }
    }

    public final void hideNotify() {
        image = null;
    	backImage = null;
        System.gc();
    }

    public final void paint(Graphics g) {
    	  g.setColor(0X6b, 0X21, 0X49);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (image != null) {
            g.drawImage(image, getWidth() / 2, getHeight() / 2, 
                        Graphics.HCENTER |
                        Graphics.VCENTER);
        } else {
        	g.setColor(255,255,255);
            g.drawString("File not available", getWidth() / 2, getHeight() / 2, 
                        Graphics.HCENTER |
                        Graphics.BOTTOM);
        }
        
        g.setColor(121, 00, 41);
        // The box reaches 2 pixels past the text on each side, is 18 pixels tall and starts 2
        // pixels above the text's top at bottomY - 14.
        g.fillRect(width - BitmapFont.getStringWidth("Back") - margin - 2, bottomY - 14 - 2,  BitmapFont.getStringWidth("Back") + 4, 18 );
        
        BitmapFont.drawString(g, backImage, "Back", width - BitmapFont.getStringWidth("Back")  - margin, bottomY - 14);

    }

    protected final void keyPressed(int key) {
        if (key == midlet.RIGHT_COMMAND) {
            if (listMode == 1) {
                midlet.display.setCurrent(midlet.angelsThemeList);
            } 
            if (listMode == 2) {
                midlet.display.setCurrent(midlet.angelsPhotoList);
            } 
        }
    }

    protected final void keyReleased(int key) {
    }

    protected final void keyRepeated(int key) {

    }    

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        // The hit area runs from the left edge of the Back text to the screen's right edge, and
        // from 5 pixels above the text down to the bottom.
        if (x > width - BitmapFont.getStringWidth("Back") - margin && x < width && y >= bottomY - 14 - 5) {
            keyPressed(midlet.RIGHT_COMMAND);
        }
    }
}
