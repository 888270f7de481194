import java.util.Vector;

public class StartTag extends XmlEvent {

    private String namespace;
    private String name;
    private Vector attributes;
    private Namespace namespaces;
    private boolean empty;

    /**
     * namespaces is the scope in force at the tag, its own declarations included; empty is true
     * for a tag written as <a/>.
     */
    public StartTag(String namespace, String name, Vector attributes, Namespace namespaces,
            boolean empty) {
        super(64, null);
        this.namespace = namespace;
        this.name = name;
        this.attributes = attributes;
        this.namespaces = namespaces;
        this.empty = empty;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Vector getAttributes() {
        return attributes;
    }

    public final Namespace getNamespaces() {
        return namespaces;
    }

    public final boolean isEmpty() {
        return empty;
    }
}
