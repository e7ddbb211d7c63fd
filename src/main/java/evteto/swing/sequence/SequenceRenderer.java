package evteto.swing.sequence;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Renders a sequence as a line with its name in the middle and an arrow showing its direction.
 */
public class SequenceRenderer extends JPanel
{
	/** The color for selected foreground sequences */
	private Color selectionForeground = Color.red;

	/** The color for selected background sequences */
	private Color selectionBackground = Color.orange;

	/** The color for background sequences */
	private Color background = Color.white;

	/** The color for foreground sequences */
	private Color lineColor = Color.black;

	/** The color for foreground sequences */
	private Color foreground = Color.blue;

	/**
	 * isPlus is true if the start of the sequence is not after its end; it decides the direction of the arrow
	 */
	private boolean isPlus;

	/**
	 * Gap in pixels kept between the inner edge of the border and each end of the line and the
	 * arrow.
	 */
	private float xPadding = 1;

	private float yPadding = 1;

	private JLabel nameLabel = null;

	/**
	 * Construct an instance of this class with a horizontal BoxLayout and a centered name label.
	 */
	public SequenceRenderer()
	{
		super();
		this.setOpaque(true);
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// Glue on both sides of the label centres it horizontally and leaves the free width on
		// either side for the line.
		this.add(Box.createHorizontalGlue());
		this.nameLabel = new JLabel();
		// deriveFont with a float keeps the family and style and only sets the size to 10 points.
		Font font = nameLabel.getFont().deriveFont(10f);
		this.nameLabel.setFont(font);
		this.nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.nameLabel.setVerticalAlignment(SwingConstants.CENTER);
		this.add(nameLabel);
		this.add(Box.createHorizontalGlue());
	}

	/**
	 * Get a renderer set up correctly to display a sequence, given the name, start and end of the sequence, whether it is selected and
	 * whether it has the focus.
	 * @param name The name of the sequence as a string
	 * @param start The start position of the range of the sequence
	 * @param end The end position of the range of the sequence
	 * @param isSelected Whether the sequence should be highlighted
	 * @param isFocused Whether the sequence has focus
	 * @return The renderer
	 */
	public Component getSequenceRenderer(String name, long start, long end, boolean isSelected, boolean isFocused)
	{
		// Set foreground and background colors according to the mode
		if (isSelected)
		{
			this.setBackground(selectionBackground);
			this.setForeground(selectionForeground);
		}
		else
		{
			this.setBackground(background);
			this.setForeground(foreground);
		}

		// Set the text of the label
		this.nameLabel.setText(name);

		// Check whether the sequence runs forward
		if (start - end <= 0)
		{
			isPlus = true;
		}
		else
		{
			isPlus = false;
		}

		// The same instance is returned on every call, so each call overwrites the colours, text
		// and direction set by the previous one.
		return this;
	}

	/**
	 * Get a renderer set up correctly to display a sequence, given a sequence element, whether it is selected and whether it has the
	 * focus. This method calls getSequenceRenderer(String name, long start, long end, boolean isSelected, boolean isFocused).
	 * @param sequence The sequence element
	 * @param isSelected Whether the sequence should be highlighted
	 * @param isFocused Whether the sequence has focus
	 * @return The renderer, or null if the sequence has no Range element
	 */
	public Component getSequenceRenderer(Element sequence, boolean isSelected, boolean isFocused)
	{
		Attribute att = sequence.getAttribute("name");
		// The sequence must carry a name attribute, otherwise getAttribute yields null and this
		// line throws a NullPointerException.
		String name = att.getValue();

		Namespace ns = sequence.getNamespace();

		// Range is looked up in the sequence's own namespace; a Range child in any other namespace
		// is not found and null is returned.
		Element range = sequence.getChild("Range", ns);

		if (range == null)
		{
			return null;
		}
		else
		{
			// Both start and end attributes must exist and hold decimal long values, or a
			// NullPointerException or NumberFormatException propagates to the caller.
			String start = range.getAttribute("start").getValue();
			String end = range.getAttribute("end").getValue();

			return getSequenceRenderer(name, Long.parseLong(start), Long.parseLong(end), isSelected, isFocused);
		}
	}

	/**
	 * Paint the renderer. Overrides JComponent.paintComponent.
	 * @param g The graphics to paint on
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Dimension2D d2 = this.getSize();
		Insets insets = this.getInsets();

		float w = (float) d2.getWidth();
		float h = (float) d2.getHeight();

		g2.setPaint(this.getBackground());
		// The whole area is filled with the current background, which getSequenceRenderer set
		// according to the selection state.
		g2.fill(new Rectangle2D.Float(0, 0, w, h));

		// The label should not be displayed if the name is more than three times as long as the width of the sequence to be rendered
		if (nameLabel.getWidth() > 3 * w)
		{
			// Neither the line nor the arrow is drawn in this case. Example: at a width of 50 a
			// label wider than 150 pixels is hidden.
			nameLabel.setText("");
		}
		else
		{
			// The label bounds come from the last BoxLayout pass, and both line halves stop 2
			// pixels short of the label.
			int labelX1 = this.nameLabel.getX();
			int labelX2 = labelX1 + this.nameLabel.getWidth();
			g2.setPaint(lineColor);
			g2.draw(new Line2D.Float(xPadding + insets.left, h / 2, labelX1 - 2, h / 2));
			g2.draw(new Line2D.Float(labelX2 + 2, h / 2, w - xPadding - insets.right, h / 2));

			if (isPlus)
			{
				// The arrow tip sits at the right end, with its wings 6 pixels back and 3 pixels
				// above and below. Example: w=100 with padding 1 and right inset 2 puts the tip at
				// x=97 and the wings at x=91.
				drawArrow(g2, new Point2D.Float(w - xPadding - insets.right - 6, h / 2 - 3), new Point2D.Float(w - xPadding - insets.right, h / 2), new Point2D.Float(w - xPadding
						- insets.right - 6, h / 2 + 3));
			}
			else
			{
				// Mirror image of the forward arrow, with the tip at the left end.
				drawArrow(g2, new Point2D.Float(xPadding + insets.left + 6, h / 2 - 3), new Point2D.Float(xPadding + insets.left, h / 2), new Point2D.Float(xPadding + insets.left
						+ 6, h / 2 + 3));
			}
		}
	}

	/**
	 * Draw an arrow given three points
	 * @param g2 A 2D graphics
	 * @param point1 The first point
	 * @param point2 The second point
	 * @param point3 The third point
	 */
	private void drawArrow(Graphics2D g2, Point2D.Float point1, Point2D.Float point2, Point2D.Float point3)
	{
		// The head is two open strokes and is not filled.
		g2.draw(new Line2D.Float(point1, point2));
		g2.draw(new Line2D.Float(point2, point3));
	}
}
