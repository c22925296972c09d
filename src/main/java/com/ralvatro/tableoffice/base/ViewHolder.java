package com.ralvatro.tableoffice.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyAdapter. Views found by id are cached for the life of the row.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    /**
     * The position is stored as the view's Integer tag, which BaseRecyAdapter.onClick reads.
     */
    public void setOnClick(int id, int position, View.OnClickListener listener) {
        View view = getView(id);
        view.setTag(position);
        view.setOnClickListener(listener);
    }
}
