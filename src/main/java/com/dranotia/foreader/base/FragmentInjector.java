package com.dranotia.foreader.base;

import androidx.annotation.Nullable;

import app.presenter.BasePresenter;

/**
 * Sets the injected presenter on a {@link HippoRVFragment}.
 */
public final class FragmentInjector<T1 extends BasePresenter, T2> {

    /**
     * Assigns the presenter field directly. Passing null makes attachPresenter and onDestroyView
     * skip the presenter.
     */
    public static <T1 extends BasePresenter, T2> void injectPresenter(
            HippoRVFragment<T1, T2> fragment, @Nullable T1 presenter) {
        fragment.presenter = presenter;
    }


}
