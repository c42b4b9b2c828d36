/*
 * RecyclerView view holder that finds child views by id. findView looks a view up on every call,
 * while findOrCacheView keeps each result in a SparseArray keyed by id.
 */
package adapters;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    public <T extends View> T findOrCacheView(int id){
        View view = views.get(id);
        // A missing entry and a stored null both read as null, so an id absent from the layout is
        // looked up again on each call.
        if (view==null){
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
