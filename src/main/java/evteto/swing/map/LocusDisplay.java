package evteto.swing.map;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

/**
 *  Displays loci. It calculates the position of each locus
 *  and draws it.<br>
 *
 *  Loci whose positions are too close to each other are drawn in separate columns.
 *  The name of the locus under the mouse is highlighted.<br>
 *
 *  User can zoom-in a portion of the loci by mouse-dragging. Zooming-out function
 *  also exists.<br>
 *
 *  There is a popup menu to manage display of loci. User can choose different layout which
 *  provides different positions for loci.
 */
public class LocusDisplay extends LocusShow implements MouseListener, MouseMotionListener
{
	private MapRange range = null;

	private MapRange map = null;

	private LocusModel model = new LocusModel();

	private LocusControl control = null;

	private MapPoint[] loci = null;

	private MapPoint[] sTotal = null;

	private LocusUI[] lUI = null;

	private Vector points = new Vector();

	private final float REL = 6;

	private float yPadding = 10;

	private final float xPadding = 5; // distance between vertical line and locus points;

	private float rightP; // The x-position of end point of locus points

	private float offset; // the end point of display range of loci, drawn at the top

	private float rel; // rate of relation between number and real length

	private boolean cShown = true;

	private String mouseInName = null;

	private float inX;

	private float inY;

	private float outX;

	private float outY;

	private boolean doZooming = false;

	private Rectangle2D.Float zoom = new Rectangle2D.Float();

	private boolean cursorChanged = false;

	private JPopupMenu popup = null;

	private LocusKnob topKnob = null;

	private LocusKnob bottomKnob = null;

	private Color pColor = Color.orange;

	private Color vColor = Color.gray;

	private Color hColor = Color.black;

	private Color cColor = Color.lightGray;

	private Color bColor = Color.white;

	protected Color nColor = Color.black;

	protected Color highLightColor = Color.blue;

	private LocusLayout layout = null;

	private LocusLayout columnLayout = null;

	private LocusLayout smartLayout = null;

	private Cursor magnifier = null;

	private MiniMapCartoon mini = null;

	/**
	 * Need set range later.
	 * 
	 */
	protected LocusDisplay()
	{
		initialize();
	}

	public LocusDisplay(MapRange r)
	{
		// map keeps the range given here, while range is replaced by setRange. The minimap is
		// built from map.
		map = r;
		range = r;
		control = new LocusControl(this);
		control.setMapRange(range);
		mini = new MiniMapCartoon(map);
		mini.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		initialize();
	}

	/**
	 * Initialization of interface.
	 */
	private void initialize()
	{
		// The display uses a null layout, so every child (minimap, knobs, locus labels) is
		// positioned with setBounds by this class or its layouts.
		setPreferredSize(new Dimension(1600, 400));
		setLayout(null);
		JPopupMenu pop = new LocusDisplayPopup(this, control);
		setPopup(pop);
		addMouseListener(this);
		addMouseMotionListener(this);

		// Both layouts are built once and kept, so switching between them keeps their settings.
		// They share yPadding and the per-column count with the control.
		columnLayout = new LocusLayout(yPadding, control.NUMBER_PER_COLUMN,
				cShown, cColor);
		smartLayout = new SmartLocusLayout(yPadding,
				control.NUMBER_PER_COLUMN, cShown, cColor);
		layout = columnLayout;
		setKnobs();

		magnifier = createCursor();
	}

	/**
	 * Initialize the locus model.
	 * 
	 * @param m
	 *            locus model, gives data of loci and knows the fixed range
	 */
	public void setModel(LocusModel m)
	{
		model = m;
		control.setModel(m);
		loci = model.getData();
		points.removeAllElements();
		assignPoints(loci);
	}

	/**
	 * Get object of control in locus system.
	 * 
	 * @return current LocusControl object.
	 */
	public LocusControl getLocusControl()
	{
		return control;
	}

	/**
	 * Create mouse cursor.
	 * 
	 * @return Cursor object.
	 */
	private Cursor createCursor()
	{
		Cursor c = null;
		c = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		return c;
	}

	/**
	 * Create the top and bottom knobs and hand them to the control, when there is one.
	 */
	private void setKnobs()
	{
		topKnob = new LocusKnob();
		bottomKnob = new LocusKnob();
		if (control != null)
			control.setKnobs(topKnob, bottomKnob);
	}

	/**
	 * Create pop up menu.
	 * 
	 * @param pop
	 *            object of menu pop.
	 */
	public void setPopup(JPopupMenu pop)
	{
		popup = pop;
	}

