/*
 * Shows where the current view lies within the whole sequence: a black bar for the full range with
 * a green band for the view. setFullMapRange() must come first, and it also resets the view to the
 * full range. setMapRange() clips the view to the full range, whereas a "range" property-change
 * event replaces it unclipped and skips the repaint when the new range equals the current one.
 * Painting scales base-pair positions to the bar's width and draws nothing beyond the background
 * until a full range is set.
 */
package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.swing.map.UnknownPositionException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/****************************************************************************************************
 * HorizontalMiniMapCartoon.java: a component that can show current view range of the sequence.
 */

public class HorizontalMiniMapCartoon extends JPanel implements PropertyChangeListener {
    
    private MapRange range = null;		// current view extent
    private MapRange fullRange = null;		// sequence full range
    private Color fullColor = Color.black;
    private Color displayColor = Color.green;
    private float xPadding = 1;
    private float yPadding = 1;
    
    
    public HorizontalMiniMapCartoon() {
        
        setBorder(BorderFactory.createEtchedBorder());
        setPreferredSize(new Dimension(50, 20));
    }
    
    
    public void setFullMapRange(MapRange r) {
        
        // Resetting the view keeps the band consistent with a new full range.
        fullRange = r;
        range = fullRange;
        
        repaint();
    }
    
    
    public MapRange getFullMapRange() {
        
        return fullRange;
    }
    
    
    /**
     * Needs the full range set beforehand, since clipping reads it.
     */
    public void setMapRange(MapRange r) {
        
        range = controlRange(r);
        repaint();
    }
    
    
    public MapRange getMapRange() {
        
        return range;
    }
    
    
    /**
     * Clip the given range to the full range.
     */
    
    private MapRange controlRange(MapRange r) {
        
        MapRange clippedRange = null;
        try {
            
            long start = r.getStart();
            long end = r.getEnd();
            
            // Full range 1-1000 with r 900-1200 clips to 900-1000; r 1-500 is left as it is.
            if (start < fullRange.getStart())
                start = fullRange.getStart();
            if (end > fullRange.getEnd())
                end = fullRange.getEnd();
            
            clippedRange = new  MapRange(start, end);
            
        } catch (UnknownPositionException e) {
            
            System.err.println("HorizontalMiniMapCartoon.controlRange(): " + e);
        }
        
        // If a position is unknown the range is kept as given, unclipped.
        return clippedRange != null ? clippedRange : r;
    }
    
    
    public void propertyChange(PropertyChangeEvent evt) {
        
        if (evt.getPropertyName().equalsIgnoreCase("range")) {
            
            MapRange r = (MapRange) evt.getNewValue();
            
            // An equal range needs no repaint; the event's range is not clipped, unlike in
            // setMapRange().
            if (range != null && r.equals(range))
                return;
            
            range = r;
            repaint();
        }
    }
    
    
    public void paintComponent(Graphics g) {
        
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        Dimension2D d2 = this.getSize();
        float w = (float) d2.getWidth();
        float h = (float) d2.getHeight();
        
        // paint background color
        
        g2.setPaint(this.getBackground());
        g2.fill(new Rectangle2D.Float(0, 0, w, h));
        
        Insets insets = this.getInsets();
        
        // paint full range
        
        float width = w - 2 * xPadding - insets.left - insets.right;
        float height = h / 3;
        
        // calculate relative ratio
        
        float rel = 0;
        
        // Without a full range only the background is painted.
        if (fullRange == null)
            return;
        
        try {
            
            long extend = fullRange.getExtend();
            // Pixels per base pair; if the extent is unknown rel stays 0 and the band collapses to
            // the bar's left end.
            rel = width / extend;
            
        } catch(UnknownPositionException e) {
            
            System.err.println("HorizonalMiniMapCartoon.paint(): " + e);
        }
        
        g2.setPaint(fullColor);
        
        float x = insets.left + xPadding;
        float y = h / 3;
        
        // The full bar spans the width less padding and insets, in the middle third of the height.
        g2.fill(new Rectangle2D.Float(x, y, width, height));
        
        // paint current range
        
        g2.setPaint(displayColor);
        
        float startPos = 0;
        float endPos = 0;
        float rangeWidth = 0;
        
        try {
            
            // The full range's start maps to the left edge of the full bar. With full range
            // 1-1000 and width 100, rel is 0.1, and 501-600 gives startPos 50 and endPos 59.9.
            startPos = rel * (range.getStart() - fullRange.getStart());
            endPos = rel * (range.getEnd() - fullRange.getStart());
            
            rangeWidth = endPos - startPos;
            // At least one pixel wide, so a view smaller than a pixel's worth of bases stays
            // visible.
            if (rangeWidth < 1)
                rangeWidth = 1;
            
        } catch (UnknownPositionException e) {
            
            System.err.println("HorizontalMiniMapCartoon.paintCurrentRange(): " + e);
        }
        
        // The band's offsets are relative to the bar's left edge x.
        g2.fill(new Rectangle2D.Float(x + startPos, y, rangeWidth, height));
        
    }
}
