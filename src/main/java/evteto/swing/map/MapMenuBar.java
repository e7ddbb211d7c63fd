/*
 * Builds the menu bar for a map window: a File menu (left out for applets) to connect to a server
 * and list its genetic_map objects, open a map file into the MapView, or clear the window; a View
 * menu whose check boxes switch map panes on and off; and a Help menu. The three constructors
 * differ only in which container and view they record before initialize() builds the menus, so
 * those fields must be set first. Menu actions read the shared fields frame, f and view at click
 * time, except the Open action, which receives f and the view when the menu is built.
 */
package evteto.swing.map;

import jade.db.AceAccessor;
import jade.db.AceObject;
import jade.db.JSAceAccessor;

import jadeSocket.ConnectPanel;

import evteto.swing.ObjectLabel;
import evteto.swing.classView.MapView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * Used for MapView menu actions 
 * 
 */
public class MapMenuBar extends JMenuBar {
    
    /** MapMenuBar added to JInternalFame */
    private JInternalFrame frame = null;

    /** MapMenuBar added to JFame */
    private JFrame f = null;

    /** Default fonts */
    private Font dFont = null;

    /**
     * Map that the View check boxes act on; only the MapView constructor sets it, so with the
     * other two constructors it stays null and the View items do nothing.
     */
    private MapView view = null;

    private AceAccessor accessor = null;
    
    /**
     * Connect panel from the latest Connect click; connectProp reads host and port from this
     * field, so each click replaces the panel that listener will read.
     */
    private ConnectPanel connectP = null;
    
    private JCheckBox mk, locator, loci, it, scaleLeft, scaleRight;
    
    private JMenu viewMenu = null;
    
    private JMenu helpMenu = null;
    /**
     * Created only when not running as an applet, so it stays null in applets.
     */
    private JMenu file = null;
    
    /** check applet */
    private boolean isApplet = false;
    
    /**
     * Constructs the menu bar for a JInternalFrame
     */
    public MapMenuBar(JInternalFrame f) {
        frame = f;
        initialize();
    }
    
    /**
     * Constructs the menu bar for a JFrame
     */
    public MapMenuBar(JFrame f) {
        this.f = f;
        initialize();
    }

    /**
     * Constructs the menu bar for the frame of the given MapView
     */
    public MapMenuBar(MapView view) {
        // isApplet must be set before initialize(), which uses it to leave out the File menu and
        // later hands it to the help pane.
        f = view.getViewFrame();
        this.view = view;
        isApplet = view.isApplet();
        initialize();
    }

    /**
     *  initialize the Menu Bar
     *
     */
    private void initialize() {
        // The font is made first because every menu builder applies it; the order of the three
        // calls is the left-to-right order of the menus in the bar.
        dFont = new Font("Dialog", Font.PLAIN, 11); 
        if(!isApplet) setFileMenu();
        setViewMenu();
        setHelpMenu();
    }

    /**
     *  get MapView
     */
    public MapView getMapView() {
        return view;
    }

