/*
 * Lets the test thread drive Swing windows. Work is posted to the event dispatch thread and
 * normally waited for; actions that open a modal dialog, which would block, are posted without
 * waiting. The queue is flushed before results are checked. Components are found by a depth-first
 * walk of a container tree, and windows by polling until one shows. Mouse input is sent as
 * synthetic events on the dispatch thread, and standard output can be captured around a job.
 */
package evteto;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/** Drives the program's windows from the tests. */
public class Gui
{
	/**
	 * Blocks until r has run on the dispatch thread. An exception from r comes back wrapped in
	 * InvocationTargetException, and a call made from the dispatch thread itself throws.
	 */
	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs an action that opens a modal dialog, without waiting for it. */
	public static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/**
	 * The first flush runs the events queued so far. The pause lets those events post follow-up
	 * work, and the second flush runs that work.
	 */
	public static void idle() throws Exception
	{
		onEdt(() -> {});
		Thread.sleep(50);
		onEdt(() -> {});
	}

	/**
	 * Walks depth first in child order and returns the first match, or null. It does not look
	 * inside a component that already matched.
	 */
	public static <T> T find(Container root, Class<T> type, Predicate<T> p)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && p.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T t = find((Container) c, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	public static <T> T find(Container root, Class<T> type)
	{
		return find(root, type, c -> true);
	}

	public static <T> java.util.List<T> findAll(Container root, Class<T> type)
	{
		java.util.List<T> all = new java.util.ArrayList<T>();
		// ArrayList.add returns true, so this predicate is always false and the walk never stops
		// early; every match is collected in tree order.
		find(root, type, c -> !all.add(c));
		return all;
	}

	public static Window waitForWindow(Predicate<Window> p) throws Exception
	{
		// Makes 100 tries 50 ms apart, about five seconds, before failing.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	public static Window waitForFrame(String title) throws Exception
	{
		return waitForWindow(w -> w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle()));
	}

	public static void mouse(Component c, int id, int x, int y) throws Exception
	{
		// Sent straight to c with the left button and no modifiers. The click count is 1 only for
		// MOUSE_CLICKED.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y,
				id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1)));
	}

	/**
	 * Sends press, release and click in the order a real click sends them.
	 */
	public static void click(Component c, int x, int y) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
	}

	public interface Job
	{
		void run() throws Exception;
	}

	/** Returns what the job printed on standard output. */
	public static String out(Job job) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, so nothing is left buffered when the stream is swapped back.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			job.run();
			// Lets events the job queued run, and print, while output is still captured.
			idle();
		}
		finally
		{
			// Restored in finally so a failing job does not leave the capture in place for later
			// tests.
			System.setOut(old);
		}
		return bytes.toString();
	}
}
