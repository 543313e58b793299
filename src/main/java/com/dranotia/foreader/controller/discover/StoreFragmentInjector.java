/*
 * Static helper that stores a HomePresenter in a PStoreFragment's presenter field.
 */
package com.dranotia.foreader.controller.discover;

import app.presenter.HomePresenter;

public final class StoreFragmentInjector {
        public static void setPresenter(PStoreFragment instance, HomePresenter presenter) {
            instance.presenter = presenter;
        }
}
