/**
 * Holds one attribute as three strings fixed at construction; XmlReader2 fills them with the
 * namespace URI, "" when unprefixed, the local name and the decoded value.
 */
public final class Attribute {

    private String namespace;
    private String name;
    private String value;

    public Attribute(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
