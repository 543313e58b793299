/*
 * Exercises screens and popups that are started directly or hosted on a bare AppCompatActivity,
 * against the shared test book server. Tests that need a user sign in through FirebaseAuth with
 * custom tokens. Gifts and coins are set up by direct API calls through give before the rank
 * screen opens. openRanks, rankPage and openSendDialog form the path the gift tests take: the rank
 * activity for a target, then its fans page (index 0) or contributions page (index 1), then the
 * send dialog opened from the fans page. Two tests stop and restart the server on its port, and
 * messageRead checks read state on the server itself.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.AuthorDetailActivity;
import com.dranotia.foreader.controller.adapter.PGiftsFansAdapter;
import com.dranotia.foreader.controller.adapter.PQuickLayoutAdapter;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PAccountDeleteActivity;
import com.dranotia.foreader.controller.activity.PAuthorListActivity;
import com.dranotia.foreader.controller.activity.PGiftsRankActivity;
import com.dranotia.foreader.controller.activity.PMessageCenterActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.PStoreListActivity;
import com.dranotia.foreader.controller.activity.PTextActivity;
import com.dranotia.foreader.controller.fragment.PGiftsRankFragment;
import com.dranotia.foreader.controller.fragment.PGiftsSendSuccessDialog;
import com.dranotia.foreader.controller.fragment.PSendGiftsDialog;
import com.dranotia.foreader.controller.labrary.HistoryFragment;
import com.dranotia.foreader.controller.reader.BaseChapterReader;
import com.dranotia.foreader.controller.reader.PCommentPopWindow;
import com.dranotia.foreader.controller.reader.PSettingPopWindow;
import com.dranotia.foreader.controller.reader.PageView;
import com.dranotia.foreader.controller.reader.ReaderSettings;
import com.dranotia.foreader.data.PGiftFansRankItemBean;
import com.dranotia.foreader.data.homeData.PHomeLayoutBean;
import com.google.firebase.auth.FirebaseAuth;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import common.Constants;
import holder.BaseViewHolder;
import model.HomeItem;
import model.HomeLayoutItem;
import rx.schedulers.Schedulers;
import util.AppPrefs;

/**
 * The screens of the older version that joined the build: text message, store-module list, the
 * older reading-history list, the comment popup, the reader settings popup, account delete,
 * followed authors, the message centre, and the gift ranks with the send-gift dialog.
 */
public class OlderScreensTest extends AppTestCase {

    @Test
    public void textScreenShowsTheMessage() {
        // The time extra is the current moment in milliseconds; only the title and desc texts are
        // checked.
        Intent intent = new Intent(HippoApplication.getContext(), PTextActivity.class)
                .putExtra("title", "Welcome").putExtra("desc", "Your first chapters are free.")
                .putExtra("time", System.currentTimeMillis());
        PTextActivity act = Robolectric.buildActivity(PTextActivity.class, intent).setup().get();
        assertTrue(texts(act).contains("Welcome"));
        assertTrue(texts(act).contains("Your first chapters are free."));
    }

    @Test
    public void storeListShowsTheTabModules() {
        Intent intent = new Intent(HippoApplication.getContext(), PStoreListActivity.class)
                .putExtra("code", "recommend").putExtra("title", "For you");
        // The code extra recommend picks the tab whose modules are listed, and the title extra is
        // shown as given.
        PStoreListActivity act = Robolectric.buildActivity(PStoreListActivity.class, intent).setup().get();
        waitUntil(() -> texts(act).contains("Popular now"));
        assertTrue(texts(act).contains("For you"));
        assertTrue(texts(act).contains("Fresh chapters"));
    }

    @Test
    public void historyFragmentListsServerHistory() {
        signIn("old-h");
        // The read log is posted and blocked on before the fragment exists, so the server already
        // holds the history when the fragment loads. createTs is in seconds, hence the division by
        // 1000.
        HippoApplication.getInstance().getAppComponent().getClient()
                .postReadStatistic("{\"logs\":[{\"chapterId\":100301,\"page\":0,\"createTs\":" + System.currentTimeMillis() / 1000 + "}]}")
                .subscribeOn(Schedulers.io()).toBlocking().first();
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // HistoryFragment is hosted in the content view of a bare activity. commitNow creates it
        // before the wait starts.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HistoryFragment()).commitNow();
        waitUntil(() -> texts(act).contains("Letters to the Lighthouse"));
    }

