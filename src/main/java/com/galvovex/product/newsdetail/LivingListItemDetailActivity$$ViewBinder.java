/*
 * Copies each view the activity declares from the inflated layout into the activity's fields, and
 * sends clicks from fourteen of those views to the activity's onClick. bind looks up every id on
 * the source with findRequiredView, casts the result to the field's type with castView, and then
 * attaches a DebouncingOnClickListener where a click handler is wanted. unbind clears the same 29
 * fields to null. All state lives on the target activity, so bind must run after the layout is
 * inflated and before any of these fields are read, and unbind must run before those fields can be
 * read as null.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * T is bounded to LivingListItemDetailActivity so that the class can write that activity's
 * package-private fields and call its onClick directly.
 */
public class LivingListItemDetailActivity$$ViewBinder<T extends com.galvovex.product.newsdetail.LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object the finder searches. For an activity this is usually the activity
   * itself. Each description string names the field and, where there is one, the method.
   * ButterKnife puts that string into the exception it throws when an id is missing or a cast
   * fails, so a layout without one of these ids fails here, not later on a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The local view is reused for each view that needs both a field and a listener, so the
    // listener goes on the same instance that was stored in the field.
    View view;
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
    target.seeListItemDetailBtnLiving = finder.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'");
    // DebouncingOnClickListener ignores a further click that arrives while an earlier one from any
    // debounced view is still pending on the main thread. This guards, for example, a double tap
    // on a line button from restarting the stream twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the single onClick, which tells the views apart by v.getId().
        // This only works because each id here also appears in that method's switch.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
    target.seeListItemDetailBtnDiscussing = finder.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are found and cast in one expression, because no local is
    // needed to attach a listener afterwards.
    target.mTablayout = finder.castView(finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'"), R.id.tablayout, "field 'mTablayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.question_viewPager, "field 'mViewPager'"), R.id.question_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
    target.seeListItemDetailBack = finder.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
    target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
    target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_mode_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = finder.castView(view, R.id.switch_mode_btn, "field 'switchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // playback_tag is declared as a plain View, so it is stored without a castView step.
    target.playback_tag = finder.findRequiredView(source, R.id.playback_tag, "field 'playback_tag'");
    target.picAbsLayout = finder.castView(finder.findRequiredView(source, R.id.live_pic_layout, "field 'picAbsLayout'"), R.id.live_pic_layout, "field 'picAbsLayout'");
    target.noticeLayout = finder.castView(finder.findRequiredView(source, R.id.live_notic_layout, "field 'noticeLayout'"), R.id.live_notic_layout, "field 'noticeLayout'");
    target.noticeTime = finder.castView(finder.findRequiredView(source, R.id.live_notic_time, "field 'noticeTime'"), R.id.live_notic_time, "field 'noticeTime'");
    // videoLayout gets a listener here, and the activity also replaces that listener later when it
    // sets up the player. Whichever listener was set last is the one that receives clicks.
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mVideoView = finder.castView(finder.findRequiredView(source, R.id.PLVideoView, "field 'mVideoView'"), R.id.PLVideoView, "field 'mVideoView'");
    target.playCtrlLayout = finder.castView(finder.findRequiredView(source, R.id.player_bottombar, "field 'playCtrlLayout'"), R.id.player_bottombar, "field 'playCtrlLayout'");
    view = finder.findRequiredView(source, R.id.player_button_play, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.player_button_play, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.player_button_fullScreen, "field 'fullScreenBtn' and method 'onClick'");
    target.fullScreenBtn = finder.castView(view, R.id.player_button_fullScreen, "field 'fullScreenBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.player_icon_close_bottom, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.player_icon_close_bottom, "field 'closeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The seek bar and progress bar only get fields. The progress bar is later handed to the video
    // view as its buffering indicator.
    target.playSeekBar = finder.castView(finder.findRequiredView(source, R.id.player_seekbar_process, "field 'playSeekBar'"), R.id.player_seekbar_process, "field 'playSeekBar'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'progressBar'"), R.id.md_pro_living_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.palyer_switchmode_button, "field 'switchmodeBtn' and method 'onClick'");
    target.switchmodeBtn = finder.castView(view, R.id.palyer_switchmode_button, "field 'switchmodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.liveTitle = finder.castView(finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'"), R.id.live_title, "field 'liveTitle'");
    target.liveTakeNum = finder.castView(finder.findRequiredView(source, R.id.live_take_num, "field 'liveTakeNum'"), R.id.live_take_num, "field 'liveTakeNum'");
    target.lineLayout = finder.castView(finder.findRequiredView(source, R.id.line_Layout, "field 'lineLayout'"), R.id.line_Layout, "field 'lineLayout'");
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne' and method 'onClick'");
    target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.line_two, "field 'lineTwo' and method 'onClick'");
    target.lineTwo = finder.castView(view, R.id.line_two, "field 'lineTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.is_play_layout, "field 'isContinuePlayLayout' and method 'onClick'");
    target.isContinuePlayLayout = finder.castView(view, R.id.is_play_layout, "field 'isContinuePlayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // goOnPlay has no click binding here. Its clicks reach onClick only after the activity sets
    // the listener itself.
    target.goOnPlay = finder.castView(finder.findRequiredView(source, R.id.btn_is_play, "field 'goOnPlay'"), R.id.btn_is_play, "field 'goOnPlay'");
    target.liveStatus = finder.castView(finder.findRequiredView(source, R.id.live_staus, "field 'liveStatus'"), R.id.live_staus, "field 'liveStatus'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references afterwards.
   * Listeners stay attached to the views, and any later click would call onClick against these
   * null fields.
   */
  @Override
  public void unbind(T target) {
    target.seeListItemDetailBtnLiving = null;
    target.seeListItemDetailBtnDiscussing = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.seeListItemDetailBack = null;
    target.seeListItemDetailComment = null;
    target.seeListItemDetailShare = null;
    target.switchBtn = null;
    target.playback_tag = null;
    target.picAbsLayout = null;
    target.noticeLayout = null;
    target.noticeTime = null;
    target.videoLayout = null;
    target.mVideoView = null;
    target.playCtrlLayout = null;
    target.playBtn = null;
    target.fullScreenBtn = null;
    target.closeBtn = null;
    target.playSeekBar = null;
    target.progressBar = null;
    target.switchmodeBtn = null;
    target.liveTitle = null;
    target.liveTakeNum = null;
    target.lineLayout = null;
    target.lineOne = null;
    target.lineTwo = null;
    target.isContinuePlayLayout = null;
    target.goOnPlay = null;
    target.liveStatus = null;
  }
}
