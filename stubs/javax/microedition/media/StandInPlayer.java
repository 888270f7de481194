/*
 * Stand-in for the phone's media player (Mobile Media API Player), handed out by the stand-in
 * Manager. It holds the media it read, goes through the player states and tells its listeners, but
 * renders nothing: one play takes PLAY_TIME ms, and a loop count of -1 plays until stopped. For a
 * video (any media not typed audio/) it is also the VideoControl.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VideoControl;

import org.microemu.MIDletBridge;

/**
 * Renders nothing: start only moves the state to STARTED and, unless the loop count is -1, sends
 * END_OF_MEDIA from a new thread after PLAY_TIME times the loop count ms, e.g. 3000 ms for a count
 * of 3; plays counts the starts, so a thread left from an earlier start does nothing. Unlike
 * MMAPI, setLoopCount takes any count in any state, stop on a closed player just returns, and
 * getControl answers before realize.
 */
public final class StandInPlayer implements Player, VideoControl {

    /** How long one play of the media takes, in ms. */
    public static final long PLAY_TIME = 1000;

    /** The player created last. */
    public static volatile StandInPlayer last;

    /** The media the player read. */
    public final byte[] media;

    /** What initDisplayMode was given, and what the video display was last set to. */
    public volatile Object display;
    public volatile boolean fullScreen, visible;

    private final String type;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    private int loopCount = 1;
    private int plays;

    StandInPlayer(InputStream in, String type) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        media = out.toByteArray();
        this.type = type;
        last = this;
    }

    private boolean isVideo() {
        return type == null || !type.startsWith("audio/");
    }

    public synchronized void realize() throws MediaException {
        if (state == CLOSED) {
            throw new IllegalStateException("closed");
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        final int play;
        synchronized (this) {
            prefetch();
            if (state == STARTED) {
                return;
            }
            state = STARTED;
            play = ++plays;
        }
        tell(PlayerListener.STARTED);
        if (loopCount != -1) {
            final long time = PLAY_TIME * loopCount;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (StandInPlayer.this) {
                        if (state != STARTED || plays != play) {
                            return;
                        }
                        state = PREFETCHED;
                    }
                    tell(PlayerListener.END_OF_MEDIA);
                }
            }.start();
        }
    }

    public void stop() throws MediaException {
        synchronized (this) {
            if (state != STARTED) {
                return;
            }
            state = PREFETCHED;
        }
        tell(PlayerListener.STOPPED);
    }

    public void deallocate() {
        try {
            stop();
        } catch (MediaException e) {
            // stop of this player throws none
        }
        synchronized (this) {
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) {
                return;
            }
            state = CLOSED;
        }
        MIDletBridge.removeMediaPlayer(this);
        tell(PlayerListener.CLOSED);
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setLoopCount(int count) {
        loopCount = count;
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void tell(String event) {
        Object data = PlayerListener.CLOSED.equals(event) ? null : Long.valueOf(getMediaTime());
        PlayerListener[] all = new PlayerListener[listeners.size()];
        listeners.copyInto(all);
        for (int i = 0; i < all.length; i++) {
            all[i].playerUpdate(this, event, data);
        }
    }

    public Control getControl(String name) {
        boolean video = name.equals("VideoControl") || name.equals("javax.microedition.media.control.VideoControl");
        return video && isVideo() ? this : null;
    }

    public Control[] getControls() {
        return isVideo() ? new Control[] {this} : new Control[0];
    }

    public Object initDisplayMode(int mode, Object arg) {
        display = arg;
        return null;
    }

    public void setDisplayFullScreen(boolean fullScreenMode) throws MediaException {
        if (display == null) {
            throw new IllegalStateException("display mode not set");
        }
        fullScreen = fullScreenMode;
    }

    public void setVisible(boolean show) {
        if (display == null) {
            throw new IllegalStateException("display mode not set");
        }
        visible = show;
    }

    public long setMediaTime(long now) throws MediaException {
        // Always TIME_UNKNOWN and the time is ignored, unlike MMAPI, which returns the media time
        // actually set.
        return TIME_UNKNOWN;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return type;
    }
}
