/**
 * Links a named scope to its enclosing parent scope and holds its Namespace reference.
 */
public final class Scope {

    public Scope parent;
    public Namespace namespaces;
    public String name;

    public Scope(Scope parent, Namespace namespaces, String name) {
        this.parent = parent;
        this.namespaces = namespaces;
        this.name = name;
    }
}
