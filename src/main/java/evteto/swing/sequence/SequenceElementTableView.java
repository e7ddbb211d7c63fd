/*
 * Shows one sequence Element as a single-row JTable. A nested model copies the sequence's Range
 * and Gene children and offers a Position, Exons and Remark column, depending on which parts
 * exist. An inner renderer, also registered as the cell editor, draws each cell as a nested table
 * or text area, chosen by the element's name. setSequence rebuilds the panel's content on every
 * call. The button at the bottom passes the sequence's name attribute to
 * IndividualSequenceView.showSequenceInDetail.
 */
package evteto.swing.sequence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdom.Element;

/**
 * This class display a sequence as a table view.
 */
public class SequenceElementTableView extends JPanel
    implements SequenceElementView
{

    private JTable table = null;
    /**
     * Construct an empty <code>SequenceElementTableView</code>; a sequence
     * can be set later with <code>setSequence</code>.
     */
    public SequenceElementTableView()
    {
        // The no-argument constructor only sets the border and layout, so table stays null and
        // getTable returns null until setSequence is called.
        initialize();
    }
    
    /**
     * Construct a <code>SequenceElementTableView</code> object, and set the 
     * given <code>Element</code> object at the constructor.
     */
    public SequenceElementTableView(Element sequence)
    {
    	super();
        
    	initialize();
    	// A null sequence fails with a NullPointerException inside the table model, which reads
    	// the sequence's children before anything is added.
    	setSequence(sequence);
    }
    
    private void initialize()
    {
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());
    }
    
    public JComponent getSequenceView()
    {
        return this;
    }

    /**
     * Set the given sequence, and the information of the sequence will be 
     * displayed as a table view.
     */
    public void setSequence(Element sequence)
    {
        // Each call creates a new model and table and replaces the table field. The new scroll
        // pane and button replace those of the previous call.
        removeAll();
        final SequenceTableModel tableModel = new SequenceTableModel(this, sequence);
        table = new JTable();
        // The one row is 225 pixels high because each cell holds a whole nested table or text area
        // rather than a line of text.
        table.setRowHeight(225);
        SequenceCellRenderer renderer = new SequenceCellRenderer();
        try
        {
            // JTable picks a default renderer and editor by column class, walking up superclasses,
            // and getColumnClass reports the runtime class of each cell's Element. If the class
            // lookup fails, only a message is printed and the table keeps its standard renderers.
            table.setDefaultRenderer(
                Class.forName("org.jdom.Element"), renderer);
            table.setDefaultEditor(
                Class.forName("org.jdom.Element"), renderer);
        }
        catch(ClassNotFoundException e)
        {
            System.err.println("SequenceElementTableView.setSequence(): " + e);
        }
        table.setModel(tableModel);
        add(new JScrollPane(table), BorderLayout.CENTER);
        
        // A sequence without a name attribute passes null, unchanged, to the button's action.
        addJButtonForMore(sequence.getAttributeValue("name"));
    }

    private void addJButtonForMore(final String name)
    {
        JButton button =
            new JButton("For more information, click this...");
        button.setToolTipText(
            "Link to Wormbase in a new browser window");
        button.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The name is fixed when the button is built, so a later setSequence call
                    // needs a new button, which it adds.
                    IndividualSequenceView.showSequenceInDetail(name);
                }
            }
        );
        JPanel p = new JPanel();
        p.add(button);
        add(p, BorderLayout.SOUTH);
    }
    
    /**
     * Return the table on which this view is built.
     */
    public JTable getTable()
    {
        return table;
    }
    
	/**
	 * The table model has exactly one row and reads only the copies taken in parseSequence, never
	 * the sequence itself.
	 */
	static class SequenceTableModel extends AbstractTableModel
	{

		private final SequenceElementTableView outer;
		Element range;
		Element gene;
		Element remark;

		SequenceTableModel(SequenceElementTableView outer, Element sequence)
		{
			this.outer = outer;
			this.range = null;
			this.gene = null;
			this.remark = null;
			parseSequence(sequence);
		}

		private void parseSequence(Element sequence)
		{
			// Copies are taken, so the table model holds copies of the Range and Gene children
			// rather than the children of the caller's sequence.
			this.range = getCopy(sequence, "Range");
			this.gene = getCopy(sequence, "Gene");
			if (this.gene != null)
			{
				// Remark is looked up only inside the copied Gene, so a Remark placed directly
				// under the sequence is ignored.
				this.remark = this.gene.getChild("Remark", this.gene.getNamespace());
			}
			sequence = null;
		}

		private Element getCopy(Element seq, String name)
		{
			// Children are searched only in the sequence's own namespace, so a Range or Gene in
			// another namespace counts as absent.
			Element elm = seq.getChild(name, seq.getNamespace());
			if (elm == null)
				return null;
			else
				return elm.getCopy(name, seq.getNamespace());
		}

		public int getRowCount()
		{
			return 1;
		}

		public int getColumnCount()
		{
			// The Position column always exists, even when range is null. With no Gene there is 1
			// column, a Gene without a Remark gives 2, and both give 3.
			if (this.gene == null)
				return 1;
			else if (this.remark == null)
				return 2;
			else
				return 3;
		}

		public Object getValueAt(int row, int column)
		{
			Object rtn = null;
			switch (column)
			{
				case 0 :
					rtn = this.range;
					break;
				case 1 :
					// Exons is read again from the copied Gene on each call and can be null. This
					// case is reached only when gene is non-null, because column 1 exists only
					// then.
					rtn = this.gene.getChild("Exons", this.gene.getNamespace());
					break;
				case 2 :
					rtn = this.remark;
					break;
				default :
					break;
			}
			return rtn;
		}

		/**
		 * The column class is the runtime class of the row-0 value. That is how the Element
		 * renderer and editor registered in setSequence get chosen. A missing value is an Object.
		 */
		public Class getColumnClass(int c)
		{
			Object value = getValueAt(0, c);
			return value == null ? Object.class : value.getClass();
		}

		public String getColumnName(int column)
		{
			String name = null;
			switch (column)
			{
				case 0 :
					name = "Position";
					break;
				case 1 :
					name = "Exons";
					break;
				case 2 :
					name = "Remark";
					break;
				default :
					break;
			}
			return name;
		}

		public boolean isCellEditable(int row, int column)
		{
			// Every cell is editable, so a click installs the renderer as editor and the nested
			// component can receive mouse input.
			return true;
		}

	}
	
    /**
     * Each setSequence call creates a new renderer, so its cached views belong to one sequence
     * only.
     */
    class SequenceCellRenderer implements TableCellRenderer, TableCellEditor
    {
        /**
         * Each view is built on first request and then returned as is, ignoring any later value
         * passed for the same kind of cell.
         */
        JComponent rangeView;
        JComponent exonView;
        JComponent remarkView;

        public Component getTableCellRendererComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column)
        {
            JComponent comp = null;
            // Only Element values reach this renderer, since it is registered for Element. Names
            // other than Range, Exons or Remark fall back to a label showing the element's
            // toString.
            Element elm = (Element)value;
            String elmName = elm.getName();

            if (elmName.equals("Range"))
            {
                comp = getRangeView(elm);
            }
            else if (elmName.equals("Exons"))
            {
                comp = getExonView(elm);
            }
            else if(elmName.equals("Remark"))
            {
                comp = getRemarkView(elm);
            }
            else
            {
                comp = new JLabel(value.toString());
            }

            return comp;
        }

        
        /**
         * Editing returns the very component used for rendering, with focus forced to true.
         */
        public Component getTableCellEditorComponent(JTable table,
	                       Object value, boolean isSelected, int row, int column){
	        return this.getTableCellRendererComponent(table, value, isSelected, true, row, column);                               

	    }
        
        private JComponent getRangeView(Element range)
        {
            if (rangeView == null)
            {
                String[] columnName = {"Start", "End", "Length"};
            	long[] pos = new long[2];
                // A missing or non-numeric start or end attribute throws from parseLong while the
                // cell is drawn.
                pos[0] = Long.parseLong(range.getAttributeValue("start"));
                pos[1] = Long.parseLong(range.getAttributeValue("end"));

                // The length counts both ends. For example, start 100 and end 200 give 101, and
                // start 200 and end 100 give -101. Equal start and end give 1.
                long len = pos[1] - pos[0];
                if (len >= 0)
                    len = len + 1;
                else
                    len = len - 1;

                Object[][] data = {{new Long(pos[0]),
                                    new Long(pos[1]),
                                    new Long(len)}};
                JTable rangeTable = new JTable(data, columnName);
                rangeView = new JScrollPane(rangeTable);
            }
            return rangeView;
        }

        private JComponent getExonView(Element exons)
        {
            if (exonView == null)
            {
                String[] columnName = {"Exon#", "Start", "End", "Length"};
                List list = exons.getChildren("Exon", exons.getNamespace());
                int size = list.size();
                Object[][] data = new Object[size][columnName.length];
                Element exon = null;

                for (int i=0; i<size; i++)
                {
                    exon = (Element)list.get(i);
                    // Exons are numbered from 1 in document order. Start, end and length are shown
                    // as the attribute strings unchanged, and as null when an attribute is absent.
                    data[i][0] = (i+1)+"";
                    data[i][1] = exon.getAttributeValue("start");
                    data[i][2] = exon.getAttributeValue("end");
                    data[i][3] = exon.getAttributeValue("length");
                }

                JTable table = new JTable(data, columnName);
                exonView = new JScrollPane(table);
            }
            return exonView;
        }
        
        private JComponent getRemarkView(Element remark)
        {
            if (remarkView == null)
            {
                JTextArea tf = new JTextArea();
                tf.setLineWrap(true);
                tf.setWrapStyleWord(true);
                // Leading and trailing whitespace of the remark text is dropped before display.
                tf.setText(remark.getTextTrim());
                remarkView = new JScrollPane(tf);
            }
            return remarkView;
        }


        //----------- method to implement TableCellEditor ---------


        public void cancelCellEditing()
        {
        }


        /**
         * Editing ends at once on every request. No listeners are stored, so adding or removing a
         * CellEditorListener has no effect.
         */
        public boolean stopCellEditing()
        {
            return true;
        }

        
        public boolean shouldSelectCell(EventObject event)
        {
            return true;
        }
        public Object getCellEditorValue()
        {
            // The model does not override setValueAt, so the component returned here is discarded
            // when editing stops.
            return exonView;
        }

        public boolean isCellEditable(EventObject event)
        {
            return true;
        }
        
        public void addCellEditorListener(CellEditorListener listener)
        {
        }
        public void removeCellEditorListener(CellEditorListener listener)
        {
        }

    }
	
    	
}
