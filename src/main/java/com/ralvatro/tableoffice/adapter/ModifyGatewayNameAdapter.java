/*
 * Lists gateways with an editable name field each, writing every edit straight back into the bound
 * bean so the caller can read the new names from its list. Each EditText keeps its current
 * TextWatcher in its tag, which lets a rebind detach the previous item's watcher before attaching
 * one for the new item. A clear button empties the bean's name and rebinds the row.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.GatewayBean;

import java.util.List;

/**
 * 描述：修改网关名称的生成每个ID的适配器
 */
public class ModifyGatewayNameAdapter extends BaseRecyAdapter<GatewayBean> {


    public ModifyGatewayNameAdapter(Context context, List<GatewayBean> datas) {
        super(context, datas);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_modify_name;
    }

    @Override
    public int getItemViewType(int position, GatewayBean GatewayBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<GatewayBean> data, GatewayBean entity, int position, int itemType) {
        holder.setText(R.id.tvId, entity.getNumber());
        EditText edName = holder.getView(R.id.edName);
        // drop the watcher of the previously bound item before setting the text
        if (edName.getTag() instanceof TextWatcher) {

            edName.removeTextChangedListener((TextWatcher) edName.getTag());
        }
        // The new watcher is attached only after this setText, so filling the field here does not
        // write back into any bean.
        edName.setText(entity.getName());
        ImageView imgClear = holder.getView(R.id.imgClear);
        imgClear.setTag(position);
        // The position is read from the tag at click time. Setting the name to "" and notifying
        // the row makes the rebind put an empty text into the field.
        imgClear.setOnClickListener(v -> {
            int tag = (int) v.getTag();
            data.get(tag).setName("");
            notifyItemChanged(tag);
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is stored, so leading and trailing spaces typed in the field
                // never reach the bean.
                entity.setName(edName.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edName.setTag(textWatcher);
        edName.addTextChangedListener(textWatcher);
    }
}
