/*
 * Stand-in for the phone's media engine (Mobile Media API Manager). MicroEmulator's own Manager
 * gives no player for a locator and plays streams only through Java Sound; this one stands before
 * it on the class path and hands out a StandInPlayer with the media read in full: from the stream,
 * or from the locator through java.net (so over the JVM's HTTP proxy).
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.microemu.MIDletBridge;

public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        URLConnection connection = new URL(locator).openConnection();
        return createPlayer(connection.getInputStream(), connection.getContentType());
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        Player player = new StandInPlayer(stream, type);
        // the emulator closes the players it knows of when their MIDlet ends
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
