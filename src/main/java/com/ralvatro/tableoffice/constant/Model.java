/*
 * Maps terminal and gateway model strings to what the app needs for each one: a display
 * description, type and color codes, a screen size in inches and in pixels, the gateway kind, and
 * the background image path for a template. Most methods match the literal model strings, so a new
 * model must be added to every method that should recognize it, and unlisted models get each
 * method's default. getModelSize produces the inch string that getSize turns into pixel
 * dimensions. getPath and getPath2 read the per-model photo lists on the MainApplication
 * singleton, which must be filled before they can return photo paths.
 */
package com.ralvatro.tableoffice.constant;

import android.text.TextUtils;

import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;

import java.util.ArrayList;
import java.util.List;

public class Model {

    /**
     * Terminal model names. These fields are not final, so the switch statements below cannot use
     * them as case labels and repeat the literal strings instead. If a field is reassigned, the
     * switches keep the old text, while the equals checks in isvp, isSingle, getPath and getPath2
     * use the new value.
     */
    public static String
            S3300 = "GTi-S3300",
            S3300D = "GTi-S3300D",
            S3312 = "GTi-S3312",
            S3300G = "GTi-S3300G",
            S3307 = "GTi-S3307",
            S3308 = "GTi-S3308",
            S3300P = "GTi-S3300P",
            S3318 = "GTi-S3318",
            S3306 = "GTi-S3306",
            S3300C = "GTi-S3300C",
            S3318C = "GTi-S3318C",
            S3300B = "GTi-S3300B",
            S3300CB = "GTi-S3300CB",
            S3307B = "GTi-S3307B",
            S3308B = "GTi-S3308B";

    /**
     * Descriptions returned by getDes. Each text starts with the screen size in inches, and that
     * size agrees with what getModelSize reports for every model that getDes maps to it.
     */
    public static String
            des = "4.2寸黑白红工位牌",
            des1 = "7.5寸黑白红桌牌",
            des2 = "10.2寸黑白红会议门牌",
            des3 = "7.5寸粉底黑字",
            des4 = "7.3寸黑白红黄桌牌",
            des5 = "7.5寸黑白红门牌";

    /**
     * Gateway model names for isBleGateway and getGatewayDes. A5158P is listed in neither method,
     * so isBleGateway returns false for it and getGatewayDes gives it the LoRa-only text.
     */
    public static String
            A5136 = "A5136",
            A5158 = "A5158",
            A5136L = "A5136L",
            A5135B = "A5135B",
            A5158L = "A5158L",
            A5158P = "A5158P";

    /**
     * Matches exact, case-sensitive strings; for example, "gti-s3300" in lower case returns "". A
     * null model makes the String switch throw NullPointerException, and the catch turns that into
     * the same empty result as an unlisted model. The "GTi-S3300+" label has no constant above, so
     * only that literal string reaches it.
     */
    public static String getDes(String model) {
        try {
            switch (model){
                case "GTi-S3300B":
                case "GTi-S3300+":
                case "GTi-S3300D":
                case "GTi-S3300P":
                case "GTi-S3318":
                    return des1;
                case "GTi-S3307":
                case "GTi-S3307B":
                    return des;
                case "GTi-S3300":
                case "GTi-S3308":
                case "GTi-S3308B":
                case "GTi-S3306":
                    return des5;
                case "GTi-S3312":
                    return des2;
                case "GTi-S3300G":
                    return des3;
                case "GTi-S3300C":
                case "GTi-S3318C":
                case "GTi-S3300CB":
                    return des4;
            }
        } catch(Exception e){ }
        return "";
    }

    /**
     * Sorts models into type codes: 1 for the listed base models, 2 for S3300B, S3308B and S3307B,
     * and 3 for S3300CB. isDevTypeB is true for S3300CB, but here S3300CB gets 3 rather than 2, so
     * the two checks cannot replace each other.
     */
    public static int isDevType(String model) {
        // S3300G, a null model and every unlisted model, such as S3300D, return 0.
        switch (model == null ? "" : model) {
            case "GTi-S3307":
            case "GTi-S3300":
            case "GTi-S3300P":
            case "GTi-S3312":
            case "GTi-S3318":
            case "GTi-S3308":
            case "GTi-S3306":
            case "GTi-S3300C":
            case "GTi-S3318C":
                return 1;
            case "GTi-S3300G":
                return 0;
            case "GTi-S3300B":
            case "GTi-S3308B":
            case "GTi-S3307B":
                return 2;
            case "GTi-S3300CB":
                return 3;
        }
        return 0;
    }

