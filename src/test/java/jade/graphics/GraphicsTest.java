package jade.graphics;

import static evteto.Gui.*;
import static org.junit.Assert.*;

import aceserver.AceServer;
import jade.JadeBrowser;
import jade.db.AceAccessor;
import jade.db.AceObject;
import jade.db.DatabaseTest;
import jade.db.MultiAccess;
import jade.maps.SetDisplay;
import jade.util.Jade;
import jade.util.Key;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The map graphics library and multi-database access, used as a caller would. */
public class GraphicsTest
{
	AceServer server;
	AceAccessor db;
	Panel graph;

	/** A caller's map panel, told which key its boxes made active. */
	static class Panel extends Graph implements SetDisplay
	{
		/**
		 * Keys are kept in call order, so comparing with List.of checks both which keys were
		 * reported and how many times.
		 */
		java.util.List<Key> active = new ArrayList<Key>();

		public void setActiveKey(Key key)
		{
			active.add(key);
		}
	}

	@Before
	public void start() throws Exception
	{
		server = DatabaseTest.startServer(0);
		db = new AceAccessor("localhost", server.getPort());
		graph = new Panel();
		// The active boxes are static on Box and outlive a test, so a pick left over from one test
		// would change the colours seen in the next.
		Box.activeBox = null;
		Box.biActiveBox = null;
	}

	@After
	public void stop() throws Exception
	{
		server.close();
		// Picks, help and browsing open frames; disposing them stops waitForFrame in a later test
		// from finding an old window.
		for (Window w : Window.getWindows())
			w.dispose();
		// dbPorts is static and the multi-access test adds titles to it.
		JadeBrowser.dbPorts.clear();
	}

	<T extends Component> T show(T box) throws Exception
	{
		// Every call makes a new frame and adds the shared panel to it, which AWT moves out of its
		// former frame, so boxes shown earlier stay on the panel.
		onEdt(() -> {
			graph.add(box);
			Frame f = new Frame("Boxes");
			f.add(graph);
			f.setSize(300, 200);
			f.setVisible(true);
		});
		idle();
		return box;
	}

	static void press(Component c) throws Exception
	{
		// Point (2,2) lies inside any box here, since even an empty box is 4 pixels wide.
		mouse(c, MouseEvent.MOUSE_PRESSED, 2, 2);
		mouse(c, MouseEvent.MOUSE_RELEASED, 2, 2);
	}

	@Test
	public void boxObjPicksActivateThenShowTheObject() throws Exception
	{
		AceObject locus = db.find_one("Locus", "unc-13");
		BoxObj box = show(new BoxObj(locus, 60, 20));
		assertEquals(Color.blue, box.col);
		assertEquals(Jade.fmPlainHeight + 4, box.h);
		// The first press makes the box active: yellow, with its key reported to the panel.
		press(box);
		assertEquals(Color.yellow, box.getBackground());
		assertEquals(java.util.List.of(locus), graph.active);
		// A second press on the active box turns it orange and opens the object's frame, after
		// which its status reads 3.
		press(box);
		assertEquals(Color.orange, box.getBackground());
		assertNotNull(waitForFrame("Locus:unc-13"));
		assertEquals(3, locus.status());

		// Picking another box gives the first its own colours back.
		BoxObj red = show(new BoxObj(locus, 60, 60));
		press(red);
		assertEquals(Color.white, box.getBackground());
		assertEquals(Color.blue, box.getForeground());
		assertEquals(Color.yellow, red.getBackground());
		// Picking a third box hands the second its own red foreground back.
		press(show(new BoxObj(db.find_one("Locus", "dpy-5"), 60, 100)));
		assertEquals(Color.red, red.getForeground());
	}

	@Test
	public void boxesTakeTheirLookFromStatusAndFont() throws Exception
	{
		AceObject opened = db.find_one("Locus", "lin-17");
		db.show(opened);
		BoxObj red = new BoxObj(opened, 50, 50);
		// After db.show the status gives a red, bold box.
		assertEquals(Color.red, red.col);
		assertEquals(Jade.boldFont, red.getFont());
		// A key of status 1 is drawn in italics.
		assertEquals(Jade.italicFont, new BoxObj(new Key("absent", db, 1), 0, 0).getFont());
		BoxObj text = new BoxObj(new Key("plain", null, 0), 50, 50);
		assertEquals(Color.black, text.col);
		assertEquals(Jade.fmPlain.stringWidth("plain") + 4, text.w);
		// The box is centred on y with a 2-pixel margin: a height of 16 would give 50 - 8 - 2 =
		// 40.
		assertEquals(50 - text.h / 2 - 2, text.y);
		assertEquals(Jade.smallFont, new BoxText("s", 0, 0, true).getFont());
		assertEquals(Jade.fmPlainHeight + 4, new BoxText("s", 0, 0).h);
		// A null key leaves only the 4-pixel padding.
		assertEquals(4, new BoxObj(null, 0, 0).w);

		// A black box never activates.
		show(text);
		press(text);
		// The black box still reports its key to the panel but never becomes the active box.
		assertNull(Box.activeBox);
		assertEquals(java.util.List.of(text.him), graph.active);
	}

	@Test
	public void imagesPaintAndSensitiveImagesHandPicksOn() throws Exception
	{
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.green.getRGB());
		BoxImage plain = new BoxImage(image, 0, 0, 10, 10, 2);
		BufferedImage out = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		plain.paint(out.getGraphics());
		// The green top-left pixel of the source is expected at (2,2).
		assertEquals(Color.green.getRGB(), out.getRGB(2, 2));

