package jade.graphics;

import jade.db.Accessor;
import jade.util.Key;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Fetches an object from its database and shows it in a window: its class, name and content.
 * The object is then opened.
 */
public class Select extends Thread {
/** database of the object */
private Accessor db;
/** the object */
private Key key;

public Select (Accessor db, Key key) {
    this.db = db;
    this.key = key;
}

public void run () {
    String text = db.show(key);
    final Frame frame = new Frame(key.toString());
    TextArea area = new TextArea(text == null ? key + " is not in the database" : text, 20, 60);
    area.setEditable(false);
    frame.add(area);
    frame.addWindowListener(new WindowAdapter() {
	public void windowClosing (WindowEvent e) {
	    frame.dispose();
	}
    });
    frame.pack();
    frame.setVisible(true);
}
}
