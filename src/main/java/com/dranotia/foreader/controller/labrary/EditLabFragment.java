/*
 * Edit mode for the reading collection: rows come from BookshelfStore.getSortedBooks and show
 * checkboxes. Taps on "select all" flip every row's isSeleted flag, and the batch button deletes
 * the selected rows after a confirmation dialog. A confirmed delete sends the comma-joined ids to
 * ShelfPresenter.removeFromShelf, removes the books from BookshelfStore on a background thread,
 * then updates the adapter on the main thread. EventBus registration starts in initData and ends
 * in onDestroyView; collection and shelf events reload the list, and download messages update the
 * tip view. Back releases batch mode while the batch button is visible, and the close label
 * finishes the host activity.
 */
package com.dranotia.foreader.controller.labrary;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.presenter.ShelfPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.adapter.ShelfEditAdapter;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.data.bookshelf.PShelfEndBean;
import com.dranotia.foreader.data.bookshelf.PShelfLayoutBean;
import com.dranotia.foreader.data.support.IDownloadMsg;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

import event.BookShelfEvent;
import event.CollectionRefreshEvent;
import event.DownloadProgressEvent;

import app.billing.BookshelfStore;
import app.billing.EventHelper;

import view.ShelfView;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

public class EditLabFragment extends HippoRVFragment<ShelfPresenter, PReco.RecommendBooks> implements ShelfView {


    @BindView(R.id.ll_batch_management)
    Button llBatchManagement;


    @BindView(R.id.tv_select_all)
    TextView tv_select_all;

    @BindView(R.id.tv_close_select_all)
    TextView tv_close_select_all;

    @Inject
    ShelfPresenter shelfPresenter;

    /**
     * Toggle state for selectAll; it starts false, so the first tap selects every row.
     */
    private boolean allSelected = false;

