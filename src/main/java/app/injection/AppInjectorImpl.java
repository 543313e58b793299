/*
 * Implements AppInjector by building a fresh presenter for each field it fills and passing it to a
 * per-target injector helper. Every public injectX method forwards to a private injectXMembers
 * method, which calls one or two static helpers with results of the private provide methods and
 * returns the same instance. Each provide method constructs a new presenter from the ApiService,
 * and one also from the Context, read from the AppBindings on every call, so no presenter is
 * shared between targets or between fields of one target. The only state is the bindings
 * reference, fixed by the builder.
 */
package app.injection;

import app.presenter.AuthorPresenter;
import app.presenter.BalancePresenter;
import app.presenter.BatchPresenter;
import app.presenter.BookDetailPresenter;
import app.presenter.CommentPostPresenter;
import app.presenter.FeedbackPresenter;
import app.presenter.HomeClassPresenter;
import app.presenter.HomeFeedPresenter;
import app.presenter.HomeMorePresenter;
import app.presenter.HomeMorePresenter2;
import app.presenter.HomePresenter;
import app.presenter.HomeRankPresenter;
import app.presenter.HomeSubPresenter;
import app.presenter.MinePresenter;
import app.presenter.OrderListPresenter;
import app.presenter.RankPresenter;
import app.presenter.RankPresenter2;
import app.presenter.ReadHistoryPresenter;
import app.presenter.ReaderPresenter;
import app.presenter.RebookPresenter;
import app.presenter.ReportPresenter;
import app.presenter.SearchPresenter;
import app.presenter.ShelfPresenter;
import app.presenter.WealCenterPresenter;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.dranotia.foreader.base.FragmentInjector;
import com.dranotia.foreader.controller.activity.AuthorDetailActivity;
import com.dranotia.foreader.controller.activity.AuthorDetailActivityInjector;
import com.dranotia.foreader.controller.activity.BookCatelogActivity;
import com.dranotia.foreader.controller.activity.BookCatelogActivityInjector;
import com.dranotia.foreader.controller.activity.CateListActivity;
import com.dranotia.foreader.controller.activity.CateListActivityInjector;
import com.dranotia.foreader.controller.activity.FeedBackActivity;
import com.dranotia.foreader.controller.activity.FeedBackActivityInjector;
import com.dranotia.foreader.controller.activity.FinishChapterActivity;
import com.dranotia.foreader.controller.activity.FinishChapterActivityInjector;
import com.dranotia.foreader.controller.activity.FreeLimitedActivity;
import com.dranotia.foreader.controller.activity.FreeLimitedActivityInjector;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.LoginActivityInjector;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.MainActivityInjector;
import com.dranotia.foreader.controller.activity.PAccountInfoActivity;
import com.dranotia.foreader.controller.activity.PAccountInfoActivityInjector;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivityInjector;
import com.dranotia.foreader.controller.activity.PBookListActivity;
import com.dranotia.foreader.controller.activity.PBookListActivityInjector;
import com.dranotia.foreader.controller.activity.PCommentListActivity;
import com.dranotia.foreader.controller.activity.PCommentListActivityInjector;
import com.dranotia.foreader.controller.activity.PCompleteBookActivity;
import com.dranotia.foreader.controller.activity.PCompleteBookActivityInjector;
import com.dranotia.foreader.controller.activity.PListMoreActivity;
import com.dranotia.foreader.controller.activity.PListMoreActivityInjector;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivityInjector;
import com.dranotia.foreader.controller.activity.PTagsListActivity;
import com.dranotia.foreader.controller.activity.PTagsListActivityInjector;
import com.dranotia.foreader.controller.activity.PostCommentActivity;
import com.dranotia.foreader.controller.activity.PostCommentActivityInjector;
import com.dranotia.foreader.controller.activity.RankActivity;
import com.dranotia.foreader.controller.activity.RankActivityInjector;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.activity.ReadActivityInjector;
import com.dranotia.foreader.controller.activity.SearchActivity;
import com.dranotia.foreader.controller.activity.SearchActivityInjector;
import com.dranotia.foreader.controller.activity.SettingActivity;
import com.dranotia.foreader.controller.activity.SettingActivityAccessor;
import com.dranotia.foreader.controller.activity.SubCateActivity;
import com.dranotia.foreader.controller.activity.SubCateActivityInjector;
import com.dranotia.foreader.controller.activity.TopicListActivity;
import com.dranotia.foreader.controller.activity.TopicListActivityInjector;
import com.dranotia.foreader.controller.activity.WealActivity;
import com.dranotia.foreader.controller.activity.WealActivityInjector;
import com.dranotia.foreader.controller.discover.CheckInDialogInjector;
import com.dranotia.foreader.controller.discover.PCheckInDialog;
import com.dranotia.foreader.controller.discover.PStoreFragment;
import com.dranotia.foreader.controller.discover.StoreFragmentInjector;
import com.dranotia.foreader.controller.discover.StoreItemFragment;
import com.dranotia.foreader.controller.discover.StoreItemFragmentInjector;
import com.dranotia.foreader.controller.labrary.EditLabFragment;
import com.dranotia.foreader.controller.labrary.EditLabFragmentInjector;
import com.dranotia.foreader.controller.labrary.PLabraryFragment;
import com.dranotia.foreader.controller.labrary.PLabraryFragmentInjector;
import com.dranotia.foreader.controller.mine.ProfileFragmentInjector;
import com.dranotia.foreader.controller.mine.ProfileFragment;
import com.dranotia.foreader.controller.ranking.PRankItemFragment;
import com.dranotia.foreader.controller.ranking.PRankingFragment;
import com.dranotia.foreader.controller.ranking.PRankingFragmentInjector;

