/*
 * Shows a paged ranking of gift senders for the owner id in the arguments, in one of two modes:
 * type 0 loads the fans rank and adds a header row for the current user, and type 1 loads the
 * contribution rank and hides the empty-user layout. initData reads the arguments, attaches the
 * presenter and subscribes to the event bus. initViews builds the adapter, adds the header and
 * requests page 1; it uses fansType, so it needs initData to have run first. The presenter answers
 * through onDataLoaded, onLoadFailed and onLoadFinished, which share the page counter and the
 * my-rank fields with onLoadMore and refresh.
 */
package com.dranotia.foreader.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.adapter.PGiftsFansAdapter;
import com.dranotia.foreader.data.PGiftFansRankItemBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.UserManager;
import app.billing.ImageLoader;
import app.injection.AppBindings;

import contract.GiftFansRankView;

import java.util.List;

import javax.inject.Inject;

import presenter.GiftFansRankPresenter;

import common.Constants;
import common.SafeClickListener;

import component.ActivityModule;
import component.AppComponent;

public class PGiftsRankFragment extends HippoRVFragment<GiftFansRankPresenter, PGiftFansRankItemBean> implements GiftFansRankView {


    @BindView(R.id.iv_empty_user_photo)
    ImageView ivEmptyUserPhoto;
    @BindView(R.id.tv_empty_user_title)
    TextView tvEmptyUserTitle;
    @BindView(R.id.rl_empty_user_layout)
    RelativeLayout rlEmptyUserLayout;
    @BindView(R.id.tv_empty_user_count)
    TextView tvEmptyUserCount;


    /**
     * 0 selects the fans rank and 1 the contribution rank; any other value makes loadRankPage
     * request nothing.
     */
    private int fansType;
    public String ownerId;
    /**
     * Last page number that onLoadMore passed to loadRankPage; onDataLoaded sets it back to 0 on a
     * refresh.
     */
    private int lastRequestedPage = 0;

    // Position of the current user within the loaded ranking, -1 while not found
    private int myRankIndex = -1;
    /**
     * Counts the loaded items scanned before the current user across every page, so myRankIndex is
     * a zero-based position in the whole list. Example: 15 items on page 1 without the user, and
     * the user third on page 2, gives 15 + 2 = 17.
     */
    private int itemsAheadOfMe = 0;
    /**
     * Starts as a placeholder with rank -1 built from the logged-in user and is replaced by the
     * server's item once updateMyRank finds it.
     */
    private PGiftFansRankItemBean myRankItem;

    public static Fragment newInstance(String ownerId, int type) {
        Fragment fragment = new PGiftsRankFragment();

        Bundle arguments = new Bundle();
        arguments.putString(Constants.KEY_TARGET_ID, ownerId);
        arguments.putInt("GIFT_FANS_TYPE", type);
        fragment.setArguments(arguments);

        return fragment;
    }

    @OnClick(R.id.tv_action_send_gift)
    public void openSendGiftDialog() {
        // Without an owner id there is no one to send a gift to, so no dialog opens.
        if (TextUtils.isEmpty(ownerId))
            return;

        FragmentManager fm = getChildFragmentManager();
        PSendGiftsDialog dialog = PSendGiftsDialog.newInstance(ownerId);
        dialog.show(fm, "PSendGiftsDialog");
    }

    @Inject
    public GiftFansRankPresenter presenter;


    /**
     * Shows the progress view first; the list is shown again when the presenter reports back.
     */
    protected void loadFirstPage() {
        mRecyclerView.showProgress();
        loadRankPage(1);
    }

 
    @Override
    public int getLayoutResId() {
        return R.layout.p_base_easy_recycler_view;
    }

