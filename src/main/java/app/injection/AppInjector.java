/*
 * Declares one member-injection entry point per screen, dialog or fragment that needs presenters.
 * A caller passes an already constructed target; the implementation sets its fields and hands back
 * that same object, so the result can be ignored or chained. Each target type appears once, and a
 * new screen needs both a method here and its wiring in AppInjectorImpl.
 */
package app.injection;

import com.dranotia.foreader.controller.activity.AuthorDetailActivity;
import com.dranotia.foreader.controller.activity.BookCatelogActivity;
import com.dranotia.foreader.controller.activity.CateListActivity;
import com.dranotia.foreader.controller.activity.FeedBackActivity;
import com.dranotia.foreader.controller.activity.FinishChapterActivity;
import com.dranotia.foreader.controller.activity.FreeLimitedActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PAccountInfoActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PBookListActivity;
import com.dranotia.foreader.controller.activity.PCommentListActivity;
import com.dranotia.foreader.controller.activity.PCompleteBookActivity;
import com.dranotia.foreader.controller.activity.PListMoreActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.PTagsListActivity;
import com.dranotia.foreader.controller.activity.PostCommentActivity;
import com.dranotia.foreader.controller.activity.RankActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.activity.SearchActivity;
import com.dranotia.foreader.controller.activity.SettingActivity;
import com.dranotia.foreader.controller.activity.SubCateActivity;
import com.dranotia.foreader.controller.activity.TopicListActivity;
import com.dranotia.foreader.controller.activity.WealActivity;
import com.dranotia.foreader.controller.discover.PCheckInDialog;
import com.dranotia.foreader.controller.discover.PStoreFragment;
import com.dranotia.foreader.controller.discover.StoreItemFragment;
import com.dranotia.foreader.controller.labrary.EditLabFragment;
import com.dranotia.foreader.controller.labrary.PLabraryFragment;
import com.dranotia.foreader.controller.mine.ProfileFragment;
import com.dranotia.foreader.controller.ranking.PRankItemFragment;
import com.dranotia.foreader.controller.ranking.PRankingFragment;

import app.chart.ChartFragment;

import app.order.ConsumeListFragment;
import app.order.GiftListFragment;
import app.order.RechargeListFragment;

import app.history.ReadHistoryFragment;

public interface AppInjector {
  /**
   * In AppInjectorImpl this target receives a HomeMorePresenter, while PListMoreActivity and
   * PTagsListActivity get HomeMorePresenter2.
   */
  PBookListActivity injectPBookListActivity(PBookListActivity target);

  PLabraryFragment injectPLabraryFragment(PLabraryFragment target);

  /**
   * ConsumeListFragment, RechargeListFragment and GiftListFragment are each given two
   * OrderListPresenter instances, one through FragmentInjector and one through their own members
   * injector.
   */
  ConsumeListFragment injectConsumeListFragment(ConsumeListFragment target);

  SearchActivity injectSearchActivity(SearchActivity target);

  PRankingFragment injectPRankingFragment(PRankingFragment target);

  SettingActivity injectSettingActivity(SettingActivity target);

  PPurchaseActivity injectPPurchaseActivity(PPurchaseActivity target);

  AuthorDetailActivity injectAuthorDetailActivity(AuthorDetailActivity target);

  /**
   * Unlike most targets, this one and LoginActivity receive the ApiService itself rather than a
   * presenter.
   */
  PAccountInfoActivity injectPAccountInfoActivity(PAccountInfoActivity target);

  EditLabFragment injectEditLabFragment(EditLabFragment target);

  FinishChapterActivity injectFinishChapterActivity(FinishChapterActivity target);

  RechargeListFragment injectRechargeListFragment(RechargeListFragment target);

  /**
   * WealActivity, PCheckInDialog and MainActivity's check-in field all receive a
   * WealCenterPresenter, each a separate instance.
   */
  WealActivity injectWealActivity(WealActivity target);

  ReadHistoryFragment injectReadHistoryFragment(ReadHistoryFragment target);

  CateListActivity injectCateListActivity(CateListActivity target);

  FeedBackActivity injectFeedBackActivity(FeedBackActivity target);

  /**
   * The detail screen receives a BookDetailPresenter and a ReportPresenter; PCommentListActivity
   * is given the same two presenter types.
   */
  PBookDetailActivity injectPBookDetailActivity(PBookDetailActivity target);

  RankActivity injectRankActivity(RankActivity target);

  PCommentListActivity injectPCommentListActivity(PCommentListActivity target);

  PCompleteBookActivity injectPCompleteBookActivity(PCompleteBookActivity target);

  /**
   * ReadActivity also depends on the Context binding, because its BatchPresenter is built from
   * both Context and ApiService.
   */
  ReadActivity injectReadActivity(ReadActivity target);

  BookCatelogActivity injectBookCatelogActivity(BookCatelogActivity target);

  FreeLimitedActivity injectFreeLimitedActivity(FreeLimitedActivity target);

  /**
   * MainActivity receives a HomePresenter, the same presenter type given to SettingActivity,
   * StoreItemFragment and PStoreFragment.
   */
  MainActivity injectMainActivity(MainActivity target);

  ProfileFragment injectProfileFragment(ProfileFragment target);

  StoreItemFragment injectStoreItemFragment(StoreItemFragment target);

  SubCateActivity injectSubCateActivity(SubCateActivity target);

  LoginActivity injectLoginActivity(LoginActivity target);

  GiftListFragment injectGiftListFragment(GiftListFragment target);

  /**
   * PRankItemFragment and PRankingFragment get RankPresenter; RankActivity gets HomeRankPresenter
   * instead.
   */
  PRankItemFragment injectPRankItemFragment(PRankItemFragment target);

  PostCommentActivity injectPostCommentActivity(PostCommentActivity target);

  PCheckInDialog injectPCheckInDialog(PCheckInDialog target);

  PStoreFragment injectPStoreFragment(PStoreFragment target);

  TopicListActivity injectTopicListActivity(TopicListActivity target);

  /**
   * The chart fragment receives its presenter through the shared fragment injector.
   */
  ChartFragment injectChartFragment(ChartFragment target);

  /**
   * PListMoreActivity and PTagsListActivity both receive HomeMorePresenter2, each through its own
   * injector class.
   */
  PListMoreActivity injectPListMoreActivity(PListMoreActivity target);

  PTagsListActivity injectPTagsListActivity(PTagsListActivity target);
}
