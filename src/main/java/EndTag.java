/**
 * Closing-tag event whose name and namespace come from its StartTag. content holds the third
 * constructor argument, or an empty string when that is null. tagName holds the fourth.
 */
public class EndTag extends XmlEvent {

    StartTag owner;
    String content;
    String tagName;

    public EndTag(int depth, StartTag tag, String name, String data) {
        super(depth, null);
        owner = tag;
        content = name == null ? "" : name;
        tagName = data;

    }

    public final String getTagName() {
        return tagName;
    }

    public final String getContent() {
        return content;
    }

    public String getName() {
        return owner.getName();
    }

    public String getNamespace() {
        return owner.getNamespace();
    }

    public String toString() {
        return "EndTag </" + tagName + ">";
    }
}
