/*
 * Shows a window on one AceAccessor. Find runs the database's find with the trimmed class and
 * pattern fields and lists the objects returned. An action on a list entry (double-click or Enter)
 * shows that object through a Select thread. The found array and the list rows stay index-aligned,
 * because query fills both in the same order, and pick relies on that.
 */
package jade.maps;

import jade.db.AceAccessor;
import jade.db.AceObject;
import jade.graphics.Select;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window on one database: a query (class and name pattern) lists its objects, and picking
 * one shows it with Select.
 */
public class JadeSelector extends Frame {
private AceAccessor db;
private TextField classe = new TextField("Locus", 12);
private TextField pattern = new TextField("*", 12);
private List list = new List(20);
/**
 * Starts empty, so a pick before any query finds nothing to show.
 */
private AceObject[] found = new AceObject[0];

public JadeSelector (String title, AceAccessor db) {
    super("Jade: " + title);
    this.db = db;
    Panel query = new Panel();
    query.add(classe);
    query.add(pattern);
    Button find = new Button("Find");
    query.add(find);
    add(query, BorderLayout.NORTH);
    add(list, BorderLayout.CENTER);
    find.addActionListener(new ActionListener() {
	public void actionPerformed (ActionEvent e) {
	    query();
	}
    });
    list.addActionListener(new ActionListener() {
	public void actionPerformed (ActionEvent e) {
	    pick(list.getSelectedIndex());
	}
    });
    addWindowListener(new WindowAdapter() {
	public void windowClosing (WindowEvent e) {
	    dispose();
	}
    });
    pack();
    setVisible(true);
}

/** lists the objects of the query */
void query () {
    found = db.find(classe.getText().trim(), pattern.getText().trim());
    // The list is cleared before refilling, so row i always names found[i].
    list.removeAll();
    for (int i = 0; i < found.length; i++) {
	list.add(found[i].toString());
    }
}

/** shows the object listed at that index */
void pick (int index) {
    // getSelectedIndex gives -1 when nothing is selected, which this check turns into no action.
    if (index >= 0 && index < found.length) {
	// start runs the fetch and its window on a new thread, so the server request does not hold up
	// the event thread.
	new Select(db, found[index]).start();
    }
}
}
