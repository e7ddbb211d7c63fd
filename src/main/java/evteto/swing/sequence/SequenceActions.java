/*
 * Builds the toolbar and menu actions for a sequence display and shares them through one lazily
 * created instance. initialize creates nine Swing actions with icons at the current size, storing
 * each in its own field and under a short key in the actions map; setBigIcon and setSmallIcon
 * rerun it, producing new objects. Most actions act on the display given to setSequenceDisplay and
 * skip their effect while it is null. The range zoom shows a modal RangeSpecifyDialog whose
 * "range" event reaches PropertyChangeHandler, which hands the range to the display.
 */
package evteto.swing.sequence;

import evteto.swing.map.MapRange;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *  The actions that may be performed on a sequence display.
 *
 */
public class SequenceActions {
    
    /**
     * Each action is also stored in the actions map. The setters below replace only these fields,
     * so getActions keeps returning the actions initialize built.
     */
    private Action zoom = null;           // Zoom to new range.
    private Action zoomIn = null;
    private Action zoomOut = null;
    private Action reset = null;
    private Action moveLeft = null;
    private Action moveRight = null;
    private Action search = null;
    private Action help = null;
    private Action exit = null;
    
    /**
     * The keys are "zoom", "zoomIn", "zoomOut", "reset", "moveLeft", "moveRight", "search", "help"
     * and "exit". A rebuild puts new actions under the same keys, replacing the old ones.
     */
    private Map actions = new HashMap();
    
    // Keep a reference to component for which the action is published ...
    SequenceDisplay display = null;
    
    /**
     * Chooses how getIcon loads images: false reads files from a path, true looks them up as class
     * resources.
     */
    private boolean inApplet = false;       // Load icons as class resources.
    
    private final int BIG_ICON = 24;
    private final int SMALL_ICON = 16;
    /**
     * Either 16 or 24; the value is spliced into icon file names, giving names such as Zoom16 or
     * Zoom24.
     */
    private int iconSize = SMALL_ICON;  // Initialise to small icon.
    
    private static SequenceActions instance = null;
    
    /**
     * Lazily creates the shared instance with file-based icons. Whichever getInstance call runs
     * first fixes inApplet for the program's life.
     */
    public static SequenceActions getInstance() {
        if (instance == null) {
            instance = new SequenceActions();
        }
        return instance;
    }
    
    /**
     * The inApplet argument counts only when no instance exists yet, so an applet must call this
     * before anything calls the no-argument form.
     */
    public static SequenceActions getInstance(boolean inApplet) {
        if (instance == null) {
            instance = new SequenceActions(inApplet);
        }
        return instance;
    }
    
    private SequenceActions() {
        initialize();
    }
    
    private SequenceActions(boolean inApplet) {
        this.inApplet = inApplet;
        initialize();
    }
    
    /**
     * Builds every action anew, so Action objects that callers fetched earlier keep their old
     * icons.
     */
    private void initialize() {
        makeZoomAction();
        makeZoomInAction();
        makeZoomOutAction();
        makeResetAction();
        makeMoveLeftAction();
        makeMoveRightAction();
        makeSearchAction();
        makeHelpAction();
        makeExitAction();
    }
    
    /** Whether current display is inside an applet. */
    public boolean isInApplet() {
        return inApplet;
    }
    
    private void makeZoomAction() {
        ImageIcon icon = getIcon("Zoom");
        zoom = new AbstractAction("Specify a Range", icon) {
            public void actionPerformed(ActionEvent e) {
                // A new owner frame is made for each dialog and disposed once it closes. The
                // listener is attached before show() because the modal dialog blocks here until it
                // closes, and the range is fired from inside that call.
                JFrame owner = new JFrame();
                RangeSpecifyDialog dialog = new RangeSpecifyDialog(owner, true);
                dialog.addPropertyChangeListener(new PropertyChangeHandler());
                dialog.show();
                owner.dispose();
            }
        };
        actions.put("zoom", zoom);
    }
    
    private void makeZoomInAction() {
        ImageIcon icon = getIcon("ZoomIn");
        zoomIn = new AbstractAction("Zoom In", icon) {
            public void actionPerformed(ActionEvent e) {
                // A null display makes the click a no-op; the layout model is looked up on each
                // click rather than cached.
                if (display != null) {
                    display.getLayoutModel().zoomIn();
                }
            }
        };
        actions.put("zoomIn", zoomIn);
    }
    
    private void makeZoomOutAction() {
        ImageIcon icon = getIcon("ZoomOut");
        zoomOut = new AbstractAction("Zoom Out", icon) {
            public void actionPerformed(ActionEvent e) {
                if (display != null) {
                    display.getLayoutModel().zoomOut();
                }
            }
        };
        actions.put("zoomOut", zoomOut);
    }
    
    private void makeResetAction() {
        ImageIcon icon = getIcon("Home");
        reset = new AbstractAction("Reset", icon) {
            public void actionPerformed(ActionEvent e) {
                if (display != null) {
                    display.getLayoutModel().reset();
                }
            }
        };
        actions.put("reset", reset);
    }
    
    private void makeMoveLeftAction() {
        ImageIcon icon = getIcon("Back");
        moveLeft = new AbstractAction("Move Left", icon) {
            public void actionPerformed(ActionEvent e) {
                if (display != null) {
                    display.getLayoutModel().moveLeft();
                }
            }
        };
        actions.put("moveLeft", moveLeft);
    }
    
