package evteto.swing.sequence;

import javax.swing.JFrame;

/**
 *  Abstraction view interface for sequence views.
 */
public interface SequenceViewInterface
{
	/**
	 *  Get the sequence display.
	 *  @return The sequence display.
	 */
	public SequenceDisplay getSequenceDisplay();
	
	/**
	 *  Get the tree display.
	 *  Do not use unless you know what you are doing!
	 *  @return The treeDisplay.
	 */
	public SequenceTreeDisplay getTreeDisplay();

	/**
	 *  Get the enclosing frame of this view.
	 *  @return The view´s frame.
	 */
	public JFrame getViewFrame();


}
