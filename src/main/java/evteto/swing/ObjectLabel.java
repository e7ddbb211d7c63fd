package evteto.swing;

import jade.db.AceObject;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The name of a database object; pressing it opens the object.
 */
public class ObjectLabel extends JLabel
{
	public ObjectLabel(final AceObject object)
	{
		super(object.name());
		setForeground(Color.blue);
		setToolTipText(object.toString());
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				OpenFrames.getInstance().show(object);
			}
		});
	}
}
