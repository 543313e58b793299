/*
 * Shows a bottom-anchored reader settings dialog that reads stored values once, puts them into its
 * views, then wires listeners that push each change onward. onCreate runs in a fixed order:
 * inflate and bind views, size the window, load ReaderSettings, fill the views, then attach
 * listeners, so the initial setProgress and setChecked calls fire none of the dialog's callbacks.
 * Brightness is applied to the activity window while dragging and saved when the drag ends,
 * auto-subscription goes to UserManager, and adding to the shelf is posted on LiveEventBus. The
 * caller sets shelfNameAdded before show() and may call applyNightMode once the views are bound.
 */
package com.dranotia.foreader.controller.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.R;
import com.dranotia.foreader.util.DEventEnums;
import com.jeremyliao.liveeventbus.LiveEventBus;

import utils.BrightnessUtils;
import util.EventTracker;

import java.util.Arrays;

import app.billing.UserManager;

/**
 * Reader settings sheet. Font size, page mode and page style go to the reader; brightness goes
 * to ReaderSettings. Font size and page mode are copies read once in onCreate.
 */
public class PSettingDialog extends Dialog {
    private static final String TAG = PSettingDialog.class.getName();
    @BindView(R.id.read_setting_sb_brightness)
    @SuppressLint("NonConstantResourceId")
    SeekBar mSbBrightness;
    @BindView(R.id.read_setting_tv_font_minus)
    TextView mTvFontMinus;
    @BindView(R.id.read_setting_tv_font_plus)
    TextView mTvFontPlus;
    @BindView(R.id.read_setting_rg_page_mode)
    RadioGroup mRgPageMode;
    @BindView(R.id.cb_auto_sub)
    CheckBox cb_auto_sub;
    /**
     * Bound to the simulation radio id; onPageModeChecked and updatePageModeView both map this
     * button to PageMode.COVER.
     */
    @BindView(R.id.read_setting_rb_simulation)
    RadioButton mRbCover;
    /**
     * Bound to the cover radio id; maps to PageMode.SLIDE in both directions.
     */
    @BindView(R.id.read_setting_rb_cover)
    RadioButton mRbScroll;
    /**
     * Bound to the scroll radio id; maps to PageMode.NONE in both directions.
     */
    @BindView(R.id.read_setting_rb_scroll)
    RadioButton mRbNone;
    /**
     * Grid of the six background swatches filled by setupBackgroundList.
     */
    @BindView(R.id.rv_bg)
    RecyclerView mRvBg;
    @BindView(R.id.ll_top_view)
    LinearLayout ll_top_view;
    @BindView(R.id.iv_brightness_right)
    ImageView iv_brightness_right;
    @BindView(R.id.iv_brightness_left)
    ImageView iv_brightness_left;
    @BindView(R.id.rl_page_settings)
    RelativeLayout rl_page_settings;
    @BindView(R.id.rl_auto_sub)
    RelativeLayout rl_auto_sub;
    @BindView(R.id.rl_shelf_add)
    RelativeLayout rl_shelf_add;
    @BindView(R.id.tv_cb_auto)
    TextView tv_cb_auto;
    @BindView(R.id.tv_add_shelf_name)
    TextView tv_add_shelf_name;
    @BindView(R.id.cb_shelf_name)
    CheckBox cb_shelf_name;
    @BindView(R.id.read_setting_title1)
    TextView read_setting_title1;
    @BindView(R.id.read_setting_title2)
    TextView read_setting_title2;
    @BindView(R.id.read_setting_title3)
    TextView read_setting_title3;
    /**
     * Created anew on every setupBackgroundList call, so it is null until refreshViews has run.
     */
    private PageStyleAdapter pageAdapter;
    private ReaderSettings settingsManager;
    private BaseChapterReader reader;
    /**
     * Seek bar start value: the stored brightness, or the current screen brightness when the store
     * holds -1.
     */
    private int brightness;
    /**
     * Local counter stepped by the font buttons; it is not read back from the reader after each
     * change.
     */
    private int fontSize;
    private PageMode pageMode;
    private PageStyle pageStyle;
    /**
     * Host activity whose window brightness BrightnessUtils changes while the seek bar moves.
     */
    private Activity activity;
    /**
     * Set by the caller before show(); true keeps the shelf checkbox checked and disabled and
     * stops its listener from posting.
     */
    private boolean shelfNameAdded = false;