import dagger.internal.Preconditions;

import app.chart.ChartFragment;

import app.order.ConsumeListFragment;
import app.order.ConsumeListMembersInjector;
import app.order.GiftListFragment;
import app.order.GiftListMembersInjector;
import app.order.RechargeListFragment;
import app.order.RechargeListMembersInjector;

import app.history.ReadHistoryFragment;

public final class AppInjectorImpl implements AppInjector {
  /**
   * Source of the ApiService and Context, read on every provide call rather than once; never null,
   * because the builder rejects null and requires it before construction.
   */
  private final AppBindings bindings;

  /**
   * Private, so instances come only from AppInjectorBuilder.build, which has already checked the
   * argument.
   */
  private AppInjectorImpl(AppBindings bindingsParam) {
    this.bindings = bindingsParam;


  }

  /**
   * Marked CanIgnoreReturnValue because the target is changed in place and returned only for
   * chaining; callers that discard the result lose nothing.
   */
  @CanIgnoreReturnValue
  private PCommentListActivity injectPCommentListActivityMembers(PCommentListActivity instance) {
    // The comment field is filled with a newly built BookDetailPresenter and the report field with
    // a ReportPresenter; a null client throws inside provideBookModule before either field is set.
    PCommentListActivityInjector.injectCommentPresenter(instance, provideBookModule());
    PCommentListActivityInjector.injectReportPresenter(instance, provideCommentModule());
    return instance;
  }

