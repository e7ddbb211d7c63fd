package evteto.swing.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Holds the sequence selection and notifies the registered SequenceSelectionListeners, which are added
 * by addSelectionListener(), about its changes.
 */

public class SequenceSelectionModel
{
    /** List of Change Listeners */
    private List selectionListeners;

    /** The selected sequence as SequenceElement */
    private Element selectedElement = null;

    /** All selected sequences in case of a multi selection */
    private List selection;

    /**
     * This is the default constructor
     */
    public SequenceSelectionModel()
    {
        selectionListeners = new ArrayList();
        selectedElement = null;
        selection = new ArrayList();
    }

    /**
     * Set the selected sequence and add it to the selection
     */
    public void setSelectedElement(Element e)
    {
        selectedElement = e;
        // An element selected again moves to the end of the selection; it is held only once.
        selection.remove(e);
        selection.add(e);
        this.fireSelectionValueChanged(e, true);
    }

    /**
     * @return Returns the selectedSequence directly
     */
    public Element getSelectedElement()
    {
        return selectedElement;
    }

    /**
     * Sets the selected sequences as List. This is used normally as result of multi-selection within a
     * sequence list
     * @param list the selected sequences as List
     */
    public void setSelectedElements(List list)
    {
        // The caller's list becomes the selection itself, so later removals through
        // deSelectedElements or deSelectSequence modify that list.
        selection = list;
        this.fireSelectionValueChanged(list, true);
    }

    /**
     * De-select the elements in the list
     */
    public void deSelectedElements(List list)
    {
        // removeAll drops every occurrence of each element. The event is fired even when none of
        // them was selected.
        selection.removeAll(list);
        this.fireSelectionValueChanged(list, false);
    }

    /**
     * De-select the passed sequence if it is selected
     */
    public void deSelectSequence(Element sequence)
    {
        if (selection.contains(sequence))
        {
            // The deselected sequence becomes the last clicked element, so getSelected returns it
            // even after it has left the selection.
            selectedElement = sequence;
            selection.remove(sequence);
            this.fireSelectionValueChanged(sequence, false);
        }
    }

    /**
     * @return Returns the SelectedElement that was clicked last.
     */
    public Element getSelected()
    {
        return selectedElement;
    }

    /**
     * Clear the selection
     */
    public void clearSelection()
    {
        if (selection.size() > 0)
        {
            // A copy is passed because listeners receive this list in the event; passing the
            // selection itself would hand them a list already emptied by removeAll.
            this.deSelectedElements(new ArrayList(selection));
        }
    }

    /**
     * @return the selection
     */
    public List getSelection()
    {
        return selection;
    }

    /**
     * @param selection The selection to set.
     */
    public void setSelection(List selection)
    {
        // The selection is replaced without notifying any listener.
        this.selection = selection;
    }

    /**
     * Add the passed listener to be notified when the the selected sequences changes.
     * @param listener The listener to add.
     */
    public void addSelectionListener(SequenceSelectionListener listener)
    {
        selectionListeners.add(listener);
    }

    /**
     * Remove the passed listener from the list of SequenceSelectionListener listeners.
     * @param listener The listener to remove.
     */
    public void removeSelectionListener(SequenceSelectionListener listener)
    {
        selectionListeners.remove(listener);
    }

    /**
     * Notify all listeners about the changed selection of a single sequence
     * @param seq the changed sequence
     * @param isSelected whether the sequence was selected
     */
    protected void fireSelectionValueChanged(Element seq, boolean isSelected)
    {
        // no listeners, nothing to notify
        if (selectionListeners.size() == 0)
            return;

        // Listeners are called in the order they were added. Adding or removing a listener from
        // inside valueChanged makes the ArrayList iterator throw a
        // ConcurrentModificationException.
        SequenceSelectionEvent e = new SequenceSelectionEvent(this, seq, isSelected);
        Iterator it = selectionListeners.iterator();
        SequenceSelectionListener l;
        while (it.hasNext())
        {
            l = (SequenceSelectionListener) it.next();
            l.valueChanged(e);
        }
    }

    /**
     * Notify all listeners about the changed selection of a list of sequences
     * @param list the changed sequences
     * @param isSelected whether the sequences were selected
     */
    protected void fireSelectionValueChanged(List list, boolean isSelected)
    {
        // no listeners, nothing to notify
        if (selectionListeners.size() == 0) return;

        SequenceSelectionEvent e = new SequenceSelectionEvent(this, list, isSelected);
        Iterator it = selectionListeners.iterator();
        SequenceSelectionListener l;
        while (it.hasNext())
        {
            l = (SequenceSelectionListener) it.next();
            l.valueChanged(e);
        }
    }
}