    /**
     *  set file Menus
     */
    private void setFileMenu() {
        file = new JMenu("File");
        file.setFont(dFont);
        JMenuItem connect = new JMenuItem("Connect");
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new panel and dialog on every click; the field is replaced so connectProp
                // reads this panel's host and port.
                connectP = new ConnectPanel();
                connectP.hideUserAndPwd();
                final JFrame f = new JFrame("Connect...");
                connectP.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        // This listener and connectProp both react to the same buttonClicked
                        // event: this one closes the dialog, the other opens the list of maps.
                        if(e.getPropertyName().equalsIgnoreCase("buttonClicked")) {
                            f.dispose();
                        }
                    }
                });
                connectP.addPropertyChangeListener(connectProp);
                f.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                f.setSize(300, 200);
                f.getContentPane().add(connectP, BorderLayout.CENTER);
                f.setLocation(400, 400);
                f.setVisible(true);
            }});
        connect.setFont(dFont);
        JMenuItem open = new JMenuItem("Open");
        open.setFont(dFont);
        // The view is captured here rather than looked up at click time, so it must already be set
        // when initialize() runs; with the JInternalFrame constructor both f and the view are null
        // at this point.
        open.addActionListener(new OpenFileAction(f, getMapView()));
        JMenuItem quit = new JMenuItem("close");
        quit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each constructor assigns only one of frame and f. The matching branch empties
                // the window and hides View and Help, leaving File visible so the user can connect
                // or open again.
                if(frame != null) {
                    frame.getContentPane().removeAll();
                    showFullMenu(false);
                    frame.validate();
                    frame.repaint();
                } 
                if(f != null) { 
                    f.getContentPane().removeAll();
                    showFullMenu(false);
                    f.validate();
                    f.repaint();
                    // The JFrame constructor leaves view null.
                    if(view != null) view.setTitle("Map View");
                } 
            }
        });
        quit.setFont(dFont);
        file.add(connect);
        file.add(new JSeparator());
        file.add(open);
        file.add(new JSeparator());
        file.add(quit);
        this.add(file);
    }
    
    /**
     *  Set View menu
     */
    private void setViewMenu() {
        viewMenu = new JMenu("View");
        viewMenu.setFont(dFont);
        JMenu itemNumber = new JMenu("Item Number");
        itemNumber.setFont(dFont);
        JMenu items = new JMenu("Items");
        items.setFont(dFont);
        scaleLeft = new JCheckBox("Left Scale");
        scaleLeft.setActionCommand("sl");
        scaleLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setShowingPanes(e);
            }});
        scaleLeft.setFont(dFont);
        // setSelected fires no action event, so the view is not told about this starting state;
        // setShowingPanes runs only on later clicks.
        scaleLeft.setSelected(true);
        scaleRight = new JCheckBox("Right Scale");
        scaleRight.setActionCommand("sr");
        scaleRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setShowingPanes(e);
            }});
        scaleRight.setFont(dFont);
        scaleRight.setSelected(true);
        loci = new JCheckBox("Loci");
        loci.setActionCommand("loci");
        loci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setShowingPanes(e);
            }});
        loci.setFont(dFont);
        loci.setSelected(true);
        it = new JCheckBox("Interval (IT)");
        it.setActionCommand("it");
        it.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setShowingPanes(e);
            }});
        it.setFont(dFont);
        it.setSelected(true);
        viewMenu.add(items);
        items.add(scaleLeft);
        items.add(scaleRight);
        items.add(it);
        items.add(loci);
        add(viewMenu);
    }
    
    /** Shows or hides the view and help menus */
    public void showFullMenu(boolean show) {
         // Both menus exist once initialize() has run, since setViewMenu and setHelpMenu are
         // always called; the File menu is never hidden here.
         viewMenu.setVisible(show);
         helpMenu.setVisible(show);
    }
    /**
     * Routes a check box click to the matching view call by its action command, compared
     * case-insensitively; unknown commands are ignored, and nothing happens while no view is set.
     */
    private void setShowingPanes(ActionEvent e) {
        if(view != null) {
            String command = e.getActionCommand();
            if(command.equalsIgnoreCase("sl")) {
                // getSelectedObjects() is null exactly when the box is unchecked, so unchecking
                // Left Scale calls showLeftScale(false).
                if(scaleLeft.getSelectedObjects() != null) view.showLeftScale(true);
                else view.showLeftScale(false);
            } else if(command.equalsIgnoreCase("sr")) {
                if(scaleRight.getSelectedObjects() != null) view.showRightScale(true);
                else view.showRightScale(false);
            } else if(command.equalsIgnoreCase("loci")) {
                if(loci.getSelectedObjects() != null) view.showLocus(true);
                else view.showLocus(false);
            } else if(command.equalsIgnoreCase("it")) {
                if(it.getSelectedObjects() != null) view.showInterval(true);
                else view.showInterval(false);
            }
        }
    }
    
    /**
     *  Set the help menu
     */
    private void setHelpMenu() {
        helpMenu = new JMenu("Help");
        helpMenu.setFont(dFont);
        JMenuItem help = new JMenuItem("Help");
        help.setFont(dFont);
        help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFrame f = new JFrame("Help");
                f.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                f.setSize(400, 300);
                // Each click opens a new, separate help window; closing it disposes only that
                // window.
                HelpPane h = new HelpPane(isApplet);
                h.setBorder(BorderFactory.createEtchedBorder());
                f.getContentPane().add(new JScrollPane(h), BorderLayout.CENTER);
                f.setVisible(true);
            }
        });
        helpMenu.add(help);
        add(helpMenu);
    }
    
    /**
     * Main method
     *
     */
    public static void main(String[] args) {
        final JFrame frame = new JFrame("MenuBar Test");
        // The internal frame is only a constructor argument here; the bar goes on the outer frame,
        // and with no MapView the View check boxes change nothing.
        final JInternalFrame f = new JInternalFrame(null, true, true, true, true);
        final JMenuBar bar = new MapMenuBar(f);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setJMenuBar(bar);
        frame.setSize(400, 300);
        frame.setVisible(true);
    }
    
    /**
     * Set by a field initializer, so it exists before any constructor body runs and before the
     * Connect item can be clicked.
     */
    private PropertyChangeListener connectProp = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            // user clicks Connect button
            if(e.getPropertyName().equalsIgnoreCase("buttonClicked")) {
                String host = connectP.getHost();
                int port = connectP.getPort();
                // A missing host or a port of 0 counts as no connection, and no window opens.
                if(host != null && port != 0) {
                    AceAccessor accessor = new JSAceAccessor(host, port);
                    AceObject[] o = accessor.find("genetic_map", "*");
                    JPanel panel = new JPanel();
                    // Three rows with columns added as needed: 7 maps give 3 rows by 3 columns,
                    // with the last row holding one label.
                    panel.setLayout(new GridLayout(3,0));
                    for(int i = 0; i < o.length; i++) {
                        panel.add(new ObjectLabel(o[i]));
                    }
                    // The title shows how many maps were returned, for example Genetic_map: 7.
                    JFrame f = new JFrame("Genetic_map: " + o.length);
                    panel.setBorder(BorderFactory.createEtchedBorder());
                    f.getContentPane().add(panel, BorderLayout.CENTER);
                    f.setSize(300, 200);
                    f.setLocation(400, 400);
                    f.setVisible(true);
                }
            }
        }
    };
}
