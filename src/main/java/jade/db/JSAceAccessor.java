package jade.db;

/**
 * An AceAccessor made without a checked exception: when the server cannot be reached,
 * the accessor is not good and finds nothing.
 */
public class JSAceAccessor extends AceAccessor {

public JSAceAccessor (String host, int port) {
    super(host, port, false, true);
}
}
