/*
 * Assigns a ShelfPresenter straight to PLabraryFragment's package-private presenter field.
 */
package com.dranotia.foreader.controller.labrary;

import app.presenter.ShelfPresenter;

public final class PLabraryFragmentInjector {
  public static void injectPresenter(PLabraryFragment target, ShelfPresenter presenter) {
    target.presenter = presenter;
  }
}
