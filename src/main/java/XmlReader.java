import java.io.IOException;

/**
* The superclass of all reader classes that return an event sequence 
*/

public abstract class XmlReader 
{

	protected boolean active = true;

	/**
	 * Consumes and returns the peeked event only when it is of the given kind and matches; a null
	 * namespace or name accepts any value. On a mismatch nothing is consumed and a ParseException is thrown.
	 */
	public final XmlEvent expect(int kind, String namespace, String name) throws IOException
	  {
	    XmlEvent event = peekEvent();
	    boolean valid = event.kind == kind
	        && (namespace == null || namespace.equals(event.getNamespace()))
	        && (name == null || name.equals(event.getName()));
	    if (valid)
	    	return nextEvent();
	    else 
	    	throw new ParseException("unexpected: " + peekEvent(), null, peekEvent().location, -1);
	  
	  }

	public abstract XmlEvent nextEvent() throws IOException;
	
	public abstract XmlEvent peekEvent() throws IOException;
}
