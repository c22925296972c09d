/*
 * Holds a serializable code and message pair; toLzyResponse copies them into a new BaseBean, with
 * msg becoming its message.
 */
package com.ralvatro.tableoffice.http;

import com.ralvatro.tableoffice.bean.BaseBean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
  private static final long serialVersionUID = -1477609349345966116L;
  public int code;
  public String msg;

  public BaseBean toLzyResponse() {
    BaseBean baseBean = new BaseBean();
    baseBean.setCode(code);
    baseBean.setMessage(msg);
    return baseBean;
  }
}
