/*
 * Looks up every view the CircleActivity screen uses from a view source and stores each one in the
 * activity's field of the same role, then sets those fields back to null on unbind. bind runs each
 * id through findRequiredView and then castView. The first fails when the id is absent and the
 * second fails when the view has the wrong class, and each names the field in its message. A
 * layout missing any of these ids therefore stops binding at that step.
 */
package com.taltafen.justgo.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

/**
 * Binder typed to CircleActivity and its subclasses, so each assignment below is checked against
 * that class's fields, which must not be private for these direct writes to compile.
 */
public class CircleActivity$$ViewBinder<T extends CircleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Resolves views in a fixed order against source, as interpreted by finder. If any lookup or
   * cast throws, the rest is skipped and the fields after that point stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup and only carries the found view from
    // findRequiredView to castView.
    View view;
    // The toolbar id fills the field named appBar, so renaming either one means changing this
    // line, the unbind list and the activity's annotation together.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.toolbar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.image_background, "field 'imageBackground'");
    target.imageBackground = finder.castView(view, R.id.image_background, "field 'imageBackground'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.image_avatar1, "field 'imageAvatar1'");
    target.imageAvatar1 = finder.castView(view, R.id.image_avatar1, "field 'imageAvatar1'");
    view = finder.findRequiredView(source, R.id.record1, "field 'imageRecord1'");
    target.imageRecord1 = finder.castView(view, R.id.record1, "field 'imageRecord1'");
    // First grid: ids image_1_1 through image_1_9 fill image11 through image19 in order, nine
    // views in all.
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
    // The second group has the same shape as the first, with the suffix 2: one avatar, one record
    // view and a nine-cell grid.
    view = finder.findRequiredView(source, R.id.image_avatar2, "field 'imageAvatar2'");
    target.imageAvatar2 = finder.castView(view, R.id.image_avatar2, "field 'imageAvatar2'");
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
   * Nulls each of the 25 fields assigned in bind so the activity stops holding its views, and any
   * later use of them throws NullPointerException. Keep this list matched to bind field for field.
   */
  @Override public void unbind(T target) {
    target.appBar = null;
    target.imageBackground = null;
    target.imageAvatar = null;
    target.imageAvatar1 = null;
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
    target.imageAvatar2 = null;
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
