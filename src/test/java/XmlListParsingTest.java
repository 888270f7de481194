/*
 * Tests the list parsers and the XML reader and tree beneath them. ItemListParser and
 * ThemeListParser take zero-padded buffers. They must fill their parallel arrays in document
 * order, keep earlier results when input is malformed, and stop at twenty entries. XmlReader2's
 * expect and XmlParser's printing back to text are checked directly on strings.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class XmlListParsingTest {

    private static final String ITEMS = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<Root><Group>"
            + "<Item><Id>1</Id><Name>First</Name><ThumbImage>http://h/t1.png</ThumbImage>"
            + "<MainImage>http://h/m.asp?id=1&amp;s=2</MainImage></Item>\n"
            + "<Item><Id>2</Id><Name>Second &#38; more</Name><ThumbImage>http://h/t2.png</ThumbImage>"
            + "<MainImage>http://h/m2.png</MainImage></Item></Group></Root>";

    // The list as ContentCanvas.fetchData hands it on: its whole buffer, in 512-byte steps.
    private static byte[] padded(String xml) {
        byte[] bytes = xml.getBytes();
        // Always rounds up to the next multiple of 512, so at least one zero byte follows the
        // text: 700 bytes give 1024, and exactly 512 also give 1024.
        byte[] buf = new byte[(bytes.length / 512 + 1) * 512];
        System.arraycopy(bytes, 0, buf, 0, bytes.length);
        return buf;
    }

    @Test
    public void listsPaddedWithZeroBytesGiveTheirEntriesInOrder() {
        // The parsers get null here, so parsing itself must not touch that argument.
        ItemListParser items = new ItemListParser(null);
        items.parseItems(padded(ITEMS));
        assertEquals(2, items.itemCount);
        assertArrayEquals(new String[] {"1", "2"}, new String[] {items.ids[0], items.ids[1]});
        // &#38; is a character reference and &amp; in MainImage a named entity; both must come
        // back as a single &.
        assertArrayEquals(new String[] {"First", "Second & more"},
                new String[] {items.names[0], items.names[1]});
        assertArrayEquals(new String[] {"http://h/t1.png", "http://h/t2.png"},
                new String[] {items.thumbImages[0], items.thumbImages[1]});
        assertArrayEquals(new String[] {"http://h/m.asp?id=1&s=2", "http://h/m2.png"},
                new String[] {items.mainImages[0], items.mainImages[1]});

        ThemeListParser themes = new ThemeListParser(null);
        // A theme entry carries ThemeDesc and ThemeFile as well; the assertions read the five
        // parallel arrays at slot 0.
        themes.parseThemes(padded("<?xml version=\"1.0\" encoding=\"utf-8\"?><Root><Group><Item>"
                + "<Id>7</Id><Name>Blue</Name><ThemeDesc>d</ThemeDesc><ThumbImage>http://h/t.png"
                + "</ThumbImage><MainImage>http://h/m.png</MainImage><ThemeFile>http://h/f.jar"
                + "</ThemeFile></Item></Group></Root>"));
        assertEquals(1, themes.themeCount);
        assertArrayEquals(
                new String[] {"7", "Blue", "http://h/t.png", "http://h/m.png", "http://h/f.jar"},
                new String[] {themes.ids[0], themes.names[0], themes.thumbImageUrls[0],
                        themes.mainImageUrls[0], themes.themeFileUrls[0]});
    }

    @Test
    public void malformedListLeavesEarlierResults() {
        String[] malformed = {
            "<Root><Group><Item><Id>9</Name></Item></Group></Root>", // mismatched end tag
            "<Root><Group><Item><Id>9</Id>", // zero bytes before the end of the root element
            "<Root><Group><Item><Id>9&nbsp;</Id></Item></Group></Root>", // unknown entity
            "<Root><p:Group></p:Group></Root>", // unbound prefix
        };
        ItemListParser items = new ItemListParser(null);
        items.parseItems(padded(ITEMS));
        for (int i = 0; i < malformed.length; i++) {
            items.parseItems(padded(malformed[i]));
            // After each failure the two entries from ITEMS remain and slot 2 stays null, so a
            // failed parse neither clears nor partly overwrites earlier results.
            assertEquals(malformed[i], 2, items.itemCount);
            assertEquals("2", items.ids[1]);
            assertEquals(null, items.ids[2]);
        }
        ThemeListParser themes = new ThemeListParser(null);
        // A parser that has never succeeded reports zero themes after the same failure.
        themes.parseThemes(padded(malformed[0]));
        assertEquals(0, themes.themeCount);
    }

    @Test
    public void listsLongerThanTheArraysKeepTheirFirstTwentyEntries() {
        StringBuffer xml = new StringBuffer("<Root><Group>");
        // 21 items against arrays that hold 20: both parsers stop counting at 20 and keep n20 in
        // slot 19, dropping the rest.
        for (int i = 1; i <= 21; i++) {
            xml.append("<Item><Id>" + i + "</Id><Name>n" + i + "</Name></Item>");
        }
        byte[] list = padded(xml.append("</Group></Root>").toString());
        ItemListParser items = new ItemListParser(null);
        items.parseItems(list);
        assertEquals(20, items.itemCount);
        assertEquals("n20", items.names[19]);
        ThemeListParser themes = new ThemeListParser(null);
        themes.parseThemes(list);
        assertEquals(20, themes.themeCount);
        assertEquals("n20", themes.names[19]);
    }

    @Test
    public void expectTakesTheKindItIsAsked() throws Exception {
        XmlReader reader = new XmlReader2(new StringReader("<a></a>"));
        // Both calls advance one reader: 64 accepts <a>, then 16 accepts </a>. The fresh reader
        // below shows that 16 refuses a start tag with ParseException.
        assertEquals("a", reader.expect(64, null, "a").getName());
        assertEquals("a", reader.expect(16, null, "a").getName());
        try {
            new XmlReader2(new StringReader("<a></a>")).expect(16, null, "a");
            fail("a start tag taken as an end tag");
        } catch (ParseException e) {
        }
    }

    @Test
    public void parsedTreePrintsBack() throws Exception {
        // The round trip must keep the declaration, the comment, prefixes, entity forms in text
        // and attributes, <e/> as distinct from <f></f>, and the trailing newline.
        String xml = "<?xml version=\"1.0\"?><!-- c --><r xmlns:p=\"urn:x\" a=\"&quot;q&quot;\">"
                + "<p:a p:k=\"1 &amp; 2\">a &lt; b</p:a><e/><f></f></r>\n";
        XmlParser doc = new XmlParser();
        doc.parse(new XmlReader2(new StringReader(xml)));
        assertEquals(xml, doc.toString());

        doc = new XmlParser();
        // Character references are printed as the characters they resolve to, while > comes out as
        // &gt;. The inner xmlns="" is kept.
        doc.parse(new XmlReader2(
                new StringReader("<r xmlns=\"urn:d\"><a xmlns=\"\">&#65;&#x42;&gt;</a></r>")));
        assertEquals("<r xmlns=\"urn:d\"><a xmlns=\"\">AB&gt;</a></r>", doc.toString());
    }
}