    @Override
    public void initViews() {
        setupAdapter(PGiftsFansAdapter.class, true, true, false);
        mRecyclerView.showRecycler();
        ((PGiftsFansAdapter) adapter).setMode(fansType);

        // The contribution rank has no row for the current user, so the empty-user layout is
        // hidden.
        if (fansType == 1) {
            rlEmptyUserLayout.setVisibility(View.GONE);
        }


        // A tap only leads anywhere for a logged-out user; requireLogin returns at once otherwise.
        rlEmptyUserLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                requireLogin();
            }
        });
        refreshEmptyUser();

        tvEmptyUserCount.setVisibility(View.GONE);

        // Must run after setupAdapter because it adds to adapter. The header exists only for
        // fansType 0.
        addMyRankHeader();

        loadFirstPage();
    }


    /**
     * Called again from onLoginBalanceUpdated so the row shows the new user after a login.
     */
    private void refreshEmptyUser() {
        ImageLoader.loadAvatar(getContext(), UserManager.getInstance().getPhotoUrl(), R.drawable.p_user_ico_35, ivEmptyUserPhoto);
        tvEmptyUserTitle.setText(UserManager.getInstance().getDisplayName(mContext));
    }

    private void addMyRankHeader() {
        // Only the fans rank gets the header; for type 1 myRankItem stays null.
        if (fansType == 0) {
            myRankItem = new PGiftFansRankItemBean();
            myRankItem.setAvatar(UserManager.getInstance().getPhotoUrl());
            myRankItem.setName(UserManager.getInstance().getDisplayName(mContext));
            myRankItem.setRankIndex(-1);
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View headerView = getLayoutInflater().inflate(R.layout.p_item_fans_for_pop, parent, false);
                    headerView.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            requireLogin();
                        }
                    });
                    return headerView;
                }

                // Binds whatever myRankItem holds at bind time, so once updateMyRank swaps in the
                // server item the next rebind shows the found rank.
                @Override
                public void onBindView(View headerView) {
                    ((PGiftsFansAdapter) adapter).bindRankItem(headerView, myRankItem);
                }
            });
        }
    }

    @Override
    public void onLoadFailed(int code) {
        // Stops the pull-to-refresh spinner as well, since a failed refresh never reaches
        // onDataLoaded.
        mRecyclerView.setRefreshing(false);
        showLoadError();
    }


    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppComponent.builder()
                .activityModule(new ActivityModule(appBindings))
                .build()
                .inject(this);
    }

    @Override
    public void initData() {
        presenter.attachView(this);

        // Without arguments ownerId stays null and fansType 0.
        if (getArguments() != null) {
            ownerId = getArguments().getString(Constants.KEY_TARGET_ID);
            fansType = getArguments().getInt("GIFT_FANS_TYPE");
        }

        // Observing with this fragment as lifecycle owner ties each subscription to its lifecycle;
        // a new gift reloads the first page.
        LiveEventBus.get("EVENT_UPDATE_GIFTS_LIST").observe(this, this::onGiftsListUpdated);

        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN").observe(PGiftsRankFragment.this, this::onLoginBalanceUpdated);
    }


    private void requireLogin() {
        if (UserManager.getInstance().isLoggedIn())
            return;

        LoginActivity.start(getContext());
    }


    /**
     * A gift was sent, so the ranking is reloaded from page 1.
     */
    private void onGiftsListUpdated(Object o) {
        loadRankPage(1);
    }

    private void onLoginBalanceUpdated(Object o) {
        refreshEmptyUser();
        loadRankPage(1);
    }

    /**
     * Runs only for type 0 and only until the user is found; later pages are then skipped so the
     * first match keeps its index. Each item scanned before the match adds to itemsAheadOfMe,
     * which carries over between pages.
     */
    private void updateMyRank(List<PGiftFansRankItemBean> rankList) {
        if (fansType != 0 || myRankIndex != -1)
            return;

        for (int i = 0; i < rankList.size(); i++) {
            PGiftFansRankItemBean item = rankList.get(i);
            if (item.isMe()) {
                myRankIndex = itemsAheadOfMe;
                myRankItem = item;
                myRankItem.setRankIndex(myRankIndex);
                return;
            }
            itemsAheadOfMe++;
        }
    }

    /**
     * The presenter marks a refresh with refresh true; the list and the my-rank search then start
     * over before the new items are added.
     */
    @Override
    public void onDataLoaded(List<PGiftFansRankItemBean> items, boolean refresh) {
        if (refresh) {
            // Reset to 1 and then incremented below, so after a refresh page is 2 and the next
            // load-more asks for page 2.
            page = 1;
            lastRequestedPage = 0;

            adapter.clear();
            itemsAheadOfMe = 0;
            myRankIndex = -1;
            if (fansType == 0) {
                // Posts null on this channel whenever a fans-rank refresh clears the list.
                LiveEventBus.get("UPDATE_USER_RANK", Integer.class).post(null);
            }
        }
        adapter.addAll(items);
        // page now holds the next page to request.
        page++;

        updateMyRank(items);

        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            mRecyclerView.showEmpty();
        }

        // A page with fewer than 15 items is taken as the last one, so load-more is switched off.
        if (items.size() < 15) {
            adapter.stopMore();
        }
    }


    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onLoadFinished() {
        mRecyclerView.setRefreshing(false);
    }

    /**
     * Example: after the first page page is 2 and lastRequestedPage 0, so page 2 is requested and
     * lastRequestedPage becomes 2; a second call before it arrives finds 2 not greater than 2 and
     * stops.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // If page has not moved past the last request, that page has not arrived yet. Repeating
        // the request would load it twice, so load-more stops instead.
        if (page > lastRequestedPage) {
            loadRankPage(page);
            lastRequestedPage = page;
        } else {
            adapter.stopMore();
        }
    }

    /**
     * Maps fansType to the presenter call; the page number is passed through unchanged.
     */
    private void loadRankPage(int page) {
        switch (fansType) {
            case 0:
                presenter.loadFansRank(ownerId, page);
                break;
            case 1:
                presenter.loadContributionRank(ownerId, page);
                break;
        }
    }

    /**
     * A pull-to-refresh always restarts from page 1; onDataLoaded then resets page and
     * lastRequestedPage.
     */
    @Override
    public void onRefresh() {
        loadRankPage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData attaches the injected presenter; it is detached here.
        if (presenter != null)
            presenter.detachView();
    }
}
