/*
 * Builds the right-click menu of a locus display, with layout radio buttons, a toggle for
 * connecting lines, show more/less/reset items, zoom out, and search. Layout and line actions call
 * back into the display, while show-number, zoom and search actions go to the control. A count of
 * net more/less presses, together with the control's shown and total numbers, drives which items
 * checkShowMenu enables. checkShowMenu then chooses a layout by clicking the matching radio
 * button.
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
import javax.swing.JSeparator;

/**
 *  This popup menu provides a quick approach to modify display of locus display.<br>
 *
 *  The main function is to assign layout. Default layout is ColumnLayout.
 */
public class LocusDisplayPopup extends JPopupMenu
{
	private LocusControl control;

	private LocusDisplay display;

	private JMenuItem more;

	private JMenuItem less;

	private JMenuItem reset;

	private JRadioButton columnLayout;

	private JRadioButton smartLayout;

	/**
	 * Construct a LocusDisplayPopup object.
	 * 
	 * @param display
	 *            LocusDisplay object.
	 * @param control
	 *            LocusControl object.
	 */
	public LocusDisplayPopup(LocusDisplay display, LocusControl control)
	{
		this.display = display;
		this.control = control;
		// The builders run in this order so the groups appear top to bottom as layout, lines, show
		// number, zoom out and search. Every group but the last ends with a separator.
		setLayoutMenu();
		setLineMenu();
		setShowNumberMenu();
		setZoomMenu();
		setSearchMenu();
	}

	/**
	 * Set sub-menu to switch between different layouts.
	 */
	private void setLayoutMenu()
	{
		JMenu layoutMenu = new JMenu("Set layout");
		columnLayout = new JRadioButton("column Layout");
		// Column layout starts selected, and the ButtonGroup keeps only one of the two buttons
		// selected at a time.
		columnLayout.setSelected(true);
		smartLayout = new JRadioButton("Smart Layout");

		ButtonGroup bg = new ButtonGroup();
		bg.add(columnLayout);
		bg.add(smartLayout);

		layoutMenu.setFont(new Font("Dialog", Font.PLAIN, 11));
		columnLayout.setFont(new Font("Dialog", Font.PLAIN, 11));
		smartLayout.setFont(new Font("Dialog", Font.PLAIN, 11));

		ActionListener l1 = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				display.setLocusLayout("columnLayout");
			}
		};
		ActionListener l2 = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				display.setLocusLayout("smartLayout");
			}
		};
		columnLayout.addActionListener(l1);
		smartLayout.addActionListener(l2);

		layoutMenu.add(columnLayout);
		layoutMenu.add(smartLayout);

		add(layoutMenu);
		add(new JSeparator());
	}

	/**
	 * Set menu item to shift between showing or hiding of lines. 
	 */
	private void setLineMenu()
	{
		final JMenuItem line = new JMenuItem("Hide Lines");
		line.setFont(new Font("Dialog", Font.PLAIN, 11));
		line.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The current state is read from the display, not kept locally, so the label
				// always names what the next click will do.
				boolean cShown = display.isConnectShown();
				if (cShown)
				{
					display.setConnectShown(false);
					line.setText("Show Lines");
				} else
				{
					display.setConnectShown(true);
					line.setText("Hide Lines");
				}
			}
		});
		add(line);
		add(new JSeparator());
	}

	/**
	 * Set menu item about number of shown loci
	 */
	private void setShowNumberMenu()
	{
		more = new JMenuItem("Show more...");
		less = new JMenuItem("Show less...");
		reset = new JMenuItem("Reset");

		more.setFont(new Font("Dialog", Font.PLAIN, 11));
		more.setActionCommand("more");
		less.setFont(new Font("Dialog", Font.PLAIN, 11));
		less.setActionCommand("less");
		reset.setFont(new Font("Dialog", Font.PLAIN, 11));
		reset.setActionCommand("reset");

		ActionListener a = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// One listener serves all three items and tells them apart by action command.
				// Count rises on more, falls on less and returns to zero on reset, and the enabled
				// states are then refreshed.
				String command = e.getActionCommand();
				if (command.equalsIgnoreCase("more"))
				{
					control.showMore();
					count++;
				} else if (command.equalsIgnoreCase("less"))
				{
					control.showLess();
					count--;
				} else if (command.equalsIgnoreCase("reset"))
				{
					control.showReset();
					count = 0;
				}
				checkShowMenu();
			}
		};
		more.addActionListener(a);
		less.addActionListener(a);
		// Less and reset start disabled; checkShowMenu enables them after the shown number
		// changes.
		less.setEnabled(false);
		reset.addActionListener(a);
		reset.setEnabled(false);

		add(more);
		add(less);
		add(reset);
		add(new JSeparator());
	}

	/** count for "show more" and "show less" operations */
	private int count = 0;

	/**
	 * Make different shown number menu items valid or invalid.
	 */
	protected void checkShowMenu()
	{
		int totalShow = control.getTotalShowNumber();
		int showNumber = control.getShowNumber();
		int number_per_column = control.NUMBER_PER_COLUMN;

		// While only part of the loci is shown, less is allowed only above one column's worth.
		// Reset is enabled below one column, or above it when count is nonzero. For example, with
		// 20 per column, 25 shown of 60 and count 1, all three items are enabled.
		if (showNumber < totalShow)
		{
			if (showNumber > number_per_column)
			{
				less.setEnabled(true);
				more.setEnabled(true);
				if (count == 0)
					reset.setEnabled(false);
				else
					reset.setEnabled(true);
			} else if (showNumber == number_per_column)
			{
				less.setEnabled(false);
				more.setEnabled(true);
				reset.setEnabled(false);
			} else if (showNumber < number_per_column)
			{
				less.setEnabled(false);
				more.setEnabled(true);
				reset.setEnabled(true);
			}
		} else if (totalShow > number_per_column)
		{
			more.setEnabled(false);
			less.setEnabled(true);
			reset.setEnabled(true);
		} else if (totalShow <= number_per_column)
		{
			more.setEnabled(false);
			less.setEnabled(false);
			reset.setEnabled(false);
		}
		// doClick fires the radio button's listener, so the display switches to smart layout when
		// fewer than 10 loci are shown and to column layout otherwise. The button selection stays
		// in step with the layout.
		if (showNumber < 10)
			smartLayout.doClick();
		else
			columnLayout.doClick();
	}

	/**
	 * Set menu item for zoom-out operation.
	 */
	private void setZoomMenu()
	{
		JMenuItem zoomout = new JMenuItem("Zoom out");
		zoomout.setFont(new Font("Dialog", Font.PLAIN, 11));
		zoomout.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Zoom out calls the control's reset, which is a different call from the showReset
				// used by the Reset item.
				control.reset();
			}
		});
		add(zoomout);
		add(new JSeparator());
	}

	/**
	 * Set menu item for search and desearch operation of loci.
	 */
	private void setSearchMenu()
	{
		JMenuItem search = new JMenuItem("Search Loci");
		search.setFont(new Font("Dialog", Font.PLAIN, 11));
		JMenuItem deSearch = new JMenuItem("DeSearch");
		deSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
		search.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String pattern = JOptionPane.showInputDialog(display,
						"Search for ... in this range", "Locus Search",
						JOptionPane.INFORMATION_MESSAGE);
				// A cancelled dialog returns null, and empty input is ignored too, so a search
				// runs only for a non-empty pattern.
				if (pattern == null || pattern.length() == 0)
					return;
				control.doSearch(pattern);
			}
		});
		deSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				control.deSearch();
			}
		});
		add(search);
		add(deSearch);
	}

}
