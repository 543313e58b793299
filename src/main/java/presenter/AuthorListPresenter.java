/*
 * Requests one page of followed authors and passes it to the view, with a flag that is set for
 * page 1.
 */
package presenter;

import javax.inject.Inject;

import app.presenter.BasePresenter;
import contract.AuthorListView;
import network.ApiService;

/**
 * Loads the authors the signed-in user follows, page by page.
 */
public class AuthorListPresenter extends BasePresenter<AuthorListView> {

    private final ApiService repository;

    @Inject
    public AuthorListPresenter(ApiService repository) {
        this.repository = repository;
    }

    /**
     * Page 1 reaches the view as a refresh.
     */
    public void getAuthorList(int page) {
        request(repository.getFollowAuthors(page), authors -> {
            // Only page 1 sets the flag; page 2 or any other number, including 0, passes false.
            // complete runs only after a success, and a failure reaches only showError.
            view.showAuthorList(authors, page == 1);
            view.complete();
        }, code -> view.showError(code));
    }
}
