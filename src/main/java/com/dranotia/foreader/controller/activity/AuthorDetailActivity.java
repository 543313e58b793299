/*
 * Shows one author's profile: avatar, name, intro, story and follower counts, a follow button and
 * a list of the author's books. The author id arrives as an intent extra set by start; initData
 * reads it, attaches this view to the injected AuthorPresenter and sets up the book list, while
 * initViews shows the progress overlay and asks the presenter to load the author. The presenter
 * answers through the AuthorView callbacks: showAuthorInfo fills the screen, hideLoading or
 * showError switch the overlays, and onFollowed or onUnfollowed update the locally kept follow
 * state and follower count. onDestroy detaches the view from the presenter.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.bookDetail.AuthorBean;
import com.dranotia.foreader.data.homeData.PHomeBook;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.billing.UserManager;
import app.image.AvatarTransformation;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import listener.OnItemClickListener;
import app.presenter.AuthorPresenter;
import app.ui.adapter.HomeBookAdapter;
import app.util.NumberFormatUtil;
import util.ToastUtil;
import app.view.AuthorView;

public class AuthorDetailActivity extends ParentActivity implements AuthorView, OnItemClickListener<Object>{


    //bookList
    private HomeBookAdapter adapter;

    /**
     * Empty until initData overwrites it with the intent extra, which is null if the caller did
     * not supply one.
     */
    private String authorId="";

    /**
     * True while the intro is in its short state: a tap on the intro or on the expand label then
     * widens it to 20 lines and sets this false.
     */
    private boolean expanded=true;
    /**
     * layout
     */
    @BindView(R.id.ll_parent)
    FrameLayout ll_parent;
    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;

    //介绍簡介
    @BindView(R.id.tv_expand)
    TextView tvExpand;
    @BindView(R.id.tv_longIntro)
    TextView mTvlongIntro;

    //作者基本信息
    @BindView(R.id.iv_author)
    ImageView iv_author;
    @BindView(R.id.tv_author_name)
    TextView tvAuthor_name;
    @BindView(R.id.tv_stories_value)
    TextView tv_stories_value;
    @BindView(R.id.tv_follow_value)
    TextView tv_follow_value;
    @BindView(R.id.btnFollow)
    Button btnFollow;

    /**
     * Local copies of the server's follow flag and follower count, seeded by showAuthorInfo and
     * then adjusted by onFollowed and onUnfollowed without reloading; onClickFollow picks follow
     * or unfollow from hasFollowed.
     */
    private boolean hasFollowed = false;
    private int followerCount = 0;

    // 推薦書籍
    @BindView(R.id.rv_recommend_book_list)
    RecyclerView mRvRecommendBoookList;
    @BindView(R.id.tv_recommend_book_list)
    TextView tvRecommendBookList;

    /**
     * The adapter is constructed with this list, and showAuthorInfo refills it in place and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private List<PHomeBook> bookList =new ArrayList<>();

    /**
     * presenter
     */
    @Inject
    AuthorPresenter presenter;

    /**
     * Intent extra key written by start and read back by initData.
     */
    public static String extraAuthorId = "authorId";

    /**
     * 跳转
     */
    public static void start(Context context, String authorId) {
        context.startActivity(new Intent(context, AuthorDetailActivity.class)
                .putExtra(extraAuthorId, authorId)
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author_detail;
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        // ★ 沉浸式：关掉老的 FLAG_TRANSLUCENT_STATUS（若有）
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Drawing system bar backgrounds lets setStatusBarColor take effect, so the status bar is
        // painted transparent and the fullscreen layout flag lets content extend under it.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 用透明覆盖状态栏底色（真正透过去）
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        ImmersionBar.with(this)
                .statusBarDarkFont(true);

        // Because the window now lays out under the status bar, ll_parent gets a top margin equal
        // to the status bar height; e.g. with a 24 px status bar the content starts 24 px down
        // instead of under the bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImmersionBar.with(this);
        int top = ImmersionBar.getStatusBarHeight(this);

        params.setMargins(0, top, 0, 0);
        ll_parent.setLayoutParams(params);
        // Replaces the earlier flags with the same fullscreen layout plus a light status bar,
        // which draws dark icons on the transparent bar.
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

    }

    @Override
    public void initViews() {
        ll_progressbar.setVisibility(View.VISIBLE);
        // Needs authorId already read from the intent. The progress overlay stays visible until
        // hideLoading or showError hides it.
        presenter.loadAuthor(authorId);
    }

    @Override
    public void injectComponent(AppBindings appBindings)  {
        AppInjectorImpl.builder()
                .bindings(appBindings)
                .build()
                .injectAuthorDetailActivity(this);
    }

    @Override
    public void initData() {
        presenter.attachView(this);

        authorId=getIntent().getStringExtra(extraAuthorId);

        // A vertical list whose adapter gets this activity as its item click listener, so taps
        // arrive in onItemClick.
        LinearLayoutManager bookListLayoutManager = new LinearLayoutManager(this);
        bookListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvRecommendBoookList.setLayoutManager(bookListLayoutManager);
        adapter=new HomeBookAdapter(context,bookList,this);
        mRvRecommendBoookList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // Only PHomeBook items open a book; the id is concatenated onto an empty string to pass it
        // as a String, and other item types are ignored.
        if (item instanceof PHomeBook) {
           PBookDetailActivity.start(
                   this,
                   ""+((PHomeBook) item).getBookId()
           );
        }
    }

    @OnClick(R.id.tv_expand)
    public void collapseExpand(){
        // Only widens: once expanded is false this does nothing and the label stays hidden, so
        // collapsing is done by tapping the intro itself.
        if(expanded){
            mTvlongIntro.setMaxLines(20);
            expanded=false;
            tvExpand.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_longIntro)
    public void collapseLongIntro(){
        // Toggles between 20 and 5 lines. On collapse the expand label returns only if the
        // laid-out text has at least 5 lines, e.g. a 3-line intro keeps the label hidden.
        if(expanded){
            mTvlongIntro.setMaxLines(20);
            expanded=false;
            tvExpand.setVisibility(View.GONE);
        }
        else{
            mTvlongIntro.setMaxLines(5);
            expanded=true;
            if(mTvlongIntro.getLayout().getLineCount()>=5) tvExpand.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void showAuthorInfo(AuthorBean authorBean) {
        // The avatar is loaded with AvatarTransformation applied, and the default head drawable
        // shows until it arrives.
        RequestOptions options=new RequestOptions()
                .transform(new AvatarTransformation());

        Glide.with(context)
                .load(authorBean.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.author_default_head))
                .apply(options)
                .into(iv_author);

        tvAuthor_name.setText(authorBean.getNickname());
        mTvlongIntro.setText(authorBean.getIntro());

        tv_stories_value.setText(NumberFormatUtil.formatCount(authorBean.getBookCount()));

        // Seeds the local count and flag that the follow and unfollow callbacks later adjust.
        followerCount = authorBean.getFollowerCount();
        tv_follow_value.setText(NumberFormatUtil.formatCount(followerCount));

        hasFollowed = authorBean.getHasFollow();
        updateFollowButton(hasFollowed);

        // The header reads the recommend string, a space, then the nickname.
        tvRecommendBookList.setText(
                getResources().getString(R.string.author_recommend_book_list)
                        + " " + authorBean.getNickname()
        );
        // With no books the header is hidden; otherwise the shared list is replaced by the
        // author's books.
        if(authorBean.getBookList().size()>0){
            tvRecommendBookList.setVisibility(View.VISIBLE);
            bookList.clear();
            bookList.addAll(authorBean.getBookList());
            adapter.notifyDataSetChanged();
        }
        else{
            tvRecommendBookList.setVisibility(View.GONE);
        }
    }
    /**
     * A followed author shows the bookshelf_action_fav string; otherwise the author_follow string.
     */
    private void updateFollowButton(boolean isFollowed) {
        if (isFollowed) {
            btnFollow.setText(getResources().getString(R.string.bookshelf_action_fav));
        } else {
            // 未關注
            btnFollow.setText(getResources().getString(R.string.author_follow));

        }
    }

    @OnClick(R.id.btnFollow)
    public void onClickFollow() {
        // Logged-out users are sent to LoginActivity and no request is made.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }

        // The request is chosen from the local hasFollowed. The outcome arrives in
        // onFollowed or onUnfollowed.
        if (hasFollowed) {
            presenter.unfollowAuthor(authorId);
        } else {
            presenter.followAuthor(authorId);
        }
    }



    @Override
    public void onFollowed() {
        hasFollowed = true;
        updateFollowButton(hasFollowed);

        // The count is adjusted locally rather than reloaded; e.g. 120 followers shows 121 after
        // following.
        followerCount = followerCount + 1;
        tv_follow_value.setText(NumberFormatUtil.formatCount(followerCount));
        ToastUtil.show(getResources().getString(R.string.author_follow_success));
    }

    @Override
    public void onUnfollowed() {
        hasFollowed = false;
        updateFollowButton(hasFollowed);

        // Clamped at zero, so a count already at 0 shows 0 after unfollowing rather than -1.
        followerCount = followerCount - 1;
        if (followerCount < 0) {
            followerCount = 0;
        }
        tv_follow_value.setText(NumberFormatUtil.formatCount(followerCount));
        ToastUtil.show(getResources().getString(R.string.author_unfollow_success));
    }

    @Override
    public void showError(int errorMessageResource) {
        // Hides both the progress overlay and the content and shows only the error view.
        ll_progressbar.setVisibility(View.GONE);
        rl_error_view.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Reveals the content; the error view keeps whatever visibility it had.
        ll_progressbar.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Ends the attachment made in initData before the activity is torn down.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
