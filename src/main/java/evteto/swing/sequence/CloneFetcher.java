package evteto.swing.sequence;

import evteto.swing.map.MapRange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/****************************************************************************************************
 * CloneFetcher.java: a abstract class to fetch clone information (Clone and Contig), for example
 * from file, URL, text field, etc. This is an abstract class and is extended by FileCloneFetcher.
 */


public abstract class CloneFetcher {

	private String name = null;					// map name
	private MapRange map = null;			// map extent
	private Map clones = null;							// a Map of clone objects
	private Map ctgs = null;							// a Map of contig objects
	
	
	/**
	 * Section headers are the map name, this separator and a keyword, compared ignoring case. For
	 * a map named X they are X_contig, X_contig_clone, X_clone and X_infor.
	 */
	protected static final String link = "_";				// separator between the map name and the section name
	
	
	/****************************************************************************************************
	 * Inner classes, to store attribute informations that are parsed from the text/file
	 */
	
	private class LineInfor {
		
		String cloneName;
		String contigName;
		MapRange range;
	}
	
	
	/****************************************************************************************************
	 * Abstract method to detail how to fetch clone informations, for example create a URL to connect
	 * to, or create file to touch, or ... etc.
	 * 
	 * Each subclass must be able to provide a stream that can be read in. Here it returns the 
	 * clone information in a text to be parsed.
	 */
	
	public abstract String getCloneInfor();
	
	
	/**
	 * Invoke for data fetching
	 */
	
	public void fetchClone() {
		
		String data = getCloneInfor();
		
		getClone(data);
	}
	
	
	/****************************************************************************************************
	 * The main data parse method.
	 */
	
	protected void getClone(String data) {
		
		try {
			
			BufferedReader reader = new BufferedReader(new StringReader(data));
			String line = null;
			
			// Both the contig-clone and the clone sections fill this one map. readClone skips
			// names that are already present, so section order decides which entry is kept.
			clones = new HashMap();
			// The first line of the data must be the map name, because every section header is
			// built from it.
			name = reader.readLine();						// first line is the map name
			// No data at all: nothing is parsed and every result stays null.
			if (name == null)
				return;
			name = name.trim();
			
			// Lines that match no header are ignored. Each section reader consumes its own lines,
			// so the loop resumes after that section.
			while ((line = reader.readLine()) != null) {
				
				
				if (line.trim().equalsIgnoreCase(name + link + "contig")) {	// contig section
					
					// The contig section has to come before the contig-clone section, because
					// readContigClone looks contigs up in ctgs by name.
					readContig(reader);
				} 
				
				else if (line.trim().equalsIgnoreCase(name + link + "contig" + link +"clone")) {
					
					readContigClone(reader, clones);
				}
					
				else if (line.trim().equalsIgnoreCase(name + link + "clone")) {
					
					readClone(reader, clones);
				}
				
				else if (line.trim().equalsIgnoreCase(name + link + "infor")) {
					
					readSequenceInfor(reader);
				}
			}
			
		} catch(IOException e) {
			
			// Errors are only printed. The fields keep whatever had been parsed before the
			// failure.
			System.err.println("CloneFetcher.getClone(): " + e);
		}
	}
	
	
	/**
	 * Parse contig data
	 */
	
	private void readContig(BufferedReader reader) {
		
		String line = null;
		
		// A second contig section replaces the map and drops the contigs read earlier.
		ctgs = new HashMap();
		
		try {
			
			// Each record starts with a contig name line. A blank line or the end of the data ends
			// the section.
			while((line = reader.readLine()) != null && (line = line.trim()).length() != 0) {
				
				Contig ctg = new Contig();
				
				ctg.setName(line);
				
				line = reader.readLine();
					
				if (line.startsWith("Format"))					// ignore the format line
					line = reader.readLine();
					
				// This parent extent line is optional. It is recognised by not containing the map
				// name, and the line after it holds the extent within the map.
				if (line.indexOf(name) == -1) {			// the parent line, which has not the map name
					LineInfor infor = parseLine(line);
					ctg.setExtendF(infor.range);
					line = reader.readLine();	
				}	
				LineInfor infor = parseLine(line);
				ctg.setExtend(infor.range);
					
				line = reader.readLine();
				if (line.startsWith("//"))					// ignore the link name
					line = reader.readLine();
					
				if (line.startsWith("Format"))
					line = reader.readLine();
					
				infor = parseLine(line);
				ctg.setPMap(infor.range);
					
				ctgs.put(ctg.getName(), ctg);	
					
				// Consumes the record's closing line so that the next pass reads a contig name.
				line = reader.readLine();			// read //
			}				
									
		} catch (IOException e) {
			
			System.err.println("CloneFetcher.readContig(): " + e);
		}
	}
	
	
	/**
	 * Parse Clone_Contig data 
	 */
	
