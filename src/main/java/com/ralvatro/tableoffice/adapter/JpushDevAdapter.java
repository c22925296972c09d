/*
 * Binds one row per push result with a 1-based index, a 16-character id taken from the message
 * content, and a success or failure label. The id and success flag are written back into the bean
 * during binding.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.JpushDevBean;

import java.util.List;

public class JpushDevAdapter extends BaseRecyAdapter<JpushDevBean> {

    public JpushDevAdapter(Context context, List<JpushDevBean> datas) {
        super(context, datas);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_jpush_dev;
    }

    @Override
    public int getItemViewType(int position, JpushDevBean listBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<JpushDevBean> data, JpushDevBean listBean, int position, int itemType) {
        holder.setText(R.id.tvPosition, position + 1 + "");
        // Only content longer than 16 characters updates the bean: its first 16 characters become
        // the id, and the result is a failure when the content contains the timeout text. Shorter
        // or empty content leaves the id and flag already stored in the bean.
        if (!TextUtils.isEmpty(listBean.getContent()) && listBean.getContent().length() > 16) {
            String oid = listBean.getContent().substring(0, 16);
            listBean.setOid(oid);

            if (listBean.getContent().contains("超时")) {
                listBean.setSuccess(false);
            } else {
                listBean.setSuccess(true);
            }
        }
        holder.setText(R.id.tvOid, listBean.getOid());
        holder.setText(R.id.tvStatus, listBean.isSuccess() ? "成功" : "失败");

    }

}
