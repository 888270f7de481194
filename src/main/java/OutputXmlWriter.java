/*
 * Serializes markup to a character stream and tracks open elements as a chain of Scope entries in
 * the inherited state field. openStartTag writes "<name", pushes a scope and leaves the tag
 * unterminated. writeAttribute yields well-formed output only while that tag is still open, so
 * attributes must come before any content. The next text, markup, child or endElement closes the
 * tag.
 */
import java.io.IOException;
import java.io.Writer;

/**
 * Writes markup to a Writer. Text written through the Writer methods and attribute values are
 * escaped; a start tag stays open for attributes until content or the end of the element follows.
 */
public class OutputXmlWriter extends XmlWriter {

    private Writer out;
    /**
     * True between openStartTag and the '>' or '/>' that ends its tag.
     */
    private boolean tagOpen;

    public OutputXmlWriter(Writer out) {
        this.out = out;
    }

    public void writeAttribute(String qName, String value) throws IOException {
        out.write(' ');
        out.write(qName);
        out.write("=\"");
        // Quotes are escaped here because the value is wrapped in double quotes.
        escape(value, true);
        out.write('"');
    }

    protected void openStartTag(Namespace ns, String name) throws IOException {
        // Ends the parent's start tag first, so a child turns <a into <a><b.
        closeTag();
        state = new Scope(state, ns, name);
        out.write('<');
        out.write(name);
        tagOpen = true;
    }

    /**
     * Type 1 is a comment, any other a processing instruction.
     */
    public void writeMarkup(int type, String content) throws IOException {
        closeTag();
        out.write(type == 1 ? "<!--" : "<?");
        out.write(content);
        out.write(type == 1 ? "-->" : "?>");
    }

    public void endElement() throws IOException {
        // Nothing was written since the start tag, so the short form is used: <a x="1"/> instead
        // of <a x="1"></a>.
        if (tagOpen) {
            out.write("/>");
            tagOpen = false;
        } else {
            out.write("</");
            out.write(state.name);
            out.write('>');
        }
        // Popping restores the parent, whose name the next end tag writes.
        state = state.parent;
    }

    public void write(char[] buf, int off, int len) throws IOException {
        closeTag();
        // Text keeps its quotes and escapes only <, > and &.
        escape(new String(buf, off, len), false);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }

    private void closeTag() throws IOException {
        if (tagOpen) {
            out.write('>');
            tagOpen = false;
        }
    }

    private void escape(String s, boolean attribute) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<')
                out.write("&lt;");
            else if (c == '>')
                out.write("&gt;");
            else if (c == '&')
                out.write("&amp;");
            else if (c == '"' && attribute)
                out.write("&quot;");
            else
                out.write(c);
        }
    }
}