    /**
     * Returns 1 for the three C models, which getModelSize sizes at 7.3, 3 for S3300G and 0 for
     * anything else. Matching is case-sensitive, and a null model throws NullPointerException from
     * the switch.
     */
    public static int getColor(String model) {
        switch (model) {
            case "GTi-S3300C":
            case "GTi-S3318C":
            case "GTi-S3300CB":
                return 1;
            case "GTi-S3300G":
                return 3;
        }
        return 0;
    }

    /**
     * True for the four models whose names end in B, including S3300CB. Matching is
     * case-sensitive, and a null model throws from the switch.
     */
    public static boolean isDevTypeB(String model) {
        switch (model) {
            case "GTi-S3300B":
            case "GTi-S3300CB":
            case "GTi-S3307B":
            case "GTi-S3308B":
                return true;
        }
        return false;
    }

    /**
     * Accepts five of the six gateway constants and leaves out A5158P. Matching is case-sensitive,
     * and a null model throws.
     */
    public static boolean isBleGateway(String model){
        switch (model){
            case "A5136":
            case "A5136L":
            case "A5158":
            case "A5158L":
            case "A5135B":
                return true;
        }
        return false;
    }

    /**
     * Every model that isBleGateway accepts gets a Bluetooth description; A5135B gets the
     * Bluetooth-only one. Any other string, including A5158P and the terminal models, falls to the
     * LoRa-only text. A null model throws.
     */
    public static String getGatewayDes(String model){
        switch (model){
            case "A5136":
            case "A5136L":
            case "A5158":
            case "A5158L":
                return "LoRa+蓝牙网关";
            case "A5135B":
                return "蓝牙网关";
        }
        return "LoRa网关";
    }

    /**
     * Returns true for every string except S3300G, S3300D and S3300P, compared without regard to
     * case. The constant is the receiver, so a null model returns true instead of throwing, and so
     * does any gateway name.
     */
    public static boolean isvp(String model) {
        return  !Model.S3300G.equalsIgnoreCase(model) && !Model.S3300D.equalsIgnoreCase(model) && !Model.S3300P.equalsIgnoreCase(model);
    }

    /**
     * Compared without regard to case with the constant as receiver, so a null model returns
     * false. S3300B and S3300CB are not in the list.
     */
    public static boolean isSingle(String model) {
        return Model.S3312.equalsIgnoreCase(model) || Model.S3307.equalsIgnoreCase(model)|| Model.S3308.equalsIgnoreCase(model) || Model.S3306.equalsIgnoreCase(model)|| Model.S3308B.equalsIgnoreCase(model)|| Model.S3307B.equalsIgnoreCase(model);
    }

    /**
     * Turns an inch string from getModelSize into a two-element list: sw first, then sh, in
     * pixels. "7.3", null and any unknown size fall to the else branch and get 800 and 480, so the
     * C models share the 7.5 dimensions. For example, getSize(getModelSize("GTi-S3307")) gives
     * [400, 300].
     */
    public static List<Integer> getSize(String size){
        List<Integer> sizes = new ArrayList<>();
        int sw, sh;
        if("7.5".equals(size)){
            sw = 800;
            sh = 480;
        }else if("10.2".equals(size)){
            sw = 960;
            sh = 640;
        }else if("4.2".equals(size)){
            sw = 400;
            sh = 300;
        } else {
            sw = 800;
            sh = 480;
        }
        sizes.add(sw);
        sizes.add(sh);
        return sizes;
    }

    /**
     * Matches exact strings. The explicit 7.5 group returns the same value as the default, so
     * S3300B, S3300D-like unlisted names and gateways all report "7.5". A null model throws from
     * the switch.
     */
    public static String getModelSize(String model) {
        switch (model) {
            case "GTi-S3300":
            case "GTi-S3300D":
            case "GTi-S3300G":
            case "GTi-S3300P":
            case "GTi-S3308":
            case "GTi-S3306":
            case "GTi-S3308B":
            case "GTi-S3318":
                return "7.5";
            case "GTi-S3300C":
            case "GTi-S3318C":
            case "GTi-S3300CB":
                return "7.3";
            case "GTi-S3312":
                return "10.2";
            case "GTi-S3307":
            case "GTi-S3307B":
                return "4.2";
        }
        return "7.5";
    }

