package evteto.swing.sequence;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * The applet version of the sequence view.
 */
public class SequenceViewApplet extends JApplet {
	/** SAX driver class name */
	private final String saxdriver = "org.brownell.xml.aelfred2.SAXDriver";

	/** The view factory for this applet view. */
	private SequenceViewFactory viewFactory = null;

	/**
	 * The main method enabling use as an Applet.
	 */
	public void init() {
		viewFactory = new SequenceViewFactory(this);

		String name = null;
		String chromosome = null;

		try {
			// Outside a browser the applet has no stub and getParameter throws. The chromosome
			// then falls back to its default while name stays null, and no applet is set.
			name = getParameter("sequence");
			chromosome = getParameter("chromosome");
			IndividualSequenceView.setApplet(this);
		}
		catch (Exception e) {
			chromosome = "Chromosome_I";
		}

		if (chromosome == null)
			chromosome = "Chromosome_I";

		setSequence(chromosome, name);

		return;
	}

	/**
	 * Prints the current memory usage. After a stop the view is built again.
	 */
	public void start() {
		super.start();
		if (viewFactory == null) init();
		long free = Runtime.getRuntime().freeMemory();
		long total = Runtime.getRuntime().totalMemory();
		System.out.println("Memory: total " + total + " used " + (total - free) + " free " + free);
	}

	/**
	 * After stop the factory is null, so setSequence only works again after start or init.
	 */
	public void stop() {
		viewFactory.clear();
		viewFactory = null;
		getContentPane().removeAll();
		gc();
	}

	/**
	 * Runs the garbage collector and the finalization twice, pausing
	 * 100 ms after each call.
	 */
	private void gc() {

		try {
			System.gc();
			Thread.currentThread().sleep(100);
			System.runFinalization();
			Thread.currentThread().sleep(100);
			System.gc();
			Thread.currentThread().sleep(100);
			System.runFinalization();
			Thread.currentThread().sleep(100);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the xml input stream of a given sequence for the given chromosome.
	 * @param chromosome The name of the chromosome to retrieve a file for.
	 * @param name The name of the sequence to fetch.
	 */
	public void setSequence(String chromosome, String name) {
		// The chromosome name is lowercased to form both the jar name and the entry name.
		SequenceFetcher fetcher = new SequenceXMLFetcher(getInputStream(chromosome.toLowerCase()), saxdriver);
		viewFactory.setSequenceFetcher(fetcher);
		if (name != null) viewFactory.search(name);

		return;
	}

	/**
	 * Returns the xml parser input stream.
	 * @return InputStream The xml parser input stream.
	 */
	private InputStream getInputStream(String name) {
		InputStream inputStream;
		JarURLConnection jarConnection = null;
		JarFile jarFile = null;

		try {
			URL jarUrl = getCodeBase();
			// For example, chromosome_i resolves to chromosome_i.jar at the code base and reads
			// its entry chromosome_i.xml.
			URL url = new URL("jar:" + jarUrl.toString() + name + ".jar!/");
			jarConnection = (JarURLConnection) url.openConnection();
			jarFile = jarConnection.getJarFile();
			JarEntry entry = jarFile.getJarEntry(name + ".xml");
			inputStream = jarFile.getInputStream(entry);
			jarConnection = null;

			return inputStream;
		}
		catch (IOException e) {
			// On an I/O failure null is returned and passed on to the fetcher.
			System.err.println("SequenceViewApplet.getInputStream(): " + e);
			inputStream = null;
			jarConnection = null;

			return inputStream;
		}
		catch (NullPointerException npe) {
			// Fall back to a local jar file.
			try {
				// Without an applet stub getCodeBase throws NullPointerException, so standalone
				// runs read the jar from the working directory instead.
				jarFile = new JarFile(name + ".jar");
				JarEntry entry = jarFile.getJarEntry(name + ".xml");
				// The entry is read whole, so the jar file can be closed here.
				inputStream = new java.io.ByteArrayInputStream(jarFile.getInputStream(entry).readAllBytes());
				jarFile.close();
				jarConnection = null;

				return inputStream;
			}
			catch (IOException e) {
				System.err.println("SequenceViewApplet.getInputStream(): " + e);
				inputStream = null;
				jarConnection = null;

				return null;
			}

		}
		finally {
			jarConnection = null;
		}
	}

	/**
	 * The main method enabling use as standalone application.
	 */
	public static void main(String[] args) {
		SequenceViewApplet applet = new SequenceViewApplet();
		// init and start are called by hand here. With no applet stub, init relies on the
		// parameter and jar fallbacks.
		applet.init();
		applet.start();

		JFrame f = new JFrame("Applet View");
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		f.getContentPane().add(applet, BorderLayout.CENTER);
		f.setSize(1200, 800);
		f.setVisible(true);

		return;
	}
}
