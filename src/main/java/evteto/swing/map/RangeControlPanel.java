/*
 * Lays out a small range-control panel: zoom buttons on top, Start and End fields with an OK
 * button in the middle, and a Reset button at the bottom. It changes no map until setMapControl()
 * supplies a MapControl, which both button listeners check for and which is also passed to the
 * zoom buttons. OK parses the two fields into a MapRange, swapping them if reversed, and hands it
 * to the control; Reset passes the control's own map back as the range. The applet constructor
 * makes the zoom buttons before initComponents(), which creates a default set only when none
 * exists yet.
 */
package evteto.swing.map;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class RangeControlPanel extends JPanel {
    
    /**
     * Target of every range change; null until setMapControl(), and while null both buttons ignore
     * clicks.
     */
    private MapControl control = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JButton jButton4;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jButton3;
    /**
     * Made by the applet constructor or else by initComponents(), so it is never null once
     * construction ends.
     */
    private ZoomButtonControl zoomButtons;
    // End of variables declaration//GEN-END:variables
    
    
    /** Creates new form JPanel */
    public RangeControlPanel() {
        initComponents();
        addAction();
    }
    
    /** Creates new form JPanel */
    public RangeControlPanel(Applet a) {
        // Must come before initComponents(), which creates a default ZoomButtonControl only while
        // this field is still null.
        this.zoomButtons = new ZoomButtonControl(a);
        initComponents();
        addAction();
    }
    
    /**
     * Also forwards the control to the zoom buttons, so one call wires the whole panel; the
     * listeners read the field at click time, so a later call retargets them.
     */
    public void setMapControl(MapControl c) {
        this.control = c;
        zoomButtons.setMapControl(control);
    }
    
    /**
     * Only forwards the applet; unlike the applet constructor it does not rebuild the zoom
     * buttons.
     */
    public void setApplet(java.applet.Applet a) {
        if(zoomButtons != null)  {
            zoomButtons.setApplet(a);
        }
    }                      
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel2 = new javax.swing.JLabel();
        this.jTextField1 = new javax.swing.JTextField();
        this.jLabel3 = new javax.swing.JLabel();
        this.jTextField2 = new javax.swing.JTextField();
        this.jButton4 = new javax.swing.JButton();
        this.jPanel2 = new javax.swing.JPanel();
        this.jButton3 = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // Preferred and minimum size are both 90 by 120 pixels, so the layout keeps room for the
        // fields and buttons.
        setPreferredSize(new java.awt.Dimension(90, 120));
        setMinimumSize(new java.awt.Dimension(90, 120));
        this.jPanel1.setLayout(new java.awt.GridBagLayout());

        this.jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        this.jLabel1.setText("Setting Range");
        this.jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        // Grid of jPanel1: row 0 holds the title across both columns, rows 1 and 2 a label in
        // column 0 and a stretching field in column 1, and row 3 the OK button across both
        // columns.
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel1, gridBagConstraints2);

        this.jLabel2.setText("Start:");
        this.jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        this.jPanel1.add(this.jLabel2, gridBagConstraints2);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        this.jPanel1.add(this.jTextField1, gridBagConstraints2);

        this.jLabel3.setText("End:");
        this.jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        this.jPanel1.add(this.jLabel3, gridBagConstraints2);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        this.jPanel1.add(this.jTextField2, gridBagConstraints2);

        this.jButton4.setText("OK");
        this.jButton4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 2;
        this.jPanel1.add(this.jButton4, gridBagConstraints2);

        add(this.jPanel1, java.awt.BorderLayout.CENTER);

        this.jButton3.setText("Reset");
        this.jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        this.jPanel2.add(this.jButton3);

        add(this.jPanel2, java.awt.BorderLayout.SOUTH);

        // Keeps the applet-built buttons if the constructor already made them.
        if(zoomButtons == null) {
            zoomButtons = new ZoomButtonControl();
        }
        zoomButtons.setBorder(BorderFactory.createEtchedBorder());
        add(zoomButtons, BorderLayout.NORTH);
    }//GEN-END:initComponents

    /**
     * Called once by each constructor; calling it again would register both listeners a second
     * time, so each click would act twice.
     */
    public void addAction() {
        ActionListener l1 = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reset: asks the control for its map and sets that map as the range.
                if(control != null) {
                    MapRange map = control.getMap();
                    control.setRange(map);
                }
            }
        };
        ActionListener l2 = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(control != null) {
                    // Empty or non-numeric text makes parseFloat throw NumberFormatException, so
                    // the click ends without changing the range.
                    float start = Float.parseFloat(jTextField1.getText());
                    float end = Float.parseFloat(jTextField2.getText());
                    // Reversed input is swapped in both the fields and the values: start 50 and
                    // end 10 show as 10.0 and 50.0 and set the range 10 to 50. Equal values pass
                    // through unchanged.
                    if(start > end) {
                        jTextField1.setText(end + "");
                        jTextField2.setText(start + "");
                        float temp = start;
                        start = end;
                        end = temp;
                    }
                    MapRange range = new MapRange(start, end);
                    control.setRange(range);
                }
            }
        };
        jButton3.addActionListener(l1);
        jButton4.addActionListener(l2);
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Demo with no MapControl, so the buttons show but change nothing; closing the window
        // exits the JVM.
        final JFrame f = new JFrame();
        JPanel p = new RangeControlPanel();
        f.setSize(100, 120);
        f.getContentPane().add(p, BorderLayout.CENTER);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.setVisible(true);
    }
    
}
