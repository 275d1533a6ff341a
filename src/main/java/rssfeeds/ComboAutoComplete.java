/*
 * Adds autocompletion to the editable combo boxes registered with it. Once the text has been
 * inserted, it completes each insertion from the first item that starts with the typed text. The
 * completed tail is left selected, so further typing replaces it. Picking an item clears
 * completeNextInsert so that the next insert is not completed. When an editor loses focus, text
 * that matches no item is added in sorted order to every registered combo.
 */
package rssfeeds;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class ComboAutoComplete implements DocumentListener, 
                                           FocusListener,
                                           ItemListener
{
    /**
     * Holds the registered combos; addComboBox only accepts EditableComboBox, so the ItemSink cast
     * in addItemToCombos holds for each element.
     */
    private Vector combos;
    /**
     * One-shot flag: itemStateChanged clears it, and completeFromPrefix skips exactly one
     * completion and then sets it back to true.
     */
    public boolean completeNextInsert = true;
    
    public ComboAutoComplete()
    {
        combos = new Vector();        
    }
    
    public void addComboBox(EditableComboBox combo)
    {
        combos.addElement(combo);
        combo.addItemListener(this);
        JTextField tf = (JTextField)combo.getEditor().getEditorComponent();
        tf.addFocusListener(this);
        tf.getDocument().addDocumentListener(this);
    }
    
    public final void changedUpdate(DocumentEvent event)
    {
    }
    
    public final void removeUpdate(DocumentEvent event)
    {
    }

    public final void insertUpdate(final DocumentEvent event)
    {
        // Swing does not let a DocumentListener change the document it is being notified about, so
        // the setText done by completion is deferred to run after the insert finishes.
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public final void run()
                {
                    Enumeration iter = combos.elements();
                    while (iter.hasMoreElements())
                    {
                        JComboBox combo = (JComboBox)iter.nextElement();
                        JTextField tf = (JTextField)combo.getEditor().getEditorComponent();
                        // The event is matched to its combo by document identity; only the first
                        // match is completed.
                        if (event.getDocument() == tf.getDocument())
                        {
                            completeFromPrefix(combo, tf.getText());                        
                            return;
                        }
                    }                    
                }
            }
        );                
    }
    
    public final void itemStateChanged(ItemEvent event)
    {
        // A selection puts the item's text into the editor, which arrives as an insert; clearing
        // the flag keeps that text from being completed again.
        completeNextInsert = false;
    }
    
    public final void focusGained(FocusEvent event)
    {
    }
    
    public final void focusLost(FocusEvent event)
    {
        Enumeration iter = combos.elements();
        while (iter.hasMoreElements())
        {
            JComboBox combo = (JComboBox)iter.nextElement();
            JTextField tf = (JTextField)combo.getEditor().getEditorComponent();
            if (event.getSource() == tf)
            {
                String text = tf.getText();
                // Moving the dot to the end collapses any completion selection left in the field.
                tf.getCaret().setDot(tf.getText().length());
            
                for (int i = 0; i < combo.getItemCount(); i++)
                {
                    Object item = combo.getItemAt(i);
                    if (item.toString().equals(text))
                        return;
                }
            
                // Empty text is never added, and text that equals an existing item returned above.
                if (text.length() != 0)
                {
                    this.addItemToCombos(text);
                    tf.setText(text);
                }
                break;
            }
        }
    }
    
    private final void completeFromPrefix(JComboBox combo, String prefix)
    {
        // Consumes the skip requested by itemStateChanged and leaves the next insert free to
        // complete.
        if (!completeNextInsert)
        {
            completeNextInsert = true;
            return;
        }
        
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            Object item = combo.getItemAt(i);
            String itemString = item.toString();
            // An exact match stops the search, so typing a whole item never jumps to a longer item
            // listed after it.
            if (itemString.equals(prefix))
                break;
            if (itemString.startsWith(prefix))
            {
                combo.setSelectedIndex(i);
                JTextComponent tf = (JTextComponent)combo.getEditor().getEditorComponent();
                tf.setText(itemString);
                // Example: prefix "ne" and item "news" give text "news" with the dot at 4, moved
                // back to 2, so "ws" is selected.
                Caret caret = tf.getCaret();
                caret.setDot(itemString.length());
                caret.moveDot(prefix.length());
                return;
            }
        }
    }
    
    private final void addItemToCombos(String item)
    {
        Enumeration iter = combos.elements();
        while (iter.hasMoreElements())
        {
            ItemSink sink = (ItemSink)iter.nextElement();
            sink.addItemSorted(item, true);
        }
    }
}
