import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * A generic event-tree-model node which may contain child elements.
 */

public class XmlNode {
	/**
	 * The children as a vector of Element and String objects
	 */

	private Vector children;

	
	 // The child types, parallel to children 
	  private StringBuffer types;
	  
	  public final void append(int type, Object value) {
		    insert(getChildCount(), type, value);
	  }
	  
	  /**
	   * Only useful for creation. Override this method on concrete
	   * implementations...
	   */

	  public XmlElement createElement(String nsp, String name) {
	    XmlElement res = new XmlElement();

	    // A null namespace is stored as the empty string.
	    res.namespace = nsp == null ? "" : nsp;
	    res.name = name;

	    return res;
	  }
	  
	  /**
	   * Returns the child with given index. Use getType to check the type of the
	   * child beforehand.
	   */
	  
	  public final Object getChild(int pos)
	  {
	    return children.elementAt(pos);
	  }

	  /**
	   * Returns the number of child elements.
	   */

	  public final int getChildCount() {
	    // Children and types are allocated on the first insert; until then the count is 0.
	    return children == null ? 0 : children.size();
	  }

	  /**
	   * Convenience function for easier hierarchy traversal.
	   */

	  public final XmlElement getElement(int index) {
	    Object child = getChild(index);
	    return child instanceof XmlElement ? (XmlElement) child : null;
	  }
	  
	  /**
	   * Returns the name of this node. The default implementation returns the dummy
	   * name "#document-fragment".
	   */

	  public String getNodeName() {
	     return "#document-fragment";
	 	}
	  
	  /**
	   * Convenience function for simple text extraction. Returns the
	   * contents if index refers to a child of type 128 or 256, null otherwise.
	   */

	  public final String getText(int index) {
	    // 0x180 is 128|256, so both text types pass. Type 4 gives 4 & 0x180 = 0, so the result is
	    // null.
	    return (getType(index) & 0x180) != 0 ? (String)getChild(index) : null;
	  }
	  
	  /**
	   * Returns the type of a given child element
	   */

	  public final int getType(int pos) {
	    // Each type is stored as one char, so kinds must fit in 16 bits.
	    return types.charAt(pos);
	  }
	  
	  /**
	   * Inserts a new child. Children of type 4 must be elements and get this
	   * node as their delegate; all others must be strings.
	   */

	  public void insert(int index, int kind, Object o) {
	    // Null is rejected before any storage is allocated.
	    if (o == null) {
	      throw new NullPointerException();
	    }
	    
	    if (children == null) {
	      children = new Vector();
	      types = new StringBuffer();
	    }
	    
	    // The element gets this node as its delegate, so its createElement calls are routed here.
	    if (kind == 4) {
	      if (!(o instanceof XmlElement)) {
	        throw new RuntimeException("Element obj expected)");
	      }
	      ((XmlElement) o).setDelegate(this);
	    } else if (!(o instanceof String)) {
	      throw new RuntimeException("String expected");
	    }

	    // Both must be inserted at the same index so types stays parallel to children.
	    children.insertElementAt(o, index);
	    types.insert(index, (char) kind);
	  }
	  
	  /**
	   * Parses the contents of this element from the supplied xml-parser. The
	   * default implementation appends all children until an event of type
	   * 8 or 16 is peeked.
	   */

	  public void parse(XmlReader parser) throws
	      IOException {
	    for (;;) {
	      XmlEvent event = parser.peekEvent();
	      switch (event.getType()) {
	        case 8:
	        case 16:
	          // These end this level without being consumed, so the caller can expect them.
	          return;
	        case 64:
	          // The start event is left unconsumed here; the child's parse reads it.
	          XmlElement child = createElement(event.getNamespace(), event.getName());
	          child.setAttributes(event.getAttributes());
	          append(4, child);
	          child.parse(parser);
	          break;
	        default:
	          // Any other event is stored with its type and value and then consumed.
	          append(event.getType(), event.getValue());
	          parser.nextEvent();
	      }
	    }
	  }

	  public String toString() {
		    try {
		      ByteArrayOutputStream dos = new ByteArrayOutputStream();
		      XmlWriter w = new OutputXmlWriter(new OutputStreamWriter(dos));
		      write(w);
		      // Closing flushes buffered output into dos before its bytes are read.
		      w.close();
		      return new String(dos.toByteArray());
		    } catch (IOException e) {
		      // The IOException is wrapped unchecked because toString cannot declare it.
		      throw new RuntimeException(e.toString());
		    }
		  }
		  
		  /**
		   * Writes itself to an XML-Writer
		   */

		  public void write(XmlWriter writer) throws IOException {
		    writeChildren(writer);
		    writer.flush();
		  }

		  /**
		   * Writes the children to an XML-Writer
		   */

		  public final void writeChildren(XmlWriter writer) throws IOException {
		    if (children == null) {
		      return;
		    }

		    int count = children.size();

		    for (int i = 0; i < count; i++) {
		      int type = getType(i);
		      Object child = children.elementAt(i);
		      switch (type) {
		        case 4:
		          ((XmlElement) child).write(writer);
		          break;
		        // Text types are written directly; every other non-element type goes to
		        // writeMarkup.
		        case 128:
		        case 256:
		          writer.write((String) child);
		          break;
		        default:
		          writer.writeMarkup(type, (String) child);
		          break;
		      }
		    }
		  }

}
