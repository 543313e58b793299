package com.dranotia.foreader.controller.labrary;

import app.presenter.ShelfPresenter;

public final class EditLabFragmentInjector {
  /**
   * Writes the field directly, so shelfPresenter must stay non-private.
   */
  public static void injectPresenter(EditLabFragment target, ShelfPresenter presenter) {
    target.shelfPresenter = presenter;
  }
}
