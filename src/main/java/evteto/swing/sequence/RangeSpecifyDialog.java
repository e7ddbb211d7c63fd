/*
 * Collects a start and an end position from the user and hands them on as a range. Construction
 * builds a fixed two-column form of labels, text fields and OK/Cancel buttons. OK parses both
 * fields, closes the dialog and only then fires a "range" property change carrying the new range;
 * because the old value is null, PropertyChangeSupport always delivers it. Listeners must be
 * registered through addPropertyChangeListener before the dialog is shown, since that event is the
 * only way the result leaves it. Cancel and the window close button dispose it without firing
 * anything.
 */
package evteto.swing.sequence;

import evteto.swing.map.MapRange;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 *  A dialog for determining a range interactively.
 *  Fires change event if new range has been specified.
 */
public class RangeSpecifyDialog extends JDialog {
    
    /**
     * This is the dialog's own listener list, which OK fires into. dispose does not clear it, so
     * listeners still receive the range after the window has closed.
     */
    private PropertyChangeSupport propertyChangeSupport = 
        new PropertyChangeSupport(this);
    
    private JPanel jPanel1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JTextField jTextField3;
    private JLabel jLabel6;
    private JTextField jTextField4;
    private JButton jButton1;
    private JButton jButton2;
    
    /** Creates a new RangeSpecifyDialog. */
    public RangeSpecifyDialog(Frame parent, boolean modal) {
        // The modal flag passed here is overridden by setModal(true) in initComponents, so the
        // dialog is modal whatever the caller passes.
        super(parent, modal);
        initComponents();
        // The size is set after the components exist; with setResizable(false) the form stays at
        // 250 by 180 pixels.
        setSize(250, 180);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jTextField3 = new JTextField();
        jLabel6 = new JLabel();
        jTextField4 = new JTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        getContentPane().setLayout(new BorderLayout(11, 11));
        setModal(true);
        setTitle("SequenceView: Specifying a Range");
        setResizable(false);
        // Closing through the window frame takes the same hide-and-dispose path as Cancel, so no
        // range is fired.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        // The panel is a grid of two columns and four rows. The prompt spans both columns in row
        // 0, the Start and End label/field pairs fill rows 1 and 2, and OK and Cancel sit side by
        // side in row 3.
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new EtchedBorder());
        jLabel4.setText("Please specify a range...");
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(0, 0, 6, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel4, gridBagConstraints1);
        
        jLabel5.setText("Start:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel5, gridBagConstraints1);
        
        // Ten columns fixes the field's preferred width; no fill is set, so that width is what
        // shows.
        jTextField3.setColumns(10);
        jTextField3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextField3ActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        jPanel1.add(jTextField3, gridBagConstraints1);
        
        jLabel6.setText("End:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel6, gridBagConstraints1);
        
        jTextField4.setColumns(10);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        jPanel1.add(jTextField4, gridBagConstraints1);
        
        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(11, 0, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel1.add(jButton1, gridBagConstraints1);
        
        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(11, 0, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel1.add(jButton2, gridBagConstraints1);
        
        getContentPane().add(jPanel1, BorderLayout.CENTER);
    }
    
    
    private void jButton2ActionPerformed(ActionEvent evt) {
        closeDialog();
    }
    
    private void jTextField3ActionPerformed(ActionEvent evt) {
        
    }
    
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Both fields go through Long.parseLong, which trims nothing, so "", " 12" or "12.5" each
        // throw NumberFormatException. Focus then returns to the offending field and the method
        // returns with the dialog still open and nothing fired. For example, start "100" with end
        // "x" parses the start and then stops at the end field.
        String startS = jTextField3.getText();
        long start = 0;
        
        try {
            start = Long.parseLong(startS);
        } catch (NumberFormatException e) {
            jTextField3.requestFocus();
            return;
        }
        
        String endS = jTextField4.getText();
        long end = 0;
        
        try {
            end = Long.parseLong(endS);
        } catch (NumberFormatException e) {
            jTextField4.requestFocus();
            return;
        }
        
        MapRange newValue = new MapRange(start, end);
        // Closing comes before the fire, so listeners see the dialog already hidden, and a
        // listener that throws cannot leave it open.
        closeDialog();
        
        // Send back new range (to whoever is interested).
        propertyChangeSupport.firePropertyChange("range", null, newValue);
    }
    
    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        // Lets the window listener reuse the shared close path; the event itself is ignored.
        closeDialog();
    }
    
    private void closeDialog() {
        // Hiding releases the caller blocked in the modal show(), and dispose frees the native
        // window; the listener list stays intact.
        setVisible(false);
        dispose();
    }
    
    /**
     * Overrides the component's single-argument registration so listeners join the list that OK
     * fires into. Register before show(), because a modal dialog blocks until it closes.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    public static void main(String args[]) {
        // Shows the dialog on its own with a fresh, never-shown owner frame; nothing is
        // registered, so an entered range goes nowhere.
        new RangeSpecifyDialog(new JFrame(), true).show();
    }
}
