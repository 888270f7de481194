/**
 * Parse error that records the reader's current line and column.
 */
final class LoadException extends ParseException {

    LoadException(XmlReader2 xmlReader2, String s, Exception ex) {
        super(s, ex, xmlReader2.lineNumber, xmlReader2.columnNumber);
    }
}
