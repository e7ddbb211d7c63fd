/*
 * Clears the panel's help mode, then opens a frame with the message and an OK button. Either OK or
 * closing the window disposes of the frame.
 */
package jade.util;

import jade.graphics.Graph;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows a help message in a window and turns the help mode of its panel off.
 */
public class HelpOut {

public HelpOut (String msg, Graph panel) {
    // Cleared first, so the next mouse release on a box picks it instead of showing help again.
    panel.helpMode = false;
    final Frame frame = new Frame("Help");
    frame.add(new Label(msg), BorderLayout.CENTER);
    Button ok = new Button("OK");
    ok.addActionListener(new ActionListener() {
	public void actionPerformed (ActionEvent e) {
	    frame.dispose();
	}
    });
    frame.add(ok, BorderLayout.SOUTH);
    frame.addWindowListener(new WindowAdapter() {
	public void windowClosing (WindowEvent e) {
	    frame.dispose();
	}
    });
    frame.pack();
    frame.setVisible(true);
}
}
