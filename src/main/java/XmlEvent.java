import java.util.Vector;

/**
 * One event of the sequence an XmlReader returns. The kinds: 64 start tag, 16 end tag, 8 end of
 * document, 128 text, 256 whitespace, 1 comment, 32 processing instruction.
 */
public class XmlEvent {

    public int kind;

    /**
     * The line the event starts on.
     */
    public int location;

    private String value;

    public XmlEvent(int kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public int getType() {
        return kind;
    }

    public String getNamespace() {
        return null;
    }

    public String getName() {
        return null;
    }

    public Vector getAttributes() {
        return null;
    }

    /**
     * The text or markup content; an event without one answers "".
     */
    public String getValue() {
        return value == null ? "" : value;
    }
}
