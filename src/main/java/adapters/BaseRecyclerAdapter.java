/*
 * Generic RecyclerView adapter base that holds the item list and attaches click and long-click
 * callbacks to each view holder once, when the holder is created. onCreateViewHolder asks the
 * subclass for a holder, then wires whole-row listeners and per-child listeners for the ids in
 * childClickIds and childLongClickIds. onBindViewHolder passes the item at each position to the
 * subclass's bindItem. Listeners and id sets must be set before holders are created, because only
 * holders created afterwards receive them.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemActionListener;
import callbacks.ItemCheckListener;
import callbacks.ItemClickListener;
import callbacks.ItemSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseRecyclerAdapter<T,VH extends CommonViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> items = new ArrayList<>();
    public ItemActionListener itemClickListener;
    public ItemSelectListener childLongClickListener;
    public LinkedHashSet<Integer> childLongClickIds;
    public LinkedHashSet<Integer> childClickIds;
    public ItemCheckListener itemLongClickListener;
    public ItemClickListener childClickListener;

    /**
     * A null list keeps the empty ArrayList default. A non-null list is used directly and is not
     * copied, so the caller's later changes to it show up in the adapter.
     */
    public BaseRecyclerAdapter(List<T> items){
        if (items!=null){
            this.items = items;
        }
    }

    /**
     * Replaces the contents in place, so a list passed to the constructor is itself cleared and
     * refilled. A null argument leaves the items unchanged, and no change notification is sent
     * here.
     */
    public void setItems(List<T> items){
        if (items!=null){
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public void  onBindViewHolder(VH holder,int position){
        // The position comes from RecyclerView and must be within items, otherwise get throws.
        bindItem(holder,items.get(position),position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent,int viewType){
        VH holder = createHolder(parent,viewType);
        setupListeners(holder,viewType);
        return holder;
    }

    public  abstract VH createHolder(ViewGroup parent,int viewType);

    public abstract void bindItem(VH holder, T t,int position);

    @Override
    public int getItemCount(){
        if (items!=null){
            return  items.size();
        }else{
            return 0;
        }
    }

    public List<T> getItems(){
        if (items!=null){
            return items;
        }else{
            return  null;
        }
    }

    public void  setOnItemClickListener(ItemActionListener<T> listener){
        this.itemClickListener = listener;
    }


    public VH inflateViewHolder(ViewGroup parent,int layoutId){
       // Inflating with attachToRoot false lets RecyclerView add the row itself.
       return (VH)new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false));
    }

    public final void setItemListeners(final VH holder){
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens and not captured at creation,
                // because the holder is reused for other items.
                int position = holder.getAdapterPosition();
                T item = getItem(position);
                itemClickListener.onItemAction(v, item, position);
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                T t = getItem(position);
                itemLongClickListener.onItemCheck(v, t, position);
                // Returning true consumes the long press, so no click is performed after it.
                return true;
            });
        }
    }

    public final void setupListeners(VH holder,int viewType){
        setItemListeners(holder);
        setupChildListeners(holder);
    }

    public final void setupChildListeners(VH holder) {
        // 为子项设置点击监听器
        if (childClickListener != null && childClickIds != null) {
            for (int id : childClickIds) {
                // Ids missing from the layout give null and are skipped, so they get no listener.
                View view = holder.findOrCacheView(id);
                if (view != null) {
                    view.setOnClickListener(v -> {
                        int position = holder.getAdapterPosition();
                        T t = getItem(position);
                        childClickListener.onItemClick(v, t, position);
                    });
                }
            }
        }

        // 为子项设置长按监听器
        if (childLongClickListener != null && childLongClickIds != null) {
            for (int id : childLongClickIds) {
                View view = holder.findOrCacheView(id);
                if (view != null) {
                    view.setOnLongClickListener(v -> {
                        int position = holder.getAdapterPosition();
                        T t = getItem(position);
                        childLongClickListener.onItemSelect(v, t, position);
                        return true;
                    });
                }
            }
        }
    }

    public final T getItem(int position) {
        // NO_POSITION, for example for a holder whose item was just removed, yields null, so
        // listeners can receive a null item.
        return position == RecyclerView.NO_POSITION ? null : items.get(position);
    }

}