	/**
	 * Get the PopupMenu.
	 * 
	 * @return LocusDisplayPopup object.
	 */
	public LocusDisplayPopup getPopup()
	{
		return (LocusDisplayPopup) popup;
	}

	/**
	 * Set the layout.
	 * 
	 * @param l
	 *            LocusLayout object.
	 */
	public void setLocusLayout(LocusLayout l)
	{
		layout = l;
		// The new layout gets the current labels so it can place names on the next repaint.
		layout.setLocusUI(lUI);
		repaint();
	}

	/**
	 * Set layout by name.
	 * 
	 * @param name
	 *            of layout, "columnLayout" for ColumnLayout, "smartLayout" for
	 *            SmartLayout.
	 */
	public void setLocusLayout(String name)
	{
		// Matching ignores case, and any other name leaves the layout unchanged.
		if (name.equalsIgnoreCase("columnLayout"))
			setLocusLayout(columnLayout);
		else if (name.equalsIgnoreCase("smartLayout"))
			setLocusLayout(smartLayout);
	}

	/**
	 * If set it true, there will be horizontal line to connect circle and text.
	 * 
	 * @param b
	 *            whether connection line should be shown.
	 */
	public void setConnectShown(boolean b)
	{
		cShown = b;
		// Both layouts are updated so the setting survives a layout switch.
		columnLayout.setConnect(b);
		smartLayout.setConnect(b);
		repaint();
	}

	/**
	 * Query whether connection lines is shown now.
	 * 
	 * @return flag whether horizontal line should be shown.
	 */
	public boolean isConnectShown()
	{
		return cShown;
	}

	/**
	 * Set new map range and set it in minimap cartoon.
	 * 
	 * @param r
	 *            MapRange object.
	 */
	protected void setRange(MapRange r)
	{
		range = r;
		// mini is null when the protected constructor was used.
		if (mini != null)
			mini.setRange(r);
	}

	/**
	 * Get model of repository.
	 * 
	 * @return LocusModel object.
	 */
	public LocusModel getModel()
	{
		return model;
	}

	/**
	 * Set LocusUI object.
	 * 
	 * @param ui
	 *            an array of LocusUI object.
	 */
	protected void setLocusUI(LocusUI[] ui)
	{
		lUI = ui;
		// removeAll also drops the knobs; paintComponent adds them back on every repaint.
		removeAll();
		// mini is null when the protected constructor was used.
		if (mini != null)
		{
			add(mini);
			mini.setBounds(0, 0, 20, 60);
		}
		if (lUI != null && lUI.length > 0)
		{
			for (int i = 0; i < lUI.length; i++)
			{
				add(lUI[i]);
				lUI[i].setBounds(0, 0, 40, 10);
				lUI[i].addMouseListener(new LineMouse(this, lUI[i], this));
			}
		}
		layout.setLocusUI(lUI);
	}

	/**
	 * Set the loci drawn as ticks on the vertical line.
	 * 
	 * @param t
	 *            array of loci.
	 */
	protected void setTotalLocus(MapPoint[] t)
	{
		sTotal = t;
	}

	/**
	 * Assign each locus to the right line.
	 * 
	 * @param l
	 *            array of loci.
	 */
	private void assignPoints(MapPoint[] l)
	{
		// Greedy column split. Each pass keeps every locus not too close to one already kept, and
		// the rest recurse into the next column. An empty added set accepts its first candidate,
		// so each pass keeps at least one locus and the recursion ends. Each column is appended to
		// points. An empty array appends one empty column.
		Vector left = new Vector();
		Vector added = new Vector();
		float pos;
		for (int i = 0; i < l.length; i++)
		{
			// An unknown position counts as Float.MAX_VALUE, as in checkAdding.
			pos = Float.MAX_VALUE;
			try
			{
				pos = l[i].getPosition();
			} catch (UnknownPositionException e)
			{
				System.err.println(e);
			}
			if (checkAdding(added, pos))
				added.addElement(l[i]);
			else
				left.addElement(l[i]);
		}
		points.addElement(added);
		if (left.size() == 0)
			return;
		int size = left.size();
		MapPoint[] p = new MapPoint[size];
		for (int i = 0; i < size; i++)
			p[i] = (MapPoint) left.elementAt(i);
		assignPoints(p);
	}

