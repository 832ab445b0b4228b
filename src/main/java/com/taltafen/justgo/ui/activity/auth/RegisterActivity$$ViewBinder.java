/*
 * Connects RegisterActivity's view fields to the views of its inflated layout through
 * ButterKnife's ViewBinder contract. bind looks up each id in the source, casts the view to the
 * field's declared type and stores it on the target. unbind clears the same thirteen fields, so
 * the activity stops holding those views. bind has to run after the layout exists, because every
 * lookup is a required one.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.taltafen.justgo.R;

public class RegisterActivity$$ViewBinder<T extends com.taltafen.justgo.ui.activity.auth.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is what the finder searches; RegisterActivity passes itself through
   * ButterKnife.bind. The quoted strings only name the field in the error raised when a required
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the single view variable: find by id, then cast to the target field's type.
    // A layout lacking any of these ids stops binding at that id with an error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findRequiredView(source, R.id.input_nick, "field 'inputNick'");
    target.inputNick = finder.castView(view, R.id.input_nick, "field 'inputNick'");
    view = finder.findRequiredView(source, R.id.edit_nick, "field 'editNick'");
    target.editNick = finder.castView(view, R.id.edit_nick, "field 'editNick'");
    view = finder.findRequiredView(source, R.id.spinner_region, "field 'spinnerRegion'");
    target.spinnerRegion = finder.castView(view, R.id.spinner_region, "field 'spinnerRegion'");
    view = finder.findRequiredView(source, R.id.input_phone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.input_phone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.spinner_rank_number, "field 'spinnerRankNumber'");
    target.spinnerRankNumber = finder.castView(view, R.id.spinner_rank_number, "field 'spinnerRankNumber'");
    view = finder.findRequiredView(source, R.id.spinner_rank_class, "field 'spinnerRankClass'");
    target.spinnerRankClass = finder.castView(view, R.id.spinner_rank_class, "field 'spinnerRankClass'");
    view = finder.findRequiredView(source, R.id.button_register, "field 'buttonRegister'");
    target.buttonRegister = finder.castView(view, R.id.button_register, "field 'buttonRegister'");
    view = finder.findRequiredView(source, R.id.text_terms, "field 'textTerms'");
    target.textTerms = finder.castView(view, R.id.text_terms, "field 'textTerms'");
  }

  /**
   * Nulls exactly the fields assigned in bind, one for one, so a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imageAvatar = null;
    target.inputNick = null;
    target.editNick = null;
    target.spinnerRegion = null;
    target.inputPhone = null;
    target.editPhone = null;
    target.inputPassword = null;
    target.editPassword = null;
    target.spinnerRankNumber = null;
    target.spinnerRankClass = null;
    target.buttonRegister = null;
    target.textTerms = null;
  }
}
