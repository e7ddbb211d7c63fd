package evteto.swing.sequence;

import java.util.EventListener;

/**
 * Listener notified about changes of the sequence selection.
 */
public interface SequenceSelectionListener extends EventListener
{
	/**
	 * This method is called from a sender when the selection of its sequences is changed
	 * @param event Contains the new selection. It may be a single Selection or
	 * a list of selections. See also SequenceSelectionEvent
	 */
	public void valueChanged(SequenceSelectionEvent event);
}
