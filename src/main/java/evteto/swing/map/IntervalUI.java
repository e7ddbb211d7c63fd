package evteto.swing.map;

import jade.db.AceObject;

import evteto.swing.OpenFrames;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The name of an interval of a map, such as a rearrangement, with its start and end. Pressing a
 * name that has a database object opens that object.
 */
public class IntervalUI extends JLabel
{
	private float start;

	private float end;

	private AceObject object = null;

	public IntervalUI(float start, float end, String name)
	{
		super(name);
		this.start = start;
		this.end = end;
		setFont(new Font("Dialog", Font.PLAIN, 9));
		setToolTipText(name + " " + start + " " + end);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (object != null)
					OpenFrames.getInstance().show(object);
			}
		});
	}

	public void setAceObject(AceObject object)
	{
		this.object = object;
	}

	public float getStart()
	{
		return start;
	}

	public float getEnd()
	{
		return end;
	}
}
