package com.dranotia.foreader.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeFeedPresenter;
import contract.CompleteBookView;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVActivity;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.adapter.TopicListAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.bookFetured.PTopDataBean;
import com.dranotia.foreader.data.bookTopic.PTopicList;

import java.util.List;

import javax.inject.Inject;

public class TopicListActivity extends HippoRVActivity<PSubCategoryBean> implements CompleteBookView {
    @Inject
    HomeFeedPresenter presenter;
    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;

    int lastPage = 0;
    private String title = "";
    private String categoryId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    public void initToolbar() {
        title = getIntent().getExtras().getString("name");
        categoryId = getIntent().getExtras().getString("category_id");
        setToolbarTitle(title);
    }

    @Override
    public void initViews() {
        presenter.attachView(this);
        setupAdapter(TopicListAdapter.class, true, true, false);
        onRefresh();
    }

    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder()
                .bindings(appBindings)
                .build()
                .injectTopicListActivity(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBooksLoaded(PReuslt<List<PSubCategoryBean>> result, int type, boolean isLoadMore) {

    }

    @Override
    public void onTopicLoaded(PReuslt<PTopicList> result) {
        // The book list from the result is changed in place by adding the header.
        List<PSubCategoryBean> data = result.getData().getBooks();

        // Header item showing the topic cover
        PSubCategoryBean header = new PSubCategoryBean();
        // The id -100 marks the cover header row rather than a real book.
        header.setBookId(-100L);
        header.setCover(result.getData().getListCover());
        // The header goes at index 0, so it appears above all books.
        data.add(0, header);

        // The topic comes whole, so its rows replace those shown (a refresh adds no second copy).
        adapter.clear();
        adapter.addAll(data);
        page++;
        // The whole topic is loaded, so onLoadMore asks for it no more.
        lastPage = page;
        // Fewer than 50 books, the header not counted, means there is no more to load.
        if (result.getData().getBooks().size() - 1 < 50) {
            adapter.stopMore();
        }
    }

    @Override
    public void showTopData(PReuslt<PTopDataBean> result, int type, boolean isLoadMore) {

    }

    @Override
    public void onItemClick(int position) {
        PBookDetailActivity.start(this, "" + adapter.getItem(position).getBookId());
    }

    @Override
    public void showError(int errorCode) {
        // The error view stays visible until complete hides it.
        rl_error_view.setVisibility(View.VISIBLE);
        mRecyclerView.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadTopics(categoryId);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // loadTopics takes no page number, so this guard only allows one request for each value of
        // page; onTopicLoaded marks the page it shows as requested, so the topic is not fetched again.
        if (page > lastPage) {
            presenter.loadTopics(categoryId);
            lastPage = page;
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
        rl_error_view.setVisibility(View.GONE);
    }
}
