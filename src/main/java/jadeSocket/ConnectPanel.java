/*
 * Lays out host, port, user and password fields in a two-column grid: labels in column 0, fields
 * in column 1, with Connect under them. Pressing Connect only fires the "buttonClicked" property
 * change. A listener therefore reads getHost and getPort when that event arrives. hideUserAndPwd
 * hides the user and password rows, both labels and fields.
 */
package jadeSocket;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks where the database server is. Pressing Connect fires the property change "buttonClicked".
 */
public class ConnectPanel extends JPanel {

    private JTextField host = new JTextField("localhost", 12);
    private JTextField port = new JTextField(6);
    private JLabel userLabel = new JLabel("User:");
    private JTextField user = new JTextField(10);
    private JLabel passwordLabel = new JLabel("Password:");
    private JPasswordField password = new JPasswordField(10);

    public ConnectPanel() {
        setLayout(new GridBagLayout());
        add(new JLabel("Host:"), 0, 0);
        add(host, 1, 0);
        add(new JLabel("Port:"), 0, 1);
        add(port, 1, 1);
        add(userLabel, 0, 2);
        add(user, 1, 2);
        add(passwordLabel, 0, 3);
        add(password, 1, 3);
        JButton connect = new JButton("Connect");
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The old and new values differ, so every click notifies the listeners, and no
                // state has to be reset between clicks.
                firePropertyChange("buttonClicked", false, true);
            }
        });
        add(connect, 1, 4);
    }

    /**
     * Places a component at grid column x and row y, aligned to the west with 3-pixel insets on
     * every side.
     */
    private void add(java.awt.Component c, int x, int y) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = x;
        g.gridy = y;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(3, 3, 3, 3);
        add(c, g);
    }

    /** Hides the user and password fields. */
    public void hideUserAndPwd() {
        // Only visibility changes; the fields keep their text and stay in the panel.
        userLabel.setVisible(false);
        user.setVisible(false);
        passwordLabel.setVisible(false);
        password.setVisible(false);
    }

    public String getHost() {
        // Trimmed, so spaces typed around the host name are dropped.
        return host.getText().trim();
    }

    /** @return the port entered, or 0 when none or no number was entered */
    public int getPort() {
        try {
            // " 8080 " trims and parses to 8080; an empty field or "abc" throws and gives 0. A
            // typed negative number is returned as it is.
            return Integer.parseInt(port.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
