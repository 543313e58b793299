/*
 * Gives dialog fragments a fixed setup: a title-less window, a view inflated from the subclass's
 * layout and bound by ButterKnife, and then a run of hooks once the view exists. Subclasses supply
 * getLayoutResId and override only the hooks they need, since every hook does nothing by default.
 * context and activity are set on attach, so every hook can use them.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.dranotia.foreader.HippoApplication;

import app.injection.AppBindings;

/**
 * Base dialog fragment without a title bar. Its view is getLayoutResId, bound by ButterKnife;
 * then, in this order: injection, initPresenter, initDialog, initData, initViews, bindEvents.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Context context;
    protected Activity activity;

    @LayoutRes
    public abstract int getLayoutResId();

    protected void injectComponent(AppBindings appBindings) {
    }

    public void initPresenter() {
    }

    public void initDialog() {
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void bindEvents() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The no-title feature must be requested before the dialog's content is set, which is
            // why it is requested here. getDialog is null when the fragment is shown embedded
            // rather than as a dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs first, so fields injected from the application's component are already
        // set when initPresenter and the later hooks run.
        injectComponent(HippoApplication.getInstance().getAppComponent());
        initPresenter();
        initDialog();
        initData();
        initViews();
        bindEvents();
    }
}
