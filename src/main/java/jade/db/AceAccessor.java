package jade.db;

import jade.util.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A connection to an ACeDB server over a socket.<br>
 * Each request is one command line; the server answers lines ended by a line
 * starting with "//" that gives the number of items. Objects are written ?Class?name?.
 * The objects handed out are kept in an {@link AceCache}; long query answers are read
 * in windows through an {@link AceEnumerator}.
 */
public class AceAccessor implements Accessor {
/** true while the connection works */
public boolean good = false;
/** total number of objects of the last query, as told by the server */
public int totalCount = 0;
/** title of the database */
public String title = null;
/** cache of the objects handed out */
AceCache cache = new AceCache();

private String host;
private int port;
private boolean debug;
private Socket socket = null;
private BufferedReader in = null;
private PrintWriter out = null;

/**
 * Opens a connection to the server.
 * @exception IOException if the server cannot be reached.
 */
public AceAccessor (String host, int port) throws IOException {
    this(host, port, false, true);
    if (!good) throw new IOException("no ACeDB server at " + host + ":" + port);
}

/**
 * @param debug prints each request
 * @param wantConnect opens the connection now; otherwise it stays closed (good is false)
 */
public AceAccessor (String host, int port, boolean debug, boolean wantConnect) {
    this.host = host;
    this.port = port;
    this.debug = debug;
    if (wantConnect) {
	try {
	    rebuildConnection();
	} catch (IOException e) {
	    good = false;
	}
    }
}

/** (re)opens the connection to the server */
public synchronized void rebuildConnection () throws IOException {
    close();
    socket = new Socket(host, port);
    in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
    out = new PrintWriter(socket.getOutputStream(), true);
    good = true;
}

void close () {
    good = false;
    try {
	if (socket != null) socket.close();
    } catch (IOException ignored) {}
    socket = null;
}

/**
 * Sends one command and reads the answer lines; the count of the closing line goes to totalCount.
 * A broken connection is closed (good becomes false).
 */
synchronized List request (String command) throws IOException {
    if (!good) throw new IOException("not connected to " + host + ":" + port);
    if (debug) System.err.println("AceAccessor: " + command);
    List lines = new ArrayList();
    String line = null;
    try {
	out.println(command);
	while ((line = in.readLine()) != null && !line.startsWith("//")) {
	    lines.add(line);
	}
    } catch (IOException e) {
	line = null;
    }
    if (line == null) {
	close();
	throw new IOException("connection to " + host + ":" + port + " lost");
    }
    totalCount = Integer.parseInt(new StringTokenizer(line.substring(2)).nextToken());
    return lines;
}

/** the cached object of that class and name, made and cached if new */
AceObject object (String classe, String name) {
    AceObject obj = cache.fetch(classe, name, true);
    if (obj == null) {
	obj = new AceObject(classe, name, this);
	cache.touch(obj);
    }
    return obj;
}

/** reads ?Class?name? */
private AceObject object (String ref) {
    int mid = ref.indexOf('?', 1);
    return object(ref.substring(1, mid), ref.substring(mid + 1, ref.length() - 1));
}

/**
 * Asks a window of the answer of a query: count objects from row start.
 * @return the objects, none when the query fails.
 */
public AceObject[] requestObjects (String query, int start, int count) {
    List objects = new ArrayList();
    try {
	List lines = request(query + " window " + start + " " + count);
	for (int i = 0; i < lines.size(); i++) {
	    objects.add(object((String) lines.get(i)));
	}
    } catch (IOException e) {
	System.err.println("AceAccessor.requestObjects(): " + e.getMessage());
	totalCount = 0;
    }
    return (AceObject[]) objects.toArray(new AceObject[0]);
}

/** finds the objects of a class whose names match the pattern (* and ? wild cards) */
public AceObject[] find (String classe, String pattern) {
    List objects = new ArrayList();
    AceEnumerator e = new AceEnumerator("find " + classe + " " + quote(pattern), this);
    while (e.hasMoreElements()) {
	objects.add(e.nextElement());
    }
    return (AceObject[]) objects.toArray(new AceObject[0]);
}

/** the object of that class and name, or null if the database does not hold it */
public AceObject find_one (String classe, String name) {
    AceObject[] found = requestObjects("query find " + classe + " " + quote(name), 0, 1);
    return (found.length == 0) ? null : found[0];
}

/**
 * Fetches the content of the object; the object is then opened (status 3),
 * or marked as not on the server (status 1).
 */
public String show (Key key) {
    AceObject obj = (AceObject) key;
    if (obj.status() == 3) return obj.content;
    try {
	List lines = request("show " + obj.classe() + " " + quote(obj.name()));
	StringBuffer text = new StringBuffer();
	for (int i = 0; i < lines.size(); i++) {
	    text.append(lines.get(i)).append('\n');
	}
	obj.fill(lines.isEmpty() ? null : text.toString());
    } catch (IOException e) {
	System.err.println("AceAccessor.show(): " + e.getMessage());
	return null;
    }
    cache.touch(obj);
    return obj.content;
}

/**
 * Runs a stored table with its parameters.
 * @param format one letter per column: k an object (?Class?name?), f a Float; any other keeps the text
 * @return one row per line of the answer, none when the table fails
 */
public Object[][] getTable (String table, String[] params, String format) {
    StringBuffer command = new StringBuffer("table ").append(table);
    for (int i = 0; i < params.length; i++) {
	command.append(' ').append(quote(params[i]));
    }
    List lines;
    try {
	lines = request(command.toString());
    } catch (IOException e) {
	System.err.println("AceAccessor.getTable(): " + e.getMessage());
	return new Object[0][];
    }
    Object[][] rows = new Object[lines.size()][format.length()];
    for (int i = 0; i < rows.length; i++) {
	String[] cells = ((String) lines.get(i)).split("\t");
	for (int j = 0; j < format.length() && j < cells.length; j++) {
	    switch (format.charAt(j)) {
	    case 'k':
		rows[i][j] = object(cells[j]);
		break;
	    case 'f':
		rows[i][j] = Float.valueOf(cells[j]);
		break;
	    default:
		rows[i][j] = cells[j];
	    }
	}
    }
    return rows;
}

private static String quote (String s) {
    return "\"" + s + "\"";
}

public String toString () {
    return "AceAccessor " + host + ":" + port;
}
}
