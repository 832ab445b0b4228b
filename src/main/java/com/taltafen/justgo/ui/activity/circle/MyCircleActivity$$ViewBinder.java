/*
 * Looks up every view the MyCircleActivity screen uses from a view source and stores each one in
 * the matching activity field, then sets those fields back to null on unbind. bind pairs
 * findRequiredView with castView for each id, and either call fails, naming the field, when the id
 * is absent or the view has the wrong class. Compared with the CircleActivity binder, this layout
 * has no per-group avatar views, so it binds 23 fields instead of 25.
 */
package com.taltafen.justgo.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

/**
 * Binder typed to MyCircleActivity and its subclasses. Every field it writes must be visible from
 * this package for the direct assignments to compile.
 */
public class MyCircleActivity$$ViewBinder<T extends MyCircleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Resolves the views in order against source. The first lookup or cast that throws ends the
   * method, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Here the toolbar id fills a field that is also named toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image_background, "field 'imageBackground'");
    target.imageBackground = finder.castView(view, R.id.image_background, "field 'imageBackground'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    // record1 follows the avatar directly because there is no separate avatar view for the first
    // group.
    view = finder.findRequiredView(source, R.id.record1, "field 'imageRecord1'");
    target.imageRecord1 = finder.castView(view, R.id.record1, "field 'imageRecord1'");
    view = finder.findRequiredView(source, R.id.image_1_1, "field 'image11'");
    target.image11 = finder.castView(view, R.id.image_1_1, "field 'image11'");
    view = finder.findRequiredView(source, R.id.image_1_2, "field 'image12'");
    target.image12 = finder.castView(view, R.id.image_1_2, "field 'image12'");
    view = finder.findRequiredView(source, R.id.image_1_3, "field 'image13'");
    target.image13 = finder.castView(view, R.id.image_1_3, "field 'image13'");
    view = finder.findRequiredView(source, R.id.image_1_4, "field 'image14'");
    target.image14 = finder.castView(view, R.id.image_1_4, "field 'image14'");
    view = finder.findRequiredView(source, R.id.image_1_5, "field 'image15'");
    target.image15 = finder.castView(view, R.id.image_1_5, "field 'image15'");
    view = finder.findRequiredView(source, R.id.image_1_6, "field 'image16'");
    target.image16 = finder.castView(view, R.id.image_1_6, "field 'image16'");
    view = finder.findRequiredView(source, R.id.image_1_7, "field 'image17'");
    target.image17 = finder.castView(view, R.id.image_1_7, "field 'image17'");
    view = finder.findRequiredView(source, R.id.image_1_8, "field 'image18'");
    target.image18 = finder.castView(view, R.id.image_1_8, "field 'image18'");
    view = finder.findRequiredView(source, R.id.image_1_9, "field 'image19'");
    target.image19 = finder.castView(view, R.id.image_1_9, "field 'image19'");
    // The second group starts at record2 with no avatar of its own. Ids image_2_1 to image_2_9
    // fill image21 to image29.
    view = finder.findRequiredView(source, R.id.record2, "field 'imageRecord2'");
    target.imageRecord2 = finder.castView(view, R.id.record2, "field 'imageRecord2'");
    view = finder.findRequiredView(source, R.id.image_2_1, "field 'image21'");
    target.image21 = finder.castView(view, R.id.image_2_1, "field 'image21'");
    view = finder.findRequiredView(source, R.id.image_2_2, "field 'image22'");
    target.image22 = finder.castView(view, R.id.image_2_2, "field 'image22'");
    view = finder.findRequiredView(source, R.id.image_2_3, "field 'image23'");
    target.image23 = finder.castView(view, R.id.image_2_3, "field 'image23'");
    view = finder.findRequiredView(source, R.id.image_2_4, "field 'image24'");
    target.image24 = finder.castView(view, R.id.image_2_4, "field 'image24'");
    view = finder.findRequiredView(source, R.id.image_2_5, "field 'image25'");
    target.image25 = finder.castView(view, R.id.image_2_5, "field 'image25'");
    view = finder.findRequiredView(source, R.id.image_2_6, "field 'image26'");
    target.image26 = finder.castView(view, R.id.image_2_6, "field 'image26'");
    view = finder.findRequiredView(source, R.id.image_2_7, "field 'image27'");
    target.image27 = finder.castView(view, R.id.image_2_7, "field 'image27'");
    view = finder.findRequiredView(source, R.id.image_2_8, "field 'image28'");
    target.image28 = finder.castView(view, R.id.image_2_8, "field 'image28'");
    view = finder.findRequiredView(source, R.id.image_2_9, "field 'image29'");
    target.image29 = finder.castView(view, R.id.image_2_9, "field 'image29'");
  }

  /**
   * Nulls the same 23 fields bind assigned, releasing the views, and any later use of them throws
   * NullPointerException. Add or remove entries here whenever bind changes.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imageBackground = null;
    target.imageAvatar = null;
    target.imageRecord1 = null;
    target.image11 = null;
    target.image12 = null;
    target.image13 = null;
    target.image14 = null;
    target.image15 = null;
    target.image16 = null;
    target.image17 = null;
    target.image18 = null;
    target.image19 = null;
    target.imageRecord2 = null;
    target.image21 = null;
    target.image22 = null;
    target.image23 = null;
    target.image24 = null;
    target.image25 = null;
    target.image26 = null;
    target.image27 = null;
    target.image28 = null;
    target.image29 = null;
  }
}
