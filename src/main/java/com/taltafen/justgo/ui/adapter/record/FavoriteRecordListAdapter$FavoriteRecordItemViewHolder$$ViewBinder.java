/*
 * Fills each view field of a favorite-record holder with the view found by the matching id in
 * source, and nulls every field on unbind. Every lookup is required. Each found view is cast to
 * its field's declared type: the board display, four text views and the avatar image, while the
 * card stays a plain View. The quoted field names describe the field when a lookup fails.
 */
package com.taltafen.justgo.ui.adapter.record;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.view.GoBoardDisplayView;

public class FavoriteRecordListAdapter$FavoriteRecordItemViewHolder$$ViewBinder<T extends FavoriteRecordListAdapter.FavoriteRecordItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The card needs no cast because its field is typed View. It is the view that receives the
    // row's click and long-click handlers.
    view = finder.findRequiredView(source, R.id.card_live_record, "field 'cardLiveRecord'");
    target.cardLiveRecord = view;
    view = finder.findRequiredView(source, R.id.go_board, "field 'goBoard'");
    target.goBoard = finder.<GoBoardDisplayView>castView(view, R.id.go_board, "field 'goBoard'");
    view = finder.findRequiredView(source, R.id.text_contest, "field 'textContest'");
    target.textContest = finder.<TextView>castView(view, R.id.text_contest, "field 'textContest'");
    view = finder.findRequiredView(source, R.id.text_black_name, "field 'textBlackName'");
    target.textBlackName = finder.<TextView>castView(view, R.id.text_black_name, "field 'textBlackName'");
    view = finder.findRequiredView(source, R.id.text_white_name, "field 'textWhiteName'");
    target.textWhiteName = finder.<TextView>castView(view, R.id.text_white_name, "field 'textWhiteName'");
    view = finder.findRequiredView(source, R.id.text_result, "field 'textResult'");
    target.textResult = finder.<TextView>castView(view, R.id.text_result, "field 'textResult'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar'");
    target.imageAvatar = finder.<SimpleDraweeView>castView(view, R.id.image_avatar, "field 'imageAvatar'");
  }

  @Override public void unbind(T target) {
    target.cardLiveRecord = null;
    target.goBoard = null;
    target.textContest = null;
    target.textBlackName = null;
    target.textWhiteName = null;
    target.textResult = null;
    target.imageAvatar = null;
  }
}