	private void readContigClone(BufferedReader reader, Map clones) {
		
		String line = null;
		
		try {
			
			// A blank line, or one of spaces, ends the section.
			while((line = reader.readLine()) != null && (line = line.trim()).length() != 0) {
				
				if (line.indexOf("Format") > -1  || line.startsWith("//"))						// skip headline
					continue;
				
				LineInfor infor = parseLine(line);
				Clone clone = new Clone(infor.cloneName, infor.range, (Contig) ctgs.get(infor.contigName));
				clones.put(clone.getName(), clone);
			}			
			
		} catch (IOException e) {
			
			System.err.println("CloneFetcher.readContigClone(): " + e);
		}
	}
	
	
	/**
	 * Parse single clone data 
	 */
	
	private void readClone(BufferedReader reader, Map clones) {
		
		String line = null;
		
		try {
			
			while((line = reader.readLine()) != null && (line = line.trim()).length() != 0) {
				
				if (line.startsWith("Format") || line.startsWith("//"))	// skip format line
					continue;
				
				LineInfor infor = parseLine(line);
				
				// The first entry for a name wins, including one made by a contig-clone section.
				if (clones.containsKey(infor.cloneName))		// this clone has been fetched earlier
					continue;
				
				Clone clone = new Clone(infor.cloneName, infor.range);
				clones.put(clone.getName(), clone);
			}			
			
		} catch (IOException e) {
			
			System.err.println("CloneFetcher.readClone(): " + e);
		}
		
	}
	
	
	/**
	 * Parse the extend of the sequence
	 */
	
	private void readSequenceInfor(BufferedReader reader) {
		
		String line = null;
		
		try {
			
			// Expects exactly three lines: a format line, the extent line and a closing line.
			line = reader.readLine();		// skip format line
			line = reader.readLine();
			LineInfor infor = parseLine(line);
			map = infor.range;
			line = reader.readLine();					// //
			
		} catch (IOException e) {
			
			System.err.println("CloneFetcher.readSequenceInfor(): " + e);
		}
	}
	
	
	/**
	 * Parse a single line.
	 */
	
	private LineInfor parseLine(String line) {
		
		LineInfor rtn = new LineInfor();
		StringTokenizer tokenizer = new StringTokenizer(line);
		
		// The last two tokens are always the start and end. A line of only two tokens gives a
		// range with no clone or contig name.
		if (tokenizer.countTokens() == 3) {		// clone name, start, end extent
			
			rtn.cloneName = tokenizer.nextToken();
			
		} else if (tokenizer.countTokens() == 4) {		// clone name, contig name, start, end extent
			
			rtn.cloneName = tokenizer.nextToken();
			rtn.contigName = tokenizer.nextToken();
		}
		
		String left = tokenizer.nextToken();
		String right = tokenizer.nextToken();
		
		MapRange range = new MapRange(left, right);
		rtn.range = range;
		
		return rtn;
	}
	
	
	/**
	 * Return clone Map 
	 */
	
	public Map getClone() {
		
		return clones;
	}
	
	
	/**
	 * Return map name 
	 */
	
	public String getMapName() {
		
		return name;
	}
	
	
	/**
	 * Return contig Map
	 */
	
	public Map getContig() {
		
		return ctgs;
	}
	
	
	/**
	 * Return map extent
	 */
	
	public MapRange getMapScale() {
		
		return map;
	}
	
	
	
}
