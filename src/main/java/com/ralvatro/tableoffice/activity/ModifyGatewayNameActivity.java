/*
 * Lets the user edit the names of gateways passed in by the launching screen and saves each one to
 * the server. initView reads the list from the intent and shows it in ModifyGatewayNameAdapter.
 * The confirm click checks every name, then posts one JSON request per gateway and closes the
 * screen once the last reply has arrived.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.ModifyGatewayNameAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

import java.util.List;

public class ModifyGatewayNameActivity extends BaseActivity {
    @BindView(R.id.rvGateway)
    RecyclerView rvGateway;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Gateways read from the intent bundle; the confirm handler validates and posts each entry.
     */
    private List<GatewayBean> list;
    private ModifyGatewayNameAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_gateway_name;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitleBar("编辑网关", Constant.Icon_Back, 0);
        rvGateway.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) rvGateway.getItemAnimator();
        if (simpleItemAnimator != null) {
            // With change animations off, a row that is updated is redrawn in place instead of
            // cross-fading.
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        // The caller must put a parcelable GatewayBean list under "bundle_listBean" inside a
        // bundle stored as "open_activity".
        list = bundle.getParcelableArrayList("bundle_listBean");
        adapter = new ModifyGatewayNameAdapter(this, list);
        rvGateway.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btnConfirm)
    public void onViewClicked() {
        // An empty name stops the handler before any request is sent, so validation never leaves a
        // batch half saved.
        for (GatewayBean bean : list) {
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(ModifyGatewayNameActivity.this, "网关名称不能为空");
                return;
            }
        }
        // A one-element array lets the anonymous listeners share a counter, because the requests
        // run independently and may answer in any order.
        final int[] index = {0};
        for (int i = 0; i < list.size(); i++) {
            String json = GsonParseUtils.getInstance().toJson(list.get(i));
            httpModel.post("newtablecard-2021-11-luoji/gateway-new", json, true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    index[0]++;
                    // Only the reply that brings the count up to the list size shows its message
                    // and closes the screen. With three gateways, that is the third onNext to
                    // arrive, whichever request it answers. An empty list posts nothing and leaves
                    // the screen open.
                    if (index[0] == list.size()) {
                        BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                        ToastUtils.showShort(ModifyGatewayNameActivity.this, baseBean.getMessage());
                        finish();
                    }
                }
            });
        }


    }
}
