/*
 * Static, like the fragment's other injectors; FragmentInjector.injectPresenter, which the other
 * list fragments share, does the work.
 */
package app.order;

import com.dranotia.foreader.base.FragmentInjector;

import app.presenter.OrderListPresenter;

/**
 * Sets the presenter of a ConsumeListFragment.
 */
public final class ConsumeListMembersInjector {
    public static void injectMembers(ConsumeListFragment instance, OrderListPresenter presenter) {
        FragmentInjector.injectPresenter(instance, presenter);
    }
}
