/*
 * Drives AceAccessor and the classes around it against an AceServer loaded with the
 * genetic_map.ace resource. connect() starts the server before each test on a port the system
 * picks, and stop() closes it afterward, along with any open windows. Tests cover wildcard finds,
 * query windows, typed tables, the object cache and its eviction, how an object's status number
 * changes, AccessorPool and JSAceAccessor with no server listening, the enumerator, and the
 * ConnectPanel and Select windows. startServer and freePort are public static, and
 * SequenceViewJobsTest reuses freePort.
 */
package jade.db;

import static evteto.Gui.*;
import static org.junit.Assert.*;

import aceserver.AceServer;
import jade.graphics.Select;
import jadeSocket.ConnectPanel;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Database access against the ACeDB stand-in started here. */
public class DatabaseTest
{
	AceServer server;
	AceAccessor db;

	public static AceServer startServer(int port) throws IOException
	{
		// start() returns an AceServer, so building and starting fit in one expression; port 0
		// leaves the choice to the system, and getPort reads the chosen port back.
		return new AceServer(port, new InputStreamReader(AceServer.class.getResourceAsStream("genetic_map.ace"), "UTF-8")).start();
	}

	public static int freePort() throws IOException
	{
		// The socket binds an unused port and closes on leaving the block, so the port is free but
		// nothing listens on it; another program could still take it before it is used.
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	@Before
	public void connect() throws IOException
	{
		server = startServer(0);
		db = new AceAccessor("localhost", server.getPort());
	}

	@After
	public void stop() throws IOException
	{
		server.close();
		for (Window w : Window.getWindows())
			w.dispose();
	}

	static List<String> names(AceObject[] objects)
	{
		List<String> names = new ArrayList<String>();
		for (AceObject o : objects)
			names.add(o.name());
		return names;
	}

	@Test
	public void findsQueriesTablesAndTheCache()
	{
		AceObject[] maps = db.find("genetic_map", "*");
		assertEquals(List.of("Genetic_map_I", "Genetic_map_II"), names(maps));
		assertEquals("Map", maps[0].classe());
		assertEquals(List.of("unc-11", "unc-13"), names(db.find("Locus", "unc-1?")));

		AceObject unc13 = db.find_one("Locus", "unc-13");
		assertEquals("unc-13", unc13.name());
		assertNull(db.find_one("Locus", "unc-999"));
		// "UNC-13".toLowerCase() gives "unc-13", and the lookup returns the very instance found
		// earlier.
		assertSame(unc13, db.find_one("Locus", "UNC-13".toLowerCase()));

		// A window of three loci is returned, while totalCount records the size of the whole
		// result, 16.
		AceObject[] window = db.requestObjects("query find Locus \"*\"", 2, 3);
		assertEquals(List.of("unc-13", "lin-17", "lin-11"), names(window));
		assertEquals(16, db.totalCount);

		// The format letters type each column: k gives an AceObject, f a Float.
		Object[][] markers = maps[0].getTable("Map.marker", "Map.marker", new String[] {"Genetic_map_I"}, "kf");
		assertEquals(4, markers.length);
		assertEquals("dpy-5", ((AceObject) markers[0][0]).name());
		assertEquals(0.0f, markers[0][1]);
		Object[][] points = maps[0].getTable("Map.point", "Map.point", new String[] {"Genetic_map_I"}, "kff");
		assertEquals(12, points.length);
		// Table cells reuse the known objects: the third point row holds the same unc-13 instance
		// that find_one returned.
		assertSame(unc13, points[2][0]);
		assertEquals(0.1f, points[2][2]);
		Object[][] intervals = maps[1].getTable("Map.interval", "Map.interval", new String[] {"Genetic_map_II"}, "kff");
		assertEquals(1, intervals.length);
		assertEquals("Rearrangement", ((AceObject) intervals[0][0]).classe());
		assertEquals(12.0f, intervals[0][2]);
	}

	@Test
	public void cacheOverItsLimitDropsTheLeastRecentlyUsed()
	{
		// Reading unc-11 again before lin-11 makes it recent, so when lin-11 overflows this small
		// cache, dpy-5 goes and unc-11 stays.
		db.cache = new AceCache(2, 3);
		AceObject a = db.find_one("Locus", "dpy-5");
		db.show(a);
		AceObject b = db.find_one("Locus", "unc-11");
		db.find_one("Locus", "unc-13");
		db.find_one("Locus", "lin-17");
		assertSame(b, db.find_one("Locus", "unc-11"));
		db.find_one("Locus", "lin-11");
		// Over the limit: the least recently used, the opened dpy-5, is dropped and reads back unopened.
		assertEquals(2, a.status());
		AceObject again = db.find_one("Locus", "dpy-5");
		assertNotSame(a, again);
		assertEquals(2, again.status());
		assertSame(b, db.find_one("Locus", "unc-11"));
	}

	@Test
	public void aServerThatIsNotThere() throws Exception
	{
		int port = freePort();
		try
		{
			new AceAccessor("localhost", port);
			fail();
		}
		catch (IOException e)
		{
		}
		JSAceAccessor js = new JSAceAccessor("localhost", port);
		// JSAceAccessor does not throw when no server listens; its find gives an empty array.
		assertEquals(0, js.find("genetic_map", "*").length);
		AccessorPool pool = new AccessorPool("localhost", port, 2);
		assertNull(pool.createOrPick(true));
		AceServer late = startServer(port);
		try
		{
			// Once a server listens on the port, the same pool connects on its next call.
			AceAccessor picked = pool.createOrPick(true);
			assertTrue(picked.good);
			assertEquals(2, picked.find("genetic_map", "*").length);
		}
		finally
		{
			late.close();
		}
	}

	@Test
	public void poolPicksRoundRobinAndRebuildsABrokenConnection() throws Exception
	{
		AccessorPool pool = new AccessorPool("localhost", server.getPort(), 2);
		// Two calls build two accessors, and further calls alternate between them.
		AceAccessor a = pool.createOrPick(true), b = pool.createOrPick(true);
		assertNotSame(a, b);
		assertSame(a, pool.createOrPick(true));
		assertSame(b, pool.createOrPick(true));
		int port = server.getPort();
		server.close();
		// With the server gone, find gives an empty array and clears good instead of throwing.
		assertEquals(0, a.find("Locus", "*").length);
		assertFalse(a.good);
		server = startServer(port);
		// After a restart on the same port, the pool hands back the same accessor, reconnected.
		assertSame(a, pool.createOrPick(true));
		assertTrue(a.good);
		assertEquals(16, a.find("Locus", "*").length);
		// With false, a fresh one-accessor pool gives null even though the server is up.
		assertNull(new AccessorPool("localhost", port, 1).createOrPick(false));
	}

	@Test
	public void enumeratorReadsQueryWindowsToTheEnd()
	{
		// Windows of five results are read in turn until all 16 loci have been returned.
		AceEnumerator e = new AceEnumerator("find Locus \"*\"", db, 5);
		int count = 0;
		while (e.hasMoreElements())
		{
			e.nextElement();
			count++;
		}
		assertEquals(16, count);
		assertEquals(16, e.totalCount);
		try
		{
			e.nextElement();
			fail();
		}
		catch (NoSuchElementException expected)
		{
		}
	}

	@Test
	public void statusFollowsTheObject()
	{
		AceObject locus = db.find_one("Locus", "lin-17");
		assertEquals(2, locus.status());
		assertTrue(db.show(locus).startsWith("Locus : \"lin-17\""));
		// show moves the status from 2 to 3, and unfill brings it back to 2.
		assertEquals(3, locus.status());
		locus.unfill();
		assertEquals(2, locus.status());
		AceObject ghost = db.object("Locus", "ghost");
		// For an object the server does not have, show gives null and the status is 1.
		assertNull(db.show(ghost));
		assertEquals(1, ghost.status());
	}

	@Test
	public void tableCellsFollowTheirFormatLetter()
	{
		Object[][] rows = db.getTable("Map.point", new String[] {"Genetic_map_II"}, "kft");
		assertEquals(4, rows.length);
		assertTrue(rows[0][0] instanceof AceObject);
		assertEquals(Float.valueOf(0.0f), rows[0][1]);
		// t leaves the cell as text, so the number stays the string "0.01", unlike the Float in
		// the f column.
		assertEquals("0.01", rows[0][2]);
		// An unknown table gives an empty array, not null.
		assertEquals(0, db.getTable("No.table", new String[0], "k").length);
	}

	@Test
	public void connectPanelFiresButtonClickedAndReadsThePort() throws Exception
	{
		ConnectPanel panel = new ConnectPanel();
		panel.hideUserAndPwd();
		List<String> fired = new ArrayList<String>();
		// Both listeners hear every click, in the order they were added.
		panel.addPropertyChangeListener(e -> fired.add(e.getPropertyName() + 1));
		panel.addPropertyChangeListener(e -> fired.add(e.getPropertyName() + 2));
		JButton connect = find(panel, JButton.class);
		connect.doClick();
		connect.doClick();
		assertEquals(List.of("buttonClicked1", "buttonClicked2", "buttonClicked1", "buttonClicked2"), fired);
		assertEquals("localhost", panel.getHost());
		assertEquals(0, panel.getPort());
		JTextField port = find(panel, JTextField.class, f -> f.getText().isEmpty());
		port.setText("x1");
		assertEquals(0, panel.getPort());
		// A non-numeric port reads as 0; blanks around a number are trimmed, so " 23100 " reads as
		// 23100.
		port.setText(" 23100 ");
		assertEquals(23100, panel.getPort());
		assertFalse(find(panel, javax.swing.JPasswordField.class).isVisible());
	}

	@Test
	public void selectShowsTheObjectAndOpensIt() throws Exception
	{
		AceObject locus = db.find_one("Locus", "unc-54");
		new Select(db, locus).start();
		Frame f = (Frame) waitForWindow(w -> w instanceof Frame && "Locus:unc-54".equals(((Frame) w).getTitle()));
		String text = find(f, TextArea.class).getText();
		assertTrue(text, text.contains("Locus : \"unc-54\"") && text.contains("Position 21.8"));
		// Showing the object in the window fills it, so its status becomes 3, as after show.
		assertEquals(3, locus.status());
	}
}
