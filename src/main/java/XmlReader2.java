/*
 * Scans characters into XmlEvent objects one at a time, keeping one event of lookahead in peeked
 * and one char in nextChar. Open elements sit on the parallel tags and qNames stacks, which make
 * each end tag match its start tag. Each StartTag carries a Namespace scope built from its
 * ancestors' and its own xmlns declarations, and prefixes are resolved against it. An empty tag
 * yields its start tag and, on the next call, a synthesized end tag. Malformed input throws a
 * LoadException built with this reader, whose lineNumber and columnNumber give the position.
 */
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads XML from a Reader as events. A zero char ends the input, like the end of the stream, since
 * the downloaded lists come padded with zero bytes.
 */
public class XmlReader2 extends XmlReader {

    /**
     * Starts at 1 and rises at each '\n' that read consumes.
     */
    public int lineNumber = 1;
    /**
     * Chars consumed since the last '\n'.
     */
    public int columnNumber;

    private Reader reader;
    // The next char, -1 at the end of the input, -2 when not read yet.
    private int nextChar = -2;
    /**
     * The event peekEvent has read and nextEvent has not yet handed out.
     */
    private XmlEvent peeked;
    // The open start tags and their qualified names, innermost last.
    private Vector tags = new Vector();
    /**
     * Full names as written, parallel to tags. StartTag keeps only the local name, but an end tag
     * must match the prefixed one.
     */
    private Vector qNames = new Vector();
    /**
     * Set by the first start tag; used to reject a second root and input that ends before any
     * element.
     */
    private boolean rootSeen;
    // Set after an empty tag, whose end tag comes next.
    private boolean closeEmpty;

    public XmlReader2(Reader reader) {
        this.reader = reader;
    }

    public XmlEvent nextEvent() throws IOException {
        XmlEvent event = peekEvent();
        peeked = null;
        return event;
    }

    public XmlEvent peekEvent() throws IOException {
        if (peeked == null) {
            // Taken before reading, so location is the line the event begins on even when it spans
            // several.
            int line = lineNumber;
            peeked = readEvent();
            peeked.location = line;
        }
        return peeked;
    }

    private XmlEvent readEvent() throws IOException {
        if (closeEmpty) {
            closeEmpty = false;
            // No input is read: the name is the top of qNames, pushed by readStartTag, so pop
            // matches.
            return pop((String) qNames.lastElement());
        }
        int c = peek();
        if (c == -1) {
            // End of input is accepted only once the root has been opened and closed; empty input
            // or open elements fail.
            if (!tags.isEmpty() || !rootSeen)
                throw error("unexpected end of document");
            return new XmlEvent(8, null);
        }
        if (c != '<')
            return readText();
        read();
        c = peek();
        // The marker is consumed, so each branch starts at the name or content.
        if (c == '/' || c == '?' || c == '!')
            read();
        if (c == '/') {
            String qName = readName();
            skipSpace();
            // Spaces are allowed before '>', as in </a >.
            readChar('>');
            return pop(qName);
        }
        if (c == '?')
            return new XmlEvent(32, readUntil("?>"));
        if (c == '!') {
            // Only comments follow '<!', so a doctype or CDATA section fails with '-' expected.
            readChar('-');
            readChar('-');
            return new XmlEvent(1, readUntil("-->"));
        }
        return readStartTag();
    }

