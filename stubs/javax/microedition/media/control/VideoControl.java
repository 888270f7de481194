/*
 * Stand-in for the phone's video control (Mobile Media API VideoControl), which MicroEmulator
 * lacks: the members the code calls. StandInPlayer answers it for a video.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);
}