    /**
     * Picks the background image for a template. A non-empty template path on the bean always
     * wins. Otherwise the model chooses one photo list from the MainApplication singleton. For a
     * model outside every branch, or a null or empty list, the method returns the bean's own null
     * or empty template path unchanged.
     */
    public static String getPath(String model, TemplateInfoBean bean){
        String bgPath = bean.getTemplatePath();
        if(!TextUtils.isEmpty(bgPath))
            return bgPath;
        if (Model.S3312.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3312 != null && MainApplication.getInstance().photos_S3312.size() > 0) {
                // First takes the first photo, then scans the whole list without breaking, so the
                // last photo whose order number equals the template id wins. Example: photos with
                // order numbers 1 (src a) and 2 (src b) give b for template id 2 and a for
                // template id 5.
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3312.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3312.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3312.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300.equalsIgnoreCase(model) || Model.S3300B.equalsIgnoreCase(model)) {
            // S3300B shares the S3300 list.
            if (MainApplication.getInstance().photos_S3300 != null && MainApplication.getInstance().photos_S3300.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3300.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3300.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3300.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3307.equals(model) || Model.S3307B.equals(model)) {
            // These branches use equals, so case matters: a lower-case "gti-s3307" misses this
            // branch and every later one, and then returns the empty template path.
            if (MainApplication.getInstance().photos_S3307 != null && MainApplication.getInstance().photos_S3307.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3307.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3307.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3307.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3308.equals(model) || Model.S3308B.equals(model) || Model.S3306.equals(model)) {
            // S3308B and S3306 share the S3308 list.
            if (MainApplication.getInstance().photos_S3308 != null && MainApplication.getInstance().photos_S3308.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3308.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3308.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3308.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300P.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3300P != null && MainApplication.getInstance().photos_S3300P.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3300P.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3300P.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3300P.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3318.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3318 != null && MainApplication.getInstance().photos_S3318.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3318.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3318.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3318.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300C.equalsIgnoreCase(model) || Model.S3300CB.equals(model)) {
            // S3300C is compared without regard to case but S3300CB is not; both read the S3300C
            // list.
            if (MainApplication.getInstance().photos_S3300C != null && MainApplication.getInstance().photos_S3300C.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3300C.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3300C.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3300C.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3318C.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3318C != null && MainApplication.getInstance().photos_S3318C.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3318C.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3318C.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3318C.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300G.equalsIgnoreCase(model)){
            // S3300G gets a fixed name instead of a photo, and only when the bean has no template
            // path.
            bgPath = "s3300g";
        }
        // S3300D, the gateway models and any unlisted string reach this line still holding the
        // bean's template path.
        return bgPath;
    }

    /**
     * Uses the same model-to-list lookup as getPath but reverses the priority: the photo chosen by
     * model comes first, and the bean's template path is only a fallback. So S3300G always yields
     * "s3300g" here, while getPath returns the bean's template path for it whenever that path is
     * non-empty.
     */
    public static String getPath2(String model, TemplateInfoBean bean){
        // Starts from the empty string rather than the template path, so an unlisted model, a null
        // or empty list, or a photo with an empty image source all lead to the fallback below.
        String bgPath = "";
        if (Model.S3312.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3312 != null && MainApplication.getInstance().photos_S3312.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3312.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3312.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3312.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300.equalsIgnoreCase(model) || Model.S3300B.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3300 != null && MainApplication.getInstance().photos_S3300.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3300.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3300.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3300.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3307.equals(model) || Model.S3307B.equals(model)) {
            if (MainApplication.getInstance().photos_S3307 != null && MainApplication.getInstance().photos_S3307.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3307.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3307.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3307.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3308.equals(model) || Model.S3308B.equals(model) || Model.S3306.equals(model)) {
            if (MainApplication.getInstance().photos_S3308 != null && MainApplication.getInstance().photos_S3308.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3308.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3308.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3308.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300P.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3300P != null && MainApplication.getInstance().photos_S3300P.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3300P.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3300P.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3300P.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3318.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3318 != null && MainApplication.getInstance().photos_S3318.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3318.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3318.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3318.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3300C.equalsIgnoreCase(model) || Model.S3300CB.equals(model)) {
            if (MainApplication.getInstance().photos_S3300C != null && MainApplication.getInstance().photos_S3300C.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3300C.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3300C.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3300C.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if (Model.S3318C.equalsIgnoreCase(model)) {
            if (MainApplication.getInstance().photos_S3318C != null && MainApplication.getInstance().photos_S3318C.size() > 0) {
                PhotoBean photoBean0 = MainApplication.getInstance().photos_S3318C.get(0);
                bgPath = photoBean0.getImageSrc();
                for (int m = 0; m < MainApplication.getInstance().photos_S3318C.size(); m++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos_S3318C.get(m);
                    if (photoBean.getOrderNo() == bean.getTemplateId()) {
                        bgPath = photoBean.getImageSrc();
                    }
                }
            }
        } else if(Model.S3300G.equalsIgnoreCase(model)){
            bgPath = "s3300g";
        }
        // TextUtils.isEmpty is true for both null and "", so a photo with a null image source also
        // falls back. The fallback template path may itself be null or empty.
        if(TextUtils.isEmpty(bgPath))
            bgPath = bean.getTemplatePath();
        return bgPath;
    }

}
