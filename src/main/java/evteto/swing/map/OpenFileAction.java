package evteto.swing.map;

import evteto.swing.classView.MapView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Reads a text map file into marker, locus and interval tables and hands them to the MapView.
 */
public class OpenFileAction implements ActionListener {

	private JFrame frame = null;
	private File file = null;
	private Object[][] marker, locus, interval;
	private String title = null;
	private int locusLength, intervalLength;
	private Vector markers, loci, intervals;
    private MapView view = null;

	private boolean debug = false;
	private boolean debug1 = false;
	

	/** Constructor */
	public OpenFileAction() {}

	/** Constructor */
	public OpenFileAction(JFrame f, MapView view) {
		frame = f;
        this.view = view;
	}

	/**
	 *  actionPerformed(ActionEvent e)
	 */
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("/home/jdoe/java/forte4j/Development"));
		int returnVal = chooser.showOpenDialog(frame);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			if(debug) System.out.println(file.getName());
            // The file must be parsed before processView(), which passes the tables from this
            // parse to the view. A file that cannot be read leaves the view as it was.
            if(processFile(file))
                processView();
		}
	}
	
    /**
     *  Set view
     */
    private void processView() {
        view.setMarker(getMarkers());
        view.setInterval(getIntervals());
        view.setLocus(getLoci());
        view.setFrame();
    }

	/**
	 *  Get file and process its data
	 *  @param file
	 *  @return false when the file could not be read
	 */
	private boolean processFile(File file) {
		BufferedReader reader = null;
		Vector content = null;
		// The vectors are renewed on each open, so rows from an earlier file are not carried over.
		markers = new Vector();
		loci = new Vector();
		intervals = new Vector();
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while(true) {
				line = reader.readLine();
				if(debug) System.out.println(line);
				// Reading stops at the end of the file or at the first empty line; anything after
				// a blank line is ignored.
				if(line == null || line.length() == 0) break;
				// The title test comes first, so any line containing "Map" becomes the title, even
				// inside a section.
				if(line.indexOf("Map") != -1) {
					title = line;
                    view.setTitle("Map View: " + title);
					continue;
				} else if(line.indexOf("marker_length") != -1) {
					content = markers;
					continue;
				} else if(line.indexOf("loci_length") != -1) {
					getLocusLength(line);
					content = loci;
					continue;
				} else if(line.indexOf("interval_length") != -1) {
					getIntervalLength(line);
					content = intervals;
					continue;
				}
				content.addElement(line);
			}
			reader.close();
		} catch(IOException e) {
			System.out.println(e);
			return false;
		}
		if(debug) System.out.println("Locus length: " + loci.size());
		marker = setMarker(markers);
		locus = setLoci(loci);
		if(debug) System.out.println("Interval length: " + intervals.size());
		setIntervals(intervals);
		return true;
	}

	/**
	 *  read the locus length from a header line
	 *  @param String line
	 */
	private void getLocusLength(String line) {
		int pos = new String("loci_length").length();
		String s = line.substring(pos).trim();
		// For example, "loci_length 12" gives 12. This assumes the keyword starts the line; text
		// that is not a number throws NumberFormatException, which the IOException handler does
		// not catch.
		locusLength = Integer.parseInt(s);
		if(debug) System.out.println(s);
	}

	/**
	 *  read the interval length from a header line
	 *  @param String line
	 */
	private void getIntervalLength(String line) {
		int pos = new String("interval_length").length();
		String s = line.substring(pos).trim();
		intervalLength = Integer.parseInt(s);
		if(debug) System.out.println(s);
	}

	/**
	 *  create an array to fill a item renderer of a marker label
	 *  @param Vector
	 *  @return Object[][]
	 */
	private Object[][] setMarker(Vector marker) {
		String s = null;
		String name;
		Float position;
		int size = marker.size(), pos;
		Object[][] os = new Object [size][2];
		for(int i = 0; i < size; i++) {
			s = (String)marker.elementAt(i);
			if(debug1) System.out.println(s);
			// Name and value are separated by two spaces: "abc  12.5" gives "abc" and 12.5.
			pos = s.indexOf("  ");
			name = s.substring(0, pos).trim();
			position = new Float(s.substring(pos).trim());
			os[i][0] = name;
			os[i][1] = position;
		}
		return os;
	}

	/**
	 *  create an array to fill a item renderer of a locus label
	 *  @param Vector
	 *  @return Object[][]
	 */
	private Object[][] setLoci(Vector loci) {
		String s = null;
		String name;
		Float pos, error;
		int size = loci.size(), pos1, pos2;
		Object[][] os = new Object [size][3];
		for(int i = 0; i < size; i++) {
			s = (String)loci.elementAt(i);
			if(debug1) System.out.println(s);
			pos1 = s.indexOf("  ");
			// The first double space ends the name and the last one starts the final column: "abc
			// 12.5  0.3" gives "abc", 12.5 and 0.3.
			pos2 = s.lastIndexOf("  ", s.length()-1);
			name = s.substring(0, pos1).trim();
			pos = new Float(s.substring(pos1, pos2).trim());
			error = new Float(s.substring(pos2).trim());
			os[i][0] = name;
			os[i][1] = pos;
			os[i][2] = error;
		}
		return os;
	}

	/**
	 *  fill the interval array used by the item renderer of an interval label
	 *  @param Vector
	 */
	private void setIntervals(Vector intervals) {
		String s = null;
		String name;
		Float start, end;
		int size = intervals.size(), pos1, pos2;
		// Unlike the marker and locus tables, this one is written straight into the field.
		interval = new Object [size][3];
		for(int i = 0; i < size; i++) {
			s = (String)intervals.elementAt(i);
			if(debug1) System.out.println(s);
			pos1 = s.indexOf("  ");
			pos2 = s.lastIndexOf("  ", s.length()-1);
			name = s.substring(0, pos1).trim();
			start = new Float(s.substring(pos1, pos2).trim());
			end = new Float(s.substring(pos2).trim());
			interval[i][0] = name;
			interval[i][1] = start;
			interval[i][2] = end;
		}
	}

	public Object[][] getMarkers() {
		return marker;
	}

	public Object[][] getLoci() {
		return locus;
	}

	public Object[][] getIntervals() {
		return interval;
	}

}
