/*
 * Builds an editor for a single label template: one list row shows the template image with
 * draggable text views on top, plus controls that edit whichever text item was tapped last.
 * myBindViewHolder loads the image, re-adds each InfoBean's InformationView to the TemplateView,
 * and wires the text box, font and size pickers and colour radios. These all write to the shared
 * infoBean field, which a tap on an info view or focus on the text box sets. onClick handles
 * template paging, alignment, adding and deleting items, using the row position stored in each
 * button's tag. After a structural change, addInfo and the delete branch call notifyDataSetChanged
 * so the next bind rebuilds the views from the bean list.
 */
package com.ralvatro.tableoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.TemplateBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.SeekBarScaleView;
import com.ralvatro.tableoffice.view.TemplateView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.angmarch.views.NiceSpinner;

public class TemplateInfoAdapter extends BaseRecyAdapter<TemplateInfoBean> implements View.OnClickListener {
    /**
     * Default template area in pixels; the constructor always overwrites both values, and addInfo
     * uses them for the new item's boundary and starting offset.
     */
    int width = 800;
    int height = 480;
    private Context context;
    private LinearLayout layoutInput;
    /**
     * When false, bind hides the text box, so the row only shows and positions items.
     */
    private boolean isModify;
    private EditText edInfo;
    /**
     * The InfoBean list of the most recently bound template; onClick, addInfo and the watchers all
     * read and change this same list.
     */
    private List<TemplateInfoBean.InfoBean> infos;
    /**
     * The item currently being edited. Set by a tap on an info view or by edInfo gaining focus;
     * the text watcher, font spinner, seek bar and colour group all write to it.
     */
    private TemplateInfoBean.InfoBean infoBean;
    /**
     * Index in infos of the last tapped item; the delete branch removes this index.
     */
    private int tag;
    private boolean isChange = true;
    private String size, devModel;
    /**
     * Twelve font sizes from 16 to 192 in steps of 16. Size ids are indexes into this list, and
     * subList(0, 8) is the shorter range from 16 to 128.
     */
    private final List<String> allSizes;

    /**
     * w and h become the size of both the image and the TemplateView. model is the device model
     * string that drives colour, size and multiline choices throughout the bind.
     */
    public TemplateInfoAdapter(Context context, List<TemplateInfoBean> items, boolean isModify, int w, int h, String size, String model) {
        super(context, items);
        this.context = context;
        this.isModify = isModify;

        allSizes = new ArrayList<>();
        allSizes.add("16");
        allSizes.add("32");
        allSizes.add("48");
        allSizes.add("64");
        allSizes.add("80");
        allSizes.add("96");
        allSizes.add("112");
        allSizes.add("128");
        allSizes.add("144");
        allSizes.add("160");
        allSizes.add("176");
        allSizes.add("192");
        this.width = w;
        this.height = h;
        this.size = size;
        this.devModel = model;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the view type is always 0.
        return R.layout.item_settemplate;
    }

