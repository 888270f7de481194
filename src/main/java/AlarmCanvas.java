/*
 * Shows an alarm screen with a date/time button, a tone label and a set-alarm button, lets the
 * user pick a date and time on a separate form, and registers a push alarm for that time. The
 * constructor builds the form and the first text from the current clock, and commandAction copies
 * a picked time back into that text. keyPressed acts on the current selection; both pointer
 * handlers use the same hit boxes, and releases are passed on to keyPressed as key codes.
 * showNotify loads the images and starts a thread that repaints every 100 ms, and hideNotify stops
 * that thread and drops the images again.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

// 알람 설정 캔버스. 날짜/시간 선택과 알람 등록 기능 제공
final class AlarmCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Owner MIDlet; supplies the display, the key code constants, the tone screen and ShowWindow.
     */
    private AxeTeaserMIDlet midlet;
    /**
     * Layout is computed from these two fixed numbers, set to 176 and 208 in the constructor, not
     * from the size the Canvas reports.
     */
    private int canvasWidth;	// 캔버스 너비(픽셀)
    private int canvasHeight;	// 캔버스 높이(픽셀)

    /**
     * All images are null until showNotify loads them and again after hideNotify.
     */
    private Image background;	// 배경 이미지
    private Image fontStripLarge = null;	// 큰 폰트 스트립
    private Image fontStripSmall = null;	// 작은 폰트 스트립
    private Image backButton = null;		// 뒤로 버튼 이미지
    private Image setAlarmSecond;	// 두 번째 알람 설정 버튼 이미지
    private Image setAlarmFirst;	// 첫 번째 알람 설정 버튼 이미지
    private Image setAlarmButton;	// 세 번째 알람 설정 버튼 이미지
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Indexed by the tone screen's eventChoice selection, so that choice's index must stay within
     * these four entries.
     */
    private String[] menuOptions = {"Lecture/Class", "Date/hanging out", "Girl", "Good morning"};
    private int pointerX = 0;	// 터치 포인터 X 좌표
    private int pointerY = 0;	// 터치 포인터 Y 좌표

    /**
     * run keeps looping only while this still refers to that same thread, so setting it to null
     * ends the loop.
     */
    private Thread animThread;	// 애니메이션 스레드
    private boolean running;		// 애니메이션 실행 상태

    /**
     * These starting values are replaced in the constructor by 65, 125 and 160.
     */
    private int firstButtonY = 150;	// 첫 번째 버튼 Y 좌표
    private int secondButtonY = 200;	// 두 번째 버튼 Y 좌표(알림음)
    private int thirdButtonY = 250;	// 세 번째 버튼 Y 좌표(알람 설정)
    /**
     * Steps 0 to 5 and back to 0, once per animation tick.
     */
    private byte frameCounter = 0;	// 프레임 카운터

    private byte timeTextOffset = 5;	// 시간 텍스트 Y 오프셋
    private byte dateTextOffset = 35;	// 날짜 텍스트 Y 오프셋

    private String timeText = "";	// 시간 텍스트
    private String dateText = "";	// 날짜 텍스트
    /**
     * Holds the picked date and time; its getDate value in milliseconds becomes alarmTime.
     */
    private DateField startDateField = new DateField("Start date", DateField.DATE_TIME, TimeZone.getDefault());	// 시작 날짜 선택 필드
    private Form timeForm;		// 시간 선택 폼
    private Command okCommand;	// 확인 명령
    private long alarmTime = 0;	// 설정된 알람 시간(밀리초)
    /**
     * 0 is the date/time button, 1 the set-alarm button and 2 the back area, which only a touch
     * sets; paint outlines only 0 and 1.
     */
    private byte selectedIndex = 0;	// 선택된 항목 인덱스
    /**
     * Becomes 1 once a registration was tried for the current pick and blocks another until OK on
     * the form resets it to 0.
     */
    private byte alarmSet = 0;		// 알람 설정 여부 플래그

    // 생성자. MIDlet과 화면 요소 초기화
    public AlarmCanvas(AxeTeaserMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // Fixed 176x208 layout; every position below and in the hit tests is derived from these
        // two values.
        this.canvasWidth = 176;
        this.canvasHeight = 208;
        this.firstButtonY = 65;
        this.secondButtonY = 125;
        this.thirdButtonY = 160;
        this.timeTextOffset = 4;
        this.dateTextOffset = 30;
        Calendar cal = Calendar.getInstance();
        timeForm = new Form("Select Time");
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1: day 5 with month index 2 gives dateText
        // "5-3-" followed by the year.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        dateText = day + "-" + month + "-" + year;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Parts are not zero-padded, so 9:07:03 reads 9:7:3.
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        timeText = hour + ":" + minute + ":" + second;
        // Preloads the picker with the current moment, so setting an alarm without opening the
        // form uses that moment.
        startDateField.setDate(new Date());
        timeForm.append(startDateField);
        okCommand = new Command("OK", Command.OK, 2);
        timeForm.addCommand(okCommand);
        // OK on the form is handled in commandAction.
        timeForm.setCommandListener(this);
    }

    // 명령 처리 메소드. 확인 버튼 클릭 시 날짜/시간 업데이트
    public final void commandAction(Command c, Displayable d) {
        // Only OK is handled. It refreshes the shown text and returns to this canvas; the alarm
        // itself is registered later from keyPressed, once for each time picked here.
        if (c == okCommand) {
            // Clearing the flag lets the next set-alarm press register the newly picked time.
            alarmSet = 0;
            alarmTime = startDateField.getDate().getTime();
            Date date = startDateField.getDate();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            dateText = day + "-" + month + "-" + year;
            timeText = hour + ":" + minute + ":" + second;
            // Returning from the form makes this canvas current again, which runs showNotify.
            midlet.display.setCurrent(this);
        }
    }

    // 화면이 표시될 때 리소스 로드 및 애니메이션 스레드 시작
    public final void showNotify() {
        // Set before the thread is started, so the thread's first pass repaints instead of
        // parking.
        this.running = true;
        try {
            // Each image loads only when null, so a show after hideNotify reloads all of them; a
            // failed load is swallowed and leaves that image null.
            if (fontStripLarge == null)
                fontStripLarge = Image.createImage("/font_strip/font14_white.png");
            if (fontStripSmall == null)
                fontStripSmall = Image.createImage("/font_strip/font11_white.png");
            if (background == null)
                background = Image.createImage("/Alarm/bg.png");
            if (backButton == null)
                backButton = Image.createImage("/Alarm/back.png");
            if (setAlarmSecond == null)
                setAlarmSecond = Image.createImage("/Alarm/setalarm2.png");
            if (setAlarmButton == null)
                setAlarmButton = Image.createImage("/Alarm/set_btn.png");
            if (setAlarmFirst == null)
                setAlarmFirst = Image.createImage("/Alarm/setalarm1.png");
        } catch (Exception e2) { }
        // A thread starts only when none is recorded; hideNotify clears the record, so each show
        // after a hide starts a new one.
        if (this.animThread == null) {
            this.animThread = new Thread(this);
            this.animThread.start();
            // Wakes the thread if it is parked in an untimed wait.
            waitOrNotify(-1);
        }
    }

    // 화면이 숨겨질 때 애니메이션 스레드 중지 및 리소스 해제
    public final void hideNotify() {
        // With animThread cleared, the running thread leaves its loop as soon as its current wait
        // ends.
        this.running = false;
        this.animThread = null;
        try {
            // Images are dropped while hidden; showNotify reloads them before the next frame is
            // shown.
            if (fontStripLarge != null) fontStripLarge = null;
            if (fontStripSmall != null) fontStripSmall = null;
            if (background != null) background = null;
            if (backButton != null) backButton = null;
            if (setAlarmSecond != null) setAlarmSecond = null;
            if (setAlarmButton != null) setAlarmButton = null;
            if (setAlarmFirst != null) setAlarmFirst = null;
        } catch (Exception e2) { }
    }

    // 스레드 동기화 메소드(wait 또는 notify)
    private void waitOrNotify(int timeout) {
        // 0 waits until notified, -1 notifies one waiting thread, and any other value waits that
        // many milliseconds, all on this object's monitor.
        try {
            synchronized (this) {
                if (timeout == 0) wait();
                else if (timeout == -1) notify();
                else wait((long) timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 애니메이션 실행 스레드. 100ms마다 화면 갱신
    public final void run() {
        // Comparing with its own thread makes an older thread exit after a hide, even if
        // showNotify has already started a newer one.
        Thread mine = Thread.currentThread();
        while (this.animThread == mine) {
            if (this.running) {
                // Pausing with a timed wait instead of sleep lets a notify end the 100 ms pause
                // early.
                waitOrNotify(100);
                repaint();
                if (this.frameCounter < 5) this.frameCounter += 1;
                else this.frameCounter = 0;
            } else waitOrNotify(0);
        }
    }

    // 이미지를 안전하게 그리는 헬퍼 메소드
    private static void drawImageSafely(Graphics g, Image img, int x, int y) {
        // Any exception from drawImage, for example from a null image, is swallowed, so the rest
        // of the frame still draws.
        try {
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) { }
    }

    // 터치 입력 처리 메소드. 버튼 영역 클릭 감지
    public final void pointerPressed(int x, int y) {
        // A press only moves the highlight; the action runs on release.
        pointerX = x;
        pointerY = y;

        // Hit test for the centred first image: x strictly inside its span and y below its top
        // edge up to its bottom. A 120-pixel-wide image starts at (176 - 120) / 2 = 28, so x from
        // 29 to 147 counts.
        if (pointerX > (canvasWidth - setAlarmFirst.getWidth()) / 2 && pointerX < ((canvasWidth - setAlarmFirst.getWidth()) / 2 + setAlarmFirst.getWidth()) && pointerY > firstButtonY && pointerY <= (firstButtonY + setAlarmFirst.getHeight()))
            selectedIndex = 0;
        else if (pointerX > (canvasWidth - setAlarmButton.getWidth()) / 2 && pointerX < ((canvasWidth - setAlarmButton.getWidth()) / 2 + setAlarmButton.getWidth()) && pointerY > thirdButtonY && pointerY <= (thirdButtonY + setAlarmButton.getHeight()))
            selectedIndex = 1;
        else if (pointerX > (canvasWidth - backButton.getWidth() - 15) && pointerX < canvasWidth && pointerY > (canvasHeight - backButton.getHeight() - 15) && pointerY <= canvasHeight)
            selectedIndex = 2;

        // A press outside all three boxes leaves the selection unchanged.
        repaint();
    }

    // 터치 입력 처리 메소드. 버튼 영역 클릭 감지
    public final void pointerReleased(int x, int y) {
        // Releases are acted on only when the device reports pointer support.
        if (hasPointerEvents()) {
            pointerX = x;
            pointerY = y;
            // Stays 0 when the release misses every box.
            int keyCode = 0;

            if (pointerX > (canvasWidth - setAlarmFirst.getWidth()) / 2 && pointerX < ((canvasWidth - setAlarmFirst.getWidth()) / 2 + setAlarmFirst.getWidth()) && pointerY > firstButtonY && pointerY <= (firstButtonY + setAlarmFirst.getHeight())) {
                selectedIndex = 0;
                // A release on either button acts as FIRE on it, so touch and keys share
                // keyPressed's handling.
                keyCode = midlet.FIRE;
            } else if (pointerX > (canvasWidth - setAlarmButton.getWidth()) / 2 && pointerX < ((canvasWidth - setAlarmButton.getWidth()) / 2 + setAlarmButton.getWidth()) && pointerY > thirdButtonY && pointerY <= (thirdButtonY + setAlarmButton.getHeight())) {
                selectedIndex = 1;
                keyCode = midlet.FIRE;
            } else if (pointerX > (canvasWidth - backButton.getWidth() - 15) && pointerX < canvasWidth && pointerY > (canvasHeight - backButton.getHeight() - 15) && pointerY <= canvasHeight)
                keyCode = midlet.RIGHT_COMMAND;

            // The back area maps to RIGHT_COMMAND and keeps the index the press set. Its box
            // reaches 15 pixels beyond the back image's width and height, up to the right and
            // bottom edges: a 20x20 image accepts x 142 to 175 and y 174 to 208.
            keyPressed(keyCode);
        }
    }

    // 화면 렌더링 메소드
    public final void paint(Graphics g) {
        try {
            // Clears the whole 176x208 area before the background is drawn.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setFont(font);

            drawImageSafely(g, background, 0, 0);
            // Each button image is centred horizontally at (176 - width) / 2 and placed at its
            // fixed Y.
            drawImageSafely(g, setAlarmFirst, (canvasWidth - setAlarmFirst.getWidth()) / 2, firstButtonY);
            drawImageSafely(g, setAlarmSecond, (canvasWidth - setAlarmSecond.getWidth()) / 2, secondButtonY);
            drawImageSafely(g, setAlarmButton, (canvasWidth - setAlarmButton.getWidth()) / 2, thirdButtonY);

            g.setColor(255, 255, 255);
            // White outline one pixel outside the selected image.
            if (selectedIndex == 0)
                g.drawRect((canvasWidth - setAlarmFirst.getWidth()) / 2 - 1, firstButtonY - 1, setAlarmFirst.getWidth() + 1, setAlarmFirst.getHeight() + 1);
            else if (selectedIndex == 1)
                g.drawRect((canvasWidth - setAlarmButton.getWidth()) / 2 - 1, thirdButtonY - 1, setAlarmButton.getWidth() + 1, setAlarmButton.getHeight() + 1);

            // Tone label centred horizontally by the bitmap font's measured width and centred
            // vertically as a 14-pixel line inside the middle image.
            BitmapFont.drawString(g, fontStripLarge, menuOptions[(midlet.toneScreen.eventChoice.getSelectedIndex())], (canvasWidth - BitmapFont.getStringWidth(menuOptions[(midlet.toneScreen.eventChoice.getSelectedIndex())])) / 2, secondButtonY + (setAlarmSecond.getHeight() - 14) / 2);

            // Time and date text are drawn over the first button image, 4 and 30 pixels below its
            // top.
            BitmapFont.drawString(g, fontStripLarge, timeText, (canvasWidth - BitmapFont.getStringWidth(timeText)) / 2, firstButtonY + timeTextOffset);
            BitmapFont.drawString(g, fontStripLarge, dateText, (canvasWidth - BitmapFont.getStringWidth(dateText)) / 2, firstButtonY + dateTextOffset);
            drawImageSafely(g, backButton, canvasWidth - backButton.getWidth() - 5, canvasHeight - backButton.getHeight() - 5);
            repaint();
        } catch (Exception e) { }
    }

    // 키 입력 처리 메소드. 상하 방향키로 메뉴 선택, FIRE/LEFT_COMMAND로 선택 확정
    public final void keyPressed(int keyCode) {
        // UP and DOWN only move between 0 and 1. From 0, UP wraps to 1; from 2, UP gives 1 and
        // DOWN gives 0.
        if (keyCode == midlet.UP) {
            if (selectedIndex > 0)
                selectedIndex -= 1;
            else
                selectedIndex = 1;
        } else if (keyCode == midlet.DOWN) {
            if (selectedIndex <= 0)
                selectedIndex += 1;
            else
                selectedIndex = 0;
        } else if (keyCode == midlet.FIRE || keyCode == midlet.LEFT_COMMAND) {
            // Index 0 opens the date/time form; its OK comes back through commandAction.
            if (selectedIndex == 0)
                midlet.display.setCurrent(timeForm);
            else if (selectedIndex == 1) {
                try {
                    // Only the first press after a time is picked registers an alarm; OK on the
                    // time form clears alarmSet.
                    if (alarmSet == 0) {
                        // Reads the picker again, so the alarm uses whatever the field holds now.
                        this.alarmTime = startDateField.getDate().getTime();
                        alarmSet = 1;
                        String midletName = "Alarm_Midlet";

                        // Asks the push registry to launch the named MIDlet class at alarmTime. It
                        // throws ClassNotFoundException if that class is not in the suite,
                        // ConnectionNotFoundException if alarms are unsupported, and
                        // SecurityException if this is not permitted.
                        PushRegistry.registerAlarm(midletName, alarmTime);

                        // 알림에 표시할 시각(선택 시각)
                        Date selectedDateTime = new Date(alarmTime);

                        // The confirmation shows the alarm time as Date.toString prints it.
                        Alert alert = createAlert(selectedDateTime.toString());
                        midlet.display.setCurrent(alert);
                    }
                } catch (ConnectionNotFoundException cnfe) {
                    // Each failure shows the exception text in an alert. alarmSet is already 1 at
                    // this point, so another press does not retry until a new time is picked.
                    Alert alert = createAlert(cnfe.toString());
                    midlet.display.setCurrent(alert);
                } catch (ClassNotFoundException e) {
                    Alert alert = createAlert(e.toString());
                    midlet.display.setCurrent(alert);
                } catch (SecurityException e1) {
                    Alert alert = createAlert(e1.toString());
                    midlet.display.setCurrent(alert);
                } finally {
                    // Runs after every set-alarm press, also when the flag blocked registration or
                    // registration failed, right after any alert was made current.
                    midlet.ShowWindow(1);
                }
            }
        } else if (keyCode == midlet.RIGHT_COMMAND) {
            // Back goes to the tone screen.
            midlet.display.setCurrent(midlet.toneScreen);
        }
        repaint();
    }

    // 정보 알림 메시지 창 생성
    private static Alert createAlert(String message) {
        // The message appears both as the alert's body and as a scrolling ticker.
        Alert alert = new Alert("Information");
        alert.setString(message);
        alert.setTicker(new Ticker(message));
        // The timeout is in milliseconds, so the alert closes itself after 50 ms.
        alert.setTimeout(50);
        return alert;
    }
}
