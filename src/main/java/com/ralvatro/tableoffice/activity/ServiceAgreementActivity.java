/*
 * Displays the service agreement PDF bundled in the app assets, showing a loading dialog while the
 * document loads. Pages scroll vertically, with double-tap zoom and annotation rendering turned
 * off.
 */
package com.ralvatro.tableoffice.activity;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

public class ServiceAgreementActivity extends BaseActivity {
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_agreement;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("服务协议", Constant.Icon_Back);



    }

    @Override
    public void initData() {
        // Shown before loading starts; onLoad dismisses it only when the document reports exactly
        // 3 pages.
        loadingDialog.show();
        pdfView.fromAsset("doc/service_agreement.pdf")
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .onLoad(nbPages -> {
                    if (nbPages == 3){
                        loadingDialog.dismiss();
                    }
                })
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .spacing(0) // in dp
                .load();
    }
}
