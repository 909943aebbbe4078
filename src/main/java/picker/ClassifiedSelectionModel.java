package picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.adoption.ListItem;
import items.ItemListContract;
import selectionlist.SelectionListener;
import selectionlist.SelectionMode;
import ui.binding.SingleSelectionItemBinding;

/**
 * The rows of a selection screen: the entries of an item list with the one picked (single mode) or
 * the ones ticked (multiple mode). In single mode a tap picks the row and tells the listener; in
 * multiple mode it ticks or unticks the row in selectedItems, which the screen confirms as a whole.
 */
public class ClassifiedSelectionModel extends RecyclerView.Adapter<ClassifiedSelectionModel.RowHolder> {
    private ItemListContract itemList;
    private SelectionMode selectionMode = SelectionMode.Single;
    private List<ListItem> selectedItems = new ArrayList<>();
    private ListItem selectedItem;
    private WeakReference<SelectionListener> listener;

    public ItemListContract getItemList() {
        return itemList;
    }

    public void setItemList(ItemListContract itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    /** Ticked in place, so whoever holds this list sees the ticks as they happen. */
    public List<ListItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<ListItem> selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    public ListItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ListItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    /** Same as setItemList. */
    public void setItems(ItemListContract itemList) {
        setItemList(itemList);
    }

    /** Same as setSelectedItem. */
    public void setSelected(ListItem selectedItem) {
        setSelectedItem(selectedItem);
    }

    /** Held weakly, as the screen listening outlives no row. */
    public SelectionListener getListener() {
        return listener == null ? null : listener.get();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    /** The same entry, or two entries found by the same key (a stored pick against a fresh list). */
    private static boolean sameItem(ListItem a, ListItem b) {
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b) || (a.getKey() != null && a.getKey().equals(b.getKey()));
    }

    private boolean isPicked(ListItem item) {
        if (selectionMode == SelectionMode.Multiple) {
            for (ListItem selected : selectedItems) {
                if (sameItem(selected, item)) {
                    return true;
                }
            }
            return false;
        }
        return sameItem(selectedItem, item);
    }

    private void onRowTapped(ListItem item, int position) {
        if (selectionMode == SelectionMode.Multiple) {
            boolean removed = false;
            for (int index = selectedItems.size() - 1; index >= 0; index--) {
                if (sameItem(selectedItems.get(index), item)) {
                    selectedItems.remove(index);
                    removed = true;
                }
            }
            if (!removed) {
                selectedItems.add(item);
            }
            notifyItemChanged(position);
            return;
        }
        selectedItem = item;
        notifyDataSetChanged();
        SelectionListener current = getListener();
        if (current != null) {
            current.onItemSelected(item);
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.getCount();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(SingleSelectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ListItem item = itemList == null ? null : itemList.getItem(position);
        if (item == null) {
            return;
        }
        boolean picked = isPicked(item);
        holder.binding.singleSelection.setText(item.getTitle());
        holder.binding.singleSelection.setChecked(picked);
        holder.binding.checkIcon.setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
        holder.binding.getRoot().setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                onRowTapped(item, current);
            }
        });
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final SingleSelectionItemBinding binding;

        RowHolder(SingleSelectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