    private XmlEvent readStartTag() throws IOException {
        // No element is open and the root was already seen, so this would be a second top-level
        // element.
        if (tags.isEmpty() && rootSeen)
            throw error("second root element");
        rootSeen = true;
        String qName = readName();
        // The parent's scope already includes its own declarations, so bindings chain down from
        // the root.
        Namespace scope = tags.isEmpty() ? Namespace.EMPTY
                : ((StartTag) tags.lastElement()).getNamespaces();
        Vector raw = new Vector();
        boolean empty = false;
        for (;;) {
            // Attributes need whitespace before them. In <a x="1"y="2">, nothing separates y from
            // the first value's closing quote, so the tag fails as malformed.
            boolean space = skipSpace();
            int c = peek();
            if (c == '/' || c == '>') {
                read();
                // '/' marks an empty tag only when '>' follows at once.
                empty = c == '/';
                if (empty)
                    readChar('>');
                break;
            }
            if (!space)
                throw error("malformed tag " + qName);
            String name = readName();
            skipSpace();
            readChar('=');
            skipSpace();
            int quote = read();
            if (quote != '"' && quote != '\'')
                throw error("attribute value without quotes");
            String value = readContent(quote);
            // readContent leaves the closing quote unread; this consumes it.
            read();
            // Namespace declarations extend the scope instead of becoming attributes.
            if (name.equals("xmlns"))
                scope = new Namespace(scope, "", value);
            else if (name.startsWith("xmlns:"))
                scope = new Namespace(scope, name.substring(6), value);
            else {
                // Attributes wait here until every declaration in the tag is seen, since a
                // declaration may follow the attribute that uses its prefix.
                raw.addElement(name);
                raw.addElement(value);
            }
        }
        Vector attributes = new Vector();
        for (int i = 0; i < raw.size(); i += 2) {
            String name = (String) raw.elementAt(i);
            // An attribute without a prefix has no namespace, whatever the default namespace.
            attributes.addElement(new Attribute(name.indexOf(':') < 0 ? "" : resolve(scope, name),
                    name.substring(name.indexOf(':') + 1), (String) raw.elementAt(i + 1)));
        }
        // Unlike an attribute, an unprefixed element takes the default namespace: with xmlns="u"
        // in scope, <a> resolves to u. The local name drops the prefix, so p:a gives a, and a name
        // without ':' is kept whole because indexOf returns -1.
        StartTag tag = new StartTag(resolve(scope, qName), qName.substring(qName.indexOf(':') + 1),
                attributes, scope, empty);
        tags.addElement(tag);
        qNames.addElement(qName);
        // Makes the next readEvent return this tag's end without reading.
        closeEmpty = empty;
        return tag;
    }

    private String resolve(Namespace scope, String qName) throws IOException {
        int colon = qName.indexOf(':');
        String namespace = scope.getNamespace(colon < 0 ? "" : qName.substring(0, colon));
        if (namespace == null)
            throw error("unbound prefix in " + qName);
        return namespace;
    }

    private XmlEvent pop(String qName) throws IOException {
        int top = tags.size() - 1;
        // The top must match by full name, so a stray end tag, or </a> while b is open inside a,
        // throws.
        if (top < 0 || !qName.equals(qNames.elementAt(top)))
            throw error("unexpected </" + qName + ">");
        StartTag start = (StartTag) tags.elementAt(top);
        tags.removeElementAt(top);
        qNames.removeElementAt(top);
        return new EndTag(16, start, null, qName);
    }

    private XmlEvent readText() throws IOException {
        String text = readContent('<');
        for (int i = 0; i < text.length(); i++) {
            // A run of only spaces, tabs and line breaks becomes a whitespace event (256), which
            // may appear outside the root. Any other char makes it text (128), which may not.
            if (!isSpace(text.charAt(i))) {
                if (tags.isEmpty())
                    throw error("text outside the root element");
                return new XmlEvent(128, text);
            }
        }
        return new XmlEvent(256, text);
    }

    /**
     * Reads chars up to the end char, which stays unread, decoding references. Text ends at '<' or
     * at the end of the input; an attribute value must end with its quote.
     */
    private String readContent(int end) throws IOException {
        StringBuffer buf = new StringBuffer();
        for (;;) {
            int c = peek();
            if (c == end || (c == -1 && end == '<'))
                return buf.toString();
            // Reached only for attribute values, since for text '<' is the end char. A '<' or end
            // of input inside the quotes fails.
            if (c == -1 || c == '<')
                throw error("unterminated attribute value");
            read();
            // The '&' is already consumed; readReference reads through ';' and appends the decoded
            // char.
            if (c == '&')
                readReference(buf);
            else
                buf.append((char) c);
        }
    }

