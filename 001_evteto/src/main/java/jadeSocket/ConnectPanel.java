package jadeSocket;

import java.awt.GridLayout;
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
        setLayout(new GridLayout(5, 2, 5, 5));
        add(new JLabel("Host:"));
        add(host);
        add(new JLabel("Port:"));
        add(port);
        add(userLabel);
        add(user);
        add(passwordLabel);
        add(password);
        JButton connect = new JButton("Connect");
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                firePropertyChange("buttonClicked", false, true);
            }
        });
        add(new JLabel());
        add(connect);
    }

    /** Hides the user and password fields. */
    public void hideUserAndPwd() {
        userLabel.setVisible(false);
        user.setVisible(false);
        passwordLabel.setVisible(false);
        password.setVisible(false);
    }

    public String getHost() {
        return host.getText().trim();
    }

    /** @return the port entered, or 0 when none or no number was entered */
    public int getPort() {
        try {
            return Integer.parseInt(port.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
