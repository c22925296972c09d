/*
 * Screen for adding a desk sign, or editing one when the launching bundle carries its ID. initView
 * prefills the form from the "open_activity" bundle, reads the role and account from SPUtils, and
 * wires the location and creator spinners; initData loads locations through getAddress, and
 * managers also load users through getUsers. Saving validates the fields, posts the form as JSON
 * to "tablecard", then posts a refresh event on EventBus and closes. An empty name opens
 * AddDevWindow, whose confirm callback writes the name back and runs the save again.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.AddDeskSignBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevDetailBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.UserBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.AddDevWindow;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class AddDeskSignActivity extends BaseActivity implements AddDevWindow.OnConfigWindowClickListener {

    @BindView(R.id.imgClear)
    ImageView imgClear; // 清除名字
    @BindView(R.id.inputName)
    EditText inputName; // 名字
    @BindView(R.id.inputMac)
    EditText inputMac;  // mac地址
    @BindView(R.id.inputModel)
    EditText inputModel;    // 设备型号
    @BindView(R.id.inputNumber)
    EditText inputNumber;   // 自定义编号
    @BindView(R.id.inputVersion)
    EditText inputVersion;  // 固件版本
    @BindView(R.id.inputId)
    EditText inputId;   // 桌牌ID
    @BindView(R.id.inputProperty)
    EditText inputProperty; // 设备说明
    @BindView(R.id.linArea)
    LinearLayout linArea; // 所在地点
    @BindView(R.id.spinWay)
    NiceSpinner spinWay; // 选择地点
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.linUser)
    LinearLayout linUser;
    @BindView(R.id.spinUser)
    NiceSpinner spinUser;// 创建人
    @BindView(R.id.ll_mac)
    LinearLayout llMac;
    /**
     * Location sent on save; it comes from the bundle or the spinner, or defaults to the first
     * loaded location, and saving is refused while it is empty.
     */
    private String areaId;  // 地址ID 当前所在地点ID
    /**
     * Non-empty only when editing; it selects the edit title and is sent as the bean ID.
     */
    private String deskSignId; // 桌牌ID
    private String deskSignNumber; // 桌牌编号
    private String deskSignName; // 桌牌名称
    private String userName; // 创建人名称
    /**
     * Taken from the bundle and passed to the bean unchanged.
     */
    private String size;
    private String firmwareVersion; // 固件版本
    /**
     * Loaded locations in the same order as the spinWay entries, so a spinner position indexes
     * this list.
     */
    private List<LocationBean> data; // 所在地址
    private AddDevWindow addDevWindow; // 提示修改名称弹窗
    /**
     * Creator names shown in spinUser; entry 0 carries the six-character suffix (当前账号), which is
     * stripped before the name is used.
     */
    private List<String> userList; // 用户列表
    private int userRole; // 用户身份
    private String phone; // 登录账号

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_desk_sign;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("添加桌牌", Constant.Icon_Back);

        // With nothing stored, role defaults to 0 and the account to an empty string.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        addDevWindow = new AddDevWindow(this);
        addDevWindow.setOnConfigWindowClickListener(this);

        // Without this bundle the form stays empty and no device details are fetched.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            deskSignId = bundle.getString("Bundle_DeskSignId");
            areaId = bundle.getString("bundle_id"); // 地址信息ID
            deskSignNumber = bundle.getString("Bundle_DeskSignNumber");
            deskSignName = bundle.getString("Bundle_DeskSignName");
            firmwareVersion = bundle.getString("bundle_version");
            userName = bundle.getString("bundle_creator");
            String mac = bundle.getString("bundle_mac");
            bundle.getString("bundle_name");
            String model = bundle.getString("Bundle_DeskSignModel");
            size = bundle.getString("size");
            String customId = bundle.getString("Bundle_DeskSignCustomID"); // 自定义编号

            inputModel.setText(model);
            inputProperty.setText(Model.getDes(model));
            inputId.setText(deskSignNumber);
            inputNumber.setText(customId);
            inputVersion.setText(firmwareVersion);
            // The S3300P model hides the MAC row; the MAC is optional on save anyway.
            if (Model.S3300P.equalsIgnoreCase(model)){
                llMac.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mac)) {
                inputMac.setText(mac);
            }
            // Edit mode restores the saved name; add mode fetches the firmware version and takes
            // the creator from the logged-in user's stored name.
            if (!TextUtils.isEmpty(deskSignId)) { // 编辑桌牌
                inputName.setText(deskSignName);
                setTitle("编辑桌牌", Constant.Icon_Back);
            } else {
                getDevDetail(deskSignNumber); // 根据桌牌编号获取固件版本

                // A preset location hides the picker, but areaId is still submitted.
                if (!TextUtils.isEmpty(areaId)) {
                    linArea.setVisibility(View.GONE);
                }
                userName = (String) SPUtils.getInstance(this).get("sp_username", "");
            }
        }
        // Starts empty so the click handler below can tell that locations have not been loaded or
        // came back empty.
        data = new ArrayList<>();

        spinWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the spinner refetches locations only while none are loaded.
                if (data.size() == 0) {
                    getAddress(); // 重新获取地址
                }
            }
        });

        spinWay.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            areaId = data.get(position).getID();
        });

        spinUser.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            // Position 0 holds the current account with its suffix; e.g. "Name(当前账号)" minus its
            // last six characters gives "Name".
            if (position == 0) {
                String name = userList.get(position);
                userName = name.substring(0, name.length() - 6);
            } else {
                userName = userList.get(position);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        inputMac.addTextChangedListener(textWatcher);

        // Only managers see and choose the creator; other roles keep userName as set above.
        if (userRole == Constant.ROLE_MANAGER) {
            linUser.setVisibility(View.VISIBLE);
            getUsers(); // 获取用户信息
        }
    }

    @Override
    public void initData() {
        getAddress(); // 获取地址
    }

    @OnClick({R.id.imgClear, R.id.tvClose, R.id.tvSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                inputName.setText("");
                break;
            case R.id.tvClose:
                finish();
                break;
            case R.id.tvSave:
                String number = inputId.getText().toString().trim();
                String usName = inputName.getText().toString().trim();
                String macStr = inputMac.getText().toString().trim();
                String model = inputModel.getText().toString().trim();
                String customID = inputNumber.getText().toString().trim();
                String version = inputVersion.getText().toString().trim();
                // An empty name opens the rename dialog instead of saving; confirming it calls
                // back into this method through onConfigWindow.
                if (TextUtils.isEmpty(usName)) {
                    addDevWindow.show();
                } else if (TextUtils.isEmpty(number) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(model) || TextUtils.isEmpty(customID)) {
                    ToastUtils.showShort(this, "添加失败，缺少完整设备信息");
                } else {
                    AddDeskSignBean addDeskSignBean = new AddDeskSignBean();
                    addDeskSignBean.setNumber(number);
                    addDeskSignBean.setName(usName);
                    addDeskSignBean.setLocationID(areaId);
                    addDeskSignBean.setBluetoothMac(macStr);
                    addDeskSignBean.setModel(model);
                    addDeskSignBean.setCustomID(customID);
                    addDeskSignBean.setFirmwareVersion(version);
                    addDeskSignBean.setCreator(userName);
                    addDeskSignBean.setSize(size);
                    // The ID is set only in edit mode.
                    if (!TextUtils.isEmpty(deskSignId)) {
                        addDeskSignBean.setID(deskSignId);
                    }
                    String deskSignBeanJson = GsonParseUtils.getInstance().toJson(addDeskSignBean);
                    httpModel.post("tablecard", deskSignBeanJson, true, new ResponseListener() {
                        @Override
                        public void onNext(String result) {
                            BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                            // Shows the server's message, posts the refresh event for other
                            // listeners, then closes this screen.
                            ToastUtils.showShort(AddDeskSignActivity.this, baseBean.getMessage());
                            EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_update));
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onConfigWindow(View view, String name) {
        // Only the confirm button saves; if the dialog returns an empty name, the save path opens
        // the dialog again.
        if (view.getId() == R.id.tvConfirm) {
            inputName.setText(name);
            onViewClicked(tvSave);
        }
    }

    /**
     * 获取位置信息
     */
    private void getAddress() {
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // Closes the loading dialog once locations arrive.
                loadingDialog.dismiss();
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(result, type);
                List<String> list = new ArrayList<>();
                // An empty list leaves the spinner without data and areaId unchanged, so the next
                // spinner click retries.
                if (data.size() > 0) {
                    //将公共区域放在第一位
                    for (int i = 0; i < data.size(); i++) {
                        // Moves the location named 公共区域 to index 0 by swap, so the old first entry
                        // takes its slot: [A, B, 公共区域] becomes [公共区域, B, A].
                        if (data.get(i).getName().equals("公共区域")) {
                            Collections.swap(data, 0 ,i);
                            break;
                        }
                    }
                    for (LocationBean bean : data) {
                        list.add(bean.getName());
                    }
                    spinWay.attachDataSource(list);
                    // A preset areaId selects its matching entry; if none matches, no index is set
                    // and areaId keeps its value.
                    if (!TextUtils.isEmpty(areaId)) {
                        for (int i = 0; i < data.size(); i++) {
                            if (areaId.equals(data.get(i).getID())) {
                                spinWay.setSelectedIndex(i);
                                break;
                            }
                        }
                    } else {
                        // Otherwise the first entry, which is 公共区域 when present, becomes the
                        // default location.
                        areaId = data.get(0).getID();
                    }
                }
            }
        });
    }

    /**
     * 根据桌牌编号查询设备详情
     *
     * @param oid 设备编号
     */
    private void getDevDetail(String oid) {
        HttpParams params = new HttpParams();
        // The desk sign number is sent as the devui query parameter.
        params.put("devui", oid);
        httpModel.get("newtablecard/table-link-node", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<DevDetailBean>>() {
                }.getType();
                DevDetailBean data = (DevDetailBean) GsonParseUtils.getInstance().fromJsonT(result, type);
                // Fills the firmware version field with the device's system version from the
                // response.
                inputVersion.setText(data.getSysVersion());
            }
        });
    }

    /**
     * 获取用户信息,公司管理者
     */
    private void getUsers() {
        httpModel.get("newtablecard/employee", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<UserBean>>>() {
                }.getType();
                userList = new ArrayList<>();
                List<UserBean> list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                //将自己放在首位
                for (int i =0; i < list.size(); i++) {
                    if (userRole == Constant.ROLE_MANAGER
                            && list.get(i).getAccount().equals(phone)) {
                        Collections.swap(list, 0, i);
                        break;
                    }
                }
                // Index of the entry whose name matches userName; the last match wins, and with no
                // match the spinner starts at 0.
                int index = 0;
                for (int i =0; i<list.size(); i++) {
                    if (i ==0) {
                        userList.add(list.get(i).getName()+"(当前账号)");
                    } else {
                        userList.add(list.get(i).getName());
                    }
                    if (!TextUtils.isEmpty(userName) && list.get(i).getName().equals(userName)) {
                        index = i;
                    }
                }
                // Strips the suffix the same way as the spinner handler, so userName ends up
                // holding a plain name.
                if (index ==0) {
                    String name = userList.get(index);
                    userName = name.substring(0, name.length()-6);
                }else{
                    userName =  userList.get(index);
                }
                spinUser.attachDataSource(userList);
                spinUser.setSelectedIndex(index);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        loadingDialog.dismiss();
        addDevWindow.dismiss();
    }
}
