package evteto.swing.classView;

import evteto.swing.sequence.CloneOpenFileAction;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The view of a sequence map: a MapViewContainer whose File > Open shows a clone file.
 */
public class SequenceMapView extends ClassView
{
	public static void main(String[] args)
	{
		MapViewContainer container = new MapViewContainer("Sequence Map View: ");
		container.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JMenu file = new JMenu("File");
		JMenuItem open = new JMenuItem("Open");
		open.addActionListener(new CloneOpenFileAction(container, new SequenceMapView()));
		file.add(open);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		container.setJMenuBar(bar);
		container.setVisible(true);
	}
}
