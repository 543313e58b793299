/*
 * Static, like the fragment's other injectors; FragmentInjector.injectPresenter, shared with the
 * other list fragments, does the work.
 */
package app.order;

import com.dranotia.foreader.base.FragmentInjector;

import app.presenter.OrderListPresenter;

/**
 * Sets the presenter of a RechargeListFragment.
 */
public final class RechargeListMembersInjector {
    public static void injectMembers(RechargeListFragment instance, OrderListPresenter presenter) {
        FragmentInjector.injectPresenter(instance, presenter);
    }
}
