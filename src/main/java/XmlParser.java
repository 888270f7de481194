/**
 * The document: parse (inherited) reads its children up to the end of the document.
 */
public class XmlParser extends XmlNode {

    /**
     * Returns the first element child, or null before a document is parsed.
     */
    public XmlElement getRootElement() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getType(i) == 4)
                return getElement(i);
        }
        return null;
    }
}