    /**
     * Only stores the activity and reader under the ReadSettingDialog theme; views are not bound
     * until onCreate, so no view field is usable yet.
     */
    public PSettingDialog(@NonNull Activity activity, BaseChapterReader reader) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.reader = reader;
    }

    private void initListeners() {
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change during a drag, so the window brightness follows
                // the thumb without anything being saved.
                BrightnessUtils.setBrightness(activity, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only the final value when the finger lifts, so a drag from 40 to 90 writes
                // 90 once rather than every step.
                ReaderSettings.getInstance().setBrightness(seekBar.getProgress());
            }
        });
        mTvFontMinus.setOnClickListener(this::onFontMinusClick);
        mTvFontPlus.setOnClickListener(this::onFontPlusClick);
        mRgPageMode.setOnCheckedChangeListener(this::onPageModeChecked);
        // Needs the adapter made in setupBackgroundList; running initListeners before refreshViews
        // would throw NullPointerException here.
        pageAdapter.setOnItemClickListener(this::onPageStyleSelected);
        cb_auto_sub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes to UserManager at once; only turning it on is tracked as an
                // event.
                UserManager.getInstance().setAutoSubscription(isChecked);
                if(isChecked){
                    EventTracker.track(DEventEnums.OpenAutoPayPop);
                }
            }
        });
        // Only checking a book not yet on the shelf posts EVENT_ADD_SHELF; unchecking does nothing.
        cb_shelf_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && !shelfNameAdded){
                     // shelfNameAdded is not changed here, so unchecking and checking again posts
                     // the event again; the payload is an empty string.
                     LiveEventBus.get("EVENT_ADD_SHELF",String.class).post("");
                }
            }
        });
    }

    /**
     * Copies the stored values into fields once per onCreate, so later changes made through
     * ReaderSettings elsewhere are not seen by this dialog.
     */
    private void loadSettings() {
        settingsManager = ReaderSettings.getInstance();
        brightness = settingsManager.getBrightness();
        // -1 is treated as no stored brightness, falling back to the screen's current value.
        if (brightness == -1) {
            brightness = BrightnessUtils.getScreenBrightness(activity);
        }
        fontSize = settingsManager.getFontSize();
        pageMode = settingsManager.getPageMode();
        pageStyle = settingsManager.getPageStyle();
    }


    /**
     * Checks the button matching pageMode; SCROLL, or any other value, hits default and this
     * method checks no button.
     */
    private void updatePageModeView() {
        switch (pageMode) {
            case SLIDE:
                mRbScroll.setChecked(true);
                break;
            case COVER:
                mRbCover.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Runs before initListeners, so these setters trigger none of the dialog's own listeners and
     * write nothing back.
     */
    private void refreshViews() {
        mSbBrightness.setProgress(brightness);
        cb_auto_sub.setChecked(UserManager.getInstance().isAutoSubscription());
        updatePageModeView();
        setupBackgroundList();
    }

    /**
     * Example: from 3 a click sets 2; at 2 the check 1 < 2 returns before the reader is called.
     */
    private void onFontMinusClick(View v) {
        // font size never goes below 2
        if (fontSize - 1 < 2) return;
        // Pre-decrement updates the copy first so the reader receives the new size.
        reader.setFontSize(--fontSize);
    }

    private void onFontPlusClick(View v) {
        // Each click raises the copy by one and passes it on, for example 20 then 21.
        reader.setFontSize(++fontSize);
    }

    /**
     * Turns the checked radio id into a PageMode, the reverse of updatePageModeView, and passes it
     * to the reader; the dialog itself does not save it.
     */
    private void onPageModeChecked(RadioGroup group, int checkedId) {
        // This local shadows the field, so the pageMode field keeps its onCreate value.
        PageMode pageMode;
        switch (checkedId) {
            case R.id.read_setting_rb_simulation:
                pageMode = PageMode.COVER;
                break;
            case R.id.read_setting_rb_cover:
                pageMode = PageMode.SLIDE;
                break;
            case R.id.read_setting_rb_scroll:
                pageMode = PageMode.NONE;
                break;

            default:
                // Any other id, such as -1 when the group is cleared, falls back to COVER.
                pageMode = PageMode.COVER;
        }
        reader.setPageMode(pageMode);
    }

    /**
     * The order of the six swatches must match PageStyle's declaration order, since
     * onPageStyleSelected indexes PageStyle.values() by position.
     */
    private void setupBackgroundList() {
        Drawable[] drawables = {
                loadDrawable(R.color.read_bg_1),
                loadDrawable(R.color.read_bg_2),
                loadDrawable(R.color.read_bg_3),
                loadDrawable(R.color.read_bg_4),
                loadDrawable(R.color.read_bg_5),
                loadDrawable(R.color.read_bg_6)
        };
        // A span of 6 fits all six swatches in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        pageAdapter = new PageStyleAdapter();
        mRvBg.setLayoutManager(layoutManager);
        mRvBg.setAdapter(pageAdapter);
        mRvBg.setHasFixedSize(true);
        pageAdapter.setData(Arrays.asList(drawables));
        // Passes the style read in loadSettings, not one changed later through the reader.
        pageAdapter.setStyle(pageStyle);
    }

    /**
     * Makes the dialog span the screen width, size to its content and sit at the bottom edge; it
     * needs the window after setContentView.
     */
    private void configureWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Reordering breaks it: initListeners before refreshViews throws on the null adapter, and
     * refreshViews before ButterKnife.bind throws on null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reading_setting);
        ButterKnife.bind(this);
        configureWindow();
        loadSettings();
        refreshViews();
        initListeners();
    }

    /**
     * Views must be bound, so call only after show() has created the dialog; both branches restyle
     * the same views, so each call fully replaces the other theme, while the swatch grid and
     * checkbox states stay as they are.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "UseCompatLoadingForColorStateLists"})
    public void applyNightMode(boolean isNight) {
        if (isNight) {
            ll_top_view.setBackgroundColor(getContext().getResources().getColor(R.color.ln_bg20));
            iv_brightness_right.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_brightness_right2));
            iv_brightness_left.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_brightness_left2));
            mSbBrightness.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.common_seekbar_progress_night));
            mSbBrightness.setThumb(getContext().getResources().getDrawable(R.drawable.common_seekbar_thumb_night));
            mTvFontMinus.setBackground(getContext().getResources().getDrawable(R.drawable.bg_font_left_night));
            mTvFontMinus.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
            mTvFontPlus.setBackground(getContext().getResources().getDrawable(R.drawable.bg_font_right_night));
            mTvFontPlus.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
            tv_cb_auto.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
            tv_add_shelf_name.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
            mRbCover.setTextColor(getContext().getResources().getColorStateList(R.color.selector_rb_night));
            mRbScroll.setTextColor(getContext().getResources().getColorStateList(R.color.selector_rb_night));
            mRbNone.setTextColor(getContext().getResources().getColorStateList(R.color.selector_rb_night));
            mRgPageMode.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view_nigjt));
            rl_page_settings.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view_nigjt));
            rl_auto_sub.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view_nigjt));
            rl_shelf_add.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view_nigjt));
            read_setting_title1.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
            read_setting_title2.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
            read_setting_title3.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color2));
        } else {
            read_setting_title1.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            read_setting_title2.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            read_setting_title3.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            ll_top_view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            iv_brightness_right.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_brightness_right));
            iv_brightness_left.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_brightness_left));
            mSbBrightness.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.common_seekbar_progress));
            mSbBrightness.setThumb(getContext().getResources().getDrawable(R.drawable.common_seekbar_thumb));
            mTvFontMinus.setBackground(getContext().getResources().getDrawable(R.drawable.bg_font_left));
            mTvFontMinus.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            mTvFontPlus.setBackground(getContext().getResources().getDrawable(R.drawable.bg_font_right));
            mTvFontPlus.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            tv_cb_auto.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            tv_add_shelf_name.setTextColor(getContext().getResources().getColor(R.color.day_night_text_color));
            mRbCover.setTextColor(getContext().getResources().getColorStateList(R.color.selector_rb_text));
            mRbScroll.setTextColor(getContext().getResources().getColorStateList(R.color.selector_rb_text));
            mRbNone.setTextColor(getContext().getResources().getColorStateList(R.color.selector_rb_text));
            mRgPageMode.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view));
            rl_page_settings.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view));
            rl_auto_sub.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view));
            rl_shelf_add.setBackground(getContext().getResources().getDrawable(R.drawable.shape_page_view));
        }
    }

    @Override
    public void show() {
        // On its first call, super.show() creates the dialog and binds the views used below. If
        // this changes the checkbox state, the listener from initListeners also runs, but posts
        // nothing for a book already added.
        super.show();
        // Read at show time, so a later setShelfNameAdded takes effect only on the next show().
        cb_shelf_name.setChecked(this.shelfNameAdded);
        if(this.shelfNameAdded){
            // Nothing re-enables the box, so once disabled it stays so for this dialog instance.
            cb_shelf_name.setEnabled(false);
        }
    }

    /**
     * ContextCompat.getDrawable resolves with this context's theme, here the dialog's.
     */
    private Drawable loadDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * Position p selects PageStyle.values()[p]; a position past the last constant throws
     * ArrayIndexOutOfBoundsException.
     */
    private void onPageStyleSelected(View v, int position) {
        reader.setPageStyle(PageStyle.values()[position]);
    }

    /**
     * Always returns true; nothing in this dialog reads it.
     */
    public boolean isFullscreenAllowed(){
        return true;
    }

    /**
     * Only stores the flag; call before show() for the checkbox and its listener to see it.
     */
    public void setShelfNameAdded(boolean shelfNameAdded) {
        this.shelfNameAdded = shelfNameAdded;
    }
}
