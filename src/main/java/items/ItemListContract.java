package items;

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
}
