/*
 * Builds a Swing window for a map object by reading its marker, point and interval tables and
 * laying the resulting panels side by side with two scales, a locator cartoon and a range control.
 * setObject fixes the order: setMarker, setLocus and setInterval build the marker, lc and ic
 * components, then setFrame places them in the frame and registers them with one MapControl. Every
 * panel, scale, cartoon and control built here receives the same range field, which starts at -30
 * to 30. The applet constructor stores the applet and its own range control before initialize
 * runs, so setFrame reuses that control.
 */
package evteto.swing.classView;

import jade.db.AceObject;

import evteto.swing.OpenFrames;
import evteto.swing.map.IntervalContainer;
import evteto.swing.map.IntervalUI;
import evteto.swing.map.Locus;
import evteto.swing.map.LocusContainer;
import evteto.swing.map.LocusDisplay;
import evteto.swing.map.LocusModel;
import evteto.swing.map.LocusPanel;
import evteto.swing.map.LocusShow;
import evteto.swing.map.LocusUI;
import evteto.swing.map.MapCartoon;
import evteto.swing.map.MapControl;
import evteto.swing.map.MapMenuBar;
import evteto.swing.map.MapPoint;
import evteto.swing.map.MapRange;
import evteto.swing.map.MapScale1;
import evteto.swing.map.MapZoom;
import evteto.swing.map.RangeControlPanel;
import evteto.swing.map.ZoomPopupMenu;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Holds one map object and the components built from it; the frame and menu bar are created once
 * in initialize and reused each time the layout is rebuilt.
 */
public class MapView extends ClassView {

    private AceObject map = null;

    private JComponent view = null;

    /**
     * The one MapRange object handed to every component built here, so they are all constructed
     * against the same range, initially -30 to 30.
     */
    private MapRange range = new MapRange(-30f, 30f);

    private JFrame f = null;

    /**
     * Only the frame's first title and setTitle write this field; setObject sets the frame title
     * directly and leaves this field unchanged.
     */
    private String title = new String("Map View: ");

    /**
     * When true, table sizes, names, positions and errors are printed to standard output while
     * tables are read.
     */
    private boolean debug = false;

    private LocusShow lc = null;

    private JPanel lcPanel = null;

    private IntervalContainer ic = null;

    private JPanel itPanel = null;

    private JSplitPane split = null;

    private LocusPanel marker = null;

    private JPanel markerPanel = null;

    private JPanel solid1 = null;

    private MapCartoon locator = null;

    private JPanel locatorPanel = null;

    private JPanel scalePane1;

    private JPanel scalePane2;

    private RangeControlPanel rangeControl = null;

    private MapControl control = null;

    private MapMenuBar menubar = null;

    /**
     * Set to true only by the applet constructor.
     */
    private boolean isApplet = false;

    // Orders map points by error first, then by name.
    private Comparator comp = new Comparator() {

        public int compare(Object o1, Object o2) {

            MapPoint p1 = (MapPoint) o1;

            MapPoint p2 = (MapPoint) o2;

            String n1 = p1.getName();

            String n2 = p2.getName();

            // Float.compareTo orders lower errors first, so errors 0.5 and 1.0 give a negative
            // result; with equal errors the names decide case-sensitively, so "abc" comes before
            // "abd".
            Float e1 = new Float(p1.getError());

            Float e2 = new Float(p2.getError());

            int rtn = e1.compareTo(e2);

            return (rtn != 0) ? rtn : n1.compareTo(n2);
        }

        // This overloads rather than overrides Comparator.equals(Object), and it compares names
        // ignoring case, whereas compare is case-sensitive.
        public boolean equals(Object o1, Object o2) {

            MapPoint p1 = (MapPoint) o1;

            MapPoint p2 = (MapPoint) o2;

            String name1 = p1.getName();

            String name2 = p2.getName();

            return name1.equalsIgnoreCase(name2);
        }
    };

    /**
     * Creates only the empty frame and menu; no map is set, so setObject must run before setFrame
     * or any setter that reads the map.
     */
    public MapView() {
        initialize();
    }

    /**
     * setObject throws ClassCastException when the object's class is not "map".
     */
    public MapView(AceObject o) throws ClassCastException {
        initialize();
        setObject(o);
    }

    /**
     * The applet and its range control are stored before initialize so that setFrame keeps this
     * RangeControlPanel instead of creating a default one.
     */
    public MapView(AceObject o, Applet a) throws ClassCastException {
        OpenFrames.getInstance().setApplet(a);
        rangeControl = new RangeControlPanel(a);
        this.isApplet = true;
        initialize();
        setObject(o);
    }

