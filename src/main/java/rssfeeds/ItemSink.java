package rssfeeds;

/**
 * Receives the items that a ComboAutoComplete shares between its combo boxes.
 */
public interface ItemSink
{
    /**
     * The sorted flag decides whether item goes in at its sorted place.
     */
    void addItemSorted(String item, boolean sorted);
}
