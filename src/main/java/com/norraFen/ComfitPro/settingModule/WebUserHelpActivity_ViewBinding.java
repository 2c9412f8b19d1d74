/*
 * At construction it sets the activity's pdfView field to the PDFView with id pdfView, looked up
 * under the window's decor view unless another root is given. unbind clears that field again.
 */
package com.norraFen.ComfitPro.settingModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.norraFen.ComfitPro.R;

public class WebUserHelpActivity_ViewBinding implements Unbinder {
  private WebUserHelpActivity target;

  @UiThread
  public WebUserHelpActivity_ViewBinding(WebUserHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebUserHelpActivity_ViewBinding(WebUserHelpActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not a
    // PDFView.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebUserHelpActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
  }
}