  /**
   * The reader presenter is injected before the batch presenter. Both presenters are built independently,
   * so swapping the two lines only changes which one is constructed first. BookCatelogActivity is
   * wired the same way.
   */
  @CanIgnoreReturnValue
  private ReadActivity injectReadActivityMembers(ReadActivity instance) {
    // provideReaderModule reads only the ApiService, while provideBatchModule also reads the
    // Context, so a null Context from the bindings throws NullPointerException here after the
    // reader presenter is already set.
    ReadActivityInjector.injectReaderPresenter(instance, provideReaderModule());
    ReadActivityInjector.injectBatchPresenter(instance, provideBatchModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PBookListActivity injectPBookListActivityMembers(PBookListActivity instance) {
    // The single inject helper receives a new HomeMorePresenter, the first of the two HomeMore
    // variants.
    PBookListActivityInjector.inject(instance, provideBookListModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private RechargeListFragment injectRechargeListFragmentMembers(RechargeListFragment instance) {
    // Two calls to provideUserModule build two distinct OrderListPresenter objects: the shared
    // FragmentInjector sets one, RechargeListMembersInjector the other.
    FragmentInjector.injectPresenter(instance, provideUserModule());
    RechargeListMembersInjector.injectMembers(instance, provideUserModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private BookCatelogActivity injectBookCatelogActivityMembers(BookCatelogActivity instance) {
    // Same presenter pair as ReadActivity; the catalog field takes a ReaderPresenter, and a
    // missing Context fails at the batch step.
    BookCatelogActivityInjector.injectCatalogPresenter(instance, provideReaderModule());
    BookCatelogActivityInjector.injectBatchPresenter(instance, provideBatchModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private ConsumeListFragment injectConsumeListFragmentMembers(ConsumeListFragment instance) {
    // As with RechargeListFragment, FragmentInjector and ConsumeListMembersInjector each receive
    // their own OrderListPresenter.
    FragmentInjector.injectPresenter(instance, provideUserModule());
    ConsumeListMembersInjector.injectMembers(instance, provideUserModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditLabFragment injectEditLabFragmentMembers(EditLabFragment instance) {
    // provideLabraryModule runs twice here, so FragmentInjector and EditLabFragmentInjector set
    // separate ShelfPresenter instances.
    FragmentInjector.injectPresenter(instance, provideLabraryModule());
    EditLabFragmentInjector.injectPresenter(instance, provideLabraryModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private GiftListFragment injectGiftListFragmentMembers(GiftListFragment instance) {
    // GiftListFragment follows the other order lists: two separate OrderListPresenter objects
    // through two injectors.
    FragmentInjector.injectPresenter(instance, provideUserModule());
    GiftListMembersInjector.injectMembers(instance, provideUserModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivityMembers(MainActivity instance) {
    // Home and check-in presenters come from different providers, HomePresenter and
    // WealCenterPresenter; each reads the client from the bindings separately, and a null client
    // stops the method before the home field is set.
    MainActivityInjector.injectHomePresenter(instance, provideStoreModule());
    MainActivityInjector.injectCheckInPresenter(instance, provideWealModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PBookDetailActivity injectPBookDetailActivityMembers(PBookDetailActivity instance) {
    // Book detail and report presenters are set in that order, each from its own getClient call,
    // so a null client throws before either field changes.
    PBookDetailActivityInjector.injectBookDetailPresenter(instance, provideBookModule());
    PBookDetailActivityInjector.injectReportPresenter(instance, provideCommentModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PCompleteBookActivity injectPCompleteBookActivityMembers(PCompleteBookActivity instance) {
    // A HomeFeedPresenter, the same type TopicListActivity and FreeLimitedActivity receive, but a
    // new instance.
    PCompleteBookActivityInjector.inject(instance, provideTopicModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PLabraryFragment injectPLabraryFragmentMembers(PLabraryFragment instance) {
    // Only the library fragment's own injector is used here, unlike EditLabFragment, which also
    // goes through FragmentInjector.
    PLabraryFragmentInjector.injectPresenter(instance, provideLabraryModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PListMoreActivity injectPListMoreActivityMembers(PListMoreActivity instance) {
    // Receives HomeMorePresenter2 from provideTagsModule, the same provider PTagsListActivity
    // uses.
    PListMoreActivityInjector.inject(instance, provideTagsModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PPurchaseActivity injectPPurchaseActivityMembers(PPurchaseActivity instance) {
    // The purchase screen receives a BalancePresenter built from the client.
    PPurchaseActivityInjector.inject(instance, provideAccountModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PRankItemFragment injectPRankItemFragmentMembers(PRankItemFragment instance) {
    // The item fragment is filled only through the shared FragmentInjector, with a RankPresenter.
    FragmentInjector.injectPresenter(instance, provideRankModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PRankingFragment injectPRankingFragmentMembers(PRankingFragment instance) {
    // The ranking fragment uses its own injector, yet receives the same presenter type as
    // PRankItemFragment, as a separate object.
    PRankingFragmentInjector.injectPresenter(instance, provideRankModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PStoreFragment injectPStoreFragmentMembers(PStoreFragment instance) {
    // StoreFragmentInjector sets a HomePresenter, the type MainActivity, SettingActivity and
    // StoreItemFragment also get.
    StoreFragmentInjector.setPresenter(instance, provideStoreModule());
    return instance;
  }

  /**
   * ChartFragment is injected through FragmentInjector with a RankPresenter2, not the
   * RankPresenter the ranking fragments use.
   */
  @CanIgnoreReturnValue
  private ChartFragment injectChartFragmentMembers(ChartFragment instance) {
    // provideChartModule has no other caller, so this is the only place a RankPresenter2 is built.
    FragmentInjector.injectPresenter(instance, provideChartModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PTagsListActivity injectPTagsListActivityMembers(PTagsListActivity instance) {
    // The tags list receives its own HomeMorePresenter2 instance through
    // PTagsListActivityInjector.
    PTagsListActivityInjector.inject(instance, provideTagsModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private PostCommentActivity injectPostCommentActivityMembers(PostCommentActivity instance) {
    // Comment posting receives a CommentPostPresenter from providePostModule.
    PostCommentActivityInjector.inject(instance, providePostModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfileFragment injectProfileFragmentMembers(ProfileFragment instance) {
    // The profile fragment receives a MinePresenter through its dedicated injector rather than
    // FragmentInjector.
    ProfileFragmentInjector.injectPresenter(instance, provideProfileModule());
    return instance;
  }

  /**
   * Entry point for construction; the constructor is private, so a builder's build is the only way
   * to obtain an instance.
   */
  public static AppInjectorBuilder builder() {
    return new AppInjectorBuilder();
  }

  @CanIgnoreReturnValue
  private RankActivity injectRankActivityMembers(RankActivity instance) {
    // RankActivity is given a HomeRankPresenter, not the RankPresenter used by the ranking
    // fragments.
    RankActivityInjector.inject(instance, provideRankingModule());
    return instance;
  }

  /**
   * Every provide method follows this pattern: read the ApiService from the bindings, throw
   * NullPointerException with the fixed message if it is null, and pass it to a new presenter.
   * Nothing is cached, so two calls give two objects; for example, MainActivity's wiring calls
   * getClient twice, once in provideStoreModule and once in provideWealModule, and with
   * AppComponentImpl as bindings each call goes through its providers again.
   */
  private BookDetailPresenter provideBookModule() {
    return new BookDetailPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for AuthorDetailActivity.
   */
  private AuthorPresenter provideAuthorModule() {
    return new AuthorPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for PBookListActivity.
   */
  private HomeMorePresenter provideBookListModule() {
    return new HomeMorePresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for PostCommentActivity.
   */
  private CommentPostPresenter providePostModule() {
    return new CommentPostPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for FeedBackActivity.
   */
  private FeedbackPresenter provideFeedbackModule() {
    return new FeedbackPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for ReadHistoryFragment, through FragmentInjector.
   */
  private ReadHistoryPresenter provideHistoryModule() {
    return new ReadHistoryPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  @CanIgnoreReturnValue
  private SearchActivity injectSearchActivityMembers(SearchActivity instance) {
    // The search screen receives a SearchPresenter from provideSearchModule.
    SearchActivityInjector.inject(instance, provideSearchModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private SettingActivity injectSettingActivityMembers(SettingActivity instance) {
    // SettingActivity is wired through an accessor class instead of an injector, and receives a
    // HomePresenter.
    SettingActivityAccessor.assignPresenter(instance, provideStoreModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private StoreItemFragment injectStoreItemFragmentMembers(StoreItemFragment instance) {
    // Each StoreItemFragment gets a HomePresenter of its own, separate from the one set on
    // PStoreFragment.
    StoreItemFragmentInjector.setPresenter(instance, provideStoreModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private SubCateActivity injectSubCateActivityMembers(SubCateActivity instance) {
    // The subcategory screen receives a HomeSubPresenter.
    SubCateActivityInjector.inject(instance, provideSubCateModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private TopicListActivity injectTopicListActivityMembers(TopicListActivity instance) {
    // The topic list receives a HomeFeedPresenter, as PCompleteBookActivity and
    // FreeLimitedActivity also do.
    TopicListActivityInjector.inject(instance, provideTopicModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private WealActivity injectWealActivityMembers(WealActivity instance) {
    // WealActivity receives a WealCenterPresenter; PCheckInDialog and MainActivity get separate
    // instances of the same type.
    WealActivityInjector.inject(instance, provideWealModule());
    return instance;
  }

  /**
   * Called once for PLabraryFragment and twice for EditLabFragment, each call a new
   * ShelfPresenter.
   */
  private ShelfPresenter provideLabraryModule() {
    return new ShelfPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by PBookDetailActivity and PCommentListActivity, which both receive it in their report
   * field.
   */
  private ReportPresenter provideCommentModule() {
    return new ReportPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for SearchActivity.
   */
  private SearchPresenter provideSearchModule() {
    return new SearchPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for SubCateActivity.
   */
  private HomeSubPresenter provideSubCateModule() {
    return new HomeSubPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called for four targets: MainActivity, SettingActivity, StoreItemFragment and PStoreFragment.
   */
  private HomePresenter provideStoreModule() {
    return new HomePresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for ProfileFragment.
   */
  private MinePresenter provideProfileModule() {
    return new MinePresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called twice per order list fragment, six calls across the three of them.
   */
  private OrderListPresenter provideUserModule() {
    return new OrderListPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for PPurchaseActivity.
   */
  private BalancePresenter provideAccountModule() {
    return new BalancePresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by PRankItemFragment and PRankingFragment.
   */
  private RankPresenter provideRankModule() {
    return new RankPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The only provider that reads the Context. Java evaluates arguments left to right, so
   * getContext is called and checked before getClient; a null Context throws without the client
   * being requested.
   */
  private BatchPresenter provideBatchModule() {
    return new BatchPresenter(Preconditions.checkNotNull(bindings.getContext(),
        "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used for both ReadActivity and BookCatelogActivity.
   */
  private ReaderPresenter provideReaderModule() {
    return new ReaderPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for FinishChapterActivity.
   */
  private RebookPresenter provideChapterModule() {
    return new RebookPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  private RankPresenter2 provideChartModule() {
    return new RankPresenter2(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by PListMoreActivity and PTagsListActivity.
   */
  private HomeMorePresenter2 provideTagsModule() {
    return new HomeMorePresenter2(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for CateListActivity.
   */
  private HomeClassPresenter provideCateModule() {
    return new HomeClassPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by PCompleteBookActivity, TopicListActivity and FreeLimitedActivity.
   */
  private HomeFeedPresenter provideTopicModule() {
    return new HomeFeedPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used only for RankActivity.
   */
  private HomeRankPresenter provideRankingModule() {
    return new HomeRankPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by MainActivity, WealActivity and PCheckInDialog.
   */
  private WealCenterPresenter provideWealModule() {
    return new WealCenterPresenter(Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
  }

  @CanIgnoreReturnValue
  private AuthorDetailActivity injectAuthorDetailActivityMembers(AuthorDetailActivity instance) {
    // AuthorDetailActivity receives an AuthorPresenter.
    AuthorDetailActivityInjector.inject(instance, provideAuthorModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private CateListActivity injectCateListActivityMembers(CateListActivity instance) {
    // CateListActivity receives a HomeClassPresenter.
    CateListActivityInjector.inject(instance, provideCateModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private FeedBackActivity injectFeedBackActivityMembers(FeedBackActivity instance) {
    // FeedBackActivity receives a FeedbackPresenter.
    FeedBackActivityInjector.inject(instance, provideFeedbackModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private FinishChapterActivity injectFinishChapterActivityMembers(FinishChapterActivity instance) {
    // FinishChapterActivity receives a RebookPresenter from provideChapterModule.
    FinishChapterActivityInjector.inject(instance, provideChapterModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private FreeLimitedActivity injectFreeLimitedActivityMembers(FreeLimitedActivity instance) {
    // The free-limited screen shares the HomeFeedPresenter type with the topic and complete-book
    // screens, as its own instance.
    FreeLimitedActivityInjector.inject(instance, provideTopicModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private ReadHistoryFragment injectReadHistoryFragmentMembers(ReadHistoryFragment instance) {
    // Read history is filled only through FragmentInjector, with a ReadHistoryPresenter.
    FragmentInjector.injectPresenter(instance, provideHistoryModule());
    return instance;
  }

  @CanIgnoreReturnValue
  private LoginActivity injectLoginActivityMembers(LoginActivity instance) {
    // No presenter here: the ApiService itself is injected, after the same null check the provide
    // methods apply.
    LoginActivityInjector.inject(instance, Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private PAccountInfoActivity injectPAccountInfoActivityMembers(PAccountInfoActivity instance) {
    // Like LoginActivity, the account info screen gets the raw ApiService, checked for null first.
    PAccountInfoActivityInjector.inject(instance, Preconditions.checkNotNull(bindings.getClient(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private PCheckInDialog injectPCheckInDialogMembers(PCheckInDialog instance) {
    // The check-in dialog receives a WealCenterPresenter, separate from MainActivity's check-in
    // presenter.
    CheckInDialogInjector.setPresenter(instance, provideWealModule());
    return instance;
  }

  @Override
  public PBookListActivity injectPBookListActivity(PBookListActivity target) {
    // Each public method below only forwards to its private counterpart and returns the same
    // target it was given.
    return injectPBookListActivityMembers(target);
  }

  @Override
  public PLabraryFragment injectPLabraryFragment(PLabraryFragment target) {
    return injectPLabraryFragmentMembers(target);
  }

  @Override
  public ConsumeListFragment injectConsumeListFragment(ConsumeListFragment target) {
    // Order list fragments go through the double wiring shown in their members methods.
    return injectConsumeListFragmentMembers(target);
  }

  @Override
  public SearchActivity injectSearchActivity(SearchActivity target) {
    return injectSearchActivityMembers(target);
  }

  @Override
  public PRankingFragment injectPRankingFragment(PRankingFragment target) {
    return injectPRankingFragmentMembers(target);
  }

  @Override
  public SettingActivity injectSettingActivity(SettingActivity target) {
    return injectSettingActivityMembers(target);
  }

  @Override
  public PPurchaseActivity injectPPurchaseActivity(PPurchaseActivity target) {
    return injectPPurchaseActivityMembers(target);
  }

  @Override
  public AuthorDetailActivity injectAuthorDetailActivity(AuthorDetailActivity target) {
    return injectAuthorDetailActivityMembers(target);
  }

  @Override
  public PAccountInfoActivity injectPAccountInfoActivity(PAccountInfoActivity target) {
    return injectPAccountInfoActivityMembers(target);
  }

  @Override
  public EditLabFragment injectEditLabFragment(EditLabFragment target) {
    return injectEditLabFragmentMembers(target);
  }

  @Override
  public FinishChapterActivity injectFinishChapterActivity(FinishChapterActivity target) {
    return injectFinishChapterActivityMembers(target);
  }

  @Override
  public RechargeListFragment injectRechargeListFragment(RechargeListFragment target) {
    return injectRechargeListFragmentMembers(target);
  }

  @Override
  public WealActivity injectWealActivity(WealActivity target) {
    return injectWealActivityMembers(target);
  }

  @Override
  public ReadHistoryFragment injectReadHistoryFragment(ReadHistoryFragment target) {
    return injectReadHistoryFragmentMembers(target);
  }

  @Override
  public CateListActivity injectCateListActivity(CateListActivity target) {
    return injectCateListActivityMembers(target);
  }

  @Override
  public FeedBackActivity injectFeedBackActivity(FeedBackActivity target) {
    return injectFeedBackActivityMembers(target);
  }

  @Override
  public PBookDetailActivity injectPBookDetailActivity(PBookDetailActivity target) {
    return injectPBookDetailActivityMembers(target);
  }

  @Override
  public RankActivity injectRankActivity(RankActivity target) {
    return injectRankActivityMembers(target);
  }

  @Override
  public PCommentListActivity injectPCommentListActivity(PCommentListActivity target) {
    return injectPCommentListActivityMembers(target);
  }

  @Override
  public PCompleteBookActivity injectPCompleteBookActivity(PCompleteBookActivity target) {
    return injectPCompleteBookActivityMembers(target);
  }

  @Override
  public ReadActivity injectReadActivity(ReadActivity target) {
    // A null Context from the bindings surfaces from this call, with the reader presenter already
    // set.
    return injectReadActivityMembers(target);
  }

  @Override
  public BookCatelogActivity injectBookCatelogActivity(BookCatelogActivity target) {
    return injectBookCatelogActivityMembers(target);
  }

  @Override
  public FreeLimitedActivity injectFreeLimitedActivity(FreeLimitedActivity target) {
    return injectFreeLimitedActivityMembers(target);
  }

  @Override
  public MainActivity injectMainActivity(MainActivity target) {
    // MainActivity triggers two getClient calls, one per presenter.
    return injectMainActivityMembers(target);
  }

  @Override
  public ProfileFragment injectProfileFragment(ProfileFragment target) {
    return injectProfileFragmentMembers(target);
  }

  @Override
  public StoreItemFragment injectStoreItemFragment(StoreItemFragment target) {
    return injectStoreItemFragmentMembers(target);
  }

  @Override
  public SubCateActivity injectSubCateActivity(SubCateActivity target) {
    return injectSubCateActivityMembers(target);
  }

  @Override
  public LoginActivity injectLoginActivity(LoginActivity target) {
    // Login and account info are the only public paths that hand out the ApiService directly.
    return injectLoginActivityMembers(target);
  }

  @Override
  public GiftListFragment injectGiftListFragment(GiftListFragment target) {
    return injectGiftListFragmentMembers(target);
  }

  @Override
  public PRankItemFragment injectPRankItemFragment(PRankItemFragment target) {
    return injectPRankItemFragmentMembers(target);
  }

  @Override
  public PostCommentActivity injectPostCommentActivity(PostCommentActivity target) {
    return injectPostCommentActivityMembers(target);
  }

  @Override
  public PCheckInDialog injectPCheckInDialog(PCheckInDialog target) {
    return injectPCheckInDialogMembers(target);
  }

  @Override
  public PStoreFragment injectPStoreFragment(PStoreFragment target) {
    return injectPStoreFragmentMembers(target);
  }

  @Override
  public TopicListActivity injectTopicListActivity(TopicListActivity target) {
    return injectTopicListActivityMembers(target);
  }

  @Override
  public ChartFragment injectChartFragment(ChartFragment target) {
    // Forwards to the only members method that passes a RankPresenter2.
    return injectChartFragmentMembers(target);
  }

  @Override
  public PListMoreActivity injectPListMoreActivity(PListMoreActivity target) {
    return injectPListMoreActivityMembers(target);
  }

  @Override
  public PTagsListActivity injectPTagsListActivity(PTagsListActivity target) {
    return injectPTagsListActivityMembers(target);
  }

  /**
   * Collects the single required AppBindings; unlike AppComponentBuilder there is no default for
   * it.
   */
  public static final class AppInjectorBuilder {
    private AppBindings bindings;

    private AppInjectorBuilder() {
    }

    public AppInjectorBuilder bindings(AppBindings bindings) {
      // Null is rejected at once with NullPointerException rather than deferred to build.
      this.bindings = Preconditions.checkNotNull(bindings);
      return this;
    }

    public AppInjector build() {
      // Throws IllegalStateException if bindings was never set, so the injector never holds a null
      // reference.
      Preconditions.checkBuilderRequirement(bindings, AppBindings.class);
      // The bindings object is kept by reference; its getClient and getContext are called later,
      // during each injection, not here.
      return new AppInjectorImpl(bindings);
    }
  }
}
