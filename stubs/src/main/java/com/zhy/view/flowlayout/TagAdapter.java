// Stand-in for flowlayout-lib 1.1.x (com.zhy.view.flowlayout), written for this project: called members only.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies one view per entry of a list to a TagFlowLayout. The list is kept by reference, so
 * after changing it call notifyDataChanged() to rebuild the tags.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    /** Set by the TagFlowLayout that shows this adapter. */
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }
}
