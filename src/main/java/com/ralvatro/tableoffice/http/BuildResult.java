/*
 * Serves as an RxJava observer for string HTTP responses: it optionally shows a cancellable
 * progress HUD and passes each outcome on to a ResponseListener. onSubscribe keeps the Disposable
 * that onCancel checks. onNext, onError and onComplete each dismiss the HUD and notify the
 * listener. Every callback does nothing once the Activity is finishing, and context must be an
 * Activity because each callback casts it.
 */
package com.ralvatro.tableoffice.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BuildResult implements Observer<Response<String>>, DialogInterface.OnCancelListener {
  private boolean isShowDialog;
  private ResponseListener listener;
  private Context context;
  private KProgressHUD kProgressHUD;
  private Disposable disposable;

  public BuildResult(Context context, boolean isShowDialog, ResponseListener listener) {
    this.isShowDialog = isShowDialog;
    this.listener = listener;
    this.context = context;
    // The Activity cast runs only when a dialog is wanted, so the three-argument form with false
    // accepts any Context. With a 500 ms grace time, quick requests end before the HUD appears,
    // and registering this object as cancel listener routes a user cancel to onCancel.
    if (isShowDialog && !((Activity) context).isFinishing()) {
      kProgressHUD = KProgressHUD.create(context)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setLabel("加载中...")
        .setCancellable(true)
        .setCancellable(this)
        .setGraceTime(500)
        .setSize(170, 130)
        .setAnimationSpeed(1)
        .setDimAmount(0.5f)
        .show();
    }

  }

  /**
   * isShowDialog is true here, but kProgressHUD stays null, so every dismiss call below is
   * skipped.
   */
  public BuildResult(Context context, ResponseListener listener) {
    this.isShowDialog = true;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onSubscribe(Disposable d) {
    disposable = d;
  }

  @Override
  public void onNext(Response<String> response) {
    if (!((Activity) context).isFinishing()) {
      String body = response.body();
      int code = response.code();
      if (isShowDialog && kProgressHUD != null) {
        kProgressHUD.dismiss();
      }
      if (code == 200) {
        // A 200 with an empty body calls neither onNext nor onError; only the later onComplete
        // reaches the listener.
        if (TextUtils.isEmpty(body)) return;
        // Exceptions thrown inside listener.onNext, such as parse errors, are reported to
        // listener.onError. The inner try keeps a failing onError from escaping into the Rx
        // stream.
        try {
          if (listener != null) {
            listener.onNext(body);
          }
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
          try {
            listener.onError(e);
          } catch (Exception e1) {
            e1.printStackTrace();
          }
          return;
        } catch (Exception e) {
          e.printStackTrace();
          try {
            listener.onError(e);
          } catch (Exception e1) {
            e1.printStackTrace();
          }
          return;
        }
      } else {
        if (listener != null) {
          // Every non-200 status reaches onFailed with the same fixed message, so only the code
          // tells failures apart.
          listener.onFailed(code, "操作失败");
        }
      }
    }
  }

  @Override
  public void onError(Throwable ex) {
    if (!((Activity) context).isFinishing()) {
      if (isShowDialog && kProgressHUD != null) {
        kProgressHUD.dismiss();
      }
      if (listener != null) {
        listener.onError(ex);
        // Rx sends no onComplete after onError, so it is called here to give the listener a final
        // callback on both paths.
        listener.onComplete();
      }
    }
  }

  @Override
  public void onComplete() {
    if (!((Activity) context).isFinishing()) {
      if (isShowDialog && kProgressHUD != null) {
        kProgressHUD.dismiss();
      }
      if (listener != null) {
        listener.onComplete();
      }
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The Disposable is only checked, not disposed. Cancelling by tag stops every OkGo request
    // tagged with this same context object.
    if (disposable != null && !disposable.isDisposed()) {
      OkGo.getInstance().cancelTag(context);
    }
  }
}
