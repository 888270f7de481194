/**
 * One prefix-to-URI binding; each binding links to the scope it extends, so a binding is also the
 * whole scope in force from it.
 */
public final class Namespace {

    /**
     * The scope outside any element: no default namespace, and the xml prefix.
     */
    public static final Namespace EMPTY = new Namespace(
            new Namespace(null, "xml", "http://www.w3.org/XML/1998/namespace"), "", "");

    private Namespace parent;
    private String prefix;
    private String namespace;

    public Namespace(Namespace parent, String prefix, String namespace) {
        this.parent = parent;
        this.prefix = prefix;
        this.namespace = namespace;
    }

    /**
     * Returns a prefix bound to the URI in this scope, skipping bindings shadowed by a nearer
     * binding of the same prefix, or null.
     */
    public final String getPrefix(String uri) {
        for (Namespace n = this; n != null; n = n.parent) {
            if (n.namespace.equals(uri) && uri.equals(getNamespace(n.prefix)))
                return n.prefix;
        }
        return null;
    }

    /**
     * Returns the URI the prefix is bound to in this scope, or null.
     */
    public final String getNamespace(String prefix) {
        for (Namespace n = this; n != null; n = n.parent) {
            if (n.prefix.equals(prefix))
                return n.namespace;
        }
        return null;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final Namespace getParent() {
        return parent;
    }
}
