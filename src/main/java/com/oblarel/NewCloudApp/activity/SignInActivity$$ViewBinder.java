/*
 * Connects SignInActivity's view fields to the inflated layout and sends taps to its click
 * handler. bind looks up each id in source through the finder, casts the view to the field's
 * declared type and stores it on target. For the eight tappable views it also installs a
 * DebouncingOnClickListener that forwards the tapped view to target.onViewClicked. unbind sets the
 * same fields back to null, so the two methods must list identical fields. bind has to run before
 * any code reads these fields, and unbind only after the last such read.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.oblarel.NewCloudApp.jiuwei117478.CircleImageView;
import com.oblarel.NewCloudApp.tools.RoundedImageView;
import com.oblarel.NewCloudApp.tools.ZCButton;

/**
 * T is bounded by SignInActivity so the binder can write the activity's fields directly. That
 * works only because those fields are package-private and this class sits in the same package.
 */
public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener below closes over target, not view, so
    // reassigning view afterwards does not change which object receives the click.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing wrapper drops further taps that arrive before the current tap's handling has
    // been released on the view's queue, so two very quick taps reach onViewClicked once. The same
    // wrapper is repeated for every id in the activity's @OnClick list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // myCoinsNum gets no listener. The activity rewrites its text whenever the local coin total
    // changes.
    view = finder.findRequiredView(source, R.id.myCoinsNum, "field 'myCoinsNum'");
    target.myCoinsNum = finder.castView(view, R.id.myCoinsNum, "field 'myCoinsNum'");
    // cashPrizes uses the same forwarding as back. The activity opens the prize screen from it.
    view = finder.findRequiredView(source, R.id.cashPrizes, "field 'cashPrizes' and method 'onViewClicked'");
    target.cashPrizes = finder.castView(view, R.id.cashPrizes, "field 'cashPrizes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // date and goldWords show the quote's date and text. signDataNum shows the sign-in count that
    // the activity fills in.
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.goldWords, "field 'goldWords'");
    target.goldWords = finder.castView(view, R.id.goldWords, "field 'goldWords'");
    view = finder.findRequiredView(source, R.id.signDataNum, "field 'signDataNum'");
    target.signDataNum = finder.castView(view, R.id.signDataNum, "field 'signDataNum'");
    // The day rows come as image/text pairs. dayFour is looked up before imgFour; this is
    // harmless, because each lookup stands alone and only the id-to-field pairing matters.
    view = finder.findRequiredView(source, R.id.imgOne, "field 'imgOne'");
    target.imgOne = finder.castView(view, R.id.imgOne, "field 'imgOne'");
    view = finder.findRequiredView(source, R.id.dayOne, "field 'dayOne'");
    target.dayOne = finder.castView(view, R.id.dayOne, "field 'dayOne'");
    view = finder.findRequiredView(source, R.id.imgTwo, "field 'imgTwo'");
    target.imgTwo = finder.castView(view, R.id.imgTwo, "field 'imgTwo'");
    view = finder.findRequiredView(source, R.id.dayTwo, "field 'dayTwo'");
    target.dayTwo = finder.castView(view, R.id.dayTwo, "field 'dayTwo'");
    view = finder.findRequiredView(source, R.id.imgThree, "field 'imgThree'");
    target.imgThree = finder.castView(view, R.id.imgThree, "field 'imgThree'");
    view = finder.findRequiredView(source, R.id.dayThree, "field 'dayThree'");
    target.dayThree = finder.castView(view, R.id.dayThree, "field 'dayThree'");
    view = finder.findRequiredView(source, R.id.dayFour, "field 'dayFour'");
    target.dayFour = finder.castView(view, R.id.dayFour, "field 'dayFour'");
    view = finder.findRequiredView(source, R.id.imgFour, "field 'imgFour'");
    target.imgFour = finder.castView(view, R.id.imgFour, "field 'imgFour'");
    view = finder.findRequiredView(source, R.id.imgFive, "field 'imgFive'");
    target.imgFive = finder.castView(view, R.id.imgFive, "field 'imgFive'");
    view = finder.findRequiredView(source, R.id.dayFive, "field 'dayFive'");
    target.dayFive = finder.castView(view, R.id.dayFive, "field 'dayFive'");
    view = finder.findRequiredView(source, R.id.imgSix, "field 'imgSix'");
    target.imgSix = finder.castView(view, R.id.imgSix, "field 'imgSix'");
    view = finder.findRequiredView(source, R.id.daySix, "field 'daySix'");
    target.daySix = finder.castView(view, R.id.daySix, "field 'daySix'");
    view = finder.findRequiredView(source, R.id.imgSeven, "field 'imgSeven'");
    target.imgSeven = finder.castView(view, R.id.imgSeven, "field 'imgSeven'");
    view = finder.findRequiredView(source, R.id.daySeven, "field 'daySeven'");
    target.daySeven = finder.castView(view, R.id.daySeven, "field 'daySeven'");
    // signRemind gets no listener here. The activity attaches its own click listener after
    // binding.
    view = finder.findRequiredView(source, R.id.signRemind, "field 'signRemind'");
    target.signRemind = finder.castView(view, R.id.signRemind, "field 'signRemind'");
    // shareGoldWords, shareApp and readArticle receive the forwarding listener here. The activity
    // later replaces it with a task listener or removes it, so these three reach onViewClicked
    // only until that happens.
    view = finder.findRequiredView(source, R.id.shareGoldWords, "field 'shareGoldWords' and method 'onViewClicked'");
    target.shareGoldWords = finder.castView(view, R.id.shareGoldWords, "field 'shareGoldWords'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareApp, "field 'shareApp' and method 'onViewClicked'");
    target.shareApp = finder.castView(view, R.id.shareApp, "field 'shareApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.readArticle, "field 'readArticle' and method 'onViewClicked'");
    target.readArticle = finder.castView(view, R.id.readArticle, "field 'readArticle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // checkAllRewards leads to the same prize screen as cashPrizes. Both go through onViewClicked.
    view = finder.findRequiredView(source, R.id.checkAllRewards, "field 'checkAllRewards' and method 'onViewClicked'");
    target.checkAllRewards = finder.castView(view, R.id.checkAllRewards, "field 'checkAllRewards'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // help and daysKeyWords are the last two forwarded views. The first opens a help dialog and
    // the second opens the keywords screen.
    view = finder.findRequiredView(source, R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = finder.castView(view, R.id.help, "field 'help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daysKeyWords, "field 'daysKeyWords' and method 'onViewClicked'");
    target.daysKeyWords = finder.castView(view, R.id.daysKeyWords, "field 'daysKeyWords'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // one to seven are plain text cells and get no listener.
    view = finder.findRequiredView(source, R.id.one, "field 'one'");
    target.one = finder.castView(view, R.id.one, "field 'one'");
    view = finder.findRequiredView(source, R.id.two, "field 'two'");
    target.two = finder.castView(view, R.id.two, "field 'two'");
    view = finder.findRequiredView(source, R.id.three, "field 'three'");
    target.three = finder.castView(view, R.id.three, "field 'three'");
    view = finder.findRequiredView(source, R.id.four, "field 'four'");
    target.four = finder.castView(view, R.id.four, "field 'four'");
    view = finder.findRequiredView(source, R.id.five, "field 'five'");
    target.five = finder.castView(view, R.id.five, "field 'five'");
    view = finder.findRequiredView(source, R.id.six, "field 'six'");
    target.six = finder.castView(view, R.id.six, "field 'six'");
    view = finder.findRequiredView(source, R.id.seven, "field 'seven'");
    target.seven = finder.castView(view, R.id.seven, "field 'seven'");
    // These three labels show the coin reward of each task. The activity writes them from the
    // award configuration.
    view = finder.findRequiredView(source, R.id.shareKeyWordCoin, "field 'shareKeyWordCoin'");
    target.shareKeyWordCoin = finder.castView(view, R.id.shareKeyWordCoin, "field 'shareKeyWordCoin'");
    view = finder.findRequiredView(source, R.id.shareAppCoin, "field 'shareAppCoin'");
    target.shareAppCoin = finder.castView(view, R.id.shareAppCoin, "field 'shareAppCoin'");
    view = finder.findRequiredView(source, R.id.readCoin, "field 'readCoin'");
    target.readCoin = finder.castView(view, R.id.readCoin, "field 'readCoin'");
    // scrollView's id comes from the loading-indicator library's R class rather than the app's. It
    // has to match the constant used in the activity's @Bind, so change both together.
    view = finder.findRequiredView(source, com.wang.avi.R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, com.wang.avi.R.id.scrollView, "field 'scrollView'");
    // progressBar2, loadCurrent and proBarLine form the loading area. The activity hides it when
    // its data message arrives, and makes scrollView visible at the same moment.
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'");
    target.progressBar2 = finder.castView(view, R.id.progressBar2, "field 'progressBar2'");
    view = finder.findRequiredView(source, R.id.loadCurrent, "field 'loadCurrent'");
    target.loadCurrent = finder.castView(view, R.id.loadCurrent, "field 'loadCurrent'");
    view = finder.findRequiredView(source, R.id.proBarLine, "field 'proBarLine'");
    target.proBarLine = finder.castView(view, R.id.proBarLine, "field 'proBarLine'");
    // userImg receives the header picture read from local storage, or a default drawable when none
    // is found.
    view = finder.findRequiredView(source, R.id.userImg, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.userImg, "field 'userImg'");
    // Each weekday has three cells: XDate, XDateT and XDateD. The activity recolours the first two
    // to mark a day.
    view = finder.findRequiredView(source, R.id.oneDate, "field 'oneDate'");
    target.oneDate = finder.castView(view, R.id.oneDate, "field 'oneDate'");
    view = finder.findRequiredView(source, R.id.oneDateT, "field 'oneDateT'");
    target.oneDateT = finder.castView(view, R.id.oneDateT, "field 'oneDateT'");
    view = finder.findRequiredView(source, R.id.twoDate, "field 'twoDate'");
    target.twoDate = finder.castView(view, R.id.twoDate, "field 'twoDate'");
    view = finder.findRequiredView(source, R.id.twoDateT, "field 'twoDateT'");
    target.twoDateT = finder.castView(view, R.id.twoDateT, "field 'twoDateT'");
    view = finder.findRequiredView(source, R.id.threeDate, "field 'threeDate'");
    target.threeDate = finder.castView(view, R.id.threeDate, "field 'threeDate'");
    view = finder.findRequiredView(source, R.id.threeDateT, "field 'threeDateT'");
    target.threeDateT = finder.castView(view, R.id.threeDateT, "field 'threeDateT'");
    view = finder.findRequiredView(source, R.id.fourDate, "field 'fourDate'");
    target.fourDate = finder.castView(view, R.id.fourDate, "field 'fourDate'");
    view = finder.findRequiredView(source, R.id.fourDateT, "field 'fourDateT'");
    target.fourDateT = finder.castView(view, R.id.fourDateT, "field 'fourDateT'");
    view = finder.findRequiredView(source, R.id.fiveDate, "field 'fiveDate'");
    target.fiveDate = finder.castView(view, R.id.fiveDate, "field 'fiveDate'");
    view = finder.findRequiredView(source, R.id.fiveDateT, "field 'fiveDateT'");
    target.fiveDateT = finder.castView(view, R.id.fiveDateT, "field 'fiveDateT'");
    view = finder.findRequiredView(source, R.id.sixDate, "field 'sixDate'");
    target.sixDate = finder.castView(view, R.id.sixDate, "field 'sixDate'");
    view = finder.findRequiredView(source, R.id.sixDateT, "field 'sixDateT'");
    target.sixDateT = finder.castView(view, R.id.sixDateT, "field 'sixDateT'");
    view = finder.findRequiredView(source, R.id.sevenDate, "field 'sevenDate'");
    target.sevenDate = finder.castView(view, R.id.sevenDate, "field 'sevenDate'");
    view = finder.findRequiredView(source, R.id.sevenDateT, "field 'sevenDateT'");
    target.sevenDateT = finder.castView(view, R.id.sevenDateT, "field 'sevenDateT'");
    // The D cells receive the display date of each weekday slot, in Monday-to-Sunday order.
    view = finder.findRequiredView(source, R.id.oneDateD, "field 'oneDateD'");
    target.oneDateD = finder.castView(view, R.id.oneDateD, "field 'oneDateD'");
    view = finder.findRequiredView(source, R.id.twoDateD, "field 'twoDateD'");
    target.twoDateD = finder.castView(view, R.id.twoDateD, "field 'twoDateD'");
    view = finder.findRequiredView(source, R.id.threeDateD, "field 'threeDateD'");
    target.threeDateD = finder.castView(view, R.id.threeDateD, "field 'threeDateD'");
    view = finder.findRequiredView(source, R.id.fourDateD, "field 'fourDateD'");
    target.fourDateD = finder.castView(view, R.id.fourDateD, "field 'fourDateD'");
    view = finder.findRequiredView(source, R.id.fiveDateD, "field 'fiveDateD'");
    target.fiveDateD = finder.castView(view, R.id.fiveDateD, "field 'fiveDateD'");
    view = finder.findRequiredView(source, R.id.sixDateD, "field 'sixDateD'");
    target.sixDateD = finder.castView(view, R.id.sixDateD, "field 'sixDateD'");
    view = finder.findRequiredView(source, R.id.sevenDateD, "field 'sevenDateD'");
    target.sevenDateD = finder.castView(view, R.id.sevenDateD, "field 'sevenDateD'");
    // taskNum shows how many tasks are finished. The activity recomputes it and updates it after
    // each confirmed share.
    view = finder.findRequiredView(source, R.id.taskNum, "field 'taskNum'");
    target.taskNum = finder.castView(view, R.id.taskNum, "field 'taskNum'");
    view = finder.findRequiredView(source, R.id.shareKey, "field 'shareKey'");
    target.shareKey = finder.castView(view, R.id.shareKey, "field 'shareKey'");
    view = finder.findRequiredView(source, R.id.shareAppT, "field 'shareAppT'");
    target.shareAppT = finder.castView(view, R.id.shareAppT, "field 'shareAppT'");
    view = finder.findRequiredView(source, R.id.readT, "field 'readT'");
    target.readT = finder.castView(view, R.id.readT, "field 'readT'");
    // The view with id voucher_icon is stored in the field named icon. The description text uses
    // the field name, so binding errors mention 'icon'.
    view = finder.findRequiredView(source, R.id.voucher_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.voucher_icon, "field 'icon'");
  }

  /**
   * unbind drops the activity's references to its views. It does not remove the click listeners
   * that bind installed; those stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    // Any field added to bind needs a matching line in this list. Otherwise the activity keeps a
    // reference to that view after unbinding.
    target.back = null;
    target.myCoinsNum = null;
    target.cashPrizes = null;
    target.date = null;
    target.goldWords = null;
    target.signDataNum = null;
    target.imgOne = null;
    target.dayOne = null;
    target.imgTwo = null;
    target.dayTwo = null;
    target.imgThree = null;
    target.dayThree = null;
    target.dayFour = null;
    target.imgFour = null;
    target.imgFive = null;
    target.dayFive = null;
    target.imgSix = null;
    target.daySix = null;
    target.imgSeven = null;
    target.daySeven = null;
    target.signRemind = null;
    target.shareGoldWords = null;
    target.shareApp = null;
    target.readArticle = null;
    target.checkAllRewards = null;
    target.help = null;
    target.daysKeyWords = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
    target.six = null;
    target.seven = null;
    target.shareKeyWordCoin = null;
    target.shareAppCoin = null;
    target.readCoin = null;
    target.scrollView = null;
    target.progressBar2 = null;
    target.loadCurrent = null;
    target.proBarLine = null;
    target.userImg = null;
    target.oneDate = null;
    target.oneDateT = null;
    target.twoDate = null;
    target.twoDateT = null;
    target.threeDate = null;
    target.threeDateT = null;
    target.fourDate = null;
    target.fourDateT = null;
    target.fiveDate = null;
    target.fiveDateT = null;
    target.sixDate = null;
    target.sixDateT = null;
    target.sevenDate = null;
    target.sevenDateT = null;
    target.oneDateD = null;
    target.twoDateD = null;
    target.threeDateD = null;
    target.fourDateD = null;
    target.fiveDateD = null;
    target.sixDateD = null;
    target.sevenDateD = null;
    target.taskNum = null;
    target.shareKey = null;
    target.shareAppT = null;
    target.readT = null;
    target.icon = null;
  }
}