    private void makeMoveRightAction() {
        ImageIcon icon = getIcon("Forward");
        moveRight = new AbstractAction("Move Right", icon) {
            public void actionPerformed(ActionEvent e) {
                if (display != null) {
                    display.getLayoutModel().moveRight();
                }
            }
        };
        actions.put("moveRight", moveRight);
    }
    
    private void makeSearchAction() {
        ImageIcon icon = getIcon("Search");
        search = new AbstractAction("Search", icon) {
            public void actionPerformed(ActionEvent e) {
                
                // Get a search term from the user.
                String key = JOptionPane.showInputDialog(display,
                "Search for ...",
                "Sequence Search",
                JOptionPane.QUESTION_MESSAGE);
                
                // Check for cancellation or missing display.
                if (key == null || key.length() == 0 || display == null) {
                    // Cancel returns null and an empty entry returns "", and both end here. The
                    // prompt still appears when no display is set, because that check comes after
                    // it.
                    return;
                }
                
                // On a hit, the display selects the found element and moves its visible range to
                // that element.
                display.search(key);
            }
        };
        actions.put("search", search);
    }
    
    private void makeHelpAction() {
        ImageIcon icon = getIcon("Help");
        help = new AbstractAction("Help", icon) {
            public void actionPerformed(ActionEvent e) {
                // Help only writes a line to standard output.
                System.out.println("SequenceActions.doHelp");
            }
        };
        actions.put("help", help);
        
    }
    
    private void makeExitAction() {
        // Built without an icon, so changes to the icon size do not affect it.
        exit = new AbstractAction("Exit") {
            public void actionPerformed(ActionEvent e) {
                // Ends the whole JVM with status 0, not just the window holding the display.
                System.exit(0);
            }
        };
        actions.put("exit", exit);
    }
    
    private ImageIcon getIcon(String name) {
        ImageIcon icon = null;
        
        // Example: name "Zoom" at the small size gives "image/Zoom16.gif".
        String file = new StringBuffer("image/").
        append(name).
        append(iconSize).
        append(".gif").toString();
        
        if (!inApplet) {
            // Outside an applet, the relative path is resolved against the process working
            // directory.
            icon = new ImageIcon(file);
        } else {
            // Without a leading slash, Class.getResource resolves the name against this class's
            // package, so the image is looked up under evteto/swing/sequence/image/ on the class
            // path.
            URL url = getClass().getResource(file);
            icon = new ImageIcon(url);
        }
        
        return icon;
    }
    
    /**
     * Rebuilds all nine actions with 24-pixel icons; callers must fetch the actions again, from
     * getActions or the getters, to use the new ones.
     */
    public void setBigIcon() {
        iconSize = BIG_ICON;
        initialize();
    }
    
    public void setSmallIcon() {
        iconSize = SMALL_ICON;
        initialize();
    }
    
    /** Return a Map of all actions, keyed by reasonable key names. */
    public Map getActions() {
        // Returns the live map, not a copy, so changes made by one caller are seen by every user
        // of the shared instance.
        return actions;
    }
    
    /**
     * Sets the one display that all the actions work on; passing null makes them skip their
     * effects.
     */
    public void setSequenceDisplay(SequenceDisplay dis) {
        display = dis;
    }
    
    /**
     * Replaces only the field; the "zoom" entry in the actions map still holds the action
     * initialize built.
     */
    public void setZoomAction(Action action) {
        zoom = action;
    }
    
    public Action getZoomAction() {
        return zoom;
    }
    
    public void setZoomInAction(Action action) {
        zoomIn = action;
    }
    
    public Action getZoomInAction() {
        return zoomIn;
    }
    
    public void setZoomOutAction(Action action) {
        zoomOut = action;
    }
    
    public Action getZoomOutAction() {
        return zoomOut;
    }
    
    public void setResetAction(Action action) {
        reset = action;
    }
    
    public Action getResetAction() {
        return reset;
    }
    
    public void setMoveLeftAction(Action action) {
        moveLeft = action;
    }
    
    public Action getMoveLeftAction() {
        return moveLeft;
    }
    
    public void setMoveRightAction(Action action) {
        moveRight = action;
    }
    
    public Action getMoveRightAction() {
        return moveRight;
    }
    
    public void setSearchAction(Action action) {
        search = action;
    }
    
    public Action getSearchAction() {
        return search;
    }
    
    
    public void setHelpAction(Action action) {
        help = action;
    }
    
    public Action getHelpAction() {
        return help;
    }
    
    public void setExitAction(javax.swing.Action exit) {
        this.exit = exit;
    }
    
    public javax.swing.Action getExitAction() {
        return exit;
    }
    
    /**
     *  Respond to property change event.
     */
    class PropertyChangeHandler implements PropertyChangeListener {
        
        /**
         * Property names are compared ignoring case; other events, and any event arriving while no
         * display is set, are dropped.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String type = e.getPropertyName();
            
            if (!type.equalsIgnoreCase("range") || display == null) {
                return;
            }
            // The cast relies on the new value being the MapRange that RangeSpecifyDialog fires.
            MapRange range = (MapRange) e.getNewValue();

            // The display forwards the range to its layout model.
            display.setMapRange(range);
        }
    }
}
