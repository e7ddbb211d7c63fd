/*
 * Paints a horizontal ruler whose labels run from a MapRange's start across its extent, in
 * TOTAL_TICK major intervals each split into ten minor ticks. The range arrives through
 * setRange(), directly or from a "range" property-change event; setRange() caches start and extend
 * for the label arithmetic and schedules a repaint. Painting derives every tick position from the
 * current component width, so the ruler rescales on resize without a new range.
 */
package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.swing.map.UnknownPositionException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/****************************************************************************************************
 * HorizontalMapScale.java: a JComponent that is able to dynamically paint MapScale as ticks 
 * to represent molecular scale, accompany with tick position number labels. The change of 
 * content in this component could only be triggerred by calling its public methods.
 */

public class HorizontalMapScale extends JPanel implements PropertyChangeListener {

	private MapRange range = null;							// current scale range
	/**
	 * start and extend are cached from the range; both stay 0 until a range is set, so every label
	 * then reads 0.
	 */
	private long extend;
	private long start;
	/**
	 * Number of major intervals; the paint loop draws one more major tick than this, closing the
	 * right end.
	 */
	private int TOTAL_TICK = 10;
	private Font labelFont = new Font("Dialog", Font.PLAIN, 9);
	private float xPadding;
	
	
	
	/**
	 * Constructors.
	 */
	
	public HorizontalMapScale() {
		
		initialize();
	}
	
	
	public HorizontalMapScale(MapRange range) {
		
		initialize();
		setRange(range);
	}
	
	
	/**
	 * Initialize
	 */
	
	private void initialize() {
		
		xPadding = 10;
		
		setBorder(BorderFactory.createEtchedBorder());
	}
	
	
	/**
	 * Yield a range to this class's scale mark.
	 */
	
	public void setRange(MapRange range) {
		
		// The range is stored first; if reading its positions throws, start and extend keep their
		// previous values and no repaint is scheduled.
		this.range = range;
		
		try {
		  
			start = range.getStart();
	        extend = range.getExtend();

	        repaint();
      
		} catch (UnknownPositionException e) {
      
			System.err.println("HorizontalMapScale.setMapRange(): " + e);
		}
	}
	
	
	/**
	 * Handle event
	 */
	
	public void propertyChange(PropertyChangeEvent e) {
		
		// Only "range" events, matched ignoring case, are handled; their new value must be a
		// MapRange.
		if (e.getPropertyName().equalsIgnoreCase("range")) {
			
			MapRange newRange = (MapRange) e.getNewValue();
			setRange(newRange);
		}
	}
	
	
	/**
	 * Get range
	 */
	
	public MapRange getRange() {
		
		return this.range;
	}
	
	
	/**
	 * Paint
	 */
	
	public void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Dimension2D d = this.getSize();
		float w = (float) d.getWidth();
		float h = (float) d.getHeight();
		
		Insets insets = this.getInsets();
		
		// fill background
		
		g2.setPaint(this.getBackground());
		g2.fill(new Rectangle2D.Float(0, 0, w, h));
		
		float startX = xPadding + insets.left;
		float endX = w - xPadding - insets.right;
		// The baseline sits at five sixths of the height; major ticks rise h/3 above it and minor
		// ticks h/12.
		float y = h - h / 6;
		
		g2.setPaint(this.getForeground());
		
		g2.draw(new Line2D.Float(startX, y, endX, y));
		
		// paint ticks in percentile
		
		int i = 0;
		float xPos = startX;
		// Pixels per major interval. With width 1204, insets totalling 4 and padding 10 on each
		// side, this is (1204 - 4 - 20) / 10 = 118.
		float diff = (w - insets.left - insets.right - 2 * xPadding) / TOTAL_TICK;
		
		g2.setFont(labelFont);
		FontRenderContext fontContext = g2.getFontRenderContext();
		NumberFormat format = NumberFormat.getNumberInstance();
		
		for (; i <= TOTAL_TICK; i++) {
			
			// the ticks	
			
			g2.draw(new Line2D.Float(xPos, y, xPos, y - h / 3));		// paint full ticks
			
			float tickX = xPos;
			
			// Minor ticks are skipped after the last major tick, since no interval follows it.
			if (i < TOTAL_TICK) {
				
				// Nine minor ticks at tenths of the interval, stepping on from the major tick's
				// position.
				for (int j = 0; j < 9; j++) {
					
					tickX += diff / 10;
					g2.draw(new Line2D.Float(tickX, y, tickX, y - h / 12));
				}
			}
			
			
			// the labels
			
			drawLabel(xPos, y - h / 3, g2, i, fontContext, format);
			
			// update pos
			
			xPos += diff;
			
		}
	}
	
	
	/**
	 * Draw label
	 */
	
	private void drawLabel(float posx, float posy, Graphics2D g2, int number, 
						   FontRenderContext fontContext, NumberFormat format) {
		
		// Get the number label
		
		long diff = extend / TOTAL_TICK;
		// diff is a truncating long division: start 1 with extend 1000 gives step 100 and labels
		// 1, 101, ..., 1001, while extend 1005 gives the same labels, the last 5 short of start
		// plus extend.
		long label = start + number * diff;
		String labelS = format.format(label);
		
		Rectangle2D rect2 = this.labelFont.getStringBounds(labelS, fontContext);
		
		// Centres the label on the tick using the label font's measured width; its baseline is the
		// top of the major tick.
		float x = posx - (float) rect2.getWidth() / 2;
		
		g2.drawString(labelS, x, posy);
	}
	
	
	/**
	 * Test main method
	 */
	
	public static void main(String[] args) {
		
		JFrame f = new JFrame("MapScale Test");
		
		f.addWindowListener(new WindowAdapter() {
			
			// close window
			
			public void windowClosing(WindowEvent e) {
				
				System.exit(0);
			}
		});
		
		HorizontalMapScale p = new HorizontalMapScale();
		p.setPreferredSize(new Dimension(1204, 25));
		// Test frame: a ruler of preferred height 25 along the bottom of an otherwise empty
		// window.
		p.setRange(new MapRange(1L, 1000000L));
		
		JPanel blank = new JPanel();
		
		f.getContentPane().add(blank, BorderLayout.CENTER);
		f.getContentPane().add(p, BorderLayout.SOUTH);
		
		f.setSize(1204, 150);
		f.setVisible(true);
	}
}
