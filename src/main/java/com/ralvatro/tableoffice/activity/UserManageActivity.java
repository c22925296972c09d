/*
 * Edits an existing user or creates a new one, using one form whose visible sections depend on who
 * is being edited. initView reads the logged-in account and company from SPUtils; when a UserBean
 * arrives in the bundle it fills the form, showing the company fields for one's own account and
 * the location picker for anyone else. initData loads roles into the spinner and keeps roleBean in
 * step with it. On save, one's own account goes through registerUser, while other users go through
 * the employee post and then setLocation, which sends the checked location IDs.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.UserLocationAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.CreateUserBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.RegisterBean;
import com.ralvatro.tableoffice.bean.RoleBean;
import com.ralvatro.tableoffice.bean.UserBean;
import com.ralvatro.tableoffice.bean.UserLocationBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;

/**
 * Listens to its own role spinner so that roleBean always follows the current selection.
 */
public class UserManageActivity extends BaseActivity implements OnSpinnerItemSelectedListener {

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.btnCreate)
    Button btnCreate;
    @BindView(R.id.edCompanyName)
    EditText edCompanyName;
    @BindView(R.id.edShortName)
    EditText edShortName;
    @BindView(R.id.linCompany)
    LinearLayout linCompany;
    @BindView(R.id.linLocation)
    LinearLayout linLocation;
    @BindView(R.id.spRole)
    NiceSpinner spRole;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;

    /**
     * The user being edited; null in create mode, and the save path tests it to tell the two modes
     * apart.
     */
    private UserBean bean;
    private RoleBean roleBean;
    /**
     * Roles in spinner order, so a spinner position indexes straight into this list; null until
     * the roles request returns.
     */
    private List<RoleBean> data;
    /**
     * Locations already assigned to the edited user, used only to pre-check their tags.
     */
    private List<LocationBean> locations;
    /**
     * Locations shown as tags, with the 公共区域 entry removed; their check flags are the selection
     * that setLocation sends. Stays null when editing one's own account, because locations are not
     * loaded then.
     */
    private List<LocationBean> list;
    private String id;
    /**
     * Password the edited user had when the screen opened; null in create mode. After a save it
     * decides between posting refresh events and returning RESULT_OK.
     */
    private String oldPwd;
    private String workNumber;
    private String phone;
    private String companyName;
    private String shortName;
    /**
     * Stored sp_userInfo JSON, parsed into a RegisterBean when the user saves their own account.
     */
    private String json;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_manage;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        spRole.setOnSpinnerItemSelectedListener(this);
        // The presence of this bundle selects edit mode; without it the screen creates a new user.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        String name = (String) SPUtils.getInstance(this).get("sp_username", "");
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        companyName = (String) SPUtils.getInstance(this).get("sp_companyName", "");
        shortName = (String) SPUtils.getInstance(this).get("sp_shortName", "");
        json = (String) SPUtils.getInstance(this).get("sp_userInfo", "");
        if (bundle != null) {
            setTitleBar("编辑用户信息", Constant.Icon_Back, 0);
            btnCreate.setText("保存");
            bean = bundle.getParcelable("bundle_bean");
            locations = bean.getLocations();
            // Editing the logged-in account itself: show the company fields and the locally stored
            // name instead of the bean's name. Locations are not loaded on this path.
            if (phone.equals(bean.getAccount())) {
                linCompany.setVisibility(View.VISIBLE);
                edCompanyName.setText(companyName);
                edShortName.setText(shortName);
                edName.setText(name);
            } else {
                edName.setText(bean.getName());
                linLocation.setVisibility(View.VISIBLE);
                getLocation();
            }
            edPhone.setText(bean.getAccount());
            oldPwd = bean.getPassword();
            edPwd.setText(oldPwd);
            roleBean = bean.getRole();
            id = bean.getID();
            workNumber = bean.getWorkNumber();
            // The account is read-only in edit mode; the self check on save and setLocation both
            // read it back from this field.
            edPhone.setFocusable(false);
            edPhone.setFocusableInTouchMode(false);
        } else {
            setTitleBar("创建用户", Constant.Icon_Back, 0);
            linLocation.setVisibility(View.VISIBLE);
            getLocation();
        }
    }

    @Override
    public void initData() {
        httpModel.get("newtablecard/roles", null, true, new ResponseListener() {
            @Override
            public void onNext(String obj) {
                Type type = new TypeToken<BaseBean<List<RoleBean>>>() {
                }.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(obj, type);
                if (data.size() != 0) {
                    List<String> dataStr = new ArrayList<>();
                    // Defaults to the first role and moves to the user's current role if one
                    // matches by ID. For example, roles [A, B, C] with a user whose role is B give
                    // index 1.
                    int index = 0;
                    for (int i = 0; i < data.size(); i++) {
                        RoleBean bean = data.get(i);
                        dataStr.add(bean.getName());
                        if (roleBean != null) {
                            if (roleBean.getID().equals(bean.getID())) {
                                index = i;
                            }
                        }
                    }
                    spRole.attachDataSource(dataStr);
                    spRole.setSelectedIndex(index);
                    // Points roleBean at the list's own instance. In create mode this makes the
                    // first role the default, so roles [A, B] with no prior role give A. An empty
                    // list leaves the spinner and roleBean untouched.
                    roleBean = data.get(index);
                }
            }
        });
    }

    @OnClick(R.id.btnCreate)
    public void onViewClicked() {
        String name = edName.getText().toString().trim();
        String phone = edPhone.getText().toString().trim();
        String pwd = edPwd.getText().toString().trim();
        String company = edCompanyName.getText().toString().trim();
        String short_name = edShortName.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(pwd)) {
            // Length is checked after trimming, so "12345" or "  12345  " is rejected.
            if (pwd.length() < 6) {
                ToastUtils.showShort(this, "密码不能小于6位");
            } else {
                // A match with the logged-in account means the user is saving themselves, which
                // updates the company registration instead of an employee record.
                if (this.phone.equals(phone)) {
                    // Starts from the stored registration so that fields not on this form are sent
                    // back as parsed; the company, short name and admin fields are overwritten
                    // from the form.
                    RegisterBean bean = GsonParseUtils.getInstance().fromJson(json, RegisterBean.class);
                    bean.setName(company);
                    bean.setShortName(short_name);
                    bean.setAdminAccount(phone);
                    bean.setAdminPassword(pwd);
                    bean.setAdminName(name);
                    registerUser(bean);
                } else {
                    // bean here is still the UserBean field; the CreateUserBean declared below
                    // shadows it only afterward. roleBean holds the spinner's current role, or the
                    // user's original role if the roles have not loaded.
                    if (bean != null) {
                        // User data unchanged: only the locations need saving
                        if (name.equals(bean.getName()) && bean.getPassword().equals(pwd) && bean.getRole().getID().equals(roleBean.getID())) {
                            setLocation();
                            return;
                        }
                    }
                    CreateUserBean bean = new CreateUserBean();
                    // id and workNumber are set only in edit mode, so in create mode the ID is
                    // sent as null.
                    bean.setID(id);
                    bean.setPassword(pwd);
                    bean.setAccount(phone);
                    bean.setName(name);
                    bean.setPosition("管理员");
                    // Without a stored work number the account is used instead, so a user with
                    // account A and no work number is sent with work number A.
                    bean.setWorkNumber(TextUtils.isEmpty(workNumber) ? phone : workNumber);
                    bean.setEmail(phone);
                    bean.setRole(roleBean);
                    String json = GsonParseUtils.getInstance().toJson(bean);
                    // Shown here and dismissed below on error or failure; on success it stays up
                    // until the request in setLocation completes.
                    loadingDialog.show();
                    httpModel.post("newtablecard/employee", json, false, new ResponseListener() {
                        @Override
                        public void onNext(String obj) {
                            BaseBean bean = GsonParseUtils.getInstance().fromJson(obj, BaseBean.class);
                            // Chooses the step after a successful save: refresh events or
                            // RESULT_OK when the entered account is the logged-in one, otherwise
                            // the location assignment.
                            if (UserManageActivity.this.phone.equals(phone)) {
                                if (TextUtils.isEmpty(oldPwd) || pwd.equals(oldPwd)) {
                                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                                } else
                                    setResult(RESULT_OK);
                            } else setLocation();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailed(int result, String msg) {
                            super.onFailed(result, msg);
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        } else ToastUtils.showShort(this, "请填写完整信息");
    }

    /**
     * Posts the updated registration and shows the server's message. If no old password was
     * recorded or the password is unchanged, both refresh events are posted; otherwise only
     * RESULT_OK is set for the caller. The screen closes in either case. For example, oldPwd
     * abc123 with new abc123 gives events, and new xyz789 gives RESULT_OK.
     */
    private void registerUser(RegisterBean bean) {
        String json = GsonParseUtils.getInstance().toJson(bean);
        httpModel.post("newtablecard/register", json, true, new ResponseListener() {
            @Override
            public void onNext(String obj) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(obj, BaseBean.class);
                ToastUtils.showShort(UserManageActivity.this, baseBean.getMessage());
                if (TextUtils.isEmpty(oldPwd) || bean.getAdminPassword().equals(oldPwd)) {
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                } else setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Loads every location, pre-checks the ones the edited user already has, drops the 公共区域 entry,
     * and binds the rest as tags that can be toggled.
     */
    private void getLocation() {
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {
            @Override
            public void onNext(String obj) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(obj, type);
                // Iterating with an Iterator lets the entry be removed inside the loop without a
                // ConcurrentModificationException.
                Iterator<LocationBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    LocationBean next = iterator.next();
                    if (locations != null) {
                        // Matching depends on how LocationBean defines equality, which
                        // List.contains uses.
                        if (locations.contains(next)) {
                            next.setCheck(true);
                        }
                    }
                    if (next.getName().equals("公共区域")) {
                        iterator.remove();
                    }
                }
                UserLocationAdapter adapter = new UserLocationAdapter(UserManageActivity.this, list);
                flowLayout.setAdapter(adapter);
                // A tap flips the check flag in list itself; the adapter redraws from that same
                // list, so the flags are the only record of the selection.
                flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        LocationBean bean = list.get(position);
                        bean.setCheck(!bean.isCheck());
                        adapter.notifyDataChanged();
                        return true;
                    }
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Collects the ID of each checked location and posts it with the account from edPhone. On
     * success it posts the user-list refresh and finishes. If nothing is checked, an empty ID list
     * is still sent. If locations were never loaded, it only dismisses the dialog and shows a
     * toast.
     */
    private void setLocation() {
        if (list != null) {
            UserLocationBean bean = new UserLocationBean();
            List<String> strings = new ArrayList<>();
            for (LocationBean item : list) {
                if (item.isCheck()) {
                    strings.add(item.getID());
                }
            }
            String phone = edPhone.getText().toString().trim();
            bean.setAccount(phone);
            bean.setLocationIds(strings);
            String json = GsonParseUtils.getInstance().toJson(bean);
            httpModel.post("newtablecard/employee-location", json, false, new ResponseListener() {
                @Override
                public void onNext(String obj) {
                    BaseBean bean = GsonParseUtils.getInstance().fromJson(obj, BaseBean.class);
                    ToastUtils.showShort(UserManageActivity.this, bean.getMessage());
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_UserList));
                    finish();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    loadingDialog.dismiss();
                }
            });
        } else {
            loadingDialog.dismiss();
            ToastUtils.showShort(this, "暂无区域");
        }
    }

    /**
     * Copies the spinner selection into roleBean; positions line up with data because the spinner
     * was filled from it in order. Selections made before the roles arrive are ignored.
     */
    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        if (data != null) roleBean = data.get(position);
    }
}
