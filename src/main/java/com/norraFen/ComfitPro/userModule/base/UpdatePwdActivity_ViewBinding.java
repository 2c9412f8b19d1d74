/*
 * Connects UpdatePwdActivity's annotated fields and its click method to the views of a layout. The
 * constructor looks up each required view by id, assigns it to the activity field, and gives five
 * views a debouncing click listener that forwards to target.click. Those five views are kept in
 * fields so that unbind can later remove their listeners. unbind nulls the activity's view fields
 * and throws if it is called a second time.
 */
package com.norraFen.ComfitPro.userModule.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View clearIvView;
  private View showHideIvView;
  private View typeTvView;
  private View codeTvView;
  private View resetBtnView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // With no view given, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing or the view has the wrong type, and the
    // quoted text names the field or method in that error.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.user_forget_account_et, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_forget_clear_iv, "field 'ivClear' and method 'click'");
    target.ivClear = Utils.castView(view, R.id.user_forget_clear_iv, "field 'ivClear'", ImageView.class);
    clearIvView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
    // quick double tap does not, for example, send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.user_forget_pwd1_et, "field 'etPwd1'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.user_forget_code_et, "field 'etCode'", EditText.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.user_forget_area_tv, "field 'tvAreaCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_forget_code_tv, "field 'tvCode' and method 'click'");
    target.tvCode = Utils.castView(view, R.id.user_forget_code_tv, "field 'tvCode'", TextView.class);
    codeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_forget_type_tv, "field 'tvType' and method 'click'");
    target.tvType = Utils.castView(view, R.id.user_forget_type_tv, "field 'tvType'", TextView.class);
    typeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_forget_show_hide_iv, "field 'ivPwdShowOrHide' and method 'click'");
    target.ivPwdShowOrHide = Utils.castView(view, R.id.user_forget_show_hide_iv, "field 'ivPwdShowOrHide'", ImageView.class);
    showHideIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This button has no activity field. Only its listener is bound, and the view is kept in
    // resetBtnView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.user_forget_btn, "method 'click'");
    resetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.ivClear = null;
    target.etPwd1 = null;
    target.etCode = null;
    target.tvAreaCode = null;
    target.tvCode = null;
    target.tvType = null;
    target.ivPwdShowOrHide = null;

    // Removing each listener drops its reference to the activity, so the views no longer route
    // clicks to it.
    clearIvView.setOnClickListener(null);
    clearIvView = null;
    codeTvView.setOnClickListener(null);
    codeTvView = null;
    typeTvView.setOnClickListener(null);
    typeTvView = null;
    showHideIvView.setOnClickListener(null);
    showHideIvView = null;
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
  }
}
