/*
 * Connects the registration fragment to its layout. The constructor fills the fragment's eight
 * view fields from required view ids. It also attaches a debouncing click listener that sends taps
 * on loginBtn to the fragment's login method. unbind nulls those fields and removes that listener.
 * The fragment's other clickable views get their listeners from the fragment itself, so this is
 * the only listener kept for removal.
 */
package com.norraFen.ComfitPro.userModule.fragment;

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

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this, so any later unbind finds it null and throws.
   */
  private RegisterFragment target;

  private View loginBtnView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.etRegister = Utils.findRequiredViewAsType(source, R.id.etLogin, "field 'etRegister'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etAuthCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.ivPwdShowOrHide = Utils.findRequiredViewAsType(source, R.id.login_register_pwd_show_or_hide, "field 'ivPwdShowOrHide'", ImageView.class);
    target.ivClearRegister = Utils.findRequiredViewAsType(source, R.id.login_register_clear, "field 'ivClearRegister'", ImageView.class);
    target.tvRegisterType = Utils.findRequiredViewAsType(source, R.id.fragment_user_register_login_type_tv, "field 'tvRegisterType'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.fragment_user_register_country_tv, "field 'tvAreaCode'", TextView.class);
    target.tvAuthCode = Utils.findRequiredViewAsType(source, R.id.fragment_user_register_auth_code_tv, "field 'tvAuthCode'", TextView.class);
    // Binds a method, not a field; the view reference lives only in loginBtnView so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'login'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegister = null;
    target.etAuthCode = null;
    target.etPwd = null;
    target.ivPwdShowOrHide = null;
    target.ivClearRegister = null;
    target.tvRegisterType = null;
    target.tvAreaCode = null;
    target.tvAuthCode = null;

    // Removing the listener drops the view's path back to the fragment.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
