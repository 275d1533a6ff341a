/*
 * Checks the autocomplete one ComboAutoComplete gives two EditableComboBox instances: typing a
 * prefix fills in the first matching item with the rest selected, and text confirmed by losing
 * focus joins the list of every box sharing it. Each step runs on the Swing event thread and then
 * waits a further turn of the queue, because the completion is queued rather than done at once.
 */
package rssfeeds;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ComboAutoCompleteTest
{
    private EditableComboBox first;
    private EditableComboBox second;

    private static JTextField editor(EditableComboBox box)
    {
        // The editor component is taken to be a JTextField.
        return (JTextField)box.getEditor().getEditorComponent();
    }

    /** Tells the box's focus listeners, the way focus leaving it does. */
    private static void loseFocus(JTextField editor)
    {
        // Calls focusLost directly on each listener, so no real focus has to move.
        FocusListener[] listeners = editor.getFocusListeners();
        for (int i = 0; i < listeners.length; i++)
            listeners[i].focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
    }

    private static String items(EditableComboBox box)
    {
        StringBuffer items = new StringBuffer();
        for (int i = 0; i < box.getItemCount(); i++)
            items.append(box.getItemAt(i)).append(';');
        return items.toString();
    }

    private static void onEventThread(Runnable run) throws Exception
    {
        // invokeAndWait returns only after everything queued before it has run, so the empty
        // runnable below waits for the queued completion.
        SwingUtilities.invokeAndWait(run);
        // the completion itself is queued by the document listener
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    @Test
    public void typingCompletesAndNewTextIsSharedByEveryBox() throws Exception
    {
        onEventThread(new Runnable()
        {
            public void run()
            {
                ComboAutoComplete auto = new ComboAutoComplete();
                first = new EditableComboBox(auto);
                second = new EditableComboBox(auto);
                first.addItem("apple");
                first.addItem("banana");
                second.addItem("cherry");
            }
        });
        onEventThread(new Runnable()
        {
            public void run()
            {
                editor(first).setText("");
            }
        });

        // "ba" completes to "banana" with "nana" selected, so further typing replaces the guessed
        // part.
        onEventThread(new Runnable() { public void run() { editor(first).replaceSelection("ba"); } });
        assertEquals("banana", editor(first).getText());
        assertEquals("nana", editor(first).getSelectedText());

        onEventThread(new Runnable()
        {
            public void run()
            {
                // Text confirmed in second reaches first too; an empty text is not added, and
                // "apple", already listed, is not added twice.
                editor(second).setText("bread");
                loseFocus(editor(second));
                editor(first).setText("");
                loseFocus(editor(first));
                editor(first).setText("apple");
                loseFocus(editor(first));
            }
        });
        // Items added with addItem stay in their own box, while "bread" appears in both lists in
        // sorted position.
        assertEquals("apple;banana;bread;", items(first));
        assertEquals("bread;cherry;", items(second));
    }
}