    @Override
    public int getItemViewType(int position, TemplateInfoBean templateInfoBean) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Always reports one row, so only position 0 is ever bound, whatever the size of the item
        // list.
        return 1;
    }

    /**
     * 绑定模板图片、模板上的信息控件以及编辑控件的监听
     */
    @Override
    public void myBindViewHolder(ViewHolder holder, List<TemplateInfoBean> posData, final TemplateInfoBean templateInfo, final int position, int viewType) {
        // The first row gets no bottom margin and any later row gets 120 dp. With getItemCount
        // fixed at 1, only the zero margin is used.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.bottomMargin = DensityUtils.dp2px(context, 0f);
        } else {
            params.bottomMargin = DensityUtils.dp2px(context, 120f);
        }
        holder.itemView.setLayoutParams(params);

        RadioButton rbWhite = holder.getView(R.id.rbWhite);
        RadioButton rbBlack = holder.getView(R.id.rbBlack);
        RadioButton rbRed = holder.getView(R.id.rbRed);
        RadioButton rbYellow = holder.getView(R.id.rbYellow);

        RadioButton rbBlue = holder.getView(R.id.rbBlue);
        RadioButton rbGreen = holder.getView(R.id.rbGreen);
        RadioButton rbOrange = holder.getView(R.id.rbOrange);
        TextView tvName = holder.getView(R.id.tvName);
        Button tvLeft = holder.getView(R.id.tvLeft);
        Button tvRight = holder.getView(R.id.tvRight);
        Button tvTop = holder.getView(R.id.tvTop);
        Button tvBottom = holder.getView(R.id.tvBottom);
        Button tvCenter = holder.getView(R.id.tvCenter);
        RadioGroup rg = holder.getView(R.id.rg);
        NiceSpinner spinFont = holder.getView(R.id.spinFont);
        NiceSpinner spinSize = holder.getView(R.id.spinSize);
        //信息输入框
        edInfo = holder.getView(R.id.edInfo);
        SeekBarScaleView seekSize = holder.getView(R.id.seekSize);
        //装图片的布局
        TemplateView template = holder.getView(R.id.template);
        //切换图片按钮
        ImageView imgLast = holder.getView(R.id.imgLast);
        ImageView imgNext = holder.getView(R.id.imgNext);
        ImageView img1 = holder.getView(R.id.img1);
        ImageView imgTemplate = holder.getView(R.id.imgTemplate);
        ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);
        layoutInput = holder.getView(R.id.layoutInput);
        TextView addInfo = holder.getView(R.id.tv_add_info);
        ImageView delete=holder.getView(R.id.iv_delete);

        // Caps input at 40 characters. The override shows a toast once the kept text is already 40
        // characters long, then lets LengthFilter do the trimming. Example: with 40 characters in
        // the box and one typed at the end, dstart = dend = 40, so 40 - 0 >= 40 shows the toast
        // and super returns an empty string, so nothing is added.
        InputFilter.LengthFilter lengthFilter= new InputFilter.LengthFilter(40){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {

                int destLen=dest.length();// 获取字符个数
            //判断保留的文字是否已达40个字符
                if((destLen-(dend-dstart))>=40){
                    ToastUtils.showShort(context,"输入文字过长");
                }


                return super.filter(source, start, end, dest, dstart, dend);
            }
            };

        edInfo.setFilters(new InputFilter[]{lengthFilter});

        // For the S3300G model, the add-info button is hidden, so that model keeps only the items
        // it already has.
        if (devModel.equalsIgnoreCase(Model.S3300G)) {
            addInfo.setVisibility(View.GONE);
        } else {
            addInfo.setVisibility(View.VISIBLE);
        }

        // Radio visibility depends on the model's colour code. Code 3 hides red, code 1 shows
        // yellow, and code 2 also shows green, blue and orange. Any other code leaves the layout's
        // defaults.
        int color = Model.getColor(devModel);
        if (color == 3) {
            rbRed.setVisibility(View.GONE);
        } else if (color == 1) {
            rbYellow.setVisibility(View.VISIBLE);
        } else if (color == 2) {
            rbYellow.setVisibility(View.VISIBLE);
            rbGreen.setVisibility(View.VISIBLE);
            rbBlue.setVisibility(View.VISIBLE);
            rbOrange.setVisibility(View.VISIBLE);
        }
        // Labels position 0 with the word for front and any other position with the word for back.
        tvName.setText(position == 0 ? "正面" : "背面");
        if (!isModify) {
            edInfo.setVisibility(View.GONE);
        }
        spinFont.setTextColor(context.getResources().getColor(R.color.blackTv));
        spinSize.setTextColor(context.getResources().getColor(R.color.blackTv));
        // Each clickable view carries the row position in its tag, because the one shared onClick
        // uses that tag to find the TemplateInfoBean.
        imgLast.setTag(position);
        imgNext.setTag(position);
        img1.setTag(position);
        tvLeft.setTag(position);
        tvRight.setTag(position);
        tvTop.setTag(position);
        tvBottom.setTag(position);
        tvCenter.setTag(position);
        addInfo.setTag(position);
        delete.setTag(position);
        delete.setOnClickListener(this);
        imgLast.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        img1.setOnClickListener(this);
        edInfo.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvTop.setOnClickListener(this);
        tvBottom.setOnClickListener(this);
        tvCenter.setOnClickListener(this);
        addInfo.setOnClickListener(this);
        // The same LayoutParams size the placeholder and the TemplateView, so info coordinates
        // line up with the image underneath.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, height);
        //定义图片大小随着模板的大小而变化
        imgPlaceHolder.setLayoutParams(lp2);
        template.setLayoutParams(lp2);
        // Glide decodes the image to a Bitmap, which becomes both the TemplateView background and
        // imgTemplate's bitmap. The placeholder is cleared whether or not the path passes the
        // image check.
        String path = Model.getPath(devModel, templateInfo);
        // 加载图片
        if (FileUtils.checkIsImageFile(path)) {
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            template.setBackground(new BitmapDrawable(resource));
                            imgTemplate.setImageBitmap(resource);
                            imgPlaceHolder.setImageResource(0);
                        }
                    });
        } else {
            imgPlaceHolder.setImageResource(0);
        }

        //为当前模板绑定控件，方便刷新
        templateInfo.setImgTemplate(imgTemplate);

        infos = templateInfo.getList();
        // The InformationViews live in the beans and survive each rebind. Clearing the container
        // first stops earlier children from piling up, and Android refuses to add a view that
        // still has a parent.
        template.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {

            InformationView infoView;
            TemplateInfoBean.InfoBean infoBean = infos.get(i);
            //获取当前模板信息
            infoView = infoBean.getInfoView();
            template.addView(infoView);
            //初始化文本样式
            infoView.setSizeId(infoBean.getSizeId());
            infoView.setTextTypeId(infoBean.getTextTypeId());
            infoView.setTextColorId(infoBean.getColorId());
            // The view's tag holds its index in infos, which the click and drag listeners use to
            // find the bean. Indexes stay valid because every add or delete triggers a full rebind
            // that re-tags each view.
            infoView.setTag(i);
            // For models where isvp is true, items and the text box become multi-line. The text
            // box is then top-aligned and its height set to 70 dp.
            if (Model.isvp(devModel)) {
                infoView.setSingleLine(false);
                edInfo.setSingleLine(false);
                edInfo.setGravity(Gravity.TOP);
                ViewGroup.LayoutParams params2 = edInfo.getLayoutParams();
                params2.height = DensityUtils.dp2px(context, 70F);
            }
            infoView.setDefaultPosition(infoBean.getX(), infoBean.getY());
            //设置监听
            infoView.setOnClickListener(v -> {
                tag = (int) infoView.getTag();
                this.infoBean = infos.get(tag);
                //记录当前被点击的infomationview
                templateInfo.setInfoPosition(tag);
                // setText fires the text watcher, which writes the same text back into
                // this.infoBean, set just above, so the bean does not change.
                edInfo.setText(this.infoBean.getMsg());
                switch (infoBean.getColorId()) {
                    case 0:
                        rbWhite.setChecked(true);
                        break;
                    case 1:
                        rbBlack.setChecked(true);
                        break;
                    case 2:
                        rbRed.setChecked(true);
                        break;
                    case 3:
                        rbYellow.setChecked(true);
                        break;
                    case 4:
                        rbBlue.setChecked(true);
                        break;
                    case 5:
                        rbGreen.setChecked(true);
                        break;
                    case 6:
                        rbOrange.setChecked(true);
                        break;
                }
                edInfo.setBackgroundResource(R.drawable.bg_4783ff_input);

                // Which items may use all twelve sizes depends on the model. On S3300G only item 0
                // gets all twelve. On other models items 0 to 2 do, and every later item is
                // limited to the first eight (16 to 128).
                if (devModel.equalsIgnoreCase(Model.S3300G)) {
                    if (tag == 0) {
                        spinSize.attachDataSource(allSizes);
                        seekSize.setScaleNumber(allSizes.size());
                    } else {
                        spinSize.attachDataSource(allSizes.subList(0, 8));
                        seekSize.setScaleNumber(allSizes.subList(0, 8).size());
                    }
                } else {
                    if (tag == 0 || tag == 1 || tag == 2) {
                        spinSize.attachDataSource(allSizes);
                        seekSize.setScaleNumber(allSizes.size());
                    } else {
                        spinSize.attachDataSource(allSizes.subList(0, 8));
                        seekSize.setScaleNumber(allSizes.subList(0, 8).size());
                    }
                }

                layoutInput.setVisibility(View.VISIBLE);

                // Items 0 to 2 can't be deleted; the button is hidden with INVISIBLE so the layout
                // keeps its space.
                if (tag >= 3) {
                    //从第4条信息起显示删除按钮
                    delete.setVisibility(View.VISIBLE);
                } else {
                    //前3条信息不显示删除按钮
                    delete.setVisibility(View.INVISIBLE);
                }



                seekSize.setStage(infoBean.getSizeId());
                spinFont.setSelectedIndex(infoBean.getTextTypeId());
                spinSize.setSelectedIndex(infoBean.getSizeId());


            });

            // Dragging reports the new left and top, which are stored as the bean's X and Y. A
            // later rebind then restores the position through setDefaultPosition.
            infoView.setOnPositionChangeListener((left, top) -> {
                int tag = (int) infoView.getTag();
                TemplateInfoBean.InfoBean bean = infos.get(tag);
                bean.setX(left);
                bean.setY(top);
            });
            infoView.setText(infoBean.getMsg());
            // An item with no text is drawn as a 20 dp dashed box holding four tabs, so it stays
            // visible and can still be tapped.
            if (TextUtils.isEmpty(infoBean.getMsg())) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));
                infoView.setLayoutParams(lp);
                infoView.setBackgroundResource(R.drawable.bg_dash);
                infoView.setText("\t\t\t\t");
            }
        }
        templateInfo.setTemplateView(template);
        // The spinner index is used directly as the text type id, so these four font names must
        // stay in this order.
        List<String> spin_font = new ArrayList<>();
        spin_font.add("宋体");
        spin_font.add("黑体");
        spin_font.add("仿宋");
        spin_font.add("楷体");
        spinFont.attachDataSource(spin_font);
        spinFont.setOnSpinnerItemSelectedListener((parent, view, position1, id) -> {
            if (this.infoBean != null) {
                this.infoBean.setTextTypeId(position1);
                this.infoBean.getInfoView().setTextTypeId(position1);
            }
        });
        // The size spinner starts with the eight-entry range; a tap on an item that allows all
        // sizes swaps in the full list.
        List<String> data2 = allSizes.subList(0, 8);
        spinSize.attachDataSource(data2);

        // The watcher from the last bind is kept in edInfo's tag and removed here. Without this,
        // each rebind would stack one more watcher on the same EditText.
        if (edInfo.getTag() instanceof TextWatcher) {
            edInfo.removeTextChangedListener((TextWatcher) edInfo.getTag());
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Copies the text box into the selected bean and its view on every change. Non-empty
            // text gets a wrap-content view with no background. Empty text falls back to the
            // dashed 20 dp placeholder used at bind time.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = edInfo.getText().toString();
                TemplateInfoAdapter.this.infoBean.setMsg(str);
                InformationView infoView = TemplateInfoAdapter.this.infoBean.getInfoView();
                if (!TextUtils.isEmpty(str)) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    infoView.setLayoutParams(lp);
                    infoView.setText(str);
                    infoView.setBackground(null);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));
                    infoView.setLayoutParams(lp);
                    infoView.setBackgroundResource(R.drawable.bg_dash);
                    infoView.setText("\t\t\t\t");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edInfo.setTag(watcher);
        edInfo.addTextChangedListener(watcher);
        // Focus makes the bean at the template's stored info position the edit target. The size
        // check skips an index that no longer exists, for example after the last item was deleted.
        edInfo.setOnFocusChangeListener((v, hasFocus) -> {
            if (templateInfo.getInfoPosition() < infos.size()) {
                TemplateInfoAdapter.this.infoBean = infos.get(templateInfo.getInfoPosition());
            }
        });

        // The seek bar starts with eight steps, matching the eight-entry spinner list.
        int size = allSizes.subList(0, 8).size();
        seekSize.setScaleNumber(size);
        // A seek stage is a size id, an index into allSizes. It goes to the bean and the view, and
        // the spinner is moved to match.
        seekSize.setOnSeekBarChangeListener((seekBar, stage) -> {
            if (TemplateInfoAdapter.this.infoBean != null) {
                TemplateInfoAdapter.this.infoBean.setSizeId(stage);
                TemplateInfoAdapter.this.infoBean.getInfoView().setSizeId(stage);
                spinSize.setSelectedIndex(stage);
            }
        });
        //直接选择文本大小控制文本实际大小
        spinSize.setOnSpinnerItemSelectedListener((parent, view, position12, id) -> {
            seekSize.setStage(position12);
        });


        // Maps each radio to the colour id shown when an item is tapped (white 0, black 1, red 2,
        // yellow 3, blue 4, green 5, orange 6). Both the bean and its view get the id. Nothing
        // happens before an item is selected.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (infoBean != null) {
                switch (checkedId) {
                    case R.id.rbWhite:
                        TemplateInfoAdapter.this.infoBean.setColorId(0);
                        infoBean.getInfoView().setTextColorId(0);
                        break;
                    case R.id.rbBlack:
                        TemplateInfoAdapter.this.infoBean.setColorId(1);
                        infoBean.getInfoView().setTextColorId(1);
                        break;
                    case R.id.rbRed:
                        TemplateInfoAdapter.this.infoBean.setColorId(2);
                        infoBean.getInfoView().setTextColorId(2);
                        break;
                    case R.id.rbYellow:
                        TemplateInfoAdapter.this.infoBean.setColorId(3);
                        infoBean.getInfoView().setTextColorId(3);
                        break;
                    case R.id.rbBlue:
                        TemplateInfoAdapter.this.infoBean.setColorId(4);
                        infoBean.getInfoView().setTextColorId(4);
                        break;
                    case R.id.rbGreen:
                        TemplateInfoAdapter.this.infoBean.setColorId(5);
                        infoBean.getInfoView().setTextColorId(5);
                        break;
                    case R.id.rbOrange:
                        TemplateInfoAdapter.this.infoBean.setColorId(6);
                        infoBean.getInfoView().setTextColorId(6);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the text box makes it focusable, moves the cursor to the end and asks for the
        // keyboard after a short delay.
        if (v instanceof EditText) {
            EditText f = (EditText) v;
            String s = f.getText().toString();
            f.setFocusable(true);
            f.setFocusableInTouchMode(true);
            f.requestFocus();
            f.setSelection(s.length());
            openInputMethod(f);
        } else {
            // Every other click gets the row from its tag and the edit target's InformationView.
            // The alignment branches do nothing when no item has been selected yet.
            int position = (int) v.getTag();
            TemplateInfoBean posData = getDatas().get(position);
            TemplateView templateView = posData.getTemplateView();
            ImageView imgTemplate = posData.getImgTemplate();
            int templateId = posData.getTemplateId();
            InformationView infoView = null;
            if (infoBean != null) {
                infoView = infoBean.getInfoView();
            }
            switch (v.getId()) {
                // Treats templateId as a one-based position in the template image list. For
                // templateId 3, the previous image is index 1 and the next is index 3. Each button
                // takes the id of the bean it lands on. Paging stops at the first entry and at
                // list size.
                case R.id.imgLast:
                    //上一张图片
                    if (templateId > 1) {
                        TemplateBean templateBean = TemplateModel.getInstance().getTemplateImgs().get(templateId - 2);
                        templateView.setBackgroundResource(templateBean.getImg());
                        imgTemplate.setImageResource(templateBean.getImg());
                        posData.setTemplateId(templateBean.getId());
                    }
                    break;
                case R.id.imgNext:
                    //下一张图
                    if (templateId < TemplateModel.getInstance().getTemplateImgs().size()) {
                        TemplateBean templateBean = TemplateModel.getInstance().getTemplateImgs().get(templateId);
                        templateView.setBackgroundResource(templateBean.getImg());
                        imgTemplate.setImageResource(templateBean.getImg());
                        posData.setTemplateId(templateBean.getId());
                    }
                    break;
                // Removes the item at the last tapped index and hides the input panel. The rebind
                // then re-tags the remaining views.
                case R.id.iv_delete:
                    //删除info4及以后的信息
                    infos.remove(this.tag);
                    layoutInput.setVisibility(View.GONE);
                    //刷新页面
                    notifyDataSetChanged();
                    break;
                case R.id.tvLeft:
                    //左边靠齐
                    if (infoView != null) {
                        infoView.setFixedPosition(0);
                    }
                    break;
                case R.id.tvRight:
                    //右靠齐
                    if (infoView != null) {
                        infoView.setFixedPosition(1);
                    }
                    break;
                case R.id.tvCenter:
                    //中心对齐
                    if (infoView != null) {
                        infoView.setFixedPosition(2);
                    }
                    break;
                case R.id.tvTop:
                    //顶部对齐
                    if (infoView != null) {
                        infoView.setFixedPosition(3);
                    }
                    break;
                case R.id.tvBottom:
                    //底部对齐
                    if (infoView != null) {
                        infoView.setFixedPosition(4);
                    }
                    break;
                // Hands the row and its data to the child click listener if one is set; the
                // adapter does nothing else with this click.
                case R.id.img1:
                    if (childViewClickListener != null) {
                        childViewClickListener.onChildViewClick(v, posData, position);
                    }
                    break;
                case R.id.tv_add_info:
                    // With at most 7 items present, one more can be added, so a template holds up
                    // to 8 items. An eighth tap shows a toast instead.
                    if (infos.size() <= 7) {
                        addInfo();
                    } else {
                        ToastUtils.showShort(context, "最多存储8条信息");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 添加信息
     */
    public void addInfo() {

        //新建一个容器
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The new view fits its text and is limited to the template area. Its line mode matches
        // the model, as at bind time, and the text box's line mode is set to match.
        TemplateInfoBean.InfoBean infoBean = new TemplateInfoBean.InfoBean();
        InformationView infoView = new InformationView(context);
        infoView.setLayoutParams(lp);
        if (Model.isvp(devModel)) {
            infoView.setSingleLine(false);
            edInfo.setSingleLine(false);
            ViewGroup.LayoutParams params2 = edInfo.getLayoutParams();
            params2.height = DensityUtils.dp2px(context, 70F);
        } else {
            infoView.setSingleLine();
            edInfo.setSingleLine();
        }
        infoView.setBoundary(width, height);
        infoBean.setInfoView(infoView);
        try {
            //设置边距
            NumberFormat percentInstance = NumberFormat.getPercentInstance();
            Number parse = percentInstance.parse("10%");
            double left;
            if (parse instanceof Long) {
                left = parse.longValue();
            } else {
                left = (double) parse;
            }
            infoBean.setTop(left);
            infoBean.setLeft(left);
            infoBean.setX((int) (width * left));
            infoBean.setY((int) (height * left));

            infoBean.setMsg("新建信息");
            // The message id is the list size before adding, so it equals the item's index right
            // after it is appended.
            infoBean.setMsgId(infos.size());
            //文字颜色
            infoBean.setColorId(TemplateModel.getInstance().getColorId("#000000"));
            infoBean.setSizeId(TemplateModel.getInstance().getSizeId("64"));
            //文字类型
            infoBean.setTextTypeId(0);

        } catch (Exception e) {
            Log.e("TAG", "myBindViewHolder新建文本: " + e);
        }
        // The notify rebinds the row, which adds the new view to the TemplateView and tags it with
        // its index.
        infos.add(infoBean);
        notifyDataSetChanged();
    }

    /**
     * 打开键盘
     */
    public void openInputMethod(final EditText f) {
        // The keyboard request waits 200 ms on a Timer thread, giving focus time to settle. The
        // timer cancels itself after its single run so its thread can end.
        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) f.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(f, 0);
                    }
                    timer.cancel();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭键盘
     **/
    public boolean closeInputMethod() {
        // Hides the keyboard for whichever view holds focus in the Activity. It returns the input
        // manager's answer, or false when nothing has focus or the call throws; context must be an
        // Activity for the cast to work.
        boolean result = false;
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && ((Activity) context).getCurrentFocus() != null) {
                IBinder binder = ((Activity) context).getCurrentFocus().getWindowToken();
                result = inputMethodManager.hideSoftInputFromWindow(binder,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
