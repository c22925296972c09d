/*
 * Lets the user build a new table-card template or edit an existing one, shown as a snapping,
 * paged list of template cards. initView reads the launching bundle, works out the card size and
 * model, builds the card list and sets which panels show; initData then hands that list to the
 * adapter. Tapping a card's image records that card in templateInfoBean, and the background picked
 * later (from the in-page dialog or from ImageActivity) is applied to it. The save, update and
 * complete buttons rebuild a DevTemplateBean from the adapter's data, then either return it to the
 * caller or post it to the server after a confirmation.
 */
package com.ralvatro.tableoffice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.TemplateInfoAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.ralvatro.tableoffice.view.ControlItemHeightManager;
import com.ralvatro.tableoffice.view.TemplateImgDialog;
import com.ralvatro.tableoffice.view.TemplateView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateTemplateActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener,
        ConfirmPopupWindow.OnConfigWindowClickListener {
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.rela1)
    RelativeLayout rela1;
    @BindView(R.id.rela2)
    RelativeLayout rela2;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    private TemplateInfoAdapter adapter;
    /**
     * Set from the bundle when editing; local templates show the update panel whatever the user's
     * role.
     */
    private boolean isLocal;
    private Bundle bundle;
    /**
     * Built on every button click and kept here so the confirm window's callback can post the same
     * bean later.
     */
    private DevTemplateBean devTemplateBean;
    /**
     * ID of the template being edited; stays null when creating, and is copied onto the bean for
     * update and complete.
     */
    private String templateId;
    /**
     * Card width and height from Model.getSize; they are passed to initTemplate, the adapter and
     * createCardStyle so that all of them share one size.
     */
    private int width;
    private int height;

    private int userRole;
    private String devModel;
    private List<TemplateInfoBean> list;
    private String size;
    private String name;
    private DevBean.ListBean listBean;

    /**
     * Card whose image was last tapped; the image dialog listener and onActivityResult both write
     * to it, so a card tap must come before either one.
     */
    private TemplateInfoBean templateInfoBean;

    /**
     * Request code for ImageActivity, matched in onActivityResult.
     */
    private final static int REQUEST_EDIT = 1001;
    private ConfirmPopupWindow confirmWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_template;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        // Role stored in shared preferences, defaulting to 0; only the manager role, or a local
        // template, shows the update panel.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);

        bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            DevTemplateBean templateBean = bundle.getParcelable("bundle_templateBean");
            devModel = bundle.getString("bundle_model");
            size = bundle.getString("size");
            listBean = bundle.getParcelable("bundle_bean");
            // An empty or missing size falls back to "7.5", so getSize always gets a value; for
            // example, a bundle with no "size" key gives "7.5".
            if (TextUtils.isEmpty(size)) {
                size = "7.5";
            }
            // Index 0 is used as the width and index 1 as the height.
            List<Integer> sizes = Model.getSize(size);
            width = sizes.get(0);
            height = sizes.get(1);

            if (templateBean != null) {
                setTitle("编辑模板", Constant.Icon_Back);
                isLocal = bundle.getBoolean("bundle_isLocal");
                boolean isFromTemplateManage = bundle.getBoolean("bundle_isFromTemplateManage");
                // When opened from template management, the first panel is hidden.
                rela1.setVisibility(isFromTemplateManage ? View.GONE : View.VISIBLE);
                templateId = templateBean.getID();
                if (!TextUtils.isEmpty(templateBean.getName())) {
                    edName.setText(templateBean.getName());
                }

                // The model stored on the template replaces the one passed in the bundle.
                devModel = templateBean.getModel();

                list = TemplateModel.getInstance().initTemplate(this, templateBean, width, height);
                // Update panel: shown when the template is local or the user is a manager, hidden
                // otherwise.
                rela2.setVisibility(isLocal || userRole == Constant.ROLE_MANAGER ? View.VISIBLE : View.GONE);
            } else {
                // No template was passed, so a default card style is built from the size and
                // model, and both panels are hidden because only Save applies.
                DevTemplateBean bean = TemplateModel.getInstance().createCardStyle(size, devModel);
                this.list = TemplateModel.getInstance().initTemplate(this, bean, width, height);
                rela1.setVisibility(View.GONE);
                rela2.setVisibility(View.GONE);
                tvSave.setText("保存");
                setTitle("创建模板", Constant.Icon_Back);
            }
        }
        confirmWindow = new ConfirmPopupWindow(this);


        confirmWindow.setOnConfigWindowClickListener(this);
        // PagerSnapHelper snaps the list to one card at a time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(listTemplate);
        listTemplate.setLayoutManager(new ControlItemHeightManager(this));


        imgDialog = new TemplateImgDialog(this, loadingDialog,size,devModel);
        imgDialog.setOnItemClickListener((position, item, view) -> {
            PhotoBean bean1 = (PhotoBean) item;
            // Uses the card chosen in onChildViewClick; the view references are taken before the
            // asynchronous Glide load.
            final ImageView imgTemplate = templateInfoBean.getImgTemplate();
            final TemplateView templateView = templateInfoBean.getTemplateView();

            String imgSrc = bean1.getImageSrc();
            // Image files are loaded from their source; any other source falls back to the bundled
            // template6 drawable. In both cases the bitmap becomes the TemplateView background and
            // the thumbnail.
            if (FileUtils.checkIsImageFile(imgSrc)) {
                Glide.with(this).asBitmap().load(bean1.getImageSrc()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        templateView.setBackground(new BitmapDrawable(resource));
                        imgTemplate.setImageBitmap(resource);
                    }
                });
            } else {
                Glide.with(this).asBitmap().load(R.drawable.template6).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        templateView.setBackground(new BitmapDrawable(resource));
                        imgTemplate.setImageBitmap(resource);
                    }
                });
            }
            // The chosen photo's order number becomes the card's template ID, which is set right
            // away, before the bitmap has loaded.
            templateInfoBean.setTemplateId(bean1.getOrderNo());
            imgDialog.dismiss();
        });
    }

    @Override
    public void initData() {
        // The list, size and model set in initView reach the adapter here, so initView must run
        // first.
        adapter = new TemplateInfoAdapter(this, list, true, width, height, size,devModel);
        listTemplate.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);
    }

    @OnClick({R.id.tvSave, R.id.tvComplete, R.id.tvUpdate})
    public void onViewClicked(View view) {
        // Rebuilt from the adapter's current data on every click, so edits made to the cards are
        // included.
        devTemplateBean = TemplateModel.getInstance().createCardStyle(adapter.getDatas(), width, height);
        switch (view.getId()) {
            case R.id.tvComplete:
                Intent intent = new Intent();
                // Complete posts nothing and hands the edited bean back to the caller under the
                // same key it arrived with.
                devTemplateBean.setID(templateId);
                intent.putExtra("bundle_templateBean", devTemplateBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tvUpdate:
                devTemplateBean.setID(templateId);
                // Update keeps the existing ID and posts at once if a name was typed; otherwise it
                // shows a toast and stops.
                name = edName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    devTemplateBean.setName(name);
                    createTemplate(devTemplateBean);
                } else {
                    ToastUtils.showShort(this, "请填写模板名称");
                }
                break;
            case R.id.tvSave:
                // An empty ID makes Save post a new template rather than overwrite the edited one;
                // the post happens only after confirmation in onConfigWindow.
                devTemplateBean.setID("");
                name = edName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    devTemplateBean.setName(name);
                    // The confirmation text depends on the mode: saving a copy when editing,
                    // creating when new.
                    if (bundle != null && bundle.getParcelable("bundle_templateBean") != null) {
                        confirmWindow.show("另存模板", "是否将此模板另存为个人模板？");
                    } else {
                        confirmWindow.show("创建模板", "是否创建此模板为个人模板？");
                    }
                } else {
                    ToastUtils.showShort(this, "请填写模板名称");
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChildViewClick(View v, Object bean, int positon) {
        // Stored so that the later image choice knows which card to change.
        templateInfoBean = (TemplateInfoBean) bean;
        if (v.getId() == R.id.img1) {
            // Background source depends on the model: S3300D picks from the in-page dialog, S3300G
            // shows a toast because it cannot change backgrounds, and any other model opens
            // ImageActivity for a result.
            if (devModel.equalsIgnoreCase(Model.S3300D)){
                imgDialog.show();
            }else if (devModel.equalsIgnoreCase(Model.S3300G)){
                ToastUtils.showShort(this, "该型号不支持更换背景图");
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("size", size);
                bundle.putString("bundle_model", devModel);
                bundle.putParcelable("bundle_bean", listBean);
                IntentUtil.get().goActivityResult(this, ImageActivity.class, REQUEST_EDIT, bundle);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave the card unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT:
                    PhotoBean bean = (PhotoBean) data.getParcelableExtra("bundle_bean");
                    final ImageView imgTemplate = templateInfoBean.getImgTemplate();
                    final TemplateView templateView = templateInfoBean.getTemplateView();
                    if (FileUtils.checkIsImageFile(bean.getImageSrc())) {
                        Glide.with(this).asBitmap().load(bean.getImageSrc()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                templateView.setBackground(new BitmapDrawable(resource));
                                imgTemplate.setImageBitmap(resource);
                            }
                        });
                    } else {
                        // For a non-file source a toast names it, and the bundled template6
                        // drawable is used as the bitmap.
                        ToastUtils.showShort(this, "已替换成 " + bean.getImageSrc() + " 背景图");
                        Glide.with(this).asBitmap().load(R.drawable.template6).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                templateView.setBackground(new BitmapDrawable(resource));
                                imgTemplate.setImageBitmap(resource);
                            }
                        });
                    }
                    // As in the dialog path, the template ID is set from the order number right
                    // away, without waiting for the bitmap.
                    templateInfoBean.setTemplateId(bean.getOrderNo());
                    break;
            }
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The window is dismissed for any button; only tvConfirm goes on to post.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Posts the bean built by the Save click that opened this window.
                createTemplate(devTemplateBean);
                break;
        }
    }

    private void createTemplate(DevTemplateBean devTemplateBean) {
        // The state, account, model and size are filled in just before serialising, and the same
        // path serves both update and new saves.
        devTemplateBean.setState(1);
        // The account is the user ID from shared preferences, or an empty string if none is
        // stored.
        devTemplateBean.setAccount((String) SPUtils.getInstance(this).get("sp_userId", ""));
        devTemplateBean.setModel(devModel);
        devTemplateBean.setSize(size);
        String json = GsonParseUtils.getInstance().toJson(devTemplateBean);
        // POSTs the JSON to the cardtemplate endpoint; the response is handled only in onNext.
        httpModel.post("newtablecard/cardtemplate", json, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(CreateTemplateActivity.this, bean.getMessage());
                // Tells template lists to refresh, then closes this screen.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                finish();
            }
        });
    }

    private TemplateImgDialog imgDialog;


    @Override
    protected void onStop() {
        super.onStop();
        // Both popups are closed when the activity stops.
        imgDialog.dismiss();
        confirmWindow.dismiss();
    }
}
