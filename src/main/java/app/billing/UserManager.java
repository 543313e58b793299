/*
 * Combines account state from Firebase Auth with app settings kept in AppPrefs: premium flag, bid
 * balance and beans, auto-subscription, paid flag, language, last login email and sign-in provider
 * index. Account getters read the current Firebase user on each call and return "" when nobody is
 * signed in. Setters for premium and balance, and a successful user reload, post LiveEventBus
 * events so views can refresh; the beans, auto-subscription and paid setters post nothing.
 */
package app.billing;

import android.content.Context;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.dranotia.foreader.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import util.AppPrefs;

import java.util.List;

import text.StringUtils;

public class UserManager {

    private static volatile UserManager instance;

    /**
     * Substrings are checked in order, so an id containing both "google" and "email" maps to 1;
     * e.g. "google.com" gives 1, "facebook.com" 2, "password" 3, anything else 0.
     */
    private int providerType(String providerId) {
        if (providerId.contains("google")) {
            return 1;
        } else if (providerId.contains("facebook")) {
            return 2;
        } else if (providerId.contains("password") || providerId.contains("email")) {
            return 3;
        }
        return 0;
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private static void postProfileUpdate(Void aVoid) {
        LiveEventBus.get("EVENT_UPDATE_PROFILE").post("");
    }

    public void setPremium(boolean premium) {
        AppPrefs.getInstance().putBoolean("isPremium", premium);
        LiveEventBus.get("EVENT_UPDATE_PREMUIM").post("");
    }

    /**
     * Writes and posts the premium event only when the value changes, so repeated identical
     * updates reach no listeners.
     */
    public void updatePremium(boolean premium) {
        boolean oldPremium = isPremium();
        if (premium != oldPremium) {
            setPremium(premium);
        }
    }

    public String getEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return "";
        }
        return user.getEmail();
    }

    public String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return "";
        }
        return user.getUid();
    }

    public String getDisplayName(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return "";
        }
        // A signed-in user without a display name gets the app's string resource instead.
        return StringUtils.isNotEmpty(user.getDisplayName()) ? user.getDisplayName() : context.getResources().getString(R.string.setting_item);
    }

    public String getPhotoUrl() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.getPhotoUrl() == null) {
            return "";
        }
        return user.getPhotoUrl().toString();
    }

    /**
     * True only for a stored, non-empty app-link book id.
     */
    public boolean hasAppLinkBook() {
        String mAppLinkBookId = AppPrefs.getInstance().getString("APPLINK_BOOKID", null);
        return !(mAppLinkBookId == null || mAppLinkBookId.length() <= 0);
    }

    /**
     * The default "en" makes an unset language count as English, and a null result does too.
     */
    public boolean isEnglish() {
        String language = getCurrentLang();
        if (language == null) {
            return true;
        }
        return language.equalsIgnoreCase("en");
    }

    public boolean isLoggedIn() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null;
    }

    public boolean isPremium() {
        return AppPrefs.getInstance().getBoolean("isPremium", false);
    }

    /**
     * Stores the email, then the provider type of the second provider entry when there are
     * several, otherwise of the only one; with no entries the stored index is left unchanged.
     */
    public void saveLoginInfo() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        String email = user.getEmail();
        AppPrefs.getInstance().putString("LAST_LOGIN_EMAIL", email);

        List<? extends UserInfo> providerInfos = user.getProviderData();
        if(providerInfos.size() > 0) {
            // 获取用户登录方式：google=1,facebook=2,password/email=3,其他=0
            int type;
            UserInfo targetInfo;
            if(providerInfos.size() > 1) {
                targetInfo = providerInfos.get(1);
            } else {
                targetInfo = providerInfos.get(0);
            }
            type = providerType(targetInfo.getProviderId());
            setClickIdpIndex(type);
        }
    }

    public void reloadUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // The profile event is posted only after a successful reload; a failed reload posts
        // nothing.
        user.reload().addOnSuccessListener(UserManager::postProfileUpdate);
    }

    /**
     * Unlike setBidBeans, posts EVENT_UPDATE_BALANCE so balance views refresh.
     */
    public void setBidBalance(int value) {
        AppPrefs.getInstance().putInt("bid_balance", value);
        LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
    }

    public void setUserPaid(boolean value) {
        AppPrefs.getInstance().putBoolean("USER_PAID", value);
    }

    /**
     * Users who have paid once are not offered the daily check-in pop-up.
     */
    public boolean shouldSkipCheckIn() {
        return AppPrefs.getInstance().getBoolean("USER_PAID", false);
    }

    /**
     * FirebaseUI's own provider picker is used: the app ships no custom picker layout.
     */
    public AuthMethodPickerLayout getAuthPickerSetting() {
        return null;
    }

    /**
     * FirebaseUI's default: the provider picker is skipped only when a single provider is
     * offered. LoginActivity always offers several, so the picker is shown.
     */
    public boolean getAuthScreenSetting() {
        return false;
    }

    private UserManager() {

    }

    public void setBidBeans(int value) {
        AppPrefs.getInstance().putInt("bid_beans", value);
    }

    public void setAutoSubscription(boolean enabled) {
        AppPrefs.getInstance().putBoolean("Auto_Subscription", enabled);
    }

    public void setClickIdpIndex(int value) {
        AppPrefs.getInstance().putInt("CLICK_IDP_INDEX", value);
    }

    public void setCurrentLang(String lang) {
        AppPrefs.getInstance().putString("current_lang", lang);
    }

    public boolean isAutoSubscription() {
        return AppPrefs.getInstance().getBoolean("Auto_Subscription", false);
    }

    public int getBidBalance() {
        return AppPrefs.getInstance().getInt("bid_balance", 0);
    }

    public int getBidBeans() {
        return AppPrefs.getInstance().getInt("bid_beans", 0);
    }

    /**
     * The default -1 tells "never saved" apart from 0, which saveLoginInfo stores for an
     * unrecognized provider.
     */
    public int getClickIdpIndex() {
        return AppPrefs.getInstance().getInt("CLICK_IDP_INDEX", -1);
    }

    public String getCurrentLang() {
        return AppPrefs.getInstance().getString("current_lang", "en");
    }

    public String getLastLoginEmail() {
        return AppPrefs.getInstance().getString("LAST_LOGIN_EMAIL", "");
    }

    /**
     * The balance comes first, then the R.string.me_bid4 template filled with the beans; e.g.
     * balance 120 and beans 30 give "120 " followed by that template formatted with 30.
     */
    public String getBalanceText(Context context) {
        int bidBalance = getBidBalance();
        int bidBeans = getBidBeans();
        return bidBalance + " " + String.format(context.getResources().getString(R.string.me_bid4), bidBeans);
    }

    public int getTotalBid() {
        int balance = getBidBalance();
        int beans = getBidBeans();
        return balance + beans;
    }

    /**
     * Compares against balance plus beans; e.g. 120 + 30 = 150 is below 200 but not below 150.
     */
    public boolean isBidBelow(int target) {
        int total = getTotalBid();
        return total < target;
    }
}
