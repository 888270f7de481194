/*
 * Draws and measures text with a bitmap font stored as one horizontal strip image, whose glyphs
 * sit side by side in the order of the width table. getStringWidth adds up the same per-character
 * advances that drawString uses, so callers can centre text by subtracting it from a width. On its
 * first call, drawString turns the widths into glyph start offsets. It then draws each glyph by
 * clipping to that glyph's cell and shifting the whole strip left.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 비트맵 폰트 렌더링 유틸리티 클래스. 커스텀 폰트 스트립 이미지를 사용하여 텍스트 그리기
public final class BitmapFont {

    // 폰트 스트립 이미지에서 각 문자의 X 오프셋 위치 배열 (최초 그리기 시 계산)
    private static short charOffsets[] = new short[(charWidths = new byte[] {
        5, 5, 7, 7, 11, 7, 3, 4, 4, 7,
        7, 3, 5, 3, 4, 7, 7, 7, 7, 7, 
        7, 7, 7, 7, 7, 4, 4, 7, 7, 7, 
        6, 10, 8, 7, 8, 8, 7, 6, 8, 8, 
        5, 5, 7, 6, 9, 8, 9, 7, 9, 7, 
        7, 7, 8, 8, 9, 7, 7, 7, 4, 4, 
        4, 7, 6, 6, 6, 6, 6, 6, 6, 3,
        6, 6, 3, 3, 6, 3, 9, 6, 6, 6, 
        6, 4, 6, 4, 6, 6, 7, 6, 6, 5, 
        6, 5, 6, 7, 9, 7, 6, 7, 6, 4
    }).length];
    // 문자별 비트맵 폭 배열 (인덱스 0 = '!' 0x21, 94~99 = 추가 라틴 문자)
    private static byte charWidths[];
    /**
     * Set by the first drawString once charOffsets holds the running sums; until then only the
     * widths are filled.
     */
    private static boolean initialized;
    // 공백 문자 폭 (픽셀 단위)
    private static int spaceWidth = 4;
    // 탭 문자 폭 (픽셀 단위)
    private static int tabWidth = 8;

    // 단일 문자의 렌더링 폭 반환
    public static int getCharWidth(char letter) {
        // Printable ASCII 33 to 126 maps to entries 0 to 93. Code points 198, 216, 197, 230, 248
        // and 229 return widths equal to entries 94 to 99. Anything else, a newline for instance,
        // has width 0.
        if (letter > 32 && letter < 127)
            return charWidths[letter - 33];
        if (letter == 32)
            return spaceWidth;
        if (letter == 9)
            return tabWidth;
        if (letter == 198)
            return 9;
        if (letter == 216)
            return 7;
        if (letter == 197)
            return 6;
        if (letter == 230)
            return 7;
        if (letter == 248)
            return 6;
        if (letter == 229)
            return 4;
        else
            return 0;
    }

    // 문자열 전체의 렌더링 폭 계산
    public static int getStringWidth(String text) {
        int width = 0;
        // Example: "#!" measures 7 + 5 = 12.
        for (int i = 0, textLen = text.length(); i < textLen; i++)
            width += getCharWidth(text.charAt(i));

        return width;
    }

    // 커스텀 비트맵 폰트로 문자열을 화면에 그리기
    public static void drawString(Graphics g, Image source, String text, int x, int y) {
        // 최초 호출 시 문자 오프셋 배열 초기화
        if (!initialized) {
            // Each offset is the sum of all widths before that entry, which is the glyph's left
            // edge in the strip: '!' starts at 0, '"' at 5, '#' at 10 and '$' at 17.
            BitmapFont.charOffsets[0] = 0;
            for (int i = 1; i < BitmapFont.charWidths.length; i++)
                BitmapFont.charOffsets[i] = (short) (BitmapFont.charOffsets[i - 1] + BitmapFont.charWidths[i - 1]);
            initialized = true;
        }

        int drawX = x;
        // 각 문자마다 해당 영역만 클리핑하여 그리기
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            if (letter > 32 && letter < 127) {
                // Clips to one glyph cell at drawX with the strip's full height, then draws the
                // strip at drawX minus the glyph's offset, so only that glyph falls inside the
                // clip.
                g.setClip(drawX, y, BitmapFont.charWidths[letter - 33], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[letter - 33], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[letter - 33];
            } else if (letter == 198) {
                g.setClip(drawX, y, BitmapFont.charWidths[94], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[94], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[94];
            } else if (letter == 216) {
                g.setClip(drawX, y, BitmapFont.charWidths[95], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[95], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[95];
            } else if (letter == 197) {
                g.setClip(drawX, y, BitmapFont.charWidths[96], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[96], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[96];
            } else if (letter == 230) {
                g.setClip(drawX, y, BitmapFont.charWidths[97], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[97], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[97];
            } else if (letter == 248) {
                g.setClip(drawX, y, BitmapFont.charWidths[98], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[98], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[98];
            } else if (letter == 229) {
                g.setClip(drawX, y, BitmapFont.charWidths[99], source.getHeight());
                g.drawImage(source, drawX - BitmapFont.charOffsets[99], y, Graphics.TOP | Graphics.LEFT);
                drawX += BitmapFont.charWidths[99];
            } else {
                // Space, tab and unmapped characters draw nothing and only advance by
                // getCharWidth: 4, 8 or 0.
                drawX += getCharWidth(letter);
            }
        }

        // 클리핑 영역 초기화
        g.setClip(0, 0, 1000, 1000);
    }
}
