import java.io.IOException;
import java.io.Writer;

/**
 * Wraps a standard Writer, providing the means for dynamic namespace support.
 */

public abstract class XmlWriter extends Writer {

  protected Scope state = new Scope(null, Namespace.EMPTY, null);

  /**
   * Attributes, handled in a special way...
   */

  public abstract void writeAttribute(String qName, String value) throws IOException;

  /**
   * Writes an attribute qualifying the name w. w.r. to the current namespace, adding appropriate
   * attributes to the scope if necessary, possibly changing the namespace prefix for name clash
   * avoidance.
   */

  public final void writeNsAttribute(String ns, String name, String value) throws IOException {
    if (ns == null || "".equals(ns)) {
      writeAttribute(name, value);
      return;
    }

    // An attribute without a prefix has no namespace, so a namespace bound only as the default
    // still needs a real prefix.
    String prefix = state.namespaces.getPrefix(ns);

    if (prefix == null || prefix.equals("")) {
      // Tries p0, p1, ... until a prefix is unbound in the current scope.
      for (int suffixCount = 0;; suffixCount++) {
        prefix = "p" + suffixCount;
        if (state.namespaces.getNamespace(prefix) == null) {
          break;
        }
      }

      // The binding is added before the xmlns attribute is written, so later attributes in this
      // scope reuse the prefix.
      state.namespaces = new Namespace(state.namespaces, prefix, ns);

      writeAttribute("xmlns:" + prefix, ns);
    }

    writeAttribute(prefix + ":" + name, value);
  }

  /**
   * Writes a new start tag. attributes follow before the stream is actually "touched".
   */

  public final void writeStartTag(Namespace ns, String nspUri, String name) throws IOException {
    if (ns == null) {
      ns = state.namespaces;
    }

    if (nspUri == null) {
      nspUri = "";
    }

    String prefix = ns.getPrefix(nspUri);

    // An unbound element namespace becomes the default namespace in a new child scope.
    if (prefix == null) {
      ns = new Namespace(ns, "", nspUri);
      prefix = "";
    }

    String qName = prefix.length() == 0 ? name : prefix + ':' + name;

    // Holds the scope before this tag, so only bindings added since then get declared.
    Namespace previousNamespaces = state.namespaces;

    openStartTag(ns, qName);

    if (ns != previousNamespaces) {
      Namespace cursor = ns;

      // Walks from the new scope up to the old one. It declares each binding that is still visible
      // and differs from the old scope's, and skips shadowed ones.
      do {
        prefix = cursor.getPrefix();
        String namespace = cursor.getNamespace();
        if (ns.getNamespace(prefix).equals(namespace)
            && !namespace.equals(previousNamespaces.getNamespace(prefix))) {
          writeAttribute(prefix.equals("") ? "xmlns" : "xmlns:" + prefix, namespace);
        }
      } while ((cursor = cursor.getParent()) != null && cursor != previousNamespaces);
    }
  }

  /**
   * Called by writeStartTag with the namespace scope and the qualified name of the tag.
   */

  protected abstract void openStartTag(Namespace ns, String name) throws IOException;

  /**
   * Writes a markup child of the given type.
   */

  public abstract void writeMarkup(int type, String content) throws IOException;

  /**
   * Writes the end tag of the current element.
   */

  public abstract void endElement() throws IOException;
}
