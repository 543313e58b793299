/*
 * A stateless static helper that stores a RankPresenter in a PRankingFragment, overwriting any
 * presenter the fragment already holds.
 */
package com.dranotia.foreader.controller.ranking;

import app.presenter.RankPresenter;

/**
 * Sets the presenter field directly. That field is package-private, so this class must stay in the
 * same package as PRankingFragment.
 */
final public class PRankingFragmentInjector {
    final public static void injectPresenter(PRankingFragment theFragment, RankPresenter presenter) {
        theFragment.presenter = presenter;
    }
}
