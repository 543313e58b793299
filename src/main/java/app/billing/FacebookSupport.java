/*
 * Routes a signed-in user to support: openContact shows a two-item choice dialog whose first item
 * opens customer service and whose second opens a LINE chat, while users not logged in are sent to
 * the login screen instead. Customer service opens either a Facebook intent or an in-app web view,
 * depending on a config flag and on whether starting the intent fails. The page address and page
 * id come from AdManager's config.
 */
package app.billing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dranotia.foreader.R;
import com.dranotia.foreader.ads.AdManager;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.PWebViewActivity;

public class FacebookSupport {
    private static volatile FacebookSupport instance;

    private Intent buildFacebookIntent(Context context) {
        String facebookUrl = buildFacebookUrl(context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));

        // If no installed app can handle the link, an intent on the plain page address from the
        // config is used instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.getInstance().getConfig().getFbserver()));
        }
        return intent;
    }

    private String buildFacebookUrl(Context context) {
        String PAGE = AdManager.getInstance().getConfig().getFbserver();
        String PAGE_ID = AdManager.getInstance().getConfig().getFbPageId();

        // With the Facebook app installed, versions from 3002850 up get a facewebmodal link
        // wrapping the page address and older ones a page-id link; without the app the plain page
        // address is returned.
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + PAGE;
            } else {
                return "fb://page/" + PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return PAGE;
        }
    }

    public static FacebookSupport getInstance() {
        if (instance == null) {
            synchronized (FacebookSupport.class) {
                if (instance == null) {
                    instance = new FacebookSupport();
                }
            }
        }
        return instance;
    }

    /**
     * which is the tapped item's index in R.array.contact: 0 opens customer service, 1 opens LINE,
     * any other index does nothing; the dialog is dismissed in every case.
     */
    private void onChoiceSelected(Context context, DialogInterface dialogInterface, int which) {
        if (which == 0) {
            contactCustomerService(context);
        } else if (which == 1) {
            openLineContact(context);
        }
        dialogInterface.dismiss();
    }

    private void showChoiceDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.tick_vip_tv5))
                .setSingleChoiceItems(context.getResources().getStringArray(R.array.contact), 0,
                        (dialogInterface, which) -> {
                            onChoiceSelected(context, dialogInterface, which);
                        })
                .create()
                .show();
    }

    private void openWebContact(Context context) {
        String PAGE = AdManager.getInstance().getConfig().getFbserver();
        Intent intent = new Intent(context, PWebViewActivity.class);
        intent.putExtra("title", context.getResources().getString(R.string.browser_contact_title));
        intent.putExtra("url", PAGE);
        context.startActivity(intent);
    }

    public void openContact(Context context) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(context);
        } else {
            showChoiceDialog(context);
        }
    }

    public void contactCustomerService(Context context) {
        try {
            // Any exception, such as startActivity finding no handler for the Facebook intent,
            // falls back to the in-app web view.
            if (AdManager.getInstance().getConfig().isUseNewCustomerService()) {
                Intent intent = buildFacebookIntent(context);

                context.startActivity(intent);
            } else {
                openWebContact(context);
            }
        } catch (Exception e) {
            openWebContact(context);
        }
    }

    /**
     * Unlike contactCustomerService, nothing here catches a failure to start the intent.
     */
    public void openLineContact(Context context) {
        Uri uri = Uri.parse("https://line.me/R/ti/p/%40sample_account");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    private FacebookSupport() {

    }
}
