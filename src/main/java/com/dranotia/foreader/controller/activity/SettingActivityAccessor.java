/*
 * Lets code in this package set a SettingActivity's presenter field directly, with no check on the
 * value.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomePresenter;

public final class SettingActivityAccessor {

    public static void assignPresenter(SettingActivity instance, HomePresenter value) {
        instance.presenter = value;
    }

}
