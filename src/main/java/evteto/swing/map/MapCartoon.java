/*
 * Draws the whole map as a vertical rounded bar and the chosen range as a rectangle over it, and
 * lets the user drag out a new range or move and resize the current one. The mouse handlers store
 * the rectangle corners as fractions of the panel size. paintComponent turns them back into
 * pixels, draws the rectangle, and then calls setRange, which turns pixel heights into map values,
 * fires "range" and tells the MapControl. setMapRange works the other way, from a map range to
 * fractions. Nothing is selected or fired until a press outside the rectangle or a call to
 * setMapRange clears start.
 */
package evteto.swing.map;

import jade.db.AceObject;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The responsibility of MapCartoon is draw the position of a MapRange in the whole map.
 * The map is drawn as a bar of WIDTH pixels, centered horizontally.
 * <br>
 * In the meantime, we provide interface which let user to specify the range and select the
 * range via mouse draging.
 */
public class MapCartoon extends JPanel implements MouseListener, 
MouseMotionListener, PropertyChangeListener
{
	/**
	 * The width of the MapRange
	 */
	private final float WIDTH = 10f;
	/**
	 * Indicates the positions of selected range
	 */
	private float inX,inY,outX,outY,relInX,relInY,relOutX,relOutY;
	/**
	 * Indicate the alpha parameter of drawing composite
	 */
	private float alpha = 1;
	private AlphaComposite composite = null;
	/**
	 * The mouse handlers set rule and alpha. A release gives SRC_IN at 1.0, a press inside the
	 * rectangle gives SRC at 0.5, and a drag gives SRC_OUT at 1.0.
	 */
	private int rule = AlphaComposite.SRC_IN;
	private boolean start = true;
	private boolean dragging = false;
	private boolean inScale = false;
	private Shape drawing = null;
	private Shape cartoon = null;
	
	/**
	 * top and bottom pick which edge a drag moves; popup marks a popup trigger, after which a drag
	 * moves both edges together.
	 */
	private boolean top=false, bottom=false;
	private boolean popup = false;
	private int popY;
	
	private float w,h;
	
	private AceObject[] mainLoci = null;
	private float paddingY = 2;

	private long TOTAL_LENGTH_LONG = -1;
	/**
	 * setRange divides this by the bar's pixel height to get map units per pixel; the MapRange
	 * constructor sets it to the map's extent.
	 */
	private float TOTAL_LENGTH_FLOAT = Float.POSITIVE_INFINITY;
	
	private MapControl control = null;
	
	private boolean debug = false;
	
	/**
	 * The currently selected MapRange
	 */
	private MapRange range = new MapRange(0, 0);
	
	/**
	 * The whole MapRange
	 */
	private MapRange map = null;

	public MapCartoon()
	{
		addMouseListener(this);
		addMouseMotionListener(this);
		setToolTipText("Draw a rectangle around the bar for zooming.");
	}
	
	/**
	 * Creates a cartoon for a map of the given total length
	 */
	public MapCartoon(long l)
	{
		// The map runs from 0 to the given length.
		this(new MapRange(0, l));
		this.TOTAL_LENGTH_LONG = l;
	}
	
	public MapCartoon(float f)
	{
		this(new MapRange(0f, f));
		this.TOTAL_LENGTH_FLOAT = f;
	}
	
	public MapCartoon(MapRange range)
	{
		this();
		this.map = range;
		this.range = range;
		try
		{
			// If the extent is unknown, TOTAL_LENGTH_FLOAT stays at positive infinity.
			TOTAL_LENGTH_FLOAT = map.getExtendF();
		}
		catch (UnknownPositionException e)
		{
			System.out.println("Position unknown: " + e);
		}	
	}
	
	public void setMapControl(MapControl c)
	{
		this.control = c;
	}
	
	public MapRange getMap()
	{
		return map;
	}
	
	public void setTotalLengthL(long l)
	{
		this.TOTAL_LENGTH_LONG = l;
	}

	public void setTotalLengthF(float f)
	{
		this.TOTAL_LENGTH_FLOAT = f;
	}
	
	public void setMainLoci(AceObject [] main)
	{
		this.mainLoci = main;
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		Dimension2D s = getSize();
		w = (float) s.getWidth();
		h = (float)s.getHeight();
		
		// The bar and rectangle go into a transparent ARGB image, so the composite rules mix the
		// rectangle only with the bar. With SRC_IN the green shows only over the bar, and with
		// SRC_OUT only off it.
		BufferedImage img = new BufferedImage((int) w, (int) h,
											  BufferedImage.TYPE_INT_ARGB);
		Graphics2D ig2d = img.createGraphics();
		
		g2d.setPaint(Color.white);
		g2d.fill(new Rectangle2D.Float(0, 0, w, h));
		
		// This centres the bar: at w = 200 it runs from x = 95 to 105.
		float rx = (w - WIDTH) / 2, ry = paddingY;
		ig2d.setColor(Color.black);
		cartoon = new RoundRectangle2D.Float(rx, ry, WIDTH, h - 2 * paddingY, 5, 5);
		
		ig2d.fill(cartoon);
		
		if (! start)
		{
			composite = AlphaComposite.getInstance(rule, alpha);
			ig2d.setColor(Color.green);
			ig2d.setComposite(composite);
			inX = relInX * w;
			outX = relOutX * w;
			inY = relInY * h;
			outY = relOutY * h;
			// The height is at least one pixel, so a flat or upward drag still draws a line.
			float height = outY - inY > 1 ? outY - inY : 1;
			drawing = new Rectangle2D.Float(inX, inY,
					outX - inX, height);
			ig2d.fill(drawing);
			// Each repaint after start is cleared works out the range again and fires it,
			// including the repaint that setMapRange asks for.
			setRange();
		}
		
		g2d.drawImage(img, null, 0, 0);
	}
	
	private int count=0;
	private void setRange()
	{
		// If TOTAL_LENGTH_FLOAT is 60 and h is 400, the bar is 396 px tall, which is about 0.1515
		// units per pixel.
		float scalePerPixel = TOTAL_LENGTH_FLOAT / (h - 2 * paddingY);
		
		float s=0f,e=0f;
		try
		{
			// The top of the bar is the map's end, so the upper edge gives the larger value. With
			// an end of 30 and the example scale, inY = 2 gives e = 30, and outY = 200 gives s =
			// 30 - 198 * 0.1515 = 0.
			e = map.getEndF() - (inY - paddingY) * scalePerPixel;
			s = map.getEndF() - (outY - paddingY) * scalePerPixel;
		}
		catch (UnknownPositionException er)
		{
			// No range can be worked out, so none is sent.
			System.err.println(er);
			return;
		}
		this.range = new MapRange(s, e);
		firePropertyChange("range", null, range);
		if(control != null)
			control.setRange(range);
	}
	
	public void setMapRange(MapRange r)
	{
		// A range that equals the current one by equalsF ends the call here, with no repaint and
		// so no further fire from setRange.
		if (range.equalsF(r)) return;

		this.range = r;
		
		if (start) start = false;
		
		try
		{
			// Uses the current size, so a range set before the first paint is shown too.
			w = getWidth();
			h = getHeight();
			float length = h - 2 * paddingY;
			// This is the inverse of setRange's scale. If the map extent is 60, the end is 30 and
			// h is 400, the scale is 6.6 px per unit. A range from -3.5 to 20 then gives offsetY =
			// 10 * 6.6 + 2 = 68 and outY = 68 + 23.5 * 6.6 = 223.1.
			float scalePerPixel = length / map.getExtendF();
			float offset = map.getEndF();
			float offsetY = (offset - r.getEndF()) * scalePerPixel + paddingY;
			float highY = r.getExtendF() * scalePerPixel;
			float outY = offsetY + highY;
			relInY = offsetY / h;
			relOutY = outY / h;
			
			// The rectangle reaches 2.5 px past each side of the bar: at w = 200 it runs from 92.5
			// to 107.5 px.
			relInX = (w - WIDTH - 5) / (2 * w);
			relOutX = (w + WIDTH + 5)/ (2 * w);
			repaint();
		}
		catch (UnknownPositionException e)
		{
		    System.err.println (e);
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		// A popup trigger on release records popY and returns, so any drag under way is not ended
		// here.
		if (e.isPopupTrigger() && ! popup)
		{
			popY = e.getY();
			popup = true;
			
			return;
		}
		else if (dragging)
		{
			// Ending a drag brings back SRC_IN and clears every mode flag, so the next press
			// starts fresh.
			rule = AlphaComposite.SRC_IN;
			alpha = 1.0f;
			repaint();
			dragging = false;
			inScale = false;
			top = false;
			bottom = false;
			popup = false;
		}
		else if (drawing != null && inScale)
		{
			alpha = 1.0f;
			rule = AlphaComposite.SRC_IN;
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger()&& ! popup)
		{
			popY = e.getY();
			if(debug)System.out.println("Popup on");
			popup = true;
		}
		// A press inside the drawn rectangle starts move or resize mode, shown half transparent.
		// Any other press starts a new rectangle at the press point.
		if (drawing != null && drawing.contains(e.getX(), e.getY()))
		{
			inScale = true;
			alpha = 0.5f;
			rule = AlphaComposite.SRC;
			repaint();
		}
		else
		{
			start = false;
			inScale = false;
			inX = e.getX();
			// Fractions use w and h from the last paint, so the rectangle follows a resized panel.
			relInX = inX / w;
			inY = e.getY();		
			relInY = inY / h;
		}
	}

	public void mouseExited(MouseEvent e)
	{
	}

	
	public void mouseDragged(MouseEvent e)
	{
		dragging = true;
		if (inScale)
		{
			// Within 2 px of the top edge, the press only picks that edge and returns; later drag
			// events move it.
			if(Math.abs(e.getY() - inY) < 2)
			{
				top = true;
				bottom = false;
				return;
			}
			if(Math.abs(e.getY() - outY) < 2)
			{
				top = false;
				bottom = true;
				return;
			}
			
			// In popup mode both edges shift by the change in y since the last event. If popY is
			// 100 and the event is at 110, both edges move 10 px down and popY becomes 110.
			if (popup)
			{
				inY += e.getY() - popY;
				relInY = inY / h;
				outY += e.getY() - popY;
				relOutY = outY / h;
				popY = e.getY();
			}
			else if(top)
			{
				inY = e.getY();
				relInY = inY / h;
			}
			else if(bottom)
			{
				outY = e.getY();
				relOutY = outY / h;
			}
		}
		else
		{
			// For a new rectangle, the drag point becomes the corner opposite the press point.
			outX = e.getX();
			relOutX = outX / w;
			outY = e.getY();
			relOutY = outY / h;
		}
		alpha = 1.0f;
		rule = AlphaComposite.SRC_OUT;
		
		repaint();
	}

	public void mouseMoved(MouseEvent e)
	{
	}
	
	public MapRange getRange()
	{
		return range;
	}
	
	public static void main(String [] args)
	{
		JFrame frame = new JFrame("MapCartoon Test");
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		// Creates a MapCartoon with the range from -30 to 30 cM
		// layout frame to hold MapCartoon
		MapCartoon panel = new MapCartoon(new MapRange(-30, 30));
		// prints the range whenever a "range" property change is fired
		PropertyChangeListener l = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e)
			{
				if(e.getPropertyName().equals("range"))
				{
					MapRange r = (MapRange) e.getNewValue();
					System.out.println(r.toStringF());
				}
			}
		};
		panel.addPropertyChangeListener(l);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.setSize(200, 400);
		frame.setVisible(true);
		
		// Shows the range from -3.5 to 20 cM on MapCartoon
		panel.setMapRange(new MapRange(-3.5f, 20f));
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if(e.getPropertyName().equalsIgnoreCase("range"))
		{
			MapRange r = (MapRange) e.getNewValue();
			// The identity check skips the range object this panel fired itself; any other range
			// goes to setMapRange.
			if(r == range)return;
			setMapRange(r);				
		}
	}
	
	
}
