package evteto.swing.sequence;

import javax.swing.JComponent;

import org.jdom.Element;

/**
 * Implementations supply a component that shows one sequence Element and can be given new sequence
 * data.
 */
public interface SequenceElementView
{
    /**
     * Return a <code>JComponent</code> object which 
     * displays information of <code>Element</code> 
     * object which contains a sequence data.
     */
    public JComponent getSequenceView();
    
    
    /**
     * Set the data of a sequence.
     */
    public void setSequence(Element sequence);
}
