package callbacks;

import android.view.View;

/**
 * Callback for a click on a list item of type T, with its view and position.
 */
public interface ItemClickListener<T> {
    /**
     * @param view the item view
     * @param item the item's model
     * @param position the item's position
     */
    void onItemClick(View view, T item, int position);
}
