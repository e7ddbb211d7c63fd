package evteto.swing.map;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Highlights the point of the name under the mouse, and its connector line.
 */
public class LineMouse extends MouseAdapter
{
	private LocusUI ui;

	private MapPointDisplay display;

	public LineMouse(LocusUI ui, MapPointDisplay display)
	{
		this.ui = ui;
		this.display = display;
	}

	public void mouseEntered(MouseEvent e)
	{
		display.getNameLayout().setMouseInName(ui.getName());
		display.setMouseInName(ui.getName());
	}

	public void mouseExited(MouseEvent e)
	{
		display.getNameLayout().setMouseInName(null);
		display.setMouseInName(null);
	}
}
