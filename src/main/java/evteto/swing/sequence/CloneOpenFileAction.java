/*
 * When the action fires, it asks the user for a file, parses it with a FileCloneFetcher, builds a
 * CloneDisplay, a CloneControl and a MapControl that share the parsed map range, then installs
 * them in the container. The fetcher must run fetchClone() before its map range or map name are
 * read, since both stay null until the parse fills them.
 */
package evteto.swing.sequence;

import evteto.swing.classView.MapViewContainer;
import evteto.swing.classView.SequenceMapView;
import evteto.swing.map.MapControl;
import evteto.swing.map.MapRange;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/****************************************************************************************************
 * CloneOpenFileAction.java: reads clone data from File and display it
 */


public class CloneOpenFileAction implements ActionListener {
    
    MapViewContainer container = null;
    SequenceMapView view = null;
    /** the container's title before any map name was added */
    String title = null;
    
    
    /**
     * With this constructor the action does nothing until setContainer() supplies a container.
     */
    public CloneOpenFileAction() {}
    
    public CloneOpenFileAction(MapViewContainer container) {
        
        this.container = container;
    }
    
    public CloneOpenFileAction(MapViewContainer c, SequenceMapView v) {
    	
    	this.setContainer(c);
    	this.setMapView(v);
    }
    
    public void setContainer(MapViewContainer c) {
    	
    	this.container = c;
    }
    
    public void setMapView(SequenceMapView v) {
    	
    	this.view = v;
    }
    
    
    public void actionPerformed(ActionEvent event) {
        
        if (container  == null) return;
        
        // Use JFileChooser to choose file
        
        JFileChooser chooser = new JFileChooser("/forte4j/Development");
        
        // The dialog is parented to the container; cancelling or an error leaves the container
        // unchanged.
        int returnVal = chooser.showOpenDialog(container);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            
            File file = chooser.getSelectedFile();
            String full = file.getAbsolutePath();
            
            // get Clone information and put it in a Map, together with map range
            
            CloneFetcher fetcher = new FileCloneFetcher(full);
            fetcher.fetchClone();
            // Null if the file had no "<map name>_infor" section to give the map extent.
            MapRange r = fetcher.getMapScale();
            
            CloneDisplay display = new CloneDisplay();
            
            // Display and control reference each other and get the same range, so both agree on
            // the extent before anything is shown.
            CloneControl control = new CloneControl(display);
            display.setRange(r);
            control.setCloneFetcher(fetcher);
            control.setMapRange(r);
            display.setCloneControl(control);
            
            MapControl mapControl = new MapControl();
            mapControl.setMap(r);
            // Range changes announced by the MapControl reach the CloneControl through this
            // listener.
            mapControl.addPropertyChangeListener(control);
            control.setMapControl(mapControl);
            
            // Ensure that all components are synchronized
            
            String name = fetcher.getMapName();
            // The container must be a Frame. Its title is captured once, so each open replaces the
            // map name: title "Viewer " with map "chrI", then a second file with "chrII", gives
            // "Viewer chrII", not "Viewer chrIchrII".
            if (title == null) title = ((Frame) container).getTitle();
            ((Frame) container).setTitle(title + name);
            
            container.showControlPanel(true);
            container.setLeftMapScale(true);
            container.setRightMapScale(true);
            container.setMapControl(mapControl);
            container.addPanel(new String("Clone Display"), display);
            
        }
        
    }
}