    /**
     * The order matters: setFrame dereferences marker, lc and ic, so the three table readers must
     * run first. The frame title set at the end replaces the one from initialize.
     */
    public void setObject(AceObject object) {
        if (!object.classe().equalsIgnoreCase("map")) {
            System.err.println("AceObject is not a map");
            throw new ClassCastException("No Map Class");
        }
        if (debug) {
            System.out.println(object.classe() + " " + object.name());
        }
        map = object;
        setMarker();
        setLocus();
        setInterval();
        setFrame();
        f.setTitle("Map View: " + map.classe() + " " + map.name());
    }

    /**
     * The menu starts reduced; setFrame switches it to the full menu once the views and control
     * exist.
     */
    private void initialize() {

        f = new JFrame(title);

        menubar = new MapMenuBar(this);
        menubar.showFullMenu(false);
        f.setJMenuBar(menubar);

        f.setSize(800, 600);
    }

    public void setTitle(String t) {
        this.title = t;
        f.setTitle(t);
    }

    /**
     * Requires setMarker, setLocus and setInterval to have run, or marker, lc and ic are null. The
     * frame's content is cleared first, so calling this again replaces the layout instead of
     * stacking it, and a new control starts again from the whole map.
     */
    public void setFrame() {

        // A new control on each call, so listeners registered on a control from an earlier call
        // are not carried over to it.
        control = new MapControl(range);

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
        pane.setBorder(BorderFactory.createRaisedBevelBorder());

        markerPanel = new JPanel();
        markerPanel.setLayout(new BorderLayout());
        // Each panel gets the same caption above and below its content, both made by getLabel.
        markerPanel.add(getLabel("Marker"), BorderLayout.NORTH);
        markerPanel.add(getLabel("Marker"), BorderLayout.SOUTH);

        marker.setPreferredSize(new Dimension(50, 500));
        marker.setBorder(BorderFactory.createEtchedBorder());
        markerPanel.add(marker, BorderLayout.CENTER);

        locator = new MapCartoon(range);
        locatorPanel = new JPanel();
        locatorPanel.setLayout(new BorderLayout());
        locatorPanel.add(getLabel("Locator"), BorderLayout.NORTH);
        locatorPanel.add(getLabel("Locator"), BorderLayout.SOUTH);
        locator.setBorder(BorderFactory.createEtchedBorder());
        locator.setMapControl(control);
        locatorPanel.add(locator, BorderLayout.CENTER);

        JPanel solid = new JPanel();
        solid.setLayout(new BoxLayout(solid, BoxLayout.Y_AXIS));
        solid.setBorder(BorderFactory.createRaisedBevelBorder());
        solid1 = new JPanel();
        solid1.setLayout(new GridLayout(1, 2));
        solid1.setPreferredSize(new Dimension(90, 300));
        solid1.add(markerPanel);
        solid1.add(locatorPanel);

        Component blank1 = Box.createVerticalGlue();
        Component blank2 = Box.createVerticalGlue();

        // Only created when the applet constructor did not supply one; once set, it is kept across
        // later setFrame calls.
        if (rangeControl == null)
            rangeControl = new RangeControlPanel();
        rangeControl.setBorder(BorderFactory.createEtchedBorder());
        rangeControl.setPreferredSize(new Dimension(90, 120));

        solid.setSize(90, 500);
        solid.add(solid1);
        solid.add(blank1);
        solid.add(rangeControl);
        solid.add(blank2);

        pane.add(solid);

        rangeControl.setMapControl(control);

        MapScale1 leftScale = new MapScale1();
        leftScale.setRange(range);
        leftScale.setPreferredSize(new Dimension(50, 500));
        leftScale.setBorder(BorderFactory.createEtchedBorder());
        scalePane1 = new JPanel();
        scalePane1.setLayout(new BorderLayout());
        scalePane1.add(getLabel("Scale"), BorderLayout.NORTH);
        scalePane1.add(getLabel("Scale"), BorderLayout.SOUTH);
        scalePane1.add(leftScale, BorderLayout.CENTER);
        pane.add(scalePane1);

        itPanel = new JPanel();
        itPanel.setLayout(new BorderLayout());
        itPanel.add(getLabel("Intervals"), BorderLayout.NORTH);
        itPanel.add(getLabel("Intervals"), BorderLayout.SOUTH);
        ic.setBorder(BorderFactory.createEtchedBorder());
        JScrollPane sp = new JScrollPane(ic);
        sp.setPreferredSize(new Dimension(400, 500));
        itPanel.add(sp, BorderLayout.CENTER);

        lcPanel = new JPanel();
        lcPanel.setLayout(new BorderLayout());
        lcPanel.add(getLabel("Loci"), BorderLayout.NORTH);
        lcPanel.add(getLabel("Loci"), BorderLayout.SOUTH);
        lc.setBorder(BorderFactory.createEtchedBorder());
        JScrollPane plc = new JScrollPane(lc);
        // The zoom popup is attached only when the locus view is a LocusContainer, and the view is
        // cast to MapZoom to build the menu.
        if (lc instanceof LocusContainer) {
            JPopupMenu popup = new ZoomPopupMenu((MapZoom) lc, f);
            lc.setPopup(popup);
        }
        plc.setPreferredSize(new Dimension(400, 500));
        lcPanel.add(plc);

        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, itPanel, lcPanel);
        split.setDividerSize(5);
        JPanel splitP = new JPanel();
        splitP.setLayout(new BorderLayout());
        splitP.add(split, BorderLayout.CENTER);
        split.setBorder(BorderFactory.createEtchedBorder());
        pane.add(splitP);

