/*
 * Stand-in for the phone's alarm scheduler (the alarm part of PushRegistry), which MicroEmulator
 * lacks: its PushRegistry throws ConnectionNotFoundException for every alarm. Named to the emulator
 * with "--impl AlarmScheduler", it takes the place of the emulator's PushRegistryImpl, keeps one
 * alarm per MIDlet and at its time starts that MIDlet in the running emulator. Connection pushes
 * keep the emulator's empty answers.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.PushRegistryDelegate;
import org.microemu.microedition.io.PushRegistryImpl;

public class AlarmScheduler extends PushRegistryImpl implements ImplementationInitialization {

    private final Timer timer = new Timer(true);
    /** MIDlet class name -> its pending Alarm. */
    private final Hashtable alarms = new Hashtable();

    public void registerImplementation(Map parameters) {
        ImplFactory.register(PushRegistryDelegate.class, this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public synchronized long registerAlarm(String midlet, long time) throws ClassNotFoundException {
        Class.forName(midlet);
        Alarm previous = (Alarm) alarms.remove(midlet);
        if (previous != null) {
            previous.cancel();
        }
        if (time != 0) {
            Alarm alarm = new Alarm(midlet, time);
            alarms.put(midlet, alarm);
            timer.schedule(alarm, new Date(time));
        }
        return previous == null ? 0 : previous.time;
    }

    private class Alarm extends TimerTask {
        final String midlet;
        final long time;

        Alarm(String midlet, long time) {
            this.midlet = midlet;
            this.time = time;
        }

        public void run() {
            synchronized (AlarmScheduler.this) {
                if (alarms.get(midlet) != this) {
                    return;
                }
                alarms.remove(midlet);
            }
            // The emulator keeps its record store, device and JAD across initParams; only the
            // class loading has to be named again. The current MIDlet is destroyed first.
            Common emulator = (Common) MIDletBridge.getMicroEmulator();
            emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--appclassloader", "system", midlet})),
                    null, J2SEDevice.class);
            emulator.initMIDlet(true);
        }
    }
}