		java.util.List<String> picks = new ArrayList<String>();
		BoxSensitiveImage sensitive = show(new BoxSensitiveImage(image, 10, 10, 10, 10, 1, (x, y) -> picks.add(x + "," + y)));
		// The callback gets the press point relative to the box, so (3,4) is recorded as "3,4".
		mouse(sensitive, MouseEvent.MOUSE_PRESSED, 3, 4);
		assertEquals(java.util.List.of("3,4"), picks);
		assertFalse(new BoxSensitiveImage(image, 0, 0, 1, 1, 0, null).pick(0, 0));
	}

	@Test
	public void helpModeShowsTheBoxHelpOnceOnRelease() throws Exception
	{
		AceObject locus = db.find_one("Locus", "unc-11");
		BoxObj box = show(new BoxObj(locus, 60, 20));
		graph.help();
		press(box);
		Frame help = (Frame) waitForFrame("Help");
		assertEquals("Picking me will send request to the server", find(help, Label.class).getText());
		// Help mode ends after one press, and that press activates nothing.
		assertFalse(graph.helpMode);
		assertNull(Box.activeBox);
		String[] messages = {"I do not exist on the server", "I am here, pick me and I'll pop", "You cannot pick me, i am just text"};
		// Status 1, 3 and 7 each give their own help text.
		int[] status = {1, 3, 7};
		for (int i = 0; i < status.length; i++)
		{
			help.dispose();
			BoxObj b = new BoxObj(new Key("k", db, status[i]), 0, 0);
			b.help(graph);
			help = (Frame) waitForFrame("Help");
			assertEquals(messages[i], find(help, Label.class).getText());
		}
		assertFalse(new BoxText("t", 0, 0).help(graph));
	}

	@Test
	public void colorChooserSetsThePickedColourAndCloses() throws Exception
	{
		BoxText label = show(new BoxText("a label", 60, 20));
		new ColorChooser(label).start();
		Frame chooser = (Frame) waitForFrame("Color Chooser");
		idle();
		java.util.List<Swatch> swatches = findAll(chooser, Swatch.class);
		assertEquals(13, swatches.size()); // one for each colour
		// Swatch 7 is red.
		mouse(swatches.get(7), MouseEvent.MOUSE_PRESSED, 5, 5);
		assertEquals(Color.red, label.col);
		assertEquals(Color.red, label.getForeground());
		assertFalse(chooser.isDisplayable());
		BufferedImage drawn = new BufferedImage(label.w, label.h, BufferedImage.TYPE_INT_RGB);
		label.paint(drawn.getGraphics());
		// Scanning every pixel checks that the label is really drawn in its new colour.
		boolean redText = false;
		for (int x = 0; x < label.w; x++)
			for (int y = 0; y < label.h; y++)
				redText |= drawn.getRGB(x, y) == Color.red.getRGB();
		assertTrue(redText);

		// With true the chooser stays open after a pick; swatch 0 is blue.
		ColorChooser reusable = new ColorChooser(label, true);
		reusable.start();
		waitForFrame("Color Chooser");
		idle();
		// Matching on isShowing skips the first chooser, which is already closed.
		Frame again = (Frame) waitForWindow(w -> w instanceof Frame && w.isShowing() && "Color Chooser".equals(((Frame) w).getTitle()));
		mouse(findAll(again, Swatch.class).get(0), MouseEvent.MOUSE_PRESSED, 5, 5);
		assertEquals(Color.blue, label.col);
		assertTrue(again.isDisplayable());
	}

	@Test
	public void multiAccessDisplaysAndBrowsesADatabaseByTitle() throws Exception
	{
		JadeBrowser.serverName = "localhost";
		JadeBrowser.dbPorts.put("genetic", "" + server.getPort());
		// The title is looked up in dbPorts to find the server's port.
		MultiAccess.display("genetic", "Locus", "unc-54");
		assertNotNull(waitForFrame("Locus:unc-54"));

		MultiAccess.browse("genetic");
		Frame selector = (Frame) waitForFrame("Jade: genetic");
		java.awt.Button findButton = find(selector, java.awt.Button.class);
		onEdt(() -> findButton.dispatchEvent(new ActionEvent(findButton, ActionEvent.ACTION_PERFORMED, "Find")));
		List list = find(selector, List.class);
		assertEquals(16, list.getItemCount());
		assertEquals("Locus:dpy-5", list.getItem(0));
		// Acting on item 1 opens that object, unc-11.
		onEdt(() -> { list.select(1); list.dispatchEvent(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, list.getItem(1))); });
		assertNotNull(waitForFrame("Locus:unc-11"));

		// An unknown title does nothing; a title whose server is gone is dropped.
		int windows = Window.getWindows().length;
		MultiAccess.display("nothing", "Locus", "unc-54");
		MultiAccess.browse("nothing");
		// freePort gives a port with no listener, so connecting fails and the title is removed.
		JadeBrowser.dbPorts.put("gone", "" + DatabaseTest.freePort());
		MultiAccess.display("gone", "Locus", "unc-54");
		assertFalse(JadeBrowser.dbPorts.containsKey("gone"));
		assertEquals(windows, Window.getWindows().length);
	}
}
