/*
 * Editable JComboBox that registers itself with an optional ComboAutoComplete and can keep its
 * items in case-insensitive order.
 */
package rssfeeds;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 *
 * EditableCombobox.java - Class holds an editable combobox
 *
 */
public class EditableComboBox extends JComboBox implements ItemSink
{

    private static final long serialVersionUID = 6459760395025852411L;

    public EditableComboBox(ComboAutoComplete auto)
    {
        setEditable(true);
        if (auto != null)
        auto.addComboBox(this);        
    }
    
    /**
     * The backward scan finds the last item that sorts at or below the new one and inserts after
     * it. Equal items therefore go after existing ones, and an item below all others gets index 0.
     * Example: with "apple" and "Pear", adding "banana" stops at "apple" and gets index 1.
     */
    public final void addItemSorted(String item, boolean sorted)
    {
        // false appends the item; true inserts it in case-insensitive order.
        if (!sorted)
        {
            super.addItem(item);
            return;
        }
        
        DefaultComboBoxModel model = (DefaultComboBoxModel)this.getModel();        
        if (model.getSize() == 0)
        {
            model.addElement(item);
            return;
        }
        
        int index = 0;
        for (int i = model.getSize() - 1; i >= 0; i--)
        {
            String s = (String)model.getElementAt(i);
            if (item.compareToIgnoreCase(s) >= 0)
            {
                index = i + 1;
                break;
            }
        }
        
        if (index == model.getSize())
        {
            model.addElement(item);
            return;
        }

        model.insertElementAt(item, index);
    }    
    
    public final void setSelectedItem(Object obj)
    {
        // Clearing first lets the model see a change even when obj is already selected, so change
        // notifications fire again.
        super.setSelectedItem(null);
        super.setSelectedItem(obj);
    }
    
}
