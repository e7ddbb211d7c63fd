/*
 * Builds the popup menu of a map point display and turns its items into calls. The layout buttons
 * and the lines item act on the display; show more, show less, reset, zoom out, search and
 * de-search act on its DisplayControl. The count field tracks presses of more and less since the
 * last reset. checkShowMenu uses count with the control's shown and total numbers to enable items
 * and to pick a layout.
 */
package evteto.swing.map;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

/**
 * The popup menu of any MapPointDisplay, as LocusDisplayPopup is for a LocusDisplay: layout,
 * lines, number of names shown, zoom out, search of the points of one kind.
 */
public class DisplayPopup extends JPopupMenu implements ActionListener
{
	private MapPointDisplay display;

	private DisplayControl control;

	private String kind;

	private JMenuItem line = item("Hide Lines", "line");

	private JMenuItem more = item("Show more...", "more");

	private JMenuItem less = item("Show less...", "less");

	private JMenuItem reset = item("Reset", "reset");

	/**
	 * The column layout starts selected, and the ButtonGroup below keeps only one of the two
	 * buttons selected.
	 */
	private JRadioButton columnLayout = new JRadioButton("column Layout", true);

	private JRadioButton smartLayout = new JRadioButton("Smart Layout");

	/** count of "show more" less "show less" since the last reset */
	private int count = 0;

	public DisplayPopup(MapPointDisplay display, DisplayControl control, String kind)
	{
		this.display = display;
		this.control = control;
		this.kind = kind;
		JMenu layoutMenu = new JMenu("Set layout");
		layoutMenu.setFont(new Font("Dialog", Font.PLAIN, 11));
		ButtonGroup bg = new ButtonGroup();
		JRadioButton[] layouts = {columnLayout, smartLayout};
		for (int i = 0; i < layouts.length; i++)
		{
			layouts[i].setFont(layoutMenu.getFont());
			layouts[i].addActionListener(this);
			bg.add(layouts[i]);
			layoutMenu.add(layouts[i]);
		}
		add(layoutMenu);
		addSeparator();
		add(line);
		addSeparator();
		add(more);
		add(less);
		add(reset);
		// Less and reset start disabled until checkShowMenu weighs the control's numbers.
		less.setEnabled(false);
		reset.setEnabled(false);
		addSeparator();
		add(item("Zoom out", "zoomOut"));
		addSeparator();
		add(item("Search " + kind, "search"));
		add(item("DeSearch", "deSearch"));
	}

	private JMenuItem item(String text, String command)
	{
		JMenuItem item = new JMenuItem(text);
		item.setFont(new Font("Dialog", Font.PLAIN, 11));
		item.setActionCommand(command);
		item.addActionListener(this);
		return item;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		String command = e.getActionCommand();
		if (source == columnLayout)
			display.setNameLayout("columnLayout");
		else if (source == smartLayout)
			display.setNameLayout("smartLayout");
		else if (command.equals("line"))
		{
			// The text is set after the toggle, so it names what the next press will do.
			display.setConnectShown(!display.isConnectShown());
			line.setText(display.isConnectShown() ? "Hide Lines" : "Show Lines");
		}
		else if (command.equals("more"))
		{
			count++;
			control.showMore();
		}
		else if (command.equals("less"))
		{
			count--;
			control.showLess();
		}
		else if (command.equals("reset"))
		{
			count = 0;
			control.showReset();
		}
		else if (command.equals("zoomOut"))
			control.reset();
		else if (command.equals("search"))
		{
			String pattern = JOptionPane.showInputDialog(getInvoker(), "Search for ... in this range",
					"Search " + kind, JOptionPane.INFORMATION_MESSAGE);
			// A cancelled dialog gives null and an empty entry gives an empty string, and neither
			// starts a search.
			if (pattern != null && pattern.length() != 0)
				control.doSearch(pattern);
		}
		else if (command.equals("deSearch"))
			control.deSearch();
	}

	/**
	 * Enables the show number items as LocusDisplayPopup does, and takes the smart layout below
	 * ten names shown.
	 */
	public void checkShowMenu()
	{
		int totalShow = control.getTotalShowNumber();
		int showNumber = control.getShowNumber();
		int perColumn = DisplayControl.NUMBER_PER_COLUMN;
		if (showNumber < totalShow)
		{
			more.setEnabled(true);
			less.setEnabled(showNumber > perColumn);
			// With 20 per column, 30 of 50 shown and count 1, reset is enabled because more than
			// one column is shown after a press. With 10 of 50 shown it is enabled whatever count
			// is.
			reset.setEnabled(showNumber < perColumn || (showNumber > perColumn && count != 0));
		}
		else
		{
			more.setEnabled(false);
			less.setEnabled(totalShow > perColumn);
			reset.setEnabled(totalShow > perColumn);
		}
		// doClick fires actionPerformed, so the layout is set on the display as well as the button
		// being selected. For example, 9 names shown takes the smart layout.
		if (showNumber < 10)
			smartLayout.doClick();
		else
			columnLayout.doClick();
	}
}
