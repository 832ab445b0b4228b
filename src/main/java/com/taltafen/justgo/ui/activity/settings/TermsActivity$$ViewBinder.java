/*
 * Fills the terms screen's toolbar and the web view that shows the terms page, casting each found
 * view to its field type. unbind clears both fields so the activity drops its references.
 */
package com.taltafen.justgo.ui.activity.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

// Generated code from Butter Knife. Do not modify!
public class TermsActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.settings.TermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webview_terms, "field 'webViewTerms'");
    target.webViewTerms = finder.castView(view, R.id.webview_terms, "field 'webViewTerms'");
  }

  /**
   * After this runs, the page must not be reached through these fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webViewTerms = null;
  }
}
