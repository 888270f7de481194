public final class Scope {

    /**
     * Scopes link to their enclosing scope through `parent`.
     */
    public Scope parent;
    public Namespace kind;
    public String name;

    public Scope(Scope parent, Namespace nmsp, String name) {
        this.parent = parent;
        this.kind = nmsp;
        this.name = name;
    }
}
