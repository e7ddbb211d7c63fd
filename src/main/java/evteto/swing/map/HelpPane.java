/*
 * Builds a read-only, word-wrapped help text for the map view.
 */
package evteto.swing.map;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * The help text of the map view.
 */
public class HelpPane extends JTextArea
{
	public HelpPane(boolean isApplet)
	{
		// Editing is turned off and word wrapping turned on, so the long paragraphs below read as
		// plain help and break only between words.
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(new Font("Dialog", Font.PLAIN, 11));
		StringBuffer text = new StringBuffer("Map View\n\n");
		// Only outside an applet is the File menu paragraph added; inside one, the text goes
		// straight from the title to the columns.
		if (!isApplet)
			text.append("File > Open reads a map file; File > Connect lists the genetic maps of a database, "
					+ "and pressing one opens it; File > close empties the view.\n\n");
		text.append("The Marker column shows the markers over the whole map and the Locator the shown range: "
				+ "drag a rectangle around its bar to show that part.\n\n"
				+ "Setting Range: enter Start and End and press OK, or Reset to show the whole map. "
				+ "The four buttons move the range up, zoom in, zoom out and move it down.\n\n"
				+ "Loci: drag a rectangle over the dots left of the vertical line, then click in it to zoom. "
				+ "The knobs at both ends of the line move the range where it can move. "
				+ "The right button opens a menu: layout, lines, how many names are shown, zoom out and search. "
				+ "Pressing a name opens its object.\n\n"
				+ "Intervals: pressing a bar shows its interval; pressing a name opens its object.\n\n"
				+ "The View menu hides and shows the scales, the loci and the intervals.");
		setText(text.toString());
	}
}
