package evteto.swing.sequence;

import java.util.EventObject;
import java.util.List;

import org.jdom.Element;

/**
 * This event indicates that a sequence was selected or deselected. In case of multiple selection all the
 * selected sequences are wrapped in a List. If a single sequence is selected no such List is used.
 */
public class SequenceSelectionEvent extends EventObject
{
	/**
	 * The single sequence that is being changed.
	 */
	private Element sequence = null;

	/**
	 * The list of sequences that is being changed in the case of multiselect.
	 */
	private List list = null;

	/**
	 * Indicates if the sequence was selected
	 */
	private boolean isSelected;

	/**
	 * Indicates if the event is fired by multiple selection
	 */
	private boolean isMultiSelected;

	/**
	 * A SequenceSelectionEvent denotes a selection change of a XML Element object (a sequence).
	 * @param source the bean that fired the event
	 * @param sequence the xml element that is the sequence that is being changed
	 * @param isSelected if that sequence is selected or not
	 */
	public SequenceSelectionEvent(Object source, Element sequence, boolean isSelected)
	{
		// Only the single sequence is set, so getSequences stays null; listeners must check
		// isMultiSelected before choosing a getter.
		super(source);
		setSelected(isSelected);
		setSequence(sequence);
		setMultiSelected(false);
	}

	/**
	 * A SequenceSelectionEvent denotes a selection change of a list of sequences.
	 * @param source the bean that fired the event
	 * @param list the list of sequences that is being changed
	 * @param isSelected if the sequences are selected or not
	 */
	public SequenceSelectionEvent(Object source, List list, boolean isSelected)
	{
		// The sequence stays null here. The list reference is kept as passed, so later changes to
		// that list by the sender are visible through getSequences.
		super(source);
		setSelected(isSelected);
		setSequences(list);
		setMultiSelected(true);
	}

	/**
	 * Set if the sequences are selected (multi-select) or the sequence is selected
	 * @param is
	 */
	public void setSelected(boolean is)
	{
		// The setters are public, and one event instance is handed to every listener, so a change
		// made by one listener is seen by the ones notified after it.
		isSelected = is;
	}

	/**
	 * @return Whether the sequence or sequences were selected.
	 */
	public boolean isSelected()
	{
		return isSelected;
	}

	/**
	 * Set indicating that a new selection of sequences is set
	 * @param isMulti
	 */
	public void setMultiSelected(boolean isMulti)
	{
		this.isMultiSelected = isMulti;
	}

	/**
	 * @return Returns if multiselected sequences are in the event
	 */
	public boolean isMultiSelected()
	{
		return isMultiSelected;
	}

	/**
	 * Set the sequence that is being changed
	 * @param sequence the single selected sequence
	 */
	public void setSequence(Element sequence)
	{
		this.sequence = sequence;
	}

	/**
	 * @return The sequence that is being changed
	 */
	public Element getSequence()
	{
		return sequence;
	}

	/**
	 * Set the list of sequences that are selected
	 * @param list the list of multiple selected sequences
	 */
	public void setSequences(List list)
	{
		this.list = list;
	}

	/**
	 * @return The List of sequences that is being changed
	 */
	public List getSequences()
	{
		return list;
	}
}
