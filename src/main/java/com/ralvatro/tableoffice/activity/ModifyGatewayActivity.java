/*
 * Renames a gateway passed in through the launching intent. initView reads the GatewayBean from
 * the "open_activity" bundle and pre-fills its name. The button sets a non-empty trimmed name on
 * that bean and posts the whole bean as JSON. On success it shows the server message, posts
 * Constant.Event_Refresh_Gateway on EventBus so other screens can reload, and closes.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ModifyGatewayActivity extends BaseActivity {
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.btnCreate)
    Button btnCreate;
    private GatewayBean gatewayBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_gateway;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("编辑网关", Constant.Icon_Back);
        Bundle extras = getIntent().getBundleExtra("open_activity");
        // The bean must be in the bundle under "bundle_bean"; every other field of it is sent back
        // unchanged in the request.
        gatewayBean = extras.getParcelable("bundle_bean");
        edName.setText(gatewayBean.getName());
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btnCreate)
    public void onViewClicked() {
        String name = edName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "网关名称不能为空");
        } else {
            // The bean is changed before the request is sent, so the local copy has the new name
            // even if the request fails.
            gatewayBean.setName(name);
            String json = GsonParseUtils.getInstance().toJson(gatewayBean);
            httpModel.post("newtablecard-2021-11-luoji/gateway-new", json, true, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                    ToastUtils.showShort(ModifyGatewayActivity.this, baseBean.getMessage());
                    // The event is posted before finish, so screens that listen for it reload
                    // while this one closes.
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Gateway));
                    finish();
                }
            });
        }
    }
}
