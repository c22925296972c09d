/*
 * Defines the callback contract BuildResult drives; only onNext must be implemented, and the other
 * hooks do nothing by default.
 */
package com.ralvatro.tableoffice.http;

/**
 * 响应回调
 */
public abstract class ResponseListener {

  public abstract void onNext(String jsonStr);

  public void onFailed(int code, String message) {

  }

  public void onError(Throwable ex) {
  }

  public void onComplete() {
  }

}
