/*
 * Stand-in for an ACeDB database server, which no registry serves. It loads a small database
 * in .ace form (objects "Class : name" followed by tag lines, a blank line between objects) and
 * answers the line protocol of jade.db.AceAccessor on a port of this machine:
 *
 *   query find <Class> "<pattern>" window <start> <count>   ?Class?name? lines, then "// <total> objects"
 *   show <Class> "<name>"                                    the object's lines, then "// <n> object"
 *   table <Table> "<parameter>" ...                          tab-separated rows, then "// <n> rows"
 *
 * Patterns take * and ? as wild cards, ignoring case. A "Subclass" object of the data (Of <class>,
 * Where <tag>) makes a subclass: the objects of that class that carry the tag. A "Table" object
 * (From <class>, Param <tag>, Where <tag>, Columns <tag> ...) is a stored table: the objects of its
 * class whose Param tag holds the first parameter, and that carry its Where tag, one row each.
 *
 * Usage: java aceserver.AceServer [port [data.ace]]   (default 23100 and the bundled genetic_map.ace)
 */
package aceserver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AceServer implements Runnable
{
	public static final int DEFAULT_PORT = 23100;

	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private final ServerSocket server;
	private final List<Entry> objects = new ArrayList<Entry>();
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

	/** One object of the database: class, name, its lines and its tags. */
	static class Entry
	{
		String classe;
		String name;
		List<String> lines = new ArrayList<String>();
		List<List<String>> tags = new ArrayList<List<String>>();

		/** the values of a tag, or null if the object does not carry it */
		List<String> values(String tag)
		{
			for (List<String> t : tags)
				if (t.get(0).equalsIgnoreCase(tag))
					return t.subList(1, t.size());
			return null;
		}

		String value(String tag)
		{
			List<String> v = values(tag);
			return (v == null || v.isEmpty()) ? null : v.get(0);
		}
	}

	/** Loads the data and listens on the port of this machine (0: any free port). */
	public AceServer(int port, Reader data) throws IOException
	{
		load(new BufferedReader(data));
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public AceServer start()
	{
		Thread t = new Thread(this, "AceServer");
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** Stops listening and drops every connection. */
	public void close() throws IOException
	{
		synchronized (clients)
		{
			server.close();
			for (Socket s : clients)
				s.close();
		}
	}

	static List<String> tokens(String line)
	{
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(line);
		while (m.find())
			tokens.add(m.group(1) != null ? m.group(1) : m.group(2));
		return tokens;
	}

	private void load(BufferedReader in) throws IOException
	{
		Entry obj = null;
		String line;
		while ((line = in.readLine()) != null)
		{
			String trimmed = line.trim();
			if (trimmed.startsWith("//"))
				continue;
			if (trimmed.length() == 0)
			{
				obj = null;
				continue;
			}
			List<String> tokens = tokens(trimmed);
			if (obj == null)
			{
				// header line: Class : "name"
				obj = new Entry();
				obj.classe = tokens.get(0);
				obj.name = tokens.get(tokens.size() - 1);
				objects.add(obj);
			}
			else
				obj.tags.add(tokens);
			obj.lines.add(line);
		}
	}

	private Entry get(String classe, String name)
	{
		for (Entry o : objects)
			if (o.classe.equalsIgnoreCase(classe) && o.name.equalsIgnoreCase(name))
				return o;
		return null;
	}

	/** the objects of a class, or of a subclass, whose names match the pattern */
	List<Entry> find(String classe, String pattern)
	{
		String where = null;
		Entry sub = get("Subclass", classe);
		if (sub != null)
		{
			classe = sub.value("Of");
			where = sub.value("Where");
		}
		String regex = "\\Q" + pattern.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		List<Entry> found = new ArrayList<Entry>();
		for (Entry o : objects)
			if (o.classe.equalsIgnoreCase(classe) && (where == null || o.values(where) != null)
					&& p.matcher(o.name).matches())
				found.add(o);
		return found;
	}

	/** the rows of a stored table for its parameters */
	List<String> table(String name, List<String> params)
	{
		List<String> rows = new ArrayList<String>();
		Entry def = get("Table", name);
		if (def == null)
			return rows;
		String param = def.value("Param");
		String where = def.value("Where");
		List<String> columns = def.values("Columns");
		for (Entry o : find(def.value("From"), "*"))
		{
			if (param != null && (params.isEmpty() || !params.get(0).equalsIgnoreCase(o.value(param))))
				continue;
			if (where != null && o.values(where) == null)
				continue;
			StringBuilder row = new StringBuilder("?" + o.classe + "?" + o.name + "?");
			for (String column : columns)
			{
				String v = o.value(column);
				if (v == null)
				{
					row = null;
					break;
				}
				row.append('\t').append(v);
			}
			if (row != null)
				rows.add(row.toString());
		}
		return rows;
	}

	/** answers one command line */
	List<String> answer(String command)
	{
		List<String> t = tokens(command);
		List<String> out = new ArrayList<String>();
		if (t.size() >= 7 && t.get(0).equals("query") && t.get(1).equals("find") && t.get(4).equals("window"))
		{
			List<Entry> found = find(t.get(2), t.get(3));
			int start = Integer.parseInt(t.get(5));
			int end = Math.min(found.size(), start + Integer.parseInt(t.get(6)));
			for (int i = start; i < end; i++)
				out.add("?" + found.get(i).classe + "?" + found.get(i).name + "?");
			out.add("// " + found.size() + " objects");
		}
		else if (t.size() == 3 && t.get(0).equals("show"))
		{
			Entry o = get(t.get(1), t.get(2));
			if (o != null)
				out.addAll(o.lines);
			out.add("// " + (o == null ? 0 : 1) + " object");
		}
		else if (t.size() >= 2 && t.get(0).equals("table"))
		{
			out.addAll(table(t.get(1), t.subList(2, t.size())));
			out.add("// " + (out.size()) + " rows");
		}
		else
			out.add("// 0 unknown command: " + command);
		return out;
	}

	public void run()
	{
		while (!server.isClosed())
		{
			try
			{
				final Socket client = server.accept();
				synchronized (clients)
				{
					if (server.isClosed())
						client.close();
					else
						clients.add(client);
				}
				Thread t = new Thread(() -> serve(client), "AceServer client");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	private void serve(Socket client)
	{
		try (Socket s = client)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			String line;
			while ((line = in.readLine()) != null)
				for (String answer : answer(line))
					out.println(answer);
		}
		catch (IOException e)
		{
			// client gone
		}
		clients.remove(client);
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		Reader data = args.length > 1 ? new FileReader(args[1])
				: new InputStreamReader(AceServer.class.getResourceAsStream("genetic_map.ace"), "UTF-8");
		AceServer server = new AceServer(port, data);
		System.out.println("ACeDB stand-in listening on localhost:" + server.getPort());
		server.run();
	}
}