    private void readReference(StringBuffer buf) throws IOException {
        StringBuffer name = new StringBuffer();
        for (int c = read(); c != ';'; c = read()) {
            // The name must end at ';'. Whitespace, '<', '&' or end of input before it throws.
            if (c == -1 || isSpace(c) || c == '<' || c == '&')
                throw error("unterminated reference");
            name.append((char) c);
        }
        String ref = name.toString();
        if (ref.equals("lt"))
            buf.append('<');
        else if (ref.equals("gt"))
            buf.append('>');
        else if (ref.equals("amp"))
            buf.append('&');
        else if (ref.equals("apos"))
            buf.append('\'');
        else if (ref.equals("quot"))
            buf.append('"');
        else if (ref.startsWith("#")) {
            int code;
            try {
                // &#65; and &#x41; both give 'A'. An uppercase &#X41; does not parse and throws.
                code = ref.startsWith("#x") ? Integer.parseInt(ref.substring(2), 16)
                        : Integer.parseInt(ref.substring(1));
            } catch (NumberFormatException e) {
                throw new LoadException(this, "bad character reference &" + ref + ";", e);
            }
            if (code <= 0 || code > 0x10FFFF)
                throw error("bad character reference &" + ref + ";");
            // Chars beyond the 16-bit range become a surrogate pair.
            if (code > 0xFFFF) {
                // 0xD7C0 is 0xD800 minus (0x10000 >> 10). So &#x1F600; gives 0xD7C0 + 0x7D =
                // 0xD83D, then 0xDC00 | 0x200 = 0xDE00.
                buf.append((char) (0xD7C0 + (code >> 10)));
                code = 0xDC00 | (code & 0x3FF);
            }
            buf.append((char) code);
        } else
            throw error("unknown entity &" + ref + ";");
    }

    private String readName() throws IOException {
        StringBuffer buf = new StringBuffer();
        // A name runs until whitespace, end of input or one of these delimiters, so p:a is read
        // whole.
        for (int c = peek(); c != -1 && !isSpace(c) && "<>/=?!\"'&;".indexOf(c) < 0; c = peek())
            buf.append((char) read());
        // In "< a>" or "</>" no name follows, which fails.
        if (buf.length() == 0)
            throw error("name expected");
        return buf.toString();
    }

    private String readUntil(String end) throws IOException {
        StringBuffer buf = new StringBuffer();
        char last = end.charAt(end.length() - 1);
        for (;;) {
            int c = read();
            // A comment or processing instruction still open at end of input fails.
            if (c == -1)
                throw error("unexpected end of document");
            buf.append((char) c);
            // The whole tail is compared only when the terminator's last char arrives, and then
            // cut off: <!-- x --> gives " x ".
            if (c == last && buf.toString().endsWith(end)) {
                buf.setLength(buf.length() - end.length());
                return buf.toString();
            }
        }
    }

    private boolean skipSpace() throws IOException {
        boolean skipped = false;
        // isSpace(-1) is false, so skipping stops at end of input.
        for (int c = peek(); isSpace(c); c = peek()) {
            read();
            skipped = true;
        }
        return skipped;
    }

    private static boolean isSpace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    private void readChar(char expected) throws IOException {
        // End of input reads as -1 and fails too.
        if (read() != expected)
            throw error("'" + expected + "' expected");
    }

    private int peek() throws IOException {
        if (nextChar == -2) {
            nextChar = reader.read();
            // A zero char is cached as -1, like the stream's end. Since read never clears -1, the
            // Reader is not called again after that.
            if (nextChar == 0)
                nextChar = -1;
        }
        return nextChar;
    }

    private int read() throws IOException {
        int c = peek();
        if (c == -1)
            return c;
        // Marks the char consumed so the next peek fetches a new one.
        nextChar = -2;
        if (c == '\n') {
            lineNumber++;
            columnNumber = 0;
        } else
            columnNumber++;
        return c;
    }

    private LoadException error(String message) {
        return new LoadException(this, message, null);
    }
}