        MapScale1 rightScale = new MapScale1();
        rightScale.setRange(range);
        rightScale.setPreferredSize(new Dimension(50, 500));
        rightScale.setBorder(BorderFactory.createEtchedBorder());
        scalePane2 = new JPanel();
        scalePane2.setLayout(new BorderLayout());
        scalePane2.add(getLabel("Scale"), BorderLayout.NORTH);
        scalePane2.add(getLabel("Scale"), BorderLayout.SOUTH);
        scalePane2.add(rightScale, BorderLayout.CENTER);
        pane.add(scalePane2);

        setView(new JScrollPane(pane));
        f.getContentPane().removeAll();
        f.getContentPane().add(getView(), BorderLayout.CENTER);

        f.validate();
        f.setVisible(true);

        // All five listeners hang off the same control, so one property change reaches both
        // scales, the locus control, the intervals and the locator together; the locus control and
        // intervals are also given the control itself below.
        control.addPropertyChangeListener(leftScale);
        control.addPropertyChangeListener(lc.getLocusControl());
        control.addPropertyChangeListener(ic);
        control.addPropertyChangeListener(rightScale);
        control.addPropertyChangeListener(locator);
        lc.getLocusControl().setMapControl(control);
        ic.setMapControl(control);
        menubar.showFullMenu(true);

