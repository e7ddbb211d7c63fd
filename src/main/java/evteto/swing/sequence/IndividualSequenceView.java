package evteto.swing.sequence;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/****************************************************************************************************
 * IndividualSequenceView.java: Show individual sequence in Wormbase
 */
public class IndividualSequenceView {
	
    private static JApplet applet = null;
    /**
     * A named target makes repeated calls show the page in the same browser window or frame.
     */
    private static final String target = "sequenceview";
    private static final String WORMBASE_SEQ = "http://www.wormbase.org/perl/ace/elegans/seq/sequence?name=";
    
    
    /**
     * Static, so one applet serves every caller. It is set only when running inside an applet.
     */
    public static void setApplet(JApplet a) {
        
        applet = a;
    }
    
    
    /**
     * Shows the sequence page through the applet if one was set with setApplet(), otherwise in a separate frame
     */
    
    public static void showSequenceInDetail(String name) {
        
        if (applet != null) {
            
            URL url = null;
            
            try {
                
                // The name is appended as is, so it must already be in URL form.
                url = new URL(WORMBASE_SEQ + name);
                
            } catch (MalformedURLException e) {
                
                System.err.println("IndividualSequenceView.showSequenceInDetail(): " + e);
            }
            
            applet.getAppletContext().showDocument(url, target);
            
        } else {
            
            // Show the page in a separate frame
            
            JFrame f = new JFrame("Sequence: " + name + " in Wormbase");
            
            try {
                

        		// create a JEditorPane
        		
        		JEditorPane pane = new JEditorPane();
        		// On a load failure the frame opens with the error in place of the page.
        		pane.setPage(WORMBASE_SEQ + name);
        		
        		// place the JEditorPane into a scroll pane
        		
        		f.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
        		
            } catch (IOException e) {
                
                System.err.println("SequenceElementTableView.addJButtonForMore(): " + e);
                f.getContentPane().add(new javax.swing.JLabel(e.toString()), BorderLayout.CENTER);
            }
            
            // Each call opens a new frame. JFrame's default close operation only hides it.
            f.setSize(600, 400);
            f.setVisible(true);
        }
    }
    
}