	/**
	 * Check whether the locus with given position can be added in the _added_
	 * vector.
	 * 
	 * @param p
	 *            a Vector instance.
	 * @param pos
	 *            locus position in float.
	 * @return whether locus can be added into given Vector.
	 */
	private boolean checkAdding(Vector p, float pos)
	{
		int size = p.size();
		MapPoint point = null;
		for (int i = 0; i < size; i++)
		{
			point = (MapPoint) p.elementAt(i);
			float position = Float.MAX_VALUE;
			try
			{
				position = point.getPosition();
			} catch (UnknownPositionException e)
			{
				System.out.println(e);
			}
			// Positions are scaled by REL and compared with xPadding / 2 = 2.5. For example, 5 and
			// 5.3 give 1.8, which is too close, while 5 and 5.5 give 3, which fits.
			float diff = Math.abs((pos - position) * REL);
			if (diff <= xPadding / 2)
				return false;
		}
		return true;
	}

	private int count = 0;

	/**
	 * This method is called whenever interface should be repainted.
	 * 
	 * @param g
	 *            Graphics.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Dimension2D d2 = getSize();
		float w = (float) d2.getWidth();
		float h = (float) d2.getHeight();

		try
		{
			// rel is pixels per map unit. For example, h = 400 and an extent of 60 give 380 / 60 ≈
			// 6.33.
			rel = (h - 2 * yPadding) / range.getExtendF();
			offset = range.getEndF();
		} catch (UnknownPositionException e)
		{
			System.out.println(e);
		}

		g2.setColor(bColor);
		g2.fill(new Rectangle2D.Float(0, 0, w, h));

		// rightP keeps its previous value (initially 0) while there are no points.
		if (points.size() != 0)
			rightP = drawPoints(g2, h);
		float x = rightP + xPadding;
		g2.setColor(vColor);
		g2.draw(new Line2D.Float(x, yPadding, x, h - yPadding));

		add(topKnob);
		// The knobs follow the vertical line, so they are repositioned on every paint: 8x8, one
		// just above the line and one just below it.
		topKnob.setBounds((int) (x - 4), (int) (yPadding - 8), 8, 8);
		add(bottomKnob);
		bottomKnob.setBounds((int) (x - 4), (int) (h - yPadding), 8, 8);

		g2.setColor(hColor);

		if (sTotal != null)
		{
			for (int i = 0; i < sTotal.length; i++)
			{
				float pos;
				try
				{
					pos = sTotal[i].getPosition();
					// The range end (offset) maps to the top at yPadding and smaller positions
					// move down. With offset 30 and rel 6.33, position 30 gives y = 10 and
					// position 0 gives about 200.
					float y = (offset - pos) * rel + yPadding;
					g2.draw(new Line2D.Float(x - xPadding, y, x + xPadding, y));
				} catch (UnknownPositionException e)
				{
					System.err.println(e);
				}
			}
		}
		// Names start 15 px to the right of the vertical line.
		x += xPadding * 3;
		layout.drawNames(x, h, offset, rel, g2);

		if (doZooming)
		{
			g2.setPaint(Color.blue);
			g2.draw(zoom);
		}
	}

	/**
	 * Draw each locus circle.
	 * 
	 * @param g2
	 *            Graphics2D.
	 * @param h
	 *            height of screen.
	 * @return x position of right most end of locus points.
	 */
	private float drawPoints(Graphics2D g2, float h)
	{
		int size = points.size();
		float x = 5;

		g2.setColor(pColor);
		// Columns are drawn last-first, so column 0 sits nearest the vertical line. x starts at 5
		// and steps 3 px per column. For example, 3 columns draw at 5, 8 and 11 and return 14,
		// which puts the line at 19.
		for (int i = size - 1; i >= 0; i--)
		{
			Vector v = (Vector) points.elementAt(i);
			int size1 = v.size();
			for (int j = 0; j < size1; j++)
			{
				try
				{
					MapPoint p = (MapPoint) v.elementAt(j);
					float pos = p.getPosition();
					float y = (offset - pos) * rel + yPadding;
					// Loci outside the displayed range are skipped, not clipped.
					if (y < yPadding || y > h - yPadding)
						continue;
					// A 2x2 circle centred on (x, y).
					g2.draw(new Ellipse2D.Float(x - 1, y - 1, 2, 2));
				} catch (UnknownPositionException e)
				{
					System.err.println(e);
				}
			}
			x += xPadding * 3 / 5;
		}
		return x;
	}

	/** Highlights the name of the locus under the mouse. */
	private static class LineMouse extends MouseAdapter
	{
		LocusUI ui;

		LocusDisplay display;

