import java.io.IOException;
import java.util.Vector;

public final class XmlElement extends XmlNode {

	private XmlNode delegate;

	private Namespace namespaces;

	protected String namespace;

	protected String name;

	private Vector attributes;  

	
	    public final XmlElement createElement(String namespace, String name) {
		    // Without a delegate the XmlNode default builds a plain element; once inserted into a
		    // node, creation is routed through that node.
		    return delegate == null ? super.createElement(namespace, name) : delegate
			        .createElement(namespace, name);
		  }

	    /**
	     * Returns the name of this node.
	     */

	    public final String getNodeName() {
	       return name;
	  	}

	     
	    public final void parse(XmlReader parser) throws IOException {
		    // The next event must be the start tag; the cast fails for any other event.
		    StartTag start = (StartTag) parser.nextEvent();
		    name = start.getName();
		    namespace = start.getNamespace();
		    attributes = start.getAttributes();
		    namespaces = start.getNamespaces();

		    // Reads children until an event of type 8 or 16 is peeked, leaving that event
		    // unconsumed for the expect below.
		    super.parse(parser);

		    // a non-empty tag without children gets an empty child of type 256
		    if (start != null && !start.isEmpty() && getChildCount() == 0)
		      append(256, "");

		    // Consumes the closing event; a different namespace or name raises ParseException.
		    parser.expect(16, start.getNamespace(), start.getName());
		  }
     
	    /**
		   * Sets the attributes of this element
		   */
		  
	    public final void setAttributes(Vector v){
		  	attributes = v;
		  }
	   
		  /**
		   * Sets the node to which createElement calls of this element are
		   * delegated.
		   */
		  
	    protected final void setDelegate( XmlNode delegate){
		    this.delegate = delegate;
		  }
		  
	    /**
		   * Writes this element to the print writer. The default implementation
		   * considers tag, namespace, attributes and children.
		   */

	    public final void write(XmlWriter writer) throws IOException {
		    writer.writeStartTag(namespaces, namespace, name);

		    // A null attribute vector writes no attributes.
		    int i, attCount = attributes == null ? 0 : attributes.size();

		    for (i = 0; i < attCount; i++) {
		      Attribute attribute = (Attribute) attributes.elementAt(i);
		      writer.writeNsAttribute(attribute.getNamespace(), 
		          attribute.getName(), attribute.getValue());
		    }

		    writeChildren(writer);
		    writer.endElement();
		  }
}
