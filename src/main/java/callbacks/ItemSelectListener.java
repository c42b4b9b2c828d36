package callbacks;

import android.view.View;

/**
 * Callback for selecting a list item of type T, with its view and position.
 */
public interface ItemSelectListener<T> {
    /**
     * @param view the item view
     * @param item the item's model
     * @param position the item's position
     */
    void onItemSelect(View view, T item, int position);
}
