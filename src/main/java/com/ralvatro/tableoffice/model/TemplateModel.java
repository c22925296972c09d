/*
 * Converts a stored two-sided card description into editable on-screen text entries and back, and
 * holds a shared catalogue of template drawables. initTemplate turns each stored text's percentage
 * position into pixel coordinates for a given width and height, creating one InformationView per
 * entry. createCardStyle(list, width, height) reverses this, turning pixel positions into
 * percentage strings. getColorId, getTextStyleId and getSizeId map colour, typeface and font size
 * to small integer ids, and getCardInfoBean maps them back, so both sides of each mapping must be
 * changed together.
 */
package com.ralvatro.tableoffice.model;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.TemplateBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.bean.TxtBean;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.TimeUtil;
import com.ralvatro.tableoffice.view.InformationView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TemplateModel {

    /**
     * Filled once by the constructor; getTemplateImgs hands out this same list instance, so any
     * change a caller makes to it alters the shared catalogue.
     */
    private final List<TemplateBean> templates = new ArrayList<>();

    public TemplateModel() {
        templateImgs();
    }

    /**
     * Volatile so that double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    public static volatile TemplateModel model;

    /**
     * Lazily creates the single instance, rechecking inside the class lock so two threads racing
     * past the first null test still create only one.
     */
    public static TemplateModel getInstance() {
        if (model == null) {
            synchronized (TemplateModel.class) {
                if (model == null) {
                    model = new TemplateModel();
                }
            }
        }
        return model;
    }

    //初始化模板
    private List<TemplateBean> templateImgs() {
        // Each entry pairs a drawable with the same number as its name suffix; numbers run from 2
        // to 30 but 9 and 21 are absent, giving 27 entries.
        templates.add(new TemplateBean(R.drawable.template2, 2));
        templates.add(new TemplateBean(R.drawable.template3, 3));
        templates.add(new TemplateBean(R.drawable.template4, 4));
        templates.add(new TemplateBean(R.drawable.template5, 5));
        templates.add(new TemplateBean(R.drawable.template6, 6));
        templates.add(new TemplateBean(R.drawable.template7, 7));
        templates.add(new TemplateBean(R.drawable.template8, 8));
        templates.add(new TemplateBean(R.drawable.template10, 10));
        templates.add(new TemplateBean(R.drawable.template11, 11));
        templates.add(new TemplateBean(R.drawable.template12, 12));
        templates.add(new TemplateBean(R.drawable.template13, 13));
        templates.add(new TemplateBean(R.drawable.template14, 14));
        templates.add(new TemplateBean(R.drawable.template15, 15));
        templates.add(new TemplateBean(R.drawable.template16, 16));
        templates.add(new TemplateBean(R.drawable.template17, 17));
        templates.add(new TemplateBean(R.drawable.template18, 18));
        templates.add(new TemplateBean(R.drawable.template19, 19));
        templates.add(new TemplateBean(R.drawable.template20, 20));
        templates.add(new TemplateBean(R.drawable.template22, 22));
        templates.add(new TemplateBean(R.drawable.template23, 23));
        templates.add(new TemplateBean(R.drawable.template24, 24));
        templates.add(new TemplateBean(R.drawable.template25, 25));
        templates.add(new TemplateBean(R.drawable.template26, 26));
        templates.add(new TemplateBean(R.drawable.template27, 27));
        templates.add(new TemplateBean(R.drawable.template28, 28));
        templates.add(new TemplateBean(R.drawable.template29, 29));
        templates.add(new TemplateBean(R.drawable.template30, 30));
        // The constructor ignores this return value; the list is reached through the field.
        return templates;
    }

    //获取模板
    public List<TemplateBean> getTemplateImgs() {
        return templates;
    }

    //模板是否存在
    public boolean isTemplateExist(int templateId) {
        // Checks the application's photo list by order number rather than the template catalogue
        // here; a null photo list simply yields false.
        List<PhotoBean> photos = MainApplication.getInstance().photos;
        if (photos != null) {
            for (PhotoBean p : photos) {
                if (p.getOrderNo() == templateId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns exactly two entries, side A at index 0 and side B at index 1. Both extension lists
     * are read unconditionally, so they are expected to be non-null, and an empty list adds no
     * extra entries.
     */
    public List<TemplateInfoBean> initTemplate(Context context, DevTemplateBean devTemplateBean, int width, int height) {
        TemplateInfoBean aInfoBean = new TemplateInfoBean();
        // Side A's screen id is 2 when both sides share a layout and 0 otherwise; side B below is
        // always 1.
        if (devTemplateBean.isSame()) {
            aInfoBean.setScreedId(2);
        } else {
            aInfoBean.setScreedId(0);
        }
        aInfoBean.setTemplateId(devTemplateBean.getAtemplate());
        aInfoBean.setTemplatePath(devTemplateBean.getAtemplatePath());
        List<TemplateInfoBean.InfoBean> aList = new ArrayList<>();
        TxtBean atxt1 = devTemplateBean.getAtxt1();
        // Debug logging only; the same getter is called again on the next line.
        Log.e("TAG", "initTemplate: "+atxt1 );
        aList.add(initInfo(context, width, height, devTemplateBean.getAtxt1(), 1));
        aList.add(initInfo(context, width, height, devTemplateBean.getAtxt2(), 2));
        aList.add(initInfo(context, width, height, devTemplateBean.getAtxt3(), 3));
        ArrayList<TxtBean> atxtExtend = devTemplateBean.getAtxtExtend();
        ArrayList<TxtBean> btxtExtend = devTemplateBean.getBtxtExtend();
        for (int i = 0; i < atxtExtend.size(); i++) {
            // Fixed entries use ids 1 to 3, so extension i gets id i + 4; the first extension is
            // id 4.
            TemplateInfoBean.InfoBean info = initInfo(context, width, height, atxtExtend.get(i), i + 3 + 1);
            aList.add(info);
        }
        aInfoBean.setList(aList);

        TemplateInfoBean bInfoBean = new TemplateInfoBean();
        bInfoBean.setScreedId(1);
        List<TemplateInfoBean.InfoBean> bList = new ArrayList<>();
        // In shared mode side B copies side A's template and every position and style, and only
        // its three fixed messages come from the B texts when present; extensions are also taken
        // from side A.
        if (devTemplateBean.isSame()) {
            bInfoBean.setTemplateId(devTemplateBean.getAtemplate());
            bInfoBean.setTemplatePath(devTemplateBean.getAtemplatePath());
            // Built from the A texts so the B side inherits their layout before its messages are
            // replaced.
            TemplateInfoBean.InfoBean bean1 = initInfo(context, width, height, devTemplateBean.getAtxt1(), 1);
            TemplateInfoBean.InfoBean bean2 = initInfo(context, width, height, devTemplateBean.getAtxt2(), 2);
            TemplateInfoBean.InfoBean bean3 = initInfo(context, width, height, devTemplateBean.getAtxt3(), 3);
            if (devTemplateBean.getBtxt1() != null) {
                bean1.setMsg(devTemplateBean.getBtxt1().getTxt());
            }
            if (devTemplateBean.getBtxt2() != null) {
                bean2.setMsg(devTemplateBean.getBtxt2().getTxt());
            }
            if (devTemplateBean.getBtxt3() != null) {
                bean3.setMsg(devTemplateBean.getBtxt3().getTxt());
            }
            bList.add(bean1);
            bList.add(bean2);
            bList.add(bean3);
            for (int i = 0; i < atxtExtend.size(); i++) {
                TemplateInfoBean.InfoBean info = initInfo(context, width, height, atxtExtend.get(i), i + 3 + 1);
                bList.add(info);
            }
        } else {
            // Separate mode: side B uses its own template, texts and extension list.
            bInfoBean.setTemplateId(devTemplateBean.getBtemplate());
            bInfoBean.setTemplatePath(devTemplateBean.getBtemplatePath());
            bList.add(initInfo(context, width, height, devTemplateBean.getBtxt1(), 1));
            bList.add(initInfo(context, width, height, devTemplateBean.getBtxt2(), 2));
            bList.add(initInfo(context, width, height, devTemplateBean.getBtxt3(), 3));
            for (int i = 0; i < btxtExtend.size(); i++) {
                TemplateInfoBean.InfoBean info = initInfo(context, width, height, btxtExtend.get(i), i + 3 + 1);
                bList.add(info);
            }
        }
        bInfoBean.setList(bList);
        List<TemplateInfoBean> templateList = new ArrayList<>();
        templateList.add(aInfoBean);
        templateList.add(bInfoBean);
        return templateList;
    }

    /**
     * Builds one entry: resolves position and style from txt, creates its view, and stamps id as
     * the message id used later to tell the entries apart.
     */
    private TemplateInfoBean.InfoBean initInfo(Context context, int width, int height, TxtBean txt, int id) {
        // A missing text gets a default placement only for ids 1 to 3, spread diagonally from
        // 10%/10% to 60%/80%; for any other id the switch sets nothing.
        if (txt == null) {
            txt = new TxtBean();
            switch (id) {
                case 1:
                    txt.setTxt("");
                    txt.setColor("#000000");
                    txt.setFontsize("64");
                    txt.setLeft("10%");
                    txt.setTop("10%");
                    txt.setTypeface("黑体");
                    break;
                case 2:
                    txt.setTxt("");
                    txt.setColor("#000000");
                    txt.setFontsize("64");
                    txt.setLeft("35%");
                    txt.setTop("45%");
                    txt.setTypeface("黑体");
                    break;
                case 3:
                    txt.setTxt("");
                    txt.setColor("#000000");
                    txt.setFontsize("64");
                    txt.setLeft("60%");
                    txt.setTop("80%");
                    txt.setTypeface("黑体");
                    break;
            }
        }
        TemplateInfoBean.InfoBean info = new TemplateInfoBean.InfoBean();
        // Every call makes a fresh view bounded by width and height, so calling initTemplate twice
        // produces unrelated views.
        InformationView informationView = new InformationView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        informationView.setLayoutParams(layoutParams);
        informationView.setSingleLine();
        informationView.setBoundary(width, height);
        info.setInfoView(informationView);
        String left;
        String top;
        try {
            left = txt.getLeft();
            top = txt.getTop();
            // Bare numbers such as "35" are given a percent sign so the percent parser accepts
            // them; "35%" is left as is.
            if (!left.contains("%")) {
                left = left + "%";
            }
            if (!top.contains("%")) {
                top = top + "%";
            }
            // The percent format divides by 100 and follows the device's default locale, e.g.
            // "35%" parses to 0.35.
            Number ml = NumberFormat.getPercentInstance().parse(left);
            Number mt = NumberFormat.getPercentInstance().parse(top);
            double l;
            double t;
            // The parser returns a Long when the fraction is whole, as for "0%" or "100%", and a
            // Double otherwise, so both types must be handled.
            if (ml instanceof Long) {
                l = (ml).longValue();
            } else {
                l = (Double) ml;
            }
            if (mt instanceof Long) {
                t = (mt).longValue();
            } else {
                t = (Double) mt;
            }
            info.setTop(t);
            info.setLeft(l);
            // Pixel position is the fraction times the size, truncated: width 1000 and left 0.35
            // give x = 350.
            info.setX((int) (width * l));
            info.setY((int) (height * t));
            info.setMsg(txt.getTxt());
            info.setMsgId(id);
            info.setColorId(getColorId(txt.getColor()));
            info.setSizeId(getSizeId(txt.getFontsize()));
            info.setTextTypeId(getTextStyleId(txt.getTypeface()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds a default card: both sides use template 1 and identical texts, with font sizes 64, 64
     * and 96, which getSizeId maps to ids 3, 3 and 5.
     */
    public DevTemplateBean createCardStyle(String size, String model) {
        DevTemplateBean devTemplateBean = new DevTemplateBean();
        devTemplateBean.setAtemplate(1);
        devTemplateBean.setBtemplate(1);
        TxtBean atxt1 = new TxtBean();
        atxt1.setTxt("信息一");
        atxt1.setColor("#000000");
        atxt1.setFontsize("64");
        atxt1.setLeft("5%");
        atxt1.setTop("10%");
        atxt1.setTypeface("黑体");
        TxtBean atxt2 = new TxtBean();
        atxt2.setTxt("信息二");
        atxt2.setColor("#000000");
        atxt2.setFontsize("64");
        atxt2.setLeft("26%");
        atxt2.setTop("36%");
        atxt2.setTypeface("楷体");
        TxtBean atxt3 = new TxtBean();
        atxt3.setTxt("信息三");
        atxt3.setColor("#000000");
        atxt3.setFontsize("96");
        atxt3.setLeft("60%");
        atxt3.setTop("70%");
        atxt3.setTypeface("黑体");
        TxtBean btxt1 = new TxtBean();
        btxt1.setTxt("信息一");
        btxt1.setColor("#000000");
        btxt1.setFontsize("64");
        btxt1.setLeft("5%");
        btxt1.setTop("10%");
        btxt1.setTypeface("黑体");
        TxtBean btxt2 = new TxtBean();
        btxt2.setTxt("信息二");
        btxt2.setColor("#000000");
        btxt2.setFontsize("64");
        btxt2.setLeft("26%");
        btxt2.setTop("36%");
        btxt2.setTypeface("楷体");
        TxtBean btxt3 = new TxtBean();
        btxt3.setTxt("信息三");
        btxt3.setColor("#000000");
        btxt3.setFontsize("96");
        btxt3.setLeft("60%");
        btxt3.setTop("70%");
        btxt3.setTypeface("黑体");
        devTemplateBean.setAtxt1(atxt1);
        devTemplateBean.setAtxt2(atxt2);
        devTemplateBean.setAtxt3(atxt3);
        devTemplateBean.setBtxt1(btxt1);
        devTemplateBean.setBtxt2(btxt2);
        // No extension lists are set here, unlike the three-argument variant.
        devTemplateBean.setBtxt3(btxt3);
        return devTemplateBean;
    }

    /**
     * Same layout as the two-argument variant but with font sizes 96, 128 and 80, which map to
     * size ids 5, 7 and 4.
     */
    public DevTemplateBean createCardStyle() {
        DevTemplateBean devTemplateBean = new DevTemplateBean();
        devTemplateBean.setAtemplate(1);
        devTemplateBean.setBtemplate(1);
        TxtBean atxt1 = new TxtBean();
        atxt1.setTxt("信息一");
        atxt1.setColor("#000000");
        atxt1.setFontsize("96");
        atxt1.setLeft("5%");
        atxt1.setTop("10%");
        atxt1.setTypeface("黑体");
        TxtBean atxt2 = new TxtBean();
        atxt2.setTxt("信息二");
        atxt2.setColor("#000000");
        atxt2.setFontsize("128");
        atxt2.setLeft("26%");
        atxt2.setTop("36%");
        atxt2.setTypeface("楷体");
        TxtBean atxt3 = new TxtBean();
        atxt3.setTxt("信息三");
        atxt3.setColor("#000000");
        atxt3.setFontsize("80");
        atxt3.setLeft("60%");
        atxt3.setTop("70%");
        atxt3.setTypeface("黑体");
        TxtBean btxt1 = new TxtBean();
        btxt1.setTxt("信息一");
        btxt1.setColor("#000000");
        btxt1.setFontsize("96");
        btxt1.setLeft("5%");
        btxt1.setTop("10%");
        btxt1.setTypeface("黑体");
        TxtBean btxt2 = new TxtBean();
        btxt2.setTxt("信息二");
        btxt2.setColor("#000000");
        btxt2.setFontsize("128");
        btxt2.setLeft("26%");
        btxt2.setTop("36%");
        btxt2.setTypeface("楷体");
        TxtBean btxt3 = new TxtBean();
        btxt3.setTxt("信息三");
        btxt3.setColor("#000000");
        btxt3.setFontsize("80");
        btxt3.setLeft("60%");
        btxt3.setTop("70%");
        btxt3.setTypeface("黑体");
        devTemplateBean.setAtxt1(atxt1);
        devTemplateBean.setAtxt2(atxt2);
        devTemplateBean.setAtxt3(atxt3);
        devTemplateBean.setBtxt1(btxt1);
        devTemplateBean.setBtxt2(btxt2);
        devTemplateBean.setBtxt3(btxt3);
        return devTemplateBean;
    }

    /**
     * Inverse of initTemplate: index 0 fills side A and every later index writes side B, so with
     * initTemplate's two-entry list index 1 becomes side B. Each entry's list must hold at least
     * three items; items after the third become the extension list.
     */
    public DevTemplateBean createCardStyle(List<TemplateInfoBean> list, int width, int height) {
        DevTemplateBean devTemplateBean = new DevTemplateBean();
        for (int i = 0; i < list.size(); i++) {
            TemplateInfoBean bean = list.get(i);
            // Only list position matters: items 0, 1 and 2 become texts 1, 2 and 3 whatever their
            // content.
            TemplateInfoBean.InfoBean companyBean = bean.getList().get(0);
            TemplateInfoBean.InfoBean nameBean = bean.getList().get(1);
            TemplateInfoBean.InfoBean jobBean = bean.getList().get(2);
            TxtBean txt1Bean = getCardInfoBean(companyBean, width, height);
            TxtBean txt2Bean = getCardInfoBean(nameBean, width, height);
            TxtBean txt3Bean = getCardInfoBean(jobBean, width, height);
            List<TemplateInfoBean.InfoBean> info = bean.getList();
            DevTemplateBean.TableCardBean tableCardBean = new DevTemplateBean.TableCardBean();
            // Creation time and a new table-card object are set on every pass, so the last pass's
            // values are the ones kept.
            String currentTime = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm");
            devTemplateBean.setCreateTime(currentTime);
            devTemplateBean.setTableCard(tableCardBean);
            if (i == 0) {
                ArrayList<TxtBean> atxtExtend = new ArrayList<>();
                devTemplateBean.setAtemplate(bean.getTemplateId());
                devTemplateBean.setAtxt1(txt1Bean);
                devTemplateBean.setAtxt2(txt2Bean);
                devTemplateBean.setAtxt3(txt3Bean);
                // Starting at 3 skips the three fixed entries already stored above.
                for (int j = 3; j < info.size(); j++) {
                    TxtBean txtBean = getCardInfoBean(info.get(j), width, height);
                    atxtExtend.add(txtBean);
                }
                devTemplateBean.setAtxtExtend(atxtExtend);
            } else {
                ArrayList<TxtBean> btxtExtend = new ArrayList<>();
                // Template paths and the shared-layout flag are not written here, so the result
                // carries only ids and texts.
                devTemplateBean.setBtemplate(bean.getTemplateId());
                devTemplateBean.setBtxt1(txt1Bean);
                devTemplateBean.setBtxt2(txt2Bean);
                devTemplateBean.setBtxt3(txt3Bean);
                for (int j = 3; j < info.size(); j++) {
                    TxtBean txtBean = getCardInfoBean(info.get(j), width, height);
                    btxtExtend.add(txtBean);
                }
                devTemplateBean.setBtxtExtend(btxtExtend);
            }
        }
        return devTemplateBean;
    }

    /**
     * Reverse of initInfo's style mapping. Ids outside the handled ranges leave typeface or colour
     * as an empty string, which getTextStyleId and getColorId would later read back as id 0.
     */
    private TxtBean getCardInfoBean(TemplateInfoBean.InfoBean infoBean, int width, int height) {
        String textStyle = "";
        String color = "";
        switch (infoBean.getTextTypeId()) {
            case 0:
                textStyle = "宋体";
                break;
            case 1:
                textStyle = "黑体";
                break;
            case 2:
                textStyle = "仿宋";
                break;
            case 3:
                textStyle = "楷体";
                break;
        }
        switch (infoBean.getColorId()) {
            case 0:
                color = "#FFFFFF";
                break;
            case 1:
                color = "#000000";
                break;
            case 2:
                color = "#FF0000";
                break;
            case 3:
                color = "#FFFF00";
                break;
            case 4:
                color = "#00FF00";
                break;
            case 5:
                color = "#0000FF";
                break;
            case 6:
                color = "#FF8000";
                break;
        }
        // Eight-decimal percent output in the default locale, e.g. a ratio of 0.35 becomes
        // "35.00000000%", which initInfo's percent parse reads back as 0.35.
        DecimalFormat pf = new DecimalFormat("0.00000000%");
        TxtBean txt1Bean = new TxtBean();
        // Inverse of getSizeId: size id 3 gives (3 + 1) * 16 = 64.
        txt1Bean.setFontsize("" + (((infoBean.getSizeId()) + 1) * 16));
        // Positions are divided by the same height and width used in initTemplate, so a y of 450
        // on height 1000 is stored as 45%.
        txt1Bean.setTop(pf.format(HexUtil.div(infoBean.getY(), height, 8)));
        txt1Bean.setLeft(pf.format(HexUtil.div(infoBean.getX(), width, 8)));
        txt1Bean.setTxt(infoBean.getMsg());
        txt1Bean.setColor(color);
        txt1Bean.setTypeface(textStyle);
        return txt1Bean;
    }

    /**
     * Matches the seven supported colours in upper case or lower case; the lower-case branches
     * cover hex values with letters, while "#000000" has none. Any other string falls back to 0,
     * the white id, and a null colour throws NullPointerException from the string switch.
     */
    public int getColorId(String color) {
        int colorId;
        switch (color) {
            case "#FFFFFF":
            case "#ffffff":
                colorId = 0;
                break;
            case "#000000":
                colorId = 1;
                break;
            case "#FF0000":
            case "#ff0000":
                colorId = 2;
                break;
            case "#FFFF00":
            case "#ffff00":
                colorId = 3;
                break;
            case "#00FF00":
            case "#00ff00":
                colorId = 4;
                break;
            case "#0000FF":
            case "#0000ff":
                colorId = 5;
                break;
            case "#FF8000":
            case "#ff8000":
                colorId = 6;
                break;
            default:
                colorId = 0;
        }
        return colorId;
    }

    /**
     * Unknown typeface names keep the initial 0, the same id as 宋体; a null name throws
     * NullPointerException from the string switch.
     */
    public int getTextStyleId(String textStyle) {
        int textStyleId = 0;
        switch (textStyle) {
            case "宋体":
                textStyleId = 0;
                break;
            case "黑体":
                textStyleId = 1;
                break;
            case "仿宋":
                textStyleId = 2;
                break;
            case "楷体":
                textStyleId = 3;
                break;
        }
        return textStyleId;
    }

    /**
     * Integer division buckets sizes in steps of 16: 64 gives 3, 72 also gives 3, and 8 gives -1.
     * Because getCardInfoBean rebuilds (id + 1) * 16, sizes that are not multiples of 16 come back
     * rounded down. Non-numeric text throws NumberFormatException.
     */
    public int getSizeId(String fontSize) {
        int fontSizeId;
        int size = Integer.valueOf(fontSize);
        fontSizeId = (size / 16) - 1;
        return fontSizeId;
    }
}
