/*
 * Adapter base for lists whose rows all share one layout. createHolder ignores viewType and
 * inflates getLayoutId into a CommonViewHolder.
 */
package adapters;

import android.view.ViewGroup;

import java.util.List;

public abstract class SingleLayoutAdapter<T,VH extends CommonViewHolder> extends BaseRecyclerAdapter<T,VH> {
    public SingleLayoutAdapter(List<T> items){
        super(items);
    }

    @Override
    public VH createHolder(ViewGroup parent,int viewType){
        return inflateViewHolder(parent,getLayoutId());
    }

    public abstract int getLayoutId();
}
