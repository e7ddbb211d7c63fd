/*
 * Draws one gene as filled exon boxes joined by peaked intron lines, scaled so a given base-pair
 * length spans the component's width less padding and insets. getGeneRenderer() must be called
 * before the component is painted: it copies the background colour from the display, stores the
 * length and takes the Exon children of the gene's Exons element, all of which paintComponent()
 * reads. A negative length marks the reverse strand, so drawing runs from the right edge leftward.
 */
package evteto.swing.sequence;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.jdom.Element;
import org.jdom.Namespace;

/****************************************************************************************************
 * GeneRenderer.java: a JComponent being able to handle visualization of gene
 */

public class GeneRenderer extends JComponent {
    
    private Color background = null;
    private Color foreground = Color.yellow;
    /**
     * JDOM Exon elements in document order; null until getGeneRenderer() runs.
     */
    private List exons = null;
    private float xPadding = 1;
    private float yPadding = 1;
    /**
     * Signed: its sign selects the strand and so the direction of the scale.
     */
    private long totalBp;
    
    
    public GeneRenderer() {
        
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(null);
    }
    
    
    public JComponent getGeneRenderer(Element gene, JComponent display, long length) {
        
        // initialize the display properties
        
        background = display.getBackground();
        totalBp = length;
        
        // parse exon data
        
        constructExons(gene);
        
        return this;
    }
    
    
    /**
     * Based on the parse data, create exons.
     */
    
    private void constructExons(Element gene) {
        
        Namespace ns = gene.getNamespace();
        // The gene must have an Exons child in its own namespace; the Exon lookup uses the same
        // namespace.
        Element exonsElement = gene.getChild("Exons", ns);
        exons = exonsElement.getChildren("Exon", ns);		// a List of Exon Elements
    }
    
    
    /**
     * Paint
     */
    
    public void paintComponent(Graphics g) {
        
        Graphics2D g2 = (Graphics2D) g;
        Dimension2D d2 = this.getSize();
        Insets insets = this.getInsets();
        
        float w = (float) d2.getWidth();
        float h = (float) d2.getHeight();
        
        // Pixels per base pair. A drawable width of 200 px with totalBp 1000 gives 0.2; with -1000
        // it gives -0.2, so positions grow leftward from the right edge.
        float rel = (w - 2 * xPadding - insets.left - insets.right) / totalBp;
        float startX = xPadding + insets.left;
        
        if (totalBp < 0)		// reverse strand
            startX = w - xPadding - insets.right;
        
        // fill background color
        
        g2.setPaint(background);
        g2.fill(new Rectangle2D.Float(0, 0, w, h));
        
        // exons are drawn as boxes, joined by introns drawn as a peak between them
        
        Element exon = null;
        
        g2.setPaint(foreground);
        
        float exonX1 = -1;
        float[] pos = {-1, -1};
        for (int i = 0, size = exons.size(); i < size; i++) {
            
            exon = (Element) exons.get(i);
            
            // Holds the previous exon's second coordinate, so each intron spans from the previous
            // exon's end to this exon's start, in list order.
            exonX1 = pos[1];		// get last pos[1]
            pos = paintExon(exon, g2, rel, startX, h);		// paint exon
            
            // The first exon has no predecessor, so no intron is drawn before it.
            if (i != 0) {
                
                paintIntron(g2, exonX1, pos[0], h);			// paint intron
            }
        }
    }
    
    
    /**
     * Draw Exon
     */
    
    private float[] paintExon(Element exon, Graphics2D g2, float rel, float startX, float h) {
        
        String start = exon.getAttributeValue("start");
        String end = exon.getAttributeValue("end");
        
        // The start and end attributes must be present integers, or parseInt throws
        // NumberFormatException.
        int s = Integer.parseInt(start);
        int e = Integer.parseInt(end);
        
        // With startX 3 and rel 0.2, start 100 and end 300 map to x 23 and 63.
        float x1 = startX + s * rel;
        float x2 = startX + e * rel;
        
        // When rel is negative x2 lies left of x1, so the box starts at x2 to keep a positive
        // width; boxes fill the middle third of the height.
        if (rel > 0)
            g2.fill(new Rectangle2D.Float(x1, h / 3, x2 - x1, h / 3));
        else
            g2.fill(new Rectangle2D.Float(x2, h / 3, x1 - x2, h / 3));
        
        // Returned unswapped, so on the reverse strand pos[0] is the box's right edge.
        return new float[] {x1, x2};
    }
    
    
    /**
     * Draw Intron 
     */
    
    private void paintIntron(Graphics2D g2, float exonX1, float exonX2, float h) {
        
        // two lines from exonX1 and exonX2 meeting above the middle
        float mid = (exonX1 + exonX2) / 2;
        
        // Both lines rise from mid-height to an apex at one sixth of the height over the midpoint.
        g2.draw(new Line2D.Float(exonX1, h / 2, mid, h / 6));
        g2.draw(new Line2D.Float(exonX2, h / 2, mid, h / 6));
    }
}
