import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen surface that VideoCanvas hands to the video control; the video is drawn over its
 * black screen. The right soft key releases the player and returns to the video list.
 */
public final class VideoDisplay extends Canvas {

    private VideoCanvas videoCanvas;

    public VideoDisplay(VideoCanvas videoCanvas) {
        this.videoCanvas = videoCanvas;
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == videoCanvas.midlet.RIGHT_COMMAND) {
            VideoCanvas.releasePlayerOf(videoCanvas);
            videoCanvas.midlet.display.setCurrent(videoCanvas.midlet.angelsVideoList);
        }
    }
}
