/*
 * Stand-in for a web browser's applet runtime, which can't be had here. It hands an applet its
 * AppletStub and AppletContext: the code base is a folder, the parameters come from the command
 * line as name=value, and showDocument prints the address it was asked to show.
 *
 * Usage: java applethost.AppletHost <applet class> <code base folder> [name=value ...]
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext
{
	private final URL codeBase;
	private final Map<String, String> parameters;
	private Applet applet = null;

	public AppletHost(URL codeBase, Map<String, String> parameters)
	{
		this.codeBase = codeBase;
		this.parameters = parameters;
	}

	/**
	 * Starts the applet as a browser does: stub, size, init, then start inside a window.
	 */
	public Frame open(Applet a, int width, int height)
	{
		applet = a;
		applet.setStub(this);
		applet.setSize(width, height);
		applet.init();
		Frame frame = new Frame("Applet: " + applet.getClass().getName());
		frame.add(applet);
		frame.setSize(width, height);
		frame.setVisible(true);
		applet.start();
		return frame;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.out.println("Usage: java applethost.AppletHost appletClass codeBaseFolder [name=value ...]");
			System.exit(0);
		}
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		AppletHost host = new AppletHost(new File(args[1]).getAbsoluteFile().toURI().toURL(), parameters);
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		final Frame frame = host.open(applet, 1200, 800);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}

	// AppletStub

	public boolean isActive()
	{
		return applet != null;
	}

	public URL getDocumentBase()
	{
		return codeBase;
	}

	public URL getCodeBase()
	{
		return codeBase;
	}

	public String getParameter(String name)
	{
		return parameters.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		applet.setSize(width, height);
	}

	// AppletContext

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument: " + url + " in " + target);
	}

	public void showStatus(String status)
	{
		System.out.println("status: " + status);
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.<String>emptyList().iterator();
	}
}
