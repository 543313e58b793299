/*
 * Shows the bookshelf screen: a horizontal strip of top recommendations, a three-column grid of
 * shelf books and a three-column grid of personalised picks, with an empty view in place of the
 * shelf grid when there are no books. ShelfPresenter does the loading and answers through the
 * ShelfView callbacks. onShelfLayout writes the top books into BookshelfStore and merges the
 * server shelf into that store and into the per-book reading records in BookFileStore; both
 * on-screen lists are then re-read from the store rather than from the response. initViews
 * attaches the presenter and creates the adapters the callbacks rely on, and onDestroyView
 * detaches it. Reloads come from swipe-to-refresh, login and premium events on LiveEventBus, shelf
 * and collection events on EventBus, and once per session id from onResume.
 */
package com.dranotia.foreader.controller.labrary;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.presenter.ShelfPresenter;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PHistoryActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.activity.ShelfEditActivity;
import com.dranotia.foreader.data.bookDetail.PHistoryBean;
import com.dranotia.foreader.data.bookshelf.PReco.RecommendBooks;
import com.dranotia.foreader.data.bookshelf.PShelfData;
import com.dranotia.foreader.data.bookshelf.PShelfEndBean;
import com.dranotia.foreader.data.bookshelf.PShelfLayoutBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.jeremyliao.liveeventbus.LiveEventBus;

import util.Logger;
import util.SessionIds;

import ui.BaseFragment;

import common.ErrorCodes;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import app.ui.adapter.HomeBookAdapter;
import app.ui.adapter.HomeSectionAdapter;
import app.ui.adapter.RecommendBooksAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.history.RecommendPrefs;

import event.BookShelfEvent;
import event.CollectionRefreshEvent;

import app.billing.BookFileStore;
import app.billing.BookshelfStore;
import app.billing.UserManager;

import view.ShelfView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

//书架
public class PLabraryFragment extends BaseFragment implements ShelfView {

