/*
 * Builds a one-row panel of four icon buttons (up, zoom in, zoom out, down) that shift or resize
 * the range shown by a MapControl. The component itself listens to every button, and each click
 * reads the control's current range, derives a new start and end, and hands a new MapRange back
 * through setRange. The full map extent, cached by setMapControl, bounds the up, down and zoom-out
 * moves, so setMapControl must run before any button is pressed. Icons come from relative file
 * paths when no applet is set, and from class resources otherwise.
 */
package evteto.swing.map;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ZoomButtonControl
    extends JPanel
    implements ActionListener
{
    private MapControl control = null;
    private MapRange   map = null;
    private float      extend;
    private float      step;
    private Applet applet = null;

    public ZoomButtonControl()
    {
    	buildUI();
    }

    public ZoomButtonControl(MapControl control)
    {
    	buildUI();
    	setMapControl(control);
    }

    /**
     * The applet is stored before buildUI runs because buildUI picks the icon source from it;
     * calling setApplet later does not reload the icons.
     */
    public ZoomButtonControl(Applet applet)
    {
    	this.applet = applet;
    	buildUI();
    }

    public void setApplet(Applet applet)
    {
    	this.applet = applet;
    }

    private void buildUI()
    {
    	String separator = File.separator;
    	// Relative path from the working directory, used only when no applet is set.
    	String path = new String("evteto" + separator + "swing" + separator + "map" + separator);

        setLayout(new GridLayout(1, 4));

        ImageIcon up = null;
        URL url = null;
        if (this.applet == null)
        {
            up = new ImageIcon(path + "Up16.gif");
        }
        else
        {
            url = this.getClass().getResource("Up16.gif");
            up = new ImageIcon(url);
        }
        JButton button = new JButton(up);
        button.setToolTipText("Click to move up the selected region in the chromosome");
        button.setPreferredSize(new Dimension(20, 20));
        button.setActionCommand("up");
        button.addActionListener(this);
        this.add(button);
        ImageIcon zoomIn = null;
        if (this.applet == null)
        {
            zoomIn = new ImageIcon(path + "ZoomIn16.gif");
        }
        else
        {
            url = this.getClass().getResource("ZoomIn16.gif");
            zoomIn = new ImageIcon(url);
        }
        button = new JButton(zoomIn);
        button.setToolTipText("Click to zoom in the selected region in the chromosome");
        button.setPreferredSize(new Dimension(20, 20));
        button.setActionCommand("zoomIn");
        button.addActionListener(this);
        this.add(button);
        ImageIcon zoomOut = null;
        if (this.applet == null)
        {
            zoomOut = new ImageIcon(path + "ZoomOut16.gif");
        }
        else
        {
            url = this.getClass().getResource("ZoomOut16.gif");
            zoomOut = new ImageIcon(url);
        }

        button = new JButton(zoomOut);
        button.setToolTipText("Click to zoom out the selected region in the chromosome");
        button.setPreferredSize(new Dimension(20, 20));
        button.setActionCommand("zoomOut");
        button.addActionListener(this);
        this.add(button);
        ImageIcon down = null;
        if (this.applet == null)
        {
            down = new ImageIcon(path + "Down16.gif");
        }
        else
        {
            url = this.getClass().getResource("Down16.gif");
            down = new ImageIcon(url);
        }
        button = new JButton(down);
        button.setToolTipText("Click to move down the selected region in the chromosome");
        button.setPreferredSize(new Dimension(20, 20));
        button.setActionCommand("down");
        button.addActionListener(this);
        this.add(button);
    }

    /**
     * Caches the control's whole map, its extent and a fortieth of that extent; if the map throws
     * UnknownPositionException the error is only printed and the extent values keep their earlier
     * contents.
     */
    public void setMapControl(MapControl control)
    {
    	this.control = control;
    	try
    	{
    		this.map = control.getMap();
    		this.extend = this.map.getExtendF();
    		this.step = this.extend / 40;
    	}
    	catch(UnknownPositionException e)
        {
            System.err.println(e);
        }
    }

    public static void main(String[] args)
    {
        // Shows the panel alone in a frame with no map control attached.
        JFrame frame = new JFrame("ButtonControl Panel");
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        JPanel panel = new ZoomButtonControl();
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        frame.setSize(100, 50);
        frame.setVisible(true);
    }

    public void actionPerformed(ActionEvent event)
    {
        String string = event.getActionCommand();
        MapRange range;
        range = this.control.getRange();
        try
        {
        	float start = range.getStartF();
        	float end = range.getEndF();
        	// Pans move by a third of the current range's extent; this local value hides the step
        	// field.
        	float step = range.getExtendF() / 3;

        	if (string.equalsIgnoreCase("up"))
        	{
        		// Exact float comparison: after a clamp below sets end to the map end, further
        		// presses do nothing.
        		if (end == this.map.getEndF())
        		{
        			return;
        		}

        		end += step;
        		start += step;
        		// Only end is clamped, so the window shrinks at the edge: with range 10..40 and a
        		// step of 10 against a map ending at 45, the result is 20..45.
        		if (end > this.map.getEndF())
        		{
        			end = this.map.getEndF();
        		}
        	}
        	else if (string.equalsIgnoreCase("down"))
        	{
        		if (start == this.map.getStartF())
        		{
        			return;
        		}

        		end -= step;
        		start -= step;
        		// Mirror of the up case: only start is clamped, so the window shrinks at the lower
        		// edge.
        		if (start < this.map.getStartF())
        		{
        			start = this.map.getStartF();
        		}
        	}
        	else if (string.equalsIgnoreCase("zoomIn"))
        	{
        		// Trims a twentieth of the width from each side, e.g. 10..30 gives step 1 and a
        		// new range of 11..29.
        		step = (end - start) / 20;
        		start += step;
        		end -= step;
        		// If trimming leaves no positive width, the trim is undone and the range stays as
        		// it was.
        		if(start >= end)
        		{
        			end+= step;
        			start -= step;
        		}
        	}
        	else if (string.equalsIgnoreCase("zoomOut"))
        	{
        		// Widens by a third of the extent on each side, clamped to the map's start and
        		// end.
        		start -= step;
        		end += step;
        		if (start < this.map.getStartF())
        		{
        			start = this.map.getStartF();
        		}
        		if (end > this.map.getEndF())
        		{
        			end = this.map.getEndF();
        		}
        	}

        	range = new MapRange(start, end);
        	this.control.setRange(range);
        }
        catch(UnknownPositionException e)
        {
            System.err.println(e);
        }
    }
}
