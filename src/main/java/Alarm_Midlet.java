/*
 * Loads the stored settings through RecordStoreSettings, then builds one AlarmScreen and shows it
 * each time startApp runs.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Alarm_Midlet extends MIDlet {
    
     RecordStoreSettings settings;
    private AlarmScreen mainScreen;
    public final Display display = Display.getDisplay(this);


    public Alarm_Midlet() {

         try {
            // Any failure while creating or loading the settings is ignored, so settings may end
            // up null or partly loaded.
            settings = new RecordStoreSettings(this);
            settings.load();
        } catch (Exception e) {
        }
        
        try {
            mainScreen = new  AlarmScreen(this);
        } catch (Exception ex){
            System.out.println("alarm.java exception :: "+ ex);    
        }
    }

    public void startApp() {
        display.setCurrent(mainScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean arg0) {
    }
}
