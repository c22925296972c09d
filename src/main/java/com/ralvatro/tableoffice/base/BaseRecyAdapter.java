/*
 * Adapts a caller-supplied list to a RecyclerView, leaving layouts, view types and binding to
 * subclasses through layoutId, getItemViewType(int, T) and myBindViewHolder. The list is held by
 * reference, so every mutation helper edits the caller's list and then refreshes the view. Item
 * clicks go to an OnItemClickListener attached at bind time. Child-view clicks reach onClick,
 * which reads the row position from the view's Integer tag. Payload updates go to an overridable
 * overload that falls back to a full bind.
 */
package com.ralvatro.tableoffice.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<ViewHolder>
        implements View.OnClickListener {
    /**
     * Read at bind time, so rows bound before the listener is set get no item click handler until
     * they are bound again.
     */
    public OnItemClickListener<T> itemClickListener;
    public OnChildViewClickListener<T> childViewClickListener;
    private Context context;
    private List<T> list;
    private RecyclerView.RecycledViewPool pool;

    public BaseRecyAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns null when no holder is currently laid out for that adapter position.
     */
    public ViewHolder getHolder(RecyclerView recy, final int position) {
        ViewHolder holder = (ViewHolder) recy.findViewHolderForAdapterPosition(position);
        return holder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from layoutId with the view type; attachToRoot is false because
        // RecyclerView adds the item itself.
        View itemView = LayoutInflater.from(context.getApplicationContext())
                .inflate(layoutId(parent, viewType), parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        myBindViewHolder(holder, list, list.get(position), position, getItemViewType(position));
        if (itemClickListener != null) {
            // The lambda keeps the bind-time position and reads list.get(position) when clicked.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position, list.get(position), holder.itemView));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise the payload overload handles a
        // partial update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            myBindViewHolder(holder, list, list.get(position), position, getItemViewType(position), payloads);
        }
    }

    /**
     * 带payload的绑定方法，子类按需重写
     *
     * @param hold
     * @param datas
     * @param d
     * @param position
     * @param viewType
     * @param payload
     */
    protected void myBindViewHolder(ViewHolder hold, List<T> datas, T d,
                                    int position, int viewType, List<Object> payload) {
        // By default a payload update becomes a full rebind, so subclasses override this only for
        // partial updates.
        onBindViewHolder(hold, position);
    }

    public abstract void myBindViewHolder(ViewHolder hold, List<T> datas, T d, int position, int viewType);

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list != null ? list.size() : 0;
    }

    /**
     * getItemViewType(int index, T d) 返回非0时使用该值，否则使用默认类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // For example, if getItemViewType(position, d) returns 3, the row uses type 3; if it
        // returns 0, the superclass value, 0, is used.
        if (list.size() > 0 && (getItemViewType(position, list.get(position)) != 0))
            return getItemViewType(position, list.get(position));
        else
            return super.getItemViewType(position);
    }

    public abstract int layoutId(@NonNull ViewGroup parent, int viewType);

    /**
     * 添加多种布局view时 重写此方法，返回0表示使用默认类型
     *
     * @param index
     * @param d
     * @return
     */
    public abstract int getItemViewType(int index, T d);

    @Override
    public void onClick(View v) {
        // Subclasses set the row position as an Integer tag on child views and this adapter as
        // their click listener; any other tag maps to position 0.
        int position = 0;
        if (v.getTag() instanceof Integer)
            position = (int) v.getTag();
        if (childViewClickListener != null)
            childViewClickListener.onChildViewClick(v, list.get(position), position);

    }

    /**
     * A null argument leaves the current list in place; otherwise the adapter switches to the new
     * list reference.
     */
    public void notifyDataSetChanged(List<T> t) {
        if (t != null) {
            list = t;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends into the current list, so that list must be mutable.
     */
    public void loadMore(List<T> t) {
        if (t != null) {
            list.addAll(t);
            notifyDataSetChanged();
        }
    }

    public void removePosition(int position) {
        if (list != null) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * position may range from 0 to the current size.
     */
    public void addItem(int position, T d) {
        list.add(position, d);
        notifyDataSetChanged();
    }

    public void addAllItem(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only notifies RecyclerView; the item must already be in the list, for example through
     * getDatas.
     */
    public void onItem(int position) {
        notifyItemInserted(position);
    }

    public void onDelItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Adjacent swaps shift the item: moving 1 to 3 in [a,b,c,d] gives [a,c,b,d], then [a,c,d,b].
     * Equal positions change nothing.
     */
    public void move(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getDatas() {
        return list;
    }

    public void setItemClick(RecyclerView recy, final int position) {
        if (itemClickListener != null) {
            // Programmatic clicks pass a null view, so listeners must allow view to be null.
            itemClickListener.onItemClick(position, list.get(position), null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnChildViewClickListener(OnChildViewClickListener<T> listener) {
        this.childViewClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T itemData, View view);
    }

    public interface OnChildViewClickListener<T> {
        void onChildViewClick(View v, T d, int position);
    }
}
