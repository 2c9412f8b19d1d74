/*
 * Wires a login fragment's views to that fragment. The constructor looks up each required view by
 * resource id and stores eight of them in the target's fields. It routes clicks from eleven views
 * to the target's single onClick method through debouncing listeners. Each clickable view is also
 * kept in a private field here, so unbind can detach its listener later. The constructor runs on
 * the UI thread against an already inflated view tree, and unbind can be called only once, because
 * a second call throws.
 */
package com.norraFen.ComfitPro.userModule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.droidlover.xrichtext.XRichText;

import com.norraFen.ComfitPro.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private LoginFragment target;

  /**
   * The View fields below exist only so unbind can clear their listeners; four of them are also
   * exposed as target fields, while the rest only route clicks.
   */
  private View showHidePwdView;

  private View clearLoginView;

  private View loginTypeView;

  private View areaCodeView;

  private View loginBtnView;

  private View wechatView;

  private View forgetView;

  private View skinLoginLayoutView;

  private View facebookView;

  private View twitterView;

  private View qqView;

  /**
   * Utils.findRequiredView throws if an id is absent from source, so the layout must contain every
   * id used here; the quoted description string is what appears in that error.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.user_login_account_et, "field 'etLogin'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.user_login_pwd_et, "field 'etPwd'", EditText.class);
    // The view is fetched once as a plain View so the same reference both fills the typed field
    // and receives the click listener.
    view = Utils.findRequiredView(source, R.id.user_login_showhide_pwd_iv, "field 'ivPwdShowOrHide' and method 'onClick'");
    target.ivPwdShowOrHide = Utils.castView(view, R.id.user_login_showhide_pwd_iv, "field 'ivPwdShowOrHide'", ImageView.class);
    showHidePwdView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener hands the clicked view to the same onClick, which has to tell the views
        // apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_clear_iv, "field 'ivClearLogin' and method 'onClick'");
    target.ivClearLogin = Utils.castView(view, R.id.user_login_clear_iv, "field 'ivClearLogin'", ImageView.class);
    clearLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_type_tv, "field 'tvLoginType' and method 'onClick'");
    target.tvLoginType = Utils.castView(view, R.id.user_login_type_tv, "field 'tvLoginType'", TextView.class);
    loginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_area_code_tv, "field 'tvAreaCode' and method 'onClick'");
    target.tvAreaCode = Utils.castView(view, R.id.user_login_area_code_tv, "field 'tvAreaCode'", TextView.class);
    areaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are bound as fields only; no click listener is attached to them.
    target.bottomTextTv = Utils.findRequiredViewAsType(source, R.id.messageText, "field 'bottomTextTv'", XRichText.class);
    target.checkBoxAgreen = Utils.findRequiredViewAsType(source, R.id.checkbox_agreen, "field 'checkBoxAgreen'", CheckBox.class);
    // From here on the views have no target field; they are looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'onClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_wechat_iv, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_forget_tv, "method 'onClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_login_layout, "method 'onClick'");
    skinLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_facebook_iv, "method 'onClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_twitter_iv, "method 'onClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_qq_iv, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target's fields first, then detaches and drops each click view; the view fields are
   * used without null checks, so this relies on the constructor having completed.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLogin = null;
    target.etPwd = null;
    target.ivPwdShowOrHide = null;
    target.ivClearLogin = null;
    target.tvLoginType = null;
    target.tvAreaCode = null;
    target.bottomTextTv = null;
    target.checkBoxAgreen = null;

    // Removing each listener breaks the chain from view to anonymous listener to target, so a view
    // that outlives the fragment does not keep it reachable.
    showHidePwdView.setOnClickListener(null);
    showHidePwdView = null;
    clearLoginView.setOnClickListener(null);
    clearLoginView = null;
    loginTypeView.setOnClickListener(null);
    loginTypeView = null;
    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    skinLoginLayoutView.setOnClickListener(null);
    skinLoginLayoutView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
