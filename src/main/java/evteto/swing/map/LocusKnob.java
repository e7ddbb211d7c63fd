package evteto.swing.map;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A small knob that shows a moving direction as an arrow or a dot.
 * Pressing it asks the LocusControl to move up or down.
 */
public class LocusKnob extends JPanel implements MouseListener
{
	/** different direction */
	public static final int DIRECTION_UP = 1;

	public static final int DIRECTION_DOWN = 2;

	public static final int DIRECTION_NO = 0;

	/**
	 * A new knob starts with no direction: a filled dot with no tooltip.
	 */
	private int direction = DIRECTION_NO;

	/**
	 * This is only the preferred size. LocusDisplay sets the bounds to 8x8 itself.
	 */
	private final Dimension size = new Dimension(10, 10);

	private boolean mouseIn = false;

	private LocusControl control = null;

	/**
	 * Construct a LocusKnob object.
	 */
	public LocusKnob()
	{
		addMouseListener(this);
	}

	/**
	 * Construct a LocusKnob object with LocusControl.
	 * 
	 * @param c
	 *            locus control
	 */
	public LocusKnob(LocusControl c)
	{
		control = c;
		addMouseListener(this);
	}

	/**
	 * Set LocusControl object.
	 * 
	 * @param c
	 *            locus control
	 */
	public void setLocusControl(LocusControl c)
	{
		control = c;
	}

	/**
	 * Get current LocusControl object.
	 * 
	 * @return current locus control
	 */
	public LocusControl getLocusControl()
	{
		return control;
	}

	/**
	 * Preferrable size.
	 * 
	 * @return Dimension instance.
	 */
	public Dimension getPreferredSize()
	{
		return size;
	}

	public void setDirection(int d)
	{
		// Re-setting the same direction skips the tooltip update and the repaint.
		if (d == direction)
			return;
		direction = d;
		String tip = null;
		// Any other value leaves tip null, which removes the tooltip. paintComponent then draws
		// only the background.
		switch (direction)
		{
		case DIRECTION_NO:
			tip = new String("No moving");
			break;
		case DIRECTION_UP:
			tip = new String("Move up");
			break;
		case DIRECTION_DOWN:
			tip = new String("Move down");
			break;
		}
		setToolTipText(tip);
		repaint();
	}

	/**
	 * This method is called to redraw component.
	 * 
	 * @param g
	 *            object of Graphics.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Dimension2D d2 = getSize();
		float w = (float) d2.getWidth();
		float h = (float) d2.getHeight();

		g2.setPaint(Color.white);
		g2.fill(new Rectangle2D.Float(0, 0, w, h));

		// The knob turns red while hovered.
		if (mouseIn)
			g2.setPaint(Color.red);
		else
			g2.setPaint(Color.gray);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER));

		switch (direction) // draw different direction
		{
		case DIRECTION_NO:
			g2.fill(new Ellipse2D.Float(0, 0, w, h));
			break;
		// The up arrow is two strokes from mid-left and mid-right to top-centre, plus a vertical
		// shaft. Down mirrors it.
		case DIRECTION_UP:
			g2.draw(new Line2D.Float(0, h / 2, w / 2, 0));
			g2.draw(new Line2D.Float(w / 2, 0, w, h / 2));
			g2.draw(new Line2D.Float(w / 2, 0, w / 2, h));
			break;
		case DIRECTION_DOWN:
			g2.draw(new Line2D.Float(0, h / 2, w / 2, h));
			g2.draw(new Line2D.Float(w / 2, h, w, h / 2));
			g2.draw(new Line2D.Float(w / 2, h, w / 2, 0));
			break;
		}
	}

	public void mouseEntered(MouseEvent e)
	{
		mouseIn = true;
		repaint();
	}

	public void mouseExited(MouseEvent e)
	{
		mouseIn = false;
		repaint();
	}

	public void mousePressed(MouseEvent e)
	{
		// The knob acts on press, not click. DIRECTION_NO does nothing. An arrow direction needs
		// control set, either by the constructor or by setLocusControl.
		switch (direction)
		{
		case DIRECTION_UP:
			doMovingUp();
			break;
		case DIRECTION_DOWN:
			doMovingDown();
			break;
		}
	}

	/**
	 * Ask the control to move up.
	 */
	private void doMovingUp()
	{
		control.movingUp();
	}

	/**
	 * Ask the control to move down.
	 */
	private void doMovingDown()
	{
		control.movingDown();
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * This main() is for debugging purpose.
	 */
	public static void main(String[] args)
	{
		JFrame f = new JFrame("LocusKnob Testing");
		f.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		JPanel p = new JPanel();
		p.add(new LocusKnob());
		f.getContentPane().add(p, BorderLayout.CENTER);

		f.setSize(50, 50);
		f.setVisible(true);
	}
}
