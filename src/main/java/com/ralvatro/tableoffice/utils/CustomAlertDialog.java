/*
 * Shows two dialogs built from custom layouts through AlertDialog.Builder. The task dialog puts a
 * title and message in a dialog that cannot be cancelled and closes only through its confirm text.
 * The net dialog fills four text views and keeps the default cancelable behaviour, so it has no
 * close control of its own.
 */
package com.ralvatro.tableoffice.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;

public class CustomAlertDialog {

    /**
     * 自定义非默认布局的 弹出框。显示任务申请单
     * @param context
     */
    public static void showTaskDialog(Context context,String title,String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View taskView = LayoutInflater.from(context).inflate(R.layout.dialog_task,null);
        builder.setTitle(title);
        builder.setView(taskView);
        TextView text_msg = taskView.findViewById(R.id.tv_msg);
        TextView text_confirm = taskView.findViewById(R.id.tv_confirm);

        text_msg.setText(msg);
        // Because of this, back and outside touches do nothing, and the confirm view is the only
        // way to close the dialog.
        builder.setCancelable(false);
        // builder.show() creates and shows the dialog, so the later show() call finds it already
        // on screen.
        Dialog taskDialog = builder.show();

        text_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler uses the Dialog instance returned by show().
                taskDialog.dismiss();
            }
        });

        taskDialog.show();

    }

    public static void showNetDialog(Context context,String title,String name,String msg,String suggest){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View netView = LayoutInflater.from(context).inflate(R.layout.dialog_net,null);
        builder.setView(netView);
        TextView text_title = netView.findViewById(R.id.tv_title);
        TextView text_name = netView.findViewById(R.id.tv_name);
        TextView text_msg = netView.findViewById(R.id.tv_des);
        TextView text_suggest = netView.findViewById(R.id.tv_des1);
        text_title.setText(title);
        text_name.setText(name);
        text_msg.setText(msg);
        text_suggest.setText(suggest);
        // No button is set, so the user leaves only by pressing back or touching outside.
        Dialog netDialog = builder.show();
        netDialog.show();
    }
}
