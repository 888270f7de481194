/*
 * Plays a media URL full screen and returns to angelsVideoList when playback fails or reaches its
 * end. showNotify starts a background thread that creates and realizes the Player, sends its video
 * through VideoControl onto a separate VideoDisplay canvas, makes that canvas current and starts
 * playback. Making that canvas current hides this one, which clears playerThread, so showing this
 * canvas again builds a fresh player. On end of media and on load errors, the player is released
 * before the screen switches.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

// 비디오 재생 캔버스. 주어진 URL의 비디오를 전체 화면으로 재생
public final class VideoCanvas extends Canvas implements Runnable, PlayerListener {
    
    /**
     * Records a started run; hideNotify clears it.
     */
    private Thread playerThread;
    private String videoUrl = "";
    private VideoControl videoControl;
    private Player player;
    AxeTeaserMIDlet midlet;

    public VideoCanvas(AxeTeaserMIDlet midlet, String url) {
        this.midlet = midlet;
        this.videoUrl = url;
    }

    public final void showNotify() {
        System.out.println("in show notify");
        setFullScreenMode(true);
        if (playerThread == null) {
            playerThread = new Thread(this);
            playerThread.start();
        }
    }
    
    public final void hideNotify() {
        playerThread = null;
    }

    public final void paint(Graphics g) {
        // Draws nothing visible; the video appears on the VideoDisplay canvas instead.
        g.drawString("", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void run() {
        // 기존에 재생 중인 비디오가 있으면 먼저 정리
        releasePlayer();
        try {
            player = Manager.createPlayer(videoUrl);
            player.addPlayerListener(this);
            System.out.println("pt1");
            // realize can block while the source is fetched; doing it on this thread keeps that
            // wait off the event thread.
            player.realize();
            System.out.println("pt2");

            videoControl = (VideoControl) player.getControl("VideoControl");
            // Direct video is drawn onto this new canvas, which is given a reference to this one.
            VideoDisplay videoDisplay = new VideoDisplay(this);
            videoDisplay.setFullScreenMode(true);
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, videoDisplay);

            videoControl.setDisplayFullScreen(true);
            videoControl.setVisible(true);
            System.out.println("video starting");

            Display.getDisplay(midlet).setCurrent(videoDisplay);
            player.start();

            return;
        } catch (IOException e) {
            // On a load or media failure, releases the player and goes back to the list.
            releasePlayer();
            destroyVideoPlayer();
            midlet.display.setCurrent(midlet.angelsVideoList);
        } catch (MediaException e) {
            releasePlayer();
            destroyVideoPlayer();
            midlet.display.setCurrent(midlet.angelsVideoList);
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        try {
            // Only END_OF_MEDIA is acted on; other events and any exception are ignored.
            if (event.equals(PlayerListener.END_OF_MEDIA)) {

                try {
                    releasePlayer();
                    destroyVideoPlayer();
                    midlet.display.setCurrent(midlet.angelsVideoList);
                } catch (Exception ex3) {
                    System.out.println("close application " + ex3);
                }
                return;
            }

        }

        catch (Exception e2) {
        }

    }

    /**
     * Stops only a started player and closes any player that is not closed yet, an unrealized one
     * too. It always ends with player null, so repeat calls do nothing.
     */
    private void releasePlayer() {
        if (player == null) {
            return;
        }
        if (player.getState() == Player.STARTED) {
            try {
                player.stop();
            } catch (MediaException me) {
                // ignore
            }
        }
        if (player.getState() != Player.CLOSED) {
            player.close();
        }
        player = null;

    }

    /**
     * Unlike releasePlayer, it calls stop whatever the state and prints any failure. After
     * releasePlayer has run, player is null and this returns at once.
     */
    public final void destroyVideoPlayer() {
        try {
            if (player != null) {
                player.stop();
                player.close();
                player = null;
                System.gc();
            }
        } catch (Exception e3) {
            System.out.println("destroyVideoPlayer 1010  " + e3);
            e3.printStackTrace();
        }
    }

    /**
     * Key and pointer input on this canvas is ignored.
     */
    protected final void keyPressed(int i) {
    }

    protected final void keyReleased(int i) {
    }

    protected final void keyRepeated(int i) {
    }

    protected final void pointerDragged(int i, int i1) {
    }

    protected final void pointerPressed(int i, int i1) {
    }

    protected final void pointerReleased(int i, int i1) {
    }

    /**
     * Lets other classes in the package release the player of a given canvas.
     */
    static void releasePlayerOf(VideoCanvas m) {
        m.releasePlayer();
    }
}
