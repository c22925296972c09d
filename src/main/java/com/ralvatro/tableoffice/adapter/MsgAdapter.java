/*
 * Binds one row per screen-cast message: a success or failure title, table card name, a
 * 16-character id from the content, location, send mode, gateway name and formatted creation time.
 * Empty text fields show a placeholder instead. The delete button is tagged with its position and
 * handled by this adapter's own click listener.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.MsgListBean;
import com.ralvatro.tableoffice.utils.TimeUtil;

import java.util.List;

public class MsgAdapter extends BaseRecyAdapter<MsgListBean> {

    public MsgAdapter(Context context, List<MsgListBean> datas) {
        super(context, datas);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_msg_meeting;
    }

    @Override
    public int getItemViewType(int position, MsgListBean msgListBean) {
        // The message type is reported as the view type, but layoutId returns the same layout for
        // every type, so rows differ only in which recycling pool holds them.
        return msgListBean.getMessageType();
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<MsgListBean> data, MsgListBean item, int position, int itemType) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvArea = holder.getView(R.id.tvArea);
        TextView tvGateway = holder.getView(R.id.tvGateway);
        TextView tvOid = holder.getView(R.id.tvOid);
        TextView tvDelete = holder.getView(R.id.tvDelete);
        TextView tvMode = holder.getView(R.id.tvMode);
        // The title depends on whether the content contains the success text; any other content,
        // including an empty one, shows the failure title.
        if (item.getContent().contains("成功")){
            tvTitle.setText("投屏成功");
        }else{
            tvTitle.setText("投屏失败");
        }

        tvName.setText(!TextUtils.isEmpty(item.getTableCardName())?item.getTableCardName(): "暂无");
        // The id is the first 16 characters of the content, or all of a shorter content.
        String oid = item.getContent().length() >= 16 ? item.getContent().substring(0, 16) : item.getContent();
        tvOid.setText(oid);
        TextView tvTime = holder.getView(R.id.tvTime);
        tvArea.setText(!TextUtils.isEmpty(item.getLocation())?item.getLocation(): "暂无");
        tvMode.setText(!TextUtils.isEmpty(item.getSendMode())?item.getSendMode(): "暂无");
        tvGateway.setText(!TextUtils.isEmpty(item.getGatewayName())?item.getGatewayName(): "暂无");
        tvTime.setText(TimeUtil.initTime(item.getCreateTime()));
        tvDelete.setTag(position);
        tvDelete.setOnClickListener(this);
    }
}