    @Override
    public int getLayoutResId() {
        return R.layout.frg_edit_collection;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    /**
     * Both refresh events reload from BookshelfStore on the main thread, showing the spinner until
     * onRefresh clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshCollectionList(CollectionRefreshEvent event) {
        mRecyclerView.setRefreshing(true);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AsyncBookShelf(BookShelfEvent event) {
        mRecyclerView.setRefreshing(true);
        onRefresh();
    }

    /**
     * Each message replaces the tip text; the tip is hidden 2200 ms after a message flagged
     * complete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadMessage(IDownloadMsg event) {
        mRecyclerView.setTipViewText(event.message);
        if (event.isComplete) {
            mRecyclerView.hideTipView(2200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownProgress(DownloadProgressEvent event) {
        throw null;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectEditLabFragment(this);
    }

    /**
     * The presenter is attached before the adapter exists. enterBatchMode then runs while the
     * adapter holds no data yet, so its loop marks only rows already present at that moment.
     */
    @Override
    public void initViews() {
        shelfPresenter.attachView(this);
        setupAdapter(ShelfEditAdapter.class, true, false, true);
        enterBatchMode();

        tv_close_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        onRefresh();
    }


    /**
     * Sets showCheckBox on every current row and shows the batch button, whose visibility later
     * decides whether back and post-delete handling exit batch mode.
     */
    private void enterBatchMode() {
        showView(llBatchManagement);
        for (PReco.RecommendBooks books : adapter.getAllData()) {
            books.showCheckBox = true;
        }
        adapter.notifyDataSetChanged();
    }

    public void exitBatchMode() {
        // setUserVisibleHint can run before initViews has created the adapter.
        if (adapter == null) return;

        for (PReco.RecommendBooks books : adapter.getAllData()) {
            books.showCheckBox = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the adapter data in order, collecting checked rows and joining their ids with commas,
     * e.g. rows with ids a and c checked give "a,c". With nothing checked only a tip is shown.
     */
    @OnClick(R.id.ll_batch_management)
    public void delete() {
        List<PReco.RecommendBooks> selectedBooks = new ArrayList<>();
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < adapter.getAllData().size(); i++) {
            PReco.RecommendBooks data = (PReco.RecommendBooks) adapter.getAllData().get(i);
            if (data.isSeleted) {
                selectedBooks.add(data);
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(data._id);
            }
        }
        if (selectedBooks.isEmpty()) {
            mRecyclerView.showTip(mContext.getString(R.string.collection_editor_prompt_no_choice));
            return;
        }

        showDeleteConfirm(selectedBooks, ids.toString());

    }

    private void showDeleteConfirm(List<PReco.RecommendBooks> selectedBooks, String ids) {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.collection_dialog_deleted_title))
                .setMessage(mContext.getString(R.string.collection_dialog_remove_books_from_shelf))
                .setPositiveButton(mContext.getString(R.string.collection_dialog_remove_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The server removal is requested first, then the local store update runs
                        // off the main thread so the dialog click is not blocked by storage work.
                        dialogInterface.dismiss();

                        shelfPresenter.removeFromShelf(ids.toString());
                        new AsyncTask<String, String, String>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                BookshelfStore.getInstance().removeBooks(selectedBooks, true);
                                EventHelper.postCollectionRefreshEvent();
                                return null;
                            }

                            // Runs on the main thread, so adapter and view changes are made here
                            // rather than in doInBackground.
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                mRecyclerView.showTip(mContext.getString(R.string.collection_delete_success));
                                StringBuffer ids = new StringBuffer();
                                for (int j = 0; j < selectedBooks.size(); j++) {
                                    PReco.RecommendBooks data = selectedBooks.get(j);
                                    adapter.remove(data);
                                    ids.append(data._id);
                                    if (j != selectedBooks.size() - 1) {
                                        ids.append(",");
                                    }
                                }
                                List<PReco.RecommendBooks> list = BookshelfStore.getInstance().getSortedBooks();
                                // When the store is now empty, the select label is reset and the
                                // batch button is hidden. The visibility check below then skips
                                // exitBatchMode.
                                if (list == null || list.size() == 0) {
                                    tv_select_all.setText(getActivity().getResources().getString(R.string.collection_cancel_all_select));
                                    llBatchManagement.setVisibility(View.GONE);
                                }
                                if (isViewVisible(llBatchManagement)) {
                                    exitBatchMode();
                                }
                            }
                        }.execute();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), null)
                .create()
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (shelfPresenter != null) {
            shelfPresenter.detachView();
        }
    }


    /**
     * Rebuilds the adapter from the store's sorted list each time; the spinner is cleared only if
     * no exception escapes the try.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            adapter.clear();
            List<PReco.RecommendBooks> list = BookshelfStore.getInstance().getSortedBooks();
            if (list == null || list.size() == 0) {

                llBatchManagement.setVisibility(View.GONE);
            }
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            mRecyclerView.setRefreshing(false);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus to receive key events, which is why focus is requested before
        // the key listener is installed.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed, and only while the batch button is visible;
                // otherwise false lets normal back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isViewVisible(llBatchManagement)) {
                        exitBatchMode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the load-error state, then hands the code to ParentActivity's shared error handling.
     */
    @Override
    public void showError(int e) {
        showLoadError();
        ParentActivity.handleErrorCode(mActivity, e);
    }


    @Override
    public void onShelfEnd(PShelfEndBean data, boolean ret) {
    }

    @Override
    public void onShelfLayout(PShelfLayoutBean data) {

    }

    public void onShelfCount(int count) {

    }

    /**
     * Each tap flips allSelected and copies it into every row, so rows checked one by one are all
     * overwritten.
     */
    @OnClick(R.id.tv_select_all)
    public void selectAll() {
        allSelected = !allSelected;
        String content = allSelected ? getActivity().getResources().getString(R.string.common_select_all)
                : getActivity().getResources().getString(R.string.collection_cancel_all_select);
        tv_select_all.setText(content);
        for (PReco.RecommendBooks data : adapter.getAllData()) {
            data.isSeleted = allSelected;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Becoming invisible clears checkboxes through exitBatchMode, which returns early if the
     * adapter has not been built yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            exitBatchMode();
        }
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }


}
