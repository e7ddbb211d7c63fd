/*
 * Builds a frame for a map view, with a range control panel and a titled left scale on the west, a
 * grid of titled panels in the centre and a titled right scale on the east. setMapControl makes
 * the control panel and both scales follow one MapControl. addPanel adds each new panel as one
 * more grid column.
 */
package evteto.swing.classView;

import evteto.swing.map.MapControl;
import evteto.swing.map.MapScale1;
import evteto.swing.map.RangeControlPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A map view's frame for any panels: the range control panel, a scale on each side and the
 * panels between them, all driven by one MapControl.
 */
public class MapViewContainer extends JFrame
{
	private RangeControlPanel rangeControl = new RangeControlPanel();

	private MapScale1 leftScale = new MapScale1();

	private MapScale1 rightScale = new MapScale1();

	private JPanel leftPane;

	private JPanel rightPane;

	/**
	 * A GridLayout of one row and zero columns makes each added panel a new column, and all
	 * columns share the width equally.
	 */
	private JPanel panels = new JPanel(new GridLayout(1, 0));

	public MapViewContainer(String title)
	{
		super(title);
		leftPane = titled("Scale", leftScale);
		rightPane = titled("Scale", rightScale);
		leftScale.setPreferredSize(new Dimension(50, 500));
		rightScale.setPreferredSize(new Dimension(50, 500));
		rangeControl.setPreferredSize(new Dimension(90, 180));
		JPanel west = new JPanel(new BorderLayout());
		west.add(rangeControl, BorderLayout.WEST);
		west.add(leftPane, BorderLayout.EAST);
		getContentPane().add(west, BorderLayout.WEST);
		getContentPane().add(panels, BorderLayout.CENTER);
		getContentPane().add(rightPane, BorderLayout.EAST);
		// All three side parts start hidden, so the frame shows only the centre panels until a
		// caller turns the side parts on.
		showControlPanel(false);
		setLeftMapScale(false);
		setRightMapScale(false);
		setSize(800, 650);
	}

	private static JPanel titled(String title, JComponent c)
	{
		JPanel p = new JPanel(new BorderLayout());
		JLabel label = new JLabel(title, SwingConstants.CENTER);
		label.setBorder(BorderFactory.createEtchedBorder());
		p.add(label, BorderLayout.NORTH);
		c.setBorder(BorderFactory.createEtchedBorder());
		p.add(c, BorderLayout.CENTER);
		return p;
	}

	public void showControlPanel(boolean show)
	{
		rangeControl.setVisible(show);
	}

	public void setLeftMapScale(boolean show)
	{
		leftPane.setVisible(show);
	}

	public void setRightMapScale(boolean show)
	{
		rightPane.setVisible(show);
	}

	/**
	 * The range control panel and the scales follow this control.
	 */
	public void setMapControl(MapControl c)
	{
		rangeControl.setMapControl(c);
		// Each scale is given the current range here, and is then added as a listener so that it
		// hears of later changes that the control fires.
		leftScale.setRange(c.getRange());
		rightScale.setRange(c.getRange());
		c.addPropertyChangeListener(leftScale);
		c.addPropertyChangeListener(rightScale);
	}

	public void addPanel(String title, JComponent component)
	{
		panels.add(titled(title, component));
		// validate lays the grid out again, so a panel added while the frame is showing appears at
		// once.
		validate();
	}
}
