/*
 * A static helper that stores a MinePresenter in a ProfileFragment, replacing whatever presenter
 * the fragment held before.
 */
package com.dranotia.foreader.controller.mine;

import app.presenter.MinePresenter;

public final class ProfileFragmentInjector {
    /**
     * Sets the package-private field directly, without going through the component.
     */
    public static void injectPresenter(ProfileFragment fragment, MinePresenter presenter) {
        fragment.presenter = presenter;
    }
}
