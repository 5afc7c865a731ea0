/*
 * Holds the context and the item list for list adapters, giving the item count and a
 * bounds-checked getItem that the tap handlers use to turn a position into an item.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * An AdapterBase over a list of items of type T.
 */
public abstract class BaseItemAdapter<T> extends AdapterBase {
    private final Context context;
    private final ArrayList<T> items;

    public BaseItemAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and getItem need no null checks; the
        // given list is kept as it is, so later changes to it show in the adapter.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null outside the list.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
