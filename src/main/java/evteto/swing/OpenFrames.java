package evteto.swing;

import jade.db.AceObject;
import jade.graphics.Select;

import evteto.swing.classView.MapView;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens pages and database objects for the views.
 */
public class OpenFrames
{
	private static OpenFrames instance = null;

	private Applet applet = null;

	public static OpenFrames getInstance()
	{
		if (instance == null)
			instance = new OpenFrames();
		return instance;
	}

	public void setApplet(Applet a)
	{
		applet = a;
	}

	/**
	 * Shows a page through the applet's context.
	 * @return true when it could show the page, false outside an applet
	 */
	public boolean show(String url, String name)
	{
		if (applet == null)
			return false;
		try
		{
			applet.getAppletContext().showDocument(new URL(url), name);
		}
		catch (MalformedURLException e)
		{
			System.err.println("OpenFrames.show(): " + e);
			return false;
		}
		return true;
	}

	/**
	 * Opens an object: a map in a MapView, anything else in a Select window.
	 */
	public void show(AceObject object)
	{
		if (object.classe().equalsIgnoreCase("map"))
		{
			if (applet != null)
				new MapView(object, applet);
			else
				new MapView(object);
		}
		else
			new Select(object.accessor(), object).start();
	}
}
