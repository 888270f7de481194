/*
 * An IOException whose message adds " @line:column", defaulting to "ParseException", and which
 * prints the wrapped cause's trace too.
 */
import java.io.IOException;

public class ParseException extends IOException {
  private Exception cause;

  public ParseException(String msg, Exception cause, int line, int column) {
    super(msg = (msg == null ? "ParseException" : msg)
        + " @" + line + ":" + column);
    this.cause = cause;
  }

  public void printStackTrace() {
    super.printStackTrace();
    if (cause != null)
      cause.printStackTrace();
  }
}
