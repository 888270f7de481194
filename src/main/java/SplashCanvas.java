import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 초기 로딩 스플래시 캔버스. 1초 대기 후 등록 여부에 따라 메인 메뉴 또는 등록 캔버스로 전환
final class SplashCanvas extends Canvas implements Runnable {

    private AxeTeaserMIDlet midlet;
    private Image logoImage = null;
    private volatile Thread splashThread = null;

    public SplashCanvas(AxeTeaserMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    // 캔버스가 표시될 때 로고 이미지를 로드하고 스레드 시작
    public final void showNotify() {
        try {
            this.logoImage = Image.createImage("/logo.png");
        } catch (IOException e) { }

        // The null check keeps a second show from starting another timer thread.
        if (splashThread == null) {
            splashThread = new Thread(this);
            splashThread.start();
        }
    }

    // 캔버스가 숨겨질 때 리소스 해제
    public final void hideNotify() {
        logoImage  = null;

        // Clearing the reference makes a run that is already sleeping end without switching
        // screens; the next show starts a fresh one.
        splashThread = null;
        System.gc();
    }

    // 로고 이미지 렌더링
    public final void paint(Graphics g) {
        if (logoImage != null)
            g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // 1초 대기 후 등록 상태에 따라 적절한 화면으로 전환
    public final void run() {
        try { Thread.sleep(1000); } catch (InterruptedException e) { }
        if (splashThread != Thread.currentThread()) return;
        System.out.println("registration_success==   " + midlet.settings.registered);
        if (!(midlet.settings.registered))
            midlet.display.setCurrent(midlet.registrationCanvas);
        else
            midlet.display.setCurrent(midlet.mainMenu);
    }
}
