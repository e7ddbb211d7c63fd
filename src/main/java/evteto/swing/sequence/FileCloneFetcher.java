package evteto.swing.sequence;

import evteto.swing.map.MapRange;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/****************************************************************************************************
 * FileCloneFetcher.java: a subclass of CloneFetcher, and get clone data from File
 */

public class FileCloneFetcher extends CloneFetcher {
	
	/**
	 * Tried first as a file path, then as a classpath resource of the same name.
	 */
	private String file = null;
	
	
	/**
	 * Constructor, no parameter.
	 */
	
	public FileCloneFetcher() {}
	
	
	public FileCloneFetcher(String file) {
		
		setFile(file);
	}
	
	
	public void setFile(String f) {
		
		file = f;
	}
	
	
	/**
	 * Read the whole file, or a resource of the same name, and return it as text.
	 */
	
	public String getCloneInfor() {
		
		StringBuffer buf = new StringBuffer();		// save all data, for future retrieve
		
		try {
			
			BufferedReader reader = null;
			
			try {
				
				// try to see if it is a file
				
				reader = new BufferedReader(new FileReader(file));
				
			} catch (Exception e) {
				
				// try to see if it is a resource
				
				InputStream in = getClass().getResourceAsStream(file);
				// Neither a file nor a resource: the file's own error is reported below.
				if (in == null)
					throw e;
				reader = new BufferedReader(new InputStreamReader(in));
			}
			
			String line = null;
			
			while ((line = reader.readLine()) != null) {
				
				// readLine strips line terminators, so one is added back to keep the lines apart
				// for getClone.
				buf.append(line + "\n");
			}
			reader.close();
			
		} catch (IOException e) {
			
			System.err.println("FileCloneFetcher.getCloneInfor(): " + e);
		}
		
		// After an IOException the text read so far is returned and still gets parsed.
		return buf.toString();
	}
	
	
	/**
	 * Main method of this class
	 */
	
	public static void main(String[] args) {
		
		// Exactly one argument is required; otherwise the program prints a hint and exits with
		// status 0.
		if (args.length != 1) {
			
			System.out.println("Provide a file name");
			System.exit(0);
		}
		
		String file = args[0];							// get the file name
		
		FileCloneFetcher fetcher = new FileCloneFetcher(file);	
		
		// The measured time, in milliseconds, covers both reading and parsing.
		long start = System.currentTimeMillis();
		fetcher.fetchClone();
		long end = System.currentTimeMillis();
		
		// Show time
		
		System.out.println("Time used to processing the data: " + (end - start));
		
		
		// The following shows origin data
		
		Map map = fetcher.getClone();
		// Each result stays null if its section was not parsed, so each one is checked.
		if (map != null) {
			
			Set keys = map.keySet();			
			String name = null;
			
			for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
				
				name = (String) iterator.next();
				Clone clone = (Clone) map.get(name);
				System.out.println(clone.toString());
			}
		}
		
		Map ctg = fetcher.getContig();
		 
		if (ctg != null) {
			
			// check contig map 
			
			System.out.println("Contig number: " + ctg.size());
		}
		
		
		MapRange r = fetcher.getMapScale();
		if (r != null) {
			
			System.out.println("Map extent: " + r.toString());
		}
	}

}