		/**
		 * Construct an instance of LineMouse class.
		 * 
		 * @param owner
		 *            LocusDisplay whose highlighted name is set.
		 * @param ui
		 *            LocusUI object.
		 * @param display
		 *            LocusDisplay object to repaint.
		 */
		LineMouse(LocusDisplay owner, LocusUI ui, LocusDisplay display)
		{
			this.owner = owner;
			this.ui = ui;
			this.display = display;
		}

		public void mouseEntered(MouseEvent e)
		{
			owner.mouseInName = ui.getName();
			owner.layout.setMouseInName(owner.mouseInName);
			display.repaint();
		}
		public void mouseExited(MouseEvent e)
		{
			owner.mouseInName = null;
			owner.layout.setMouseInName(null);
			display.repaint();
		}
		private final LocusDisplay owner;
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		// The popup trigger is checked on both press and release because platforms report it on
		// different events.
		if (e.isPopupTrigger())
			doPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
			doPopup(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (doZooming)
		{
			doZooming = false;
			// The flag is cleared first, so any click ends the selection. Only a click inside the
			// rectangle zooms, and only after the drag ended right of the vertical line. Any other
			// click just repaints to erase the rectangle.
			if (zoom.contains(e.getPoint()) && outX > rightP + xPadding)
				doZooming();
			else
				repaint();
		}
	}

	public void mouseExited(MouseEvent e)
	{
	}

	private void doPopup(MouseEvent e)
	{
		popup.show(this, e.getX(), e.getY());
	}

	/**
	 * search a string in loci.
	 * 
	 * @param pattern
	 *            searched string.
	 */
	public void doSearch(String pattern)
	{
		if (control != null)
			control.doSearch(pattern);
	}

	public void mouseDragged(MouseEvent e)
	{
		if (!doZooming)
		{
			// A drag must start at or left of the vertical line, over the locus points. The first
			// drag event only records the anchor.
			if (e.getX() > rightP + xPadding)
				return;
			inX = e.getX();
			inY = e.getY();
			doZooming = true;
			return;
		}
		outX = e.getX();
		outY = e.getY();
		// The rectangle is kept at a positive size whichever way the drag goes.
		zoom.setRect(Math.min(inX, outX), Math.min(inY, outY), Math.abs(outX - inX), Math.abs(outY - inY));
		repaint();
	}

	public void mouseMoved(MouseEvent e)
	{
		if (doZooming)
		{
			// cursorChanged avoids calling setCursor on every move.
			if (zoom.contains(e.getPoint()) && outX > rightP + xPadding)
			{
				if (!cursorChanged)
				{
					setCursor(magnifier);
					cursorChanged = true;
				}
			} else if (cursorChanged)
			{
				setCursor(Cursor.getDefaultCursor());
				cursorChanged = false;
			}
		}
	}

	public void doZooming()
	{
		// This inverts the y mapping: pos = offset - (y - yPadding) / rel. The lower edge of the
		// rectangle gives the start. For example, offset 30, rel 6.33 and a rectangle from y 10 to
		// 200 give the range 0 to 30.
		float start = offset - (zoom.y + zoom.height - yPadding) / rel;
		float end = offset - (zoom.y - yPadding) / rel;

		MapRange r1 = new MapRange(start, end);
		if (control != null)
			control.zoom(r1);
		setCursor(Cursor.getDefaultCursor());
		cursorChanged = false;
	}

	/**
	 * This main() is used to for debugging purpose.
	 */
	public static void main(String[] args)
	{

		JFrame f = new JFrame("Locus Display");
		f.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		MapRange r = new MapRange(-30, 30);
		AbstractMapPoint[] p = new AbstractMapPoint[20];
		// Six loci at each of three identical positions force six columns. -4.5 is 0.6 from -3.9,
		// giving 3.6 > 2.5, so it fits the first column.
		for (int i = 0; i < 6; i++)
		{
			p[i] = new AbstractMapPoint("Point" + i, 5);
		}
		for (int i = 6; i < 12; i++)
		{
			p[i] = new AbstractMapPoint("Point" + i, 13);
		}
		for (int i = 12; i < 18; i++)
		{
			p[i] = new AbstractMapPoint("Point" + i, -3.9f);
		}

		p[18] = new AbstractMapPoint("Point18", -4.5f);
		p[19] = new AbstractMapPoint("Point19", 8.9f);
		LocusModel m = new LocusModel();
		m.setData(p);
		LocusDisplay display = new LocusDisplay(r);
		display.setModel(m);
		f.getContentPane().add(display, BorderLayout.CENTER);

		f.setSize(300, 500);
		f.setVisible(true);
	}
}
