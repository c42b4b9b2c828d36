package callbacks;

import android.view.View;

/**
 * Callback for an action on a list item. AddActivity checks the position against the adapter's
 * items before using it.
 */
public interface ItemActionListener<T> {
    /**
     * @param view the item view
     * @param item the item's model
     * @param position the item's position
     */
    void onItemAction(View view, T item, int position);
}
