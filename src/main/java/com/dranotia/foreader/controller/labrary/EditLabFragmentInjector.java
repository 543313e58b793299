package com.dranotia.foreader.controller.labrary;

import app.presenter.ShelfPresenter;

public final class EditLabFragmentInjector {
  /**
   * Writes the field directly, so presenter2 must stay non-private.
   */
  public static void injectPresenter(EditLabFragment target, ShelfPresenter presenter) {
    target.presenter2 = presenter;
  }
}
