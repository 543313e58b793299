package com.dranotia.foreader.controller.discover;

import app.presenter.HomePresenter;

public final class StoreItemFragmentInjector {
        /**
         * Assigns the presenter straight to the fragment's field.
         */
        public static void setPresenter(StoreItemFragment instance, HomePresenter presenter) {
            instance.presenter = presenter;
        }
}
