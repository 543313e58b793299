/*
 * Static helper that assigns the WealCenterPresenter to a PCheckInDialog's presenter field.
 */
package com.dranotia.foreader.controller.discover;

import app.presenter.WealCenterPresenter;

public final class CheckInDialogInjector {
        public static void setPresenter(PCheckInDialog instance, WealCenterPresenter presenter) {
            instance.presenter = presenter;
        }
}