        // JSplitPane ignores a proportional divider location until the pane is realised on screen,
        // so this runs after validate and setVisible.
        split.setDividerLocation(0.5);
    }

    private JLabel getLabel(String label) {
        JLabel jlabel = new JLabel(label);
        jlabel.setBorder(BorderFactory.createEtchedBorder());
        jlabel.setForeground(Color.black);
        jlabel.setHorizontalAlignment(SwingConstants.CENTER);
        jlabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        return jlabel;
    }

    /**
     * Fetches the marker table for this map by name; each row is read as an object or name in
     * column 0 and a Float position in column 1.
     */
    public void setMarker() {
        String[] params = { map.name() };
        Object[][] markers = map.getTable("Map.marker", "Map.marker", params, "kf");
        setMarker(markers);
    }

    /**
     * Rebuilds the marker panel from scratch. If column 0 is not an AceObject the cast fails, the
     * catch reads it as a String name instead, and locus stays null.
     */
    public void setMarker(Object[][] loci) {

        marker = new LocusPanel(range);
        for (int i = 0; i < loci.length; i++) {
            String name = null;
            AceObject locus = null;
            try {
                locus = (AceObject) loci[i][0];
                name = locus.name();
                if (debug) {
                    System.out.println(name);
                }
            } catch (Exception e) {
                if (debug) {
                    System.out.println("MapView SetLocus(): " + e);
                }
                name = (String) loci[i][0];
            }
            Float position = (Float) loci[i][1];
            float pos = position.floatValue();
            LocusUI ui = new LocusUI(name, pos);

            ui.setHorizontalAlignment(SwingConstants.RIGHT);
            if (debug) {
                System.out.println(locus.name() + "     " + pos);
            }

            // Only rows whose first column was an AceObject attach it to the UI; name-only rows
            // carry just the name and position.
            if (locus != null) {
                ui.setAceObject(locus);
            }
            marker.addLocus(ui);
        }
    }

    /**
     * Does nothing until setFrame has built the marker panel.
     */
    public void showMarker(boolean show) {

        if ((markerPanel != null) && (solid1 != null)) {
            markerPanel.setVisible(show);
        }
    }

    /**
     * Does nothing until setFrame has built the locator.
     */
    public void showLocator(boolean show) {
        if (locator != null) {
            locatorPanel.setVisible(show);
        }
    }

    public void showLeftScale(boolean show) {
        if (scalePane1 != null)
            scalePane1.setVisible(show);
    }

    public void showRightScale(boolean show) {
        if (scalePane2 != null)
            scalePane2.setVisible(show);
    }

    /**
     * Fetches the point table; rows hold a name or object, a Float position and a Float error.
     */
    public void setLocus() {
        String[] params = { map.name() };
        Object[][] loci = map.getTable("Map.point", "Map.point", params, "kff");
        if (debug) {
            System.out.println(loci.length);
        }
        setLocus(loci);
    }

    /**
     * Showing the panel again puts the divider back at half the split's width.
     */
    public void showLocus(boolean show) {
        if (lcPanel != null) {
            lcPanel.setVisible(show);
            if (show)
                split.setDividerLocation(0.5);
        }
    }

    /**
     * Replaces lc with a new LocusDisplay whose model is sorted by comp before it is set. For
     * example, rows ("b", error 2.0), ("z", 0.5) and ("a", 0.5) end up ordered a, z, b.
     */
    public void setLocus(Object[][] loci) {

        lc = new LocusDisplay(range);
        LocusModel lm = new LocusModel();
        for (int i = 0; i < loci.length; i++) {
            String name = null;
            AceObject locus = null;
            try {
                locus = (AceObject) loci[i][0];
                name = locus.name();
                if (debug) {
                    System.out.println(name);
                }
            } catch (Exception e) {
                if (debug) {
                    System.out.println("MapView SetLocus(): " + e);
                }
                name = (String) loci[i][0];
            }
            Float position = (Float) loci[i][1];
            float pos = position.floatValue();
            if (debug) {
                System.out.println(pos);
            }

            Float error = (Float) loci[i][2];
            float err = error.floatValue();
            if (debug) {
                System.out.println(err);
            }

            // The locus argument is null for rows that gave only a name.
            MapPoint p = new Locus(name, pos, err, locus);
            if (debug) {
                System.out.println(locus.name() + "     " + pos);
            }
            lm.addPoint(p);
        }
        lm.sort(comp);
        lc.setModel(lm);

    }

    /**
     * Fetches the interval table; rows hold a name or object, a Float start and a Float end.
     */
    public void setInterval() {
        String[] params = { map.name() };
        Object[][] intervals = map.getTable("Map.interval", "Map.interval", params, "kff");
        if (debug) {
            System.out.println(intervals.length);
        }
        setInterval(intervals);
    }

    /**
     * Showing the panel again puts the divider back at half the split's width.
     */
    public void showInterval(boolean show) {
        if (itPanel != null) {
            itPanel.setVisible(show);
            if (show)
                split.setDividerLocation(0.5);
        }
    }

    /**
     * Replaces ic with a new container; a row whose first column is not an AceObject is read as a
     * String name, as in setMarker.
     */
    public void setInterval(Object[][] intervals) {
        ic = new IntervalContainer(range);
        for (int i = 0; i < intervals.length; i++) {
            String name = null;
            AceObject interval = null;
            try {
                interval = (AceObject) intervals[i][0];
                name = interval.name();
            } catch (Exception e) {
                name = (String) intervals[i][0];
            }
            Float start = (Float) intervals[i][1];
            float s = start.floatValue();
            Float end = (Float) intervals[i][2];
            float e = end.floatValue();
            // IntervalUI takes start, end, then name, the reverse of LocusUI's name-first order.
            IntervalUI ui = new IntervalUI(s, e, name);

            if (interval != null) {
                ui.setAceObject(interval);
            }

            ic.addInterval(ui);
        }
    }

    public AceObject getObject() {
        return map;
    }

    public JComponent getView() {
        return view;
    }

    public JFrame getViewFrame() {
        return f;
    }

    /**
     * Only stores the component; setFrame is what puts it into the frame.
     */
    public void setView(JComponent comp) {
        view = comp;
    }

    public boolean isApplet() {
        return isApplet;
    }

    /**
     * Chooses the target by class name ignoring case: "locus" searches the locus view,
     * "rearrangement" the intervals, and any other class does nothing. Needs lc and ic to exist,
     * so a map must be set first.
     */
    public void search(String cls, String pattern) {
        if (cls.equalsIgnoreCase("locus"))
            lc.doSearch(pattern);
        else if (cls.equalsIgnoreCase("rearrangement"))
            ic.doSearch(pattern);
    }

    /**
     * Opens the empty frame with its reduced menu and no map; closing the window exits the JVM.
     */
    public static void main(String[] args) {
        MapView view = new MapView();
        JFrame f = view.getViewFrame();
        f.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.setVisible(true);
    }
}
