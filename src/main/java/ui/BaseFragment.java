/*
 * Gives fragments a fixed setup: a view inflated from the subclass's layout and bound by
 * ButterKnife, and then hooks in a set order once the view exists. Subclasses supply
 * getLayoutResId and override only the hooks they need, since every hook does nothing by default.
 * mContext and mActivity are set on attach.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dranotia.foreader.HippoApplication;

import app.injection.AppBindings;

/**
 * Base fragment. Its view is getLayoutResId, bound by ButterKnife; then, in this order: status
 * bar, injection, presenter attach, initData, initViews.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    @LayoutRes
    public abstract int getLayoutResId();

    protected void injectComponent(AppBindings appBindings) {
    }

    public void setupStatusBar() {
    }

    public void attachPresenter() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    public Context getActivityContext() {
        // Null until the fragment is attached.
        return mActivity;
    }

    protected void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected boolean isViewVisible(View view) {
        // INVISIBLE and GONE both count as not visible.
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding happens before onViewCreated, so every hook can already use the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStatusBar();
        // Injection comes after setupStatusBar but before attachPresenter, so an injected
        // presenter exists by the time it is attached.
        injectComponent(HippoApplication.getInstance().getAppComponent());
        attachPresenter();
        initData();
        initViews();
    }
}
