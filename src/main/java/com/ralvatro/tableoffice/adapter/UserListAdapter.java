/*
 * Binds each UserBean to an account card with modify and delete actions. The card's margins depend
 * on where it sits in the list, and it shows a line listing its managed locations. The current
 * account is found by comparing each item's account with the id stored in SPUtils at construction.
 * That row gets a fixed label and the stored user name, and its delete action is hidden. Other
 * rows show their own name and location list.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.UserBean;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.SPUtils;

import java.util.List;

public class UserListAdapter extends BaseRecyAdapter<UserBean> {

    private Context context;
    /**
     * Read once when the adapter is built, defaulting to an empty string, so later changes to the
     * stored id are not seen.
     */
    private final String phone;
    private int userRole;

    public UserListAdapter(Context context, List<UserBean> datas) {
        super(context, datas);
        this.context = context;
        phone = (String) SPUtils.getInstance(context).get("sp_userId", "");
        userRole = (int) SPUtils.getInstance(context).get("Sp_UserRole",0);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_user;
    }

    @Override
    public int getItemViewType(int position, UserBean userBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<UserBean> datas, UserBean itemData, int position, int viewType) {
        // New margin params are built on each bind and replace the row's params.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The last row gets 5 dp top and 80 dp bottom, the first row gets 10 dp top, and the
        // others get 5 dp top. All rows except the last get 5 dp bottom. A one-item list takes the
        // last-row branch, so its only row gets 5 dp top, not 10.
        if (position == datas.size()-1){
            lp.bottomMargin = DensityUtils.dp2px(context,80);
            lp.topMargin = DensityUtils.dp2px(context,5);
        }else{
            if (position == 0){
                lp.topMargin = DensityUtils.dp2px(context,10);
            }else{
                lp.topMargin = DensityUtils.dp2px(context,5);
            }
            lp.bottomMargin = DensityUtils.dp2px(context,5);
        }
        lp.leftMargin = DensityUtils.dp2px(context,5);
        lp.rightMargin = DensityUtils.dp2px(context,5);

        holder.itemView.setLayoutParams(lp);

        // Both actions are tagged with the row position through the holder and send clicks to this
        // adapter.
        holder.setOnClick(R.id.tvModify, position, this);
        holder.setOnClick(R.id.tvDelete, position, this);

        // The first location is prefixed by a separator character and a label, and later ones by
        // the separator alone. With locations A and B, the buffer holds the separator, the label,
        // A, the separator and B. The substring(1) below drops only the leading separator.
        StringBuffer sb = new StringBuffer();
        for (LocationBean bean : itemData.getLocations()) {
            if (TextUtils.isEmpty(sb.toString())){
                sb.append("，管理区域：");
                sb.append(bean.getName());
            }else{
                sb.append("，");
                sb.append(bean.getName());
            }
        }
        TextView tvDelete = holder.getView(R.id.tvDelete);
        // Read on every bind and used only for the current-account row.
        String userName = (String) SPUtils.getInstance(context).get("sp_username","");
        if (phone.equals(itemData.getAccount())){
            holder.setText(R.id.tvPhone,"全区域");
            holder.setText(R.id.tvName,"超级管理员(当前账户)："+ userName);
            tvDelete.setVisibility(View.GONE);
        }else{
            // With no locations, the buffer is empty and a fixed fallback text is shown instead.
            holder.setText(R.id.tvPhone,!TextUtils.isEmpty(sb.toString()) ? sb.toString().substring(1) : "暂未分配区域");
            holder.setText(R.id.tvName,"普通管理员：" + itemData.getName());
            tvDelete.setVisibility(View.VISIBLE);
        }

    }
}
