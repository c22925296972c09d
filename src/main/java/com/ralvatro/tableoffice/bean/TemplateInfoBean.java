package com.ralvatro.tableoffice.bean;

import android.widget.ImageView;

import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;

import java.util.List;

/**
 * One side of a card while a template is shown or edited: the background template, the screen it
 * goes to and its text lines. It is not parsed from JSON (TemplateModel builds it from a
 * DevTemplateBean) and it keeps the views that show it, so it lives only as long as its screen.
 */
public class TemplateInfoBean {
    private List<InfoBean> list;
    private int templateId;
    /**
     * Screen the side is sent to: 0 side A, 1 side B, 2 both sides the same.
     */
    private int screedId;
    private String templatePath;
    /**
     * Index in list of the text line last tapped in the editor.
     */
    private int infoPosition;
    private TemplateView templateView;
    private ImageView imgTemplate;

    public List<InfoBean> getList() {
        return list;
    }

    public void setList(List<InfoBean> list) {
        this.list = list;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getScreedId() {
        return screedId;
    }

    public void setScreedId(int screedId) {
        this.screedId = screedId;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public int getInfoPosition() {
        return infoPosition;
    }

    public void setInfoPosition(int infoPosition) {
        this.infoPosition = infoPosition;
    }

    public TemplateView getTemplateView() {
        return templateView;
    }

    public void setTemplateView(TemplateView templateView) {
        this.templateView = templateView;
    }

    public ImageView getImgTemplate() {
        return imgTemplate;
    }

    public void setImgTemplate(ImageView imgTemplate) {
        this.imgTemplate = imgTemplate;
    }

    /**
     * One text line: its text and slot number, size, typeface and colour ids, its position in
     * pixels (x, y) and as a fraction of the template (left, top, 0 to 1), and the view showing it.
     */
    public static class InfoBean {
        private String msg;
        private int msgId;
        private int sizeId;
        private int textTypeId;
        private int colorId;
        private int x;
        private int y;
        private double left;
        private double top;
        private InformationView infoView;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public int getSizeId() {
            return sizeId;
        }

        public void setSizeId(int sizeId) {
            this.sizeId = sizeId;
        }

        public int getTextTypeId() {
            return textTypeId;
        }

        public void setTextTypeId(int textTypeId) {
            this.textTypeId = textTypeId;
        }

        public int getColorId() {
            return colorId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public double getLeft() {
            return left;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public double getTop() {
            return top;
        }

        public void setTop(double top) {
            this.top = top;
        }

        public InformationView getInfoView() {
            return infoView;
        }

        public void setInfoView(InformationView infoView) {
            this.infoView = infoView;
        }
    }
}
