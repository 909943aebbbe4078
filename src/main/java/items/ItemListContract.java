package items;

import java.util.ArrayList;
import java.util.List;

import app.adoption.ListItem;

/**
 * A list of pick-list entries as a selection screen reads it: its type (a given list or a key to
 * search by), whether several entries may be picked, and the entries by position.
 */
public interface ItemListContract {
    boolean isMultiSelect();

    ListItem getItem(int index);

    int getCount();

    ItemListType getType();

    List<ListItem> getVisibleItems();

    void setItems(List<ListItem> items);

    /** The entries now held, in order (what setItems last put in, or the type's own list). */
    default List<ListItem> getItems() {
        List<ListItem> items = new ArrayList<>();
        for (int index = 0; index < getCount(); index++) {
            items.add(getItem(index));
        }
        return items;
    }

    /** A list whose entries are found by a key and a typed text needs a search bar to show any. */
    default boolean isSearchable() {
        return getType() instanceof ItemListType.Empty;
    }
}
