import static org.junit.Assert.*;

import org.junit.Test;

public class StartupTest {

    @Test
    public void firstStartRegistersThenRegisteredStartGoesToMenu() throws Exception {
        AxeTeaserMIDlet m = (AxeTeaserMIDlet) Phone.start("AxeTeaserMIDlet");
        Phone.await(SplashCanvas.class);
        Phone.await(RegistrationCanvas.class);
        m.param.enabledFlag = true;
        m.param.save();
        m = (AxeTeaserMIDlet) Phone.start("AxeTeaserMIDlet");
        Phone.await(MenuCanvas.class);
        System.out.println("REQS " + Phone.server.requests);
    }
}