    @Test
    public void commentPopupListsTheBookComments() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PCommentPopWindow pop = new PCommentPopWindow(act, "1003");
        // The popup is built for book 1003 and shown at the bottom of the window. It is dismissed
        // and then released once the check is done.
        pop.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        waitUntil(() -> texts(pop.getContentView()).contains("The blue door chapter made me cry."));
        assertTrue(texts(pop.getContentView()).contains("2"));
        pop.dismiss();
        pop.release();
    }

    @Test
    public void accountDeleteNeedsTheNoticeThenSignsOut() {
        signIn("old-del");
        PAccountDeleteActivity act = Robolectric.buildActivity(PAccountDeleteActivity.class,
                new Intent(HippoApplication.getContext(), PAccountDeleteActivity.class)).setup().get();
        View start = act.findViewById(R.id.btn_notice_start);
        // The start button stays disabled until the notice checkbox is checked.
        assertFalse(start.isEnabled());

        ((CheckBox) act.findViewById(R.id.cb_notice_check)).setChecked(true);
        assertTrue(start.isEnabled());
        start.performClick();
        // The activity finishing marks the deletion as done, and no Firebase user is signed in
        // afterwards.
        waitUntil(act::isFinishing);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /**
     * The older reader settings popup: nothing in the app opens it, so the test opens it as its
     * constructor asks, over a reading page. The night swatch and then a day swatch switch night
     * mode and recolour the seek bars' thumbs.
     */
    @Test
    public void readerSettingsPopupSwitchesNightAndDay() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A PageView created in this activity supplies a reader for book 1001, which the popup's
        // constructor takes.
        BaseChapterReader reader = new PageView(act, null).createReader(ReaderJobsTest.book("1001"));
        PSettingPopWindow pop = new PSettingPopWindow(act, reader);
        pop.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RecyclerView swatches = pop.getContentView().findViewById(R.id.rv_bg);
        // Six swatches must be laid out before any click. Index 5 switches to night and index 0
        // back to day.
        waitUntil(() -> swatches.getChildCount() == 6);
        // The thumb drawable is read once, before the clicks, so the colour checks show that same
        // drawable being recoloured.
        GradientDrawable thumb = (GradientDrawable) ((SeekBar) pop.getContentView().findViewById(R.id.sb_font)).getThumb();
        click(swatches.getChildAt(5));
        assertTrue(ReaderSettings.getInstance().isNightMode());
        assertEquals(act.getColor(R.color.setting_thumb_night), thumb.getColor().getDefaultColor());
        click(swatches.getChildAt(0));
        assertFalse(ReaderSettings.getInstance().isNightMode());
        assertEquals(act.getColor(R.color.setting_thumb_day), thumb.getColor().getDefaultColor());
        pop.dismiss();
    }

    @Test
    public void followedAuthorsListsTheFollowsAndOpensOne() {
        signIn("old-follow");
        call(api().followWriter("w2"));
        call(api().followWriter("w4"));
        call(api().followWriter("w1"));
        // w1 is followed and then unfollowed, so only w2 and w4 remain followed. The unfollow
        // comes after the follow so the list has something to drop.
        call(api().unfollowWriter("w1"));
        PAuthorListActivity act = start(PAuthorListActivity.class, new Intent(HippoApplication.getContext(), PAuthorListActivity.class));
        waitUntil(() -> texts(act).contains("Tomas Reyes"));
        assertTrue(texts(act).contains("Hugo Bell"));
        assertFalse(texts(act).contains("Ada Marlow"));
        // The retry button stays hidden after the list loads.
        assertEquals(View.GONE, act.findViewById(R.id.btn_retry).getVisibility());

        // Tapping the row for Tomas Reyes must open AuthorDetailActivity with author id w2.
        Intent author = started(() -> click(row(act.getWindow().getDecorView(), "Tomas Reyes")));
        assertEquals(AuthorDetailActivity.class, classOf(author));
        assertEquals("w2", author.getStringExtra(AuthorDetailActivity.extraAuthorId));
    }

    @Test
    public void messageCentreMarksTheTappedMessageReadAndOpensIt() {
        signIn("old-msg");
        PMessageCenterActivity act = start(PMessageCenterActivity.class, new Intent(HippoApplication.getContext(), PMessageCenterActivity.class));
        waitUntil(() -> texts(act).contains("Picked for you"));
        assertTrue(texts(act).contains("New from Ada Marlow"));

        // Tapping the welcome message opens PTextActivity with the message body as desc.
        Intent text = started(() -> tap(act, "Welcome to Foreader"));
        assertEquals(PTextActivity.class, classOf(text));
        assertEquals("Every book's first chapters are free. Coins unlock the rest.", text.getStringExtra("desc"));
        // Read state is checked on the server. Message 1 becomes read for old-msg only, while
        // message 2 and the same message for another user stay unread.
        waitUntil(() -> messageRead("old-msg", 1));
        assertFalse(messageRead("old-msg", 2));
        assertFalse(messageRead("old-other", 1));
    }

    @Test
    public void giftRanksListTheGiversByTotal() {
        // Worked totals for book-1005: Fan A sends gift 1 twice and then once, three in all, shown
        // as 30. Fan B sends one gift 3, shown as 60. Fan C's gift goes to book-1004 and is not on
        // this rank. Fan A gives last, so Fan A is the signed-in user when the screen opens.
        give("old-rank-a", "Fan A", "book-1005", 1, 2);
        give("old-rank-c", "Fan C", "book-1004", 4, 1);
        give("old-rank-b", "Fan B", "book-1005", 3, 1);
        give("old-rank-a", "Fan A", "book-1005", 1, 1);
        PGiftsRankActivity act = openRanks("book-1005");
        View fans = rankPage(act, 0).getView();
        View contributions = rankPage(act, 1).getView();
        // The two pages load separately; the wait ends once each one has Fan B's row.
        waitUntil(() -> find(fans, "Fan B") != null && find(contributions, "Fan B") != null);
        // The fans rank starts with the signed-in giver's own row, at the place the server marks.
        assertEquals(List.of("2", "Fan A", "30", "Fan B", "60", "Fan A", "30"), texts(fans.findViewById(R.id.recyclerView)).subList(0, 7));
        List<String> byTotal = texts(contributions.findViewById(R.id.recyclerView));
        // Contribution rows also carry a time ending in HH:MM. Removing those leaves names and
        // totals, with Fan B's 60 ahead of Fan A's 30.
        byTotal.removeIf(t -> t.matches(".* \\d\\d:\\d\\d"));
        assertEquals(List.of("Fan B", "60", "Fan A", "30"), byTotal.subList(0, 4));
    }

    @Test
    public void sendingAGiftTakesTheCoinsAndTheGiverShowsOnTheFansRank() throws Exception {
        // The custom token sets the display name Giver before coins are bought. Posting the login
        // balance event then loads the 100 coins into bid_balance.
        FirebaseAuth.getInstance().signInWithCustomToken("uid:old-give&name=Giver");
        ReaderJobsTest.coins("old-give-token");
        PGiftsRankActivity act = openRanks("book-1001");
        PSendGiftsDialog dialog = openSendDialog(act);
        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN").post("");
        waitUntil(() -> AppPrefs.getInstance().getInt("bid_balance") == 100);
        // Two taps on plus and then a send cost 30 coins, which leaves 70 on the server and in
        // prefs.
        click(dialog.getView().findViewById(R.id.iv_plus));
        click(dialog.getView().findViewById(R.id.iv_plus));
        click(dialog.getView().findViewById(R.id.btn_send));

        // The giver's own row and the rank's first row.
        View fans = rankPage(act, 0).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> texts(fans).containsAll(List.of("1", "30")));
        assertEquals(List.of("1", "Giver", "30"), texts(fans).subList(0, 3));
        assertEquals(List.of("Giver", "30"), texts(fans).subList(3, 5));
        assertTrue(call("GET", "api/balance", "old-give").contains("\"bidBalance\":70"));
        assertEquals(70, AppPrefs.getInstance().getInt("bid_balance"));
        // The success dialog is found in the fans page's child fragment manager under the tag
        // giftSuccessDialog.
        assertTrue(rankPage(act, 0).getChildFragmentManager().findFragmentByTag("giftSuccessDialog") instanceof PGiftsSendSuccessDialog);
    }

    @Test
    public void tooFewCoinsOpenThePurchaseScreen() throws Exception {
        signIn("old-poor");
        PGiftsRankActivity act = openRanks("book-1002");
        PSendGiftsDialog dialog = openSendDialog(act);
        // With no coins stored, the send goes straight to the purchase screen.
        assertEquals(PPurchaseActivity.class, classOf(started(() -> click(dialog.getView().findViewById(R.id.btn_send)))));

        // A stored balance the server no longer holds: the server refuses and nothing is sent. The
        // send button takes one tap in 500 ms.
        Thread.sleep(600);
        AppPrefs.getInstance().putInt("bid_balance", 100);
        // Posting EVENT_UPDATE_BALANCE makes the dialog take up the stored 100. The server holds
        // no coins for old-poor, so it refuses, the dialog closes and the purchase screen opens.
        LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
        Intent purchase = started(() -> {
            click(dialog.getView().findViewById(R.id.btn_send));
            waitUntil(() -> !dialog.isAdded());
        });
        assertEquals(PPurchaseActivity.class, classOf(purchase));
        // The fans rank for book-1002 is still empty, so no gift was recorded.
        assertEquals("{\"code\":0,\"msg\":\"success\",\"data\":[]}", call("GET", "api/present/fans_rank?targetId=book-1002", "old-poor"));
    }

    /** A send that fails (no answer) gives the send button back and keeps the gifts shown. */
    @Test
    public void failedSendCanBeSentAgain() throws Exception {
        signIn("old-fail");
        PGiftsRankActivity act = openRanks("book-1006");
        PSendGiftsDialog dialog = openSendDialog(act);
        // A stored balance of 100 lets the send pass the coin check and reach the network.
        AppPrefs.getInstance().putInt("bid_balance", 100);
        LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
        View send = dialog.getView().findViewById(R.id.btn_send);
        // The port is kept so the server restarts where the app already points. The finally
        // restarts it even if the wait fails.
        int port = server.port();
        server.stop();
        try {
            click(send);
            // The send button is enabled again once the call fails.
            waitUntil(send::isEnabled);
        } finally {
            server = BookServer.start(port);
        }
        assertTrue(find(dialog.getView(), RecyclerView.class) != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(act.getString(R.string.request_failed)));
    }

    @Test
    public void signedOutSendOpensSignIn() {
        // No one is signed in here, so the send tap must open LoginActivity.
        PGiftsRankActivity act = openRanks("book-1003");
        PSendGiftsDialog dialog = openSendDialog(act);
        assertEquals(LoginActivity.class, classOf(started(() -> click(dialog.getView().findViewById(R.id.btn_send)))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storeListRowReusedForATitledModuleShowsTheTitle() {
        Intent intent = new Intent(HippoApplication.getContext(), PStoreListActivity.class)
                .putExtra("code", "recommend").putExtra("title", "For you");
        PStoreListActivity act = start(PStoreListActivity.class, intent);
        waitUntil(() -> texts(act).contains("Popular now"));
        View popular = row(act.getWindow().getDecorView(), "Popular now");
        RecyclerView list = (RecyclerView) popular.getParent();
        PQuickLayoutAdapter adapter = (PQuickLayoutAdapter) list.getAdapter();
        // The row showing Popular now is taken from the laid-out screen, along with its
        // RecyclerView, adapter and view holder.
        BaseViewHolder<HomeItem> holder = (BaseViewHolder<HomeItem>) list.getChildViewHolder(popular);
        HomeLayoutItem untitled = new HomeLayoutItem();
        untitled.setLayoutBean(new Gson().fromJson("{\"title\":\"\",\"layout\":\"7\",\"data\":[]}", PHomeLayoutBean.class));
        // The holder is first bound to a module with an empty title and no data, then back to its
        // own item. The title must show again after this reuse.
        holder.setData(untitled, 0);
        int position = list.getChildAdapterPosition(popular);
        holder.setData(adapter.getItem(position), position);
        assertTrue(texts(holder.itemView).contains("Popular now"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rankRowReusedForTheFirstPlaceShowsNoNumber() {
        // One giver sends one gift 1 to book-1006, shown as 10.
        give("old-reuse", "Fan R", "book-1006", 1, 1);
        PGiftsRankActivity act = openRanks("book-1006");
        RecyclerView list = find(rankPage(act, 0).getView().findViewById(R.id.recyclerView), RecyclerView.class);
        PGiftsFansAdapter adapter = (PGiftsFansAdapter) list.getAdapter();
        // Position 0 holds the signed-in giver's own row, so the first rank row sits at adapter
        // position 1. The wait needs both the item and its holder.
        waitUntil(() -> adapter.getCount() == 1 && list.findViewHolderForAdapterPosition(1) instanceof BaseViewHolder);
        // The first rank row, after the signed-in giver's own row.
        BaseViewHolder<PGiftFansRankItemBean> holder = (BaseViewHolder<PGiftFansRankItemBean>) list.findViewHolderForAdapterPosition(1);
        // Binding at position 3 and then at 0 reuses the holder. At place 0 the row must show only
        // the name and total, with no number left from the earlier bind.
        holder.setData(adapter.getItem(0), 3);
        holder.setData(adapter.getItem(0), 0);
        assertEquals(List.of("Fan R", "10"), texts(holder.itemView));
    }

    /** Sends a gift to the target as a user with that name who first bought 100 coins. */
    private static void give(String uid, String name, String target, int giftId, int amount) {
        // The custom token carries the uid and the name, with spaces in the name written as %20.
        FirebaseAuth.getInstance().signInWithCustomToken("uid:" + uid + "&name=" + name.replace(" ", "%20"));
        // The coins key joins uid, gift and amount, so each give uses its own key, as Fan A's two
        // gifts to book-1005 do.
        ReaderJobsTest.coins(uid + "-" + giftId + "-" + amount);
        call(api().sendPresent(target, giftId, amount));
    }

    private PGiftsRankActivity openRanks(String target) {
        return start(PGiftsRankActivity.class, new Intent(HippoApplication.getContext(), PGiftsRankActivity.class)
                .putExtra(Constants.EXTRA_PARAM, target));
    }

    private static PGiftsRankFragment rankPage(PGiftsRankActivity act, int index) {
        // Rank pages are the PGiftsRankFragment instances among the activity's fragments, in the
        // manager's order. The tests use index 0 as the fans page and index 1 as the contributions
        // page.
        return (PGiftsRankFragment) act.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PGiftsRankFragment).toArray()[index];
    }

    /** Opens the send dialog from the fans rank and waits for its gifts. */
    private static PSendGiftsDialog openSendDialog(PGiftsRankActivity act) {
        PGiftsRankFragment fans = rankPage(act, 0);
        click(fans.getView().findViewById(R.id.tv_action_send_gift));
        // The dialog is added to the fans page's child fragment manager under the tag
        // PSendGiftsDialog.
        PSendGiftsDialog dialog = (PSendGiftsDialog) fans.getChildFragmentManager().findFragmentByTag("PSendGiftsDialog");
        // An enabled send button is taken as the dialog having loaded its gifts.
        waitUntil(() -> dialog.getView().findViewById(R.id.btn_send).isEnabled());
        return dialog;
    }

    /** Whether the server holds the message as read by the user. */
    private static boolean messageRead(String uid, long id) {
        String list;
        try {
            list = call("GET", "api/message/list", uid);
        } catch (Exception e) {
            // Wrapping the checked exception in AssertionError lets messageRead be called inside a
            // waitUntil lambda.
            throw new AssertionError(e);
        }
        // Scans the user's message list for the id and returns its read flag. A missing id fails
        // the test instead of returning false.
        for (JsonElement m : JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("data")) {
            if (m.getAsJsonObject().get("id").getAsLong() == id) {
                return m.getAsJsonObject().get("read").getAsBoolean();
            }
        }
        throw new AssertionError("no message " + id);
    }
}
