/*
 * Runs a first-start screen where the user picks one of two languages, "id" as option 1 or "en" as
 * option 2. onCreate reads the system language, highlights the matching row and sets
 * selectedLanguage, and tapping a row only moves the highlight and the stored choice. Next applies
 * the choice, while Skip and Back leave without applying it. Every exit goes through
 * saveGenderAndFinish, which writes the new-user flag and opens MainActivity at most once.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.R;

import app.billing.UserManager;
import util.AppPrefs;
import utils.LanguageHelper;
import util.StatusBarUtil;

import java.util.Locale;

public class PGenderActivity extends AppCompatActivity {

    /**
     * Latches after the first exit so MainActivity is started only once; onDestroy also sets it.
     */
    private boolean finished = false;
    /**
     * 1 stands for "id" and 2 for "en"; it always matches the highlighted row.
     */
    private int selectedLanguage = 1;
    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.rl_cn)
    RelativeLayout rl_cn;
    @BindView(R.id.rl_en)
    RelativeLayout rl_en;
    @BindView(R.id.btnNext)
    Button btnNext;

    /**
     * Skip, Next and Back can all reach this method, and synchronized plus the flag make only the
     * first caller start MainActivity. The preference is written on every call.
     */
    private synchronized void saveGenderAndFinish() {
        AppPrefs.getInstance().putBoolean("DEFAULT_NEW_USER", true);
        if (!finished) {
            finished = true;
            Intent intent = new Intent(PGenderActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void detectSystemLanguage() {
        String sysLang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, the first entry of the user's locale list is used.
            sysLang = LocaleList.getDefault().get(0).getLanguage();
        } else {//noinspection deprecation
            sysLang = Locale.getDefault().getLanguage();
        }

        // Any language other than English falls to "id"; for example "fr" becomes "id" and "en"
        // stays "en".
        if (!sysLang.equalsIgnoreCase("en")) {
            sysLang = "id";
        }

        // 切换语言
        UserManager.getInstance().setCurrentLang(sysLang);
    }

    /**
     * Any value other than 1, not only 2, selects English.
     */
    public void applyLanguage(int selectedLanguage) {
        if (selectedLanguage == 1) {
            UserManager.getInstance().setCurrentLang("id");
        } else {
            UserManager.getInstance().setCurrentLang("en");
        }

        boolean isApply = LanguageHelper.isLanguageSaved(this, selectedLanguage);
        // Both branches apply the locale, and the choice is saved only when it is not already
        // stored.
        if (!isApply) {
            LanguageHelper.saveLanguage(this, selectedLanguage);
            LanguageHelper.applyLocale(this, selectedLanguage);
        } else {
            LanguageHelper.applyLocale(this, selectedLanguage);
        }
    }



    @Override
    public void onBackPressed() {
        // finish() does not run onDestroy at once, so finished is still false and MainActivity is
        // still started.
        super.onBackPressed();
        saveGenderAndFinish();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_sdk_act_gender);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_525869));
        // Binding has to follow setContentView, and the @BindView fields stay null until it runs.
        ButterKnife.bind(this);

        tvSkip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                saveGenderAndFinish();
            }
        });

        rl_cn.setOnClickListener(new View.OnClickListener(){
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                rl_en.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_normal));
                rl_cn.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_select));
                // Only the choice is recorded here; nothing is applied until Next.
                selectedLanguage = 1;
            }
        });

        rl_en.setOnClickListener(new View.OnClickListener(){
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                rl_cn.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_normal));
                rl_en.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_select));
                selectedLanguage = 2;
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                applyLanguage(selectedLanguage);
                saveGenderAndFinish();
            }
        });

        // Must come before the isEnglish check, which reads the language this call has just set.
        detectSystemLanguage();

        if (UserManager.getInstance().isEnglish()) {
            rl_cn.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_normal));
            rl_en.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_select));
            selectedLanguage = 2;
        } else {
            rl_cn.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_select));
            rl_en.setBackground(getResources().getDrawable(R.drawable.p_sdk_shape_gender_normal));
            selectedLanguage = 1;
            // Only the "id" branch applies a locale right away; the English branch keeps the
            // language set by detectSystemLanguage.
            applyLanguage(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any later saveGenderAndFinish call from opening MainActivity once this screen is
        // destroyed.
        finished = true;
    }
}
