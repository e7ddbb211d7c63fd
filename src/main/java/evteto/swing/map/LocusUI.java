/*
 * A small label that shows one locus name and keeps its map position, with an optional error and
 * AceObject. The constructors that take a name go through initialize, which makes the label its
 * own mouse listener, sets the font and black text, and then calls setName to build the tooltip.
 * The label turns red on mouseEntered and back to foreOut on mouseExited. A press passes the
 * address plus the name to OpenFrames.show, but only when an AceObject is set.
 */
package evteto.swing.map;

import jade.db.AceObject;

import evteto.swing.OpenFrames;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

/**
 * LocusUI is a label showing the name of a Locus at its position.
 */
public class LocusUI extends JLabel implements MouseListener
{
	private AceObject locus=null;
	private float position;
	private float error = Float.MAX_VALUE;
	private String name;
	private boolean showName=false;
	private Color background = Color.white;
	private Color foreIn = Color.red;
	private Color foreOut = Color.black;
	private Color foreground = null;
	private boolean debug=false;
	private final String url="http://www.wormbase.org/perl/ace/elegans/gene/locus?name=";
	
	

	/**
	 * This constructor skips initialize, so no mouse listener is added, and the name, text and
	 * position keep their default values.
	 */
	public LocusUI()
	{
	}
	
	
	/**
	 * Create a LocusUI which shows the name at the specified position<br>
	 */
	public LocusUI(String name, float position)
	{
		initialize(name, position);
	}

	public LocusUI(MapPoint point)
	{
		try
		{
			// If getPosition throws, the label is made with its name and a NaN position.
			String name = point.getName();
			float position = point.getPosition();
			// error is read before initialize so that setName, which initialize calls, puts it in
			// the tooltip.
			error = point.getError();
			initialize(name, position);
		}
		catch (UnknownPositionException e)
		{
			System.err.println(e);
			// getPosition threw before error was read, so error is still Float.MAX_VALUE and the
			// tooltip shows only the name and NaN.
			initialize(point.getName(), Float.NaN);
		}
		
		if(point instanceof Locus)
		{
			Locus locus = (Locus) point;
			if(locus.getAceObject() != null)
				setAceObject(locus.getAceObject());
		}
	}

	/**
	 * Return the Ace object contained in this LocusUI.
	 */
	public AceObject getAceObject()
	{
		return locus;
	}

	public Color getForeOutColor()
	{
		return foreOut;
	}
	
	public String getName()
	{
		return name;
	}
	
	public float getPosition()
	{
		return position;
	}
	
	private void initialize(String name, float position)
	{
		addMouseListener(this);
		this.position = position;
		foreground = foreOut;
		
		super.setForeground(foreground);
		super.setFont(new Font("Dialog", Font.PLAIN, 9));
		setName(name);
	}
	
	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
		foreground = foreIn;
		super.setForeground(foreIn);
	}

	public void mouseExited(MouseEvent e)
	{
		foreground = foreOut;
		super.setForeground(foreOut);
	}

	public void mousePressed(MouseEvent e)
	{
		if(locus != null)
		{
			String u = url + name;
			// If show returns false for the built address, the AceObject itself is passed to
			// OpenFrames instead.
			if(! OpenFrames.getInstance().show(u, name))
				OpenFrames.getInstance().show(locus);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
	}
	
	/**
	 * Associate this LocusUI with a AceObject.
	 */
	public void setAceObject(AceObject locus)
	{
		this.locus = locus;
	}
	
	public void setForeOutColor(Color c)
	{
		// This compares references, so only the very same Color instance is skipped; otherwise the
		// new colour shows at once and is used again on each mouseExited.
		if(foreOut == c) return;
		foreOut = c;
		setForeground(c);
	}

	public void setName(String name)
	{
		this.name = name;
		super.setText(name);
		// Float.MAX_VALUE means no error: "abc" at 3.5 gives "abc 3.5", and with error 0.2 it
		// gives "abc 3.5 0.2".
		if(error == Float.MAX_VALUE)
			setToolTipText(name + " " + getPosition());
		else
			setToolTipText(name + " " + getPosition() + " " + error);
	}

	public void setPosition(float position)
	{
		this.position = position;
	}
	
}
