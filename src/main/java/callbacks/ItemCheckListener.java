package callbacks;

import android.view.View;

/**
 * Callback for checking a list item of type T, with its view and position.
 */
public interface ItemCheckListener<T> {

    /**
     * @param view the item view
     * @param item the item's model
     * @param position the item's position
     */
    void onItemCheck(View view, T item, int position);
}