    /**
     * Set by reloadShelfBooks and cleared by onShelfLayout or showError; while true, onResume skips
     * its own layout load. Writes hold the class lock, which all instances share.
     */
    private boolean isLoading = false;
    public static final  String TAG=PLabraryFragment.class.getName();
    /**
     * Filled by injectComponent, or assigned directly by PLabraryFragmentInjector, which is why it
     * is package-private.
     */
    @Inject
    ShelfPresenter presenter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_recommend)
    RecyclerView mRvRecommend;
    @BindView(R.id.rv_books)
    RecyclerView rvBooks;
    @BindView(R.id.rv_personalise)
    RecyclerView rv_personalise;

    /**
     * Shown instead of rvBooks when the store has no books or returns null.
     */
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;

    @BindView(R.id.tv_edit_book)
    TextView  tv_edit_book;
    @BindView(R.id.iv_labrary_gift)
    ImageView  iv_labrary_gift;
    @BindView(R.id.iv_labrary_history)
    ImageView  iv_labrary_history;
    @BindView(R.id.radio_group)
    RadioGroup  labrary_recomm;
    @BindView(R.id.radio_btn3)
    RadioButton radio_lab_name;

    @BindView(R.id.btn_add_book)
    Button  btnToAdd;

    /**
     * Each backing list is cleared and refilled in place before its adapter's
     * notifyDataSetChanged, so the same list instance is kept for the fragment's life.
     */
    private List<PHomeBook> topRecommendBooks = new ArrayList();
    private HomeBookAdapter recommendAdapter;
    private List<RecommendBooks> shelfBooks = new ArrayList();
    private RecommendBooksAdapter booksAdapter;
    private HomeBookAdapter personaliseAdapter;
    private List<PHomeBook> personaliseBooks = new ArrayList();

    @Override
    protected void injectComponent(AppBindings bindings) {
        // Builds an injector from the supplied bindings and fills the @Inject presenter field.
        AppInjectorImpl.builder()
                .bindings(bindings)
                .build()
                .injectPLabraryFragment(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_p_labrary;
    }

    @Override
    public void setupStatusBar() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        ImmersionBar.with(this).statusBarDarkFont(true);

        // setSystemUiVisibility replaces the whole flag set, so LAYOUT_FULLSCREEN is repeated
        // alongside the light-status-bar flag that asks for dark status icons over the transparent
        // bar.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Pairs with the unregister in onDestroyView; AsyncBookShelf and RefreshCollectionList
        // receive events only while registered.
        EventBus.getDefault().register(this); //启动监听
    }


    @Override
    public void initViews() {
        // Attached before any load is started, since every presenter response comes back through
        // this view.
        presenter.attachView(this);

        LinearLayoutManager managerRecommend = new LinearLayoutManager(getContext());
        managerRecommend.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRecommend.setLayoutManager(managerRecommend);
        // Horizontal single-row strip; a tap opens the book's detail page.
        recommendAdapter = new HomeBookAdapter(getContext(), topRecommendBooks, (view, position, data) -> PLabraryFragment.this.onRecommendItemClick(view, position, data));

        mRvRecommend.setAdapter(recommendAdapter);
        mRvRecommend.setHasFixedSize(true);
        mRvRecommend.addItemDecoration(new HomeSectionAdapter.SpacingDecoration(mContext, 2));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvBooks.setLayoutManager(gridLayoutManager);
        booksAdapter = new RecommendBooksAdapter(mContext, shelfBooks, (view, position, data) -> PLabraryFragment.this.onShelfBookClick(view, position, data));
        rvBooks.setAdapter(booksAdapter);
        rvBooks.setHasFixedSize(true);

        GridLayoutManager personalGridLayout = new GridLayoutManager(mContext, 3);
        rv_personalise.setLayoutManager(personalGridLayout);
        personaliseAdapter = new HomeBookAdapter(mContext, personaliseBooks, (view, position, data) -> PLabraryFragment.this.onPersonaliseItemClick(view, position, data));

        rv_personalise.setAdapter(personaliseAdapter);
        rv_personalise.setHasFixedSize(true);


        // Assumes the host activity is MainActivity; any other host would fail on the cast. Tab
        // index 1 is where new books are added from.
        btnToAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mActivity).selectTab(1);
            }
        });

        iv_labrary_history.setOnClickListener(v -> PLabraryFragment.this.onHistoryClick(v));

        // Sets the initial gift-icon state; the EVENT_UPDATE_PREMUIM observer below keeps it in
        // sync afterwards, showing it again when the user is no longer premium.
        if (UserManager.getInstance().isPremium()) {
            iv_labrary_gift.setVisibility(View.GONE);
        }

        iv_labrary_gift.setOnClickListener(v -> PLabraryFragment.showCheckInEvent(v));
        tv_edit_book.setOnClickListener(v -> PLabraryFragment.this.onEditClick(v));

        mSwipeRefreshLayout.setOnRefreshListener(() -> PLabraryFragment.this.onSwipeRefresh());

        // Observers registered with observe(this, ...) follow this fragment's lifecycle.
        LiveEventBus.get("EVENT_UPDATE_PREMUIM", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String action) {
                if (UserManager.getInstance().isPremium()) {
                    iv_labrary_gift.setVisibility(View.GONE);
                }else{
                    iv_labrary_gift.setVisibility(View.VISIBLE);
                }
            }
        });

        // After a login the whole shelf is fetched again through reloadShelfBooks.
        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN", String.class).observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(@Nullable String action) {
                PLabraryFragment.this.reloadShelfBooks(action);
            }
        });

        // Draws whatever is already stored locally before any network answer arrives.
        reloadData();
    }


    private void onRecommendItemClick(View view, int position, Object data) {
        PHomeBook book = (PHomeBook) data;
        // Appending "" turns the numeric id into the String the detail screen takes.
        PBookDetailActivity.start(getContext(), book.getBookId() + "");
    }

    private void onPersonaliseItemClick(View view, int position, Object data) {
        PHomeBook book = (PHomeBook) data;
        PBookDetailActivity.start(getContext(), book.getBookId() + "");
    }

    private static void showCheckInEvent(View view) {
        LiveEventBus
                .get("EVENT_POP_CHECKIN")
                .post("");
    }

    /**
     * The spinner is hidden after 2000 ms even if no response has come. refreshBookList and
     * showError hide it earlier.
     */
    private void onSwipeRefresh() {
        presenter.loadShelfLayout();
        presenter.loadShelfPage(1);
        new Handler().postDelayed(this::hideRefreshing, 2000);
    }

    @Override
    public void complete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The spinner is set on, and refreshBookList turns it off again before returning, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AsyncBookShelf(BookShelfEvent event) {
        mSwipeRefreshLayout.setRefreshing(true);
        refreshBookList();
    }

    /**
     * Fills the shelf grid and recommendation strip from BookshelfStore, then requests the first
     * page of personalised picks; the layout itself is requested by onResume.
     */
    public void reloadData() {
        refreshBookList();
        refreshTopRecommend();
        Logger.d(TAG, "onRefreshRecomm");
        presenter.loadShelfPage(1);
    }

    /**
     * Sets isLoading so that an onResume arriving before the answer does not send a second
     * loadShelfLayout; onShelfLayout or showError clears it.
     */
    private void reloadShelfBooks(String action) {
        Logger.d(TAG, "Login  getShelfBooks2");
        synchronized (PLabraryFragment.class) {
            isLoading = true;
        }
        presenter.loadShelfLayout();
        presenter.loadShelfPage(1);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshTopRecommend() {
        // The list is cleared even when the store returns null, and the adapter is told either way.
        topRecommendBooks.clear();

        if (BookshelfStore.getInstance().loadHomeBooks() != null) {
            topRecommendBooks.addAll(BookshelfStore.getInstance().loadHomeBooks());
        }
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing at all for a null or empty list: the store, the reading records and the grid
     * stay as they were.
     */
    public void showShelfList(List<PShelfData> shelfDataList) {
        Logger.d(TAG, "showRecommendList");
        if ((shelfDataList != null) && !shelfDataList.isEmpty()) {
            Logger.d(TAG,"PHistoryBean");
            List<RecommendBooks> bookList = new ArrayList();
            BookshelfStore store=BookshelfStore.getInstance();
            // Read before saveBooks below, so it still holds the previous shelf, both for the
            // new-chapter counts and for the id list sent to addToShelf.
            List<RecommendBooks> oldBooks=store.loadBooks();
            for(int i=0;i<shelfDataList.size();i++){
               PShelfData data=shelfDataList.get(i);
               String bookId=data.getBookIDStrinng();
               // Each shelf entry either creates a reading record from the server data or updates
               // the stored record's chapter and page to the server's values, so the server
               // position wins.
               PHistoryBean bean= BookFileStore.getInstance().loadRecord(data.getBookId()+"");
               if(null==bean){
                   bean = data.toRecord();
                   BookFileStore.getInstance().saveRecord(bean);
               }else{
                   bean.setChapterId(data.getChapterId());
                   bean.setPagePos(data.getPage());
                   BookFileStore.getInstance().saveRecord(bean);
               }
               // Carries over the locally stored newChaptersCount for the same id, or 0 for a book
               // not seen before.
               RecommendBooks book=data.toShelfBook(findNewChaptersCount(oldBooks,bookId));
               bookList.add(book);
            }
            store.saveBooks(bookList);
            if(UserManager.getInstance().isLoggedIn()){
                if (oldBooks != null) {
                    // Joins the previous shelf's ids with a trailing comma; ids 12 and 34 give
                    // "12,34,".
                    StringBuilder bookIds = new StringBuilder();
                    for (RecommendBooks book : oldBooks) {
                        bookIds.append(book._id).append(",");
                    }
                    if (bookIds.length() > 0) {
                        presenter.addToShelf(bookIds.toString());
                    }
                }
            }
            refreshBookList();
        }
    }

    /**
     * Returns the count of the first book whose _id matches ignoring case, else 0; with a null
     * list it also returns 0.
     */
    private int findNewChaptersCount(List<RecommendBooks> books,String id){
        if(null==books){
            return 0;
        }
        for(int i=0;i<books.size();i++){
            RecommendBooks book=books.get(i);
            if(book._id.equalsIgnoreCase(id)){
                return book.newChaptersCount;
            }
        }
        return 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshBookList() {
        // The grid always shows the store's sorted order, not the order the server sent.
        List<RecommendBooks> books = BookshelfStore.getInstance().getSortedBooks();
        // For null the spinner stops and the empty view is shown, but shelfBooks and the adapter
        // are left untouched.
        if(null==books){
            mSwipeRefreshLayout.setRefreshing(false);
            rvBooks.setVisibility(View.GONE);
            rl_empty_view.setVisibility(View.VISIBLE);
            return;
        }
        shelfBooks.clear();
        shelfBooks.addAll(books);

        // A stored but empty list also swaps the grid for the empty view.
        if (shelfBooks.size() == 0) {
            rl_empty_view.setVisibility(View.VISIBLE);
            rvBooks.setVisibility(View.GONE);
        } else {
            rl_empty_view.setVisibility(View.GONE);
            rvBooks.setVisibility(View.VISIBLE);
        }

        booksAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Same handling as AsyncBookShelf: re-read the store and stop the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshCollectionList(CollectionRefreshEvent event) {
        mSwipeRefreshLayout.setRefreshing(true);
        refreshBookList();
    }

    public void showLoading() {

    }


    @Override
    public void showError(int code) {
        // Clears isLoading so the next onResume may request the layout again.
        mSwipeRefreshLayout.setRefreshing(false);
        synchronized (PLabraryFragment.class) {
            isLoading = false;
        }
        // SILENT_ERROR skips the shared error handling; every other code is passed to
        // ParentActivity.handleErrorCode.
        if (ErrorCodes.SILENT_ERROR!= code) {
            ParentActivity.handleErrorCode(mContext, code);
        }
    }

    @Override
    public void onShelfLayout(PShelfLayoutBean bean) {
        Logger.d(TAG, "onShowRecommendList2");
        List<PHomeBook> topBooks = bean.getTopRecommendList();
        List<PShelfData> shelfList = bean.getShelfList();
        // The store is rewritten before refreshTopRecommend reads it back, so the strip shows the
        // new books.
        BookshelfStore.getInstance().clearHomeBooks();
        BookshelfStore.getInstance().saveHomeBooks(topBooks);
        refreshTopRecommend();
        showShelfList(shelfList);
        // Cleared only after the shelf has been merged, so onResume cannot start another layout
        // load mid-update.
        synchronized (PLabraryFragment.class) {
            isLoading = false;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onShelfEnd(PShelfEndBean bean,boolean firstPage) {
        personaliseBooks.clear();
        personaliseBooks.addAll(bean.getRecommendBooks());
        personaliseAdapter.notifyDataSetChanged();
    }


    private void onShelfBookClick(View view, int position, RecommendBooks data) {
        ReadActivity.start(getActivity(), data);
    }

    private void onHistoryClick(View v) {
        PHistoryActivity.start(getActivity());
    }

    private void onEditClick(View view) {
        ShelfEditActivity.start(getContext());
    }

    private void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from EventBus and detaches the presenter so that late responses no longer
        // reach this view.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the layout at most once per session id. With current "s2" and previous "s1", a stored
     * timestamp for "s1" is removed; "s2" reads 0, so the layout is requested and the current time
     * is stored under "s2", and later resumes skip the load until the session id changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        String currentId= SessionIds.current();
        String oldId=SessionIds.previous();
        if(RecommendPrefs.getInstance().getLong(oldId + "", 0)!=0){
            RecommendPrefs.getInstance().remove(oldId + "");
        }
        Logger.d(TAG, "Start onResume");
        // isLoading is false here unless a login-triggered load is still waiting for its answer.
        if (RecommendPrefs.getInstance().getLong(currentId + "", 0) == 0 && !isLoading) {
            Logger.d(TAG, "onResume getShelfBooks2");
            presenter.loadShelfLayout();
            RecommendPrefs.getInstance().putLong(currentId + "", System.currentTimeMillis());
        }
    }

}
