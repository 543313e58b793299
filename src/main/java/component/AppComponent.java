/*
 * Hand-written member injector for a few older screens. A Builder collects one ActivityModule, and
 * each inject overload creates new presenters over the module's API client and writes them into
 * the target's fields. Nothing is cached, so calling inject twice replaces the target's presenters
 * with new ones. The presenters share only what the bindings return from getClient. build() must
 * be given a module first or it throws.
 */
package component;

import app.presenter.BookDetailPresenter;
import app.presenter.HomePresenter;
import app.presenter.MinePresenter;
import app.presenter.ReadHistoryPresenter;
import app.presenter.ReportPresenter;

import com.dranotia.foreader.base.FragmentInjector;
import com.dranotia.foreader.controller.activity.PAuthorListActivity;
import com.dranotia.foreader.controller.activity.PMessageCenterActivity;
import com.dranotia.foreader.controller.activity.PStoreListActivity;
import com.dranotia.foreader.controller.fragment.PGiftsRankFragment;
import com.dranotia.foreader.controller.fragment.PSendGiftsDialog;
import com.dranotia.foreader.controller.labrary.HistoryFragment;
import com.dranotia.foreader.controller.reader.PCommentPopWindow;

import dagger.internal.Preconditions;

import presenter.AuthorListPresenter;
import presenter.GiftFansRankPresenter;
import presenter.GiftsPresenter;
import presenter.MessageCenterPresenter;

/**
 * Member injection for the older screens, built with builder().activityModule(m).build(). Each
 * inject call gives the target new presenters, as AppInjectorImpl does for the other screens.
 */
public final class AppComponent {

    /**
     * This is the only module every inject method reads; it is set once, by build.
     */
    private final ActivityModule activityModule;

    private AppComponent(ActivityModule activityModule) {
        this.activityModule = activityModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The store-module list reads a store tab's modules by code, as the store pages do.
     */
    public void inject(PStoreListActivity activity) {
        activity.presenter = new HomePresenter(activityModule.provideApiService());
    }

    public void inject(HistoryFragment fragment) {
        // HistoryFragment's presenter is handed to FragmentInjector.injectPresenter instead of
        // being assigned to a field here.
        FragmentInjector.injectPresenter(fragment, new ReadHistoryPresenter(activityModule.provideApiService()));
    }

    /**
     * The comment popup gets the pair the comment list screen gets: comments and likes, and
     * comment reports.
     */
    public void inject(PCommentPopWindow window) {
        // The popup receives two independent presenters, and each one fetches the client on its
        // own.
        window.commentPresenter = new BookDetailPresenter(activityModule.provideApiService());
        window.actionPresenter = new ReportPresenter(activityModule.provideApiService());
    }

    public void inject(PAuthorListActivity activity) {
        activity.presenter = new AuthorListPresenter(activityModule.provideApiService());
    }

    public void inject(PMessageCenterActivity activity) {
        activity.presenter = new MessageCenterPresenter(activityModule.provideApiService());
    }

    public void inject(PGiftsRankFragment fragment) {
        fragment.presenter = new GiftFansRankPresenter(activityModule.provideApiService());
    }

    /**
     * The gift dialog loads the balance as the profile does.
     */
    public void inject(PSendGiftsDialog dialog) {
        dialog.balancePresenter = new MinePresenter(activityModule.provideApiService());
        // GiftsPresenter drives the dialog's gift list and the result of sending a gift, as
        // GiftsView describes.
        dialog.giftPresenter = new GiftsPresenter(activityModule.provideApiService());
    }

    /**
     * Usage is to set the module, then call build. There are no defaults, so a Builder left unset
     * cannot produce a component.
     */
    public static final class Builder {
        private ActivityModule activityModule;

        private Builder() {
        }

        public Builder activityModule(ActivityModule activityModule) {
            // Preconditions.checkNotNull rejects null at once with a NullPointerException, so a
            // null module fails here rather than in build.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Throws if no ActivityModule was set.
         */
        public AppComponent build() {
            // Preconditions.checkBuilderRequirement throws IllegalStateException naming
            // ActivityModule when activityModule(...) was never called.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            return new AppComponent(activityModule);
        }
    }
}
