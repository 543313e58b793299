/*
 * Builds a full-width popup of reader settings from the pop_read_setting layout: brightness, font
 * size, page-turn mode, page background with night mode, and an auto-subscription switch. The
 * constructor inflates the layout and binds views through ButterKnife. It then reads the saved
 * values from ReaderSettings into fields, pushes them into the views, and attaches listeners. User
 * changes go straight to BaseChapterReader (font size, page mode, style, night mode),
 * BrightnessUtils, UserManager or ReaderSettings. Slider edge arrows are recomputed in a posted
 * runnable after layout, and applyTheme repaints every control for day or night.
 */
package com.dranotia.foreader.controller.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.HippoApplication;
import com.dranotia.foreader.R;
import com.dranotia.foreader.util.DEventEnums;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Arrays;

import app.billing.UserManager;
import util.EventTracker;
import utils.BrightnessUtils;
import utils.DensityUtils;

/**
 * The bound views are package-visible fields because PSettingPopWindow_ViewBinding assigns them
 * directly. Of the loaded copies, fontSize is rewritten on each font drag, while pageMode and
 * pageStyle keep the values read at construction.
 */
public class PSettingPopWindow extends PopupWindow {
    @BindView(R.id.sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.rv_bg)
    RecyclerView mRvBg;
    @BindView(R.id.iv_brightness_right)
    ImageView ivBrightnessRight;
    @BindView(R.id.iv_brightness_left)
    ImageView ivBrightnessLeft;
    @BindView(R.id.rg_page_mode)
    RadioGroup mRgPageMode;
    @BindView(R.id.cb_auto_sub)
    CheckBox cb_auto_sub;
    @BindView(R.id.rb_cover)
    RadioButton mRbCover;
    @BindView(R.id.rb_scroll)
    RadioButton mRbScroll;
    @BindView(R.id.rb_none)
    RadioButton mRbNone;
    @BindView(R.id.ll_top_view)
    LinearLayout ll_top_view;
    @BindView(R.id.rl_auto_sub)
    RelativeLayout rl_auto_sub;
    @BindView(R.id.tv_cb_auto)
    TextView tv_cb_auto;

    @BindView(R.id.sb_font)
    SeekBar sbFont;
    @BindView(R.id.iv_font_left)
    ImageView ivFontLeft;
    @BindView(R.id.iv_font_right)
    ImageView ivFontRight;

    private final BaseChapterReader reader;
    private PageStyleAdapter adapter;

    private int fontSize;
    private PageStyle pageStyle;
    private ReaderSettings settings;
    private PageMode pageMode;
    private Activity activity;

    public PSettingPopWindow(Activity activity,BaseChapterReader reader) {
        super(activity);
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 不允许点击外部消失
        setOutsideTouchable(false);

        this.reader = reader;
        this.activity = activity;
        // Inflated with a null root, so the layout's own root size is ignored and the popup's
        // width and height set above decide it.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_read_setting, null);
        setContentView(contentView);
        ButterKnife.bind(this,contentView);

        // Order matters. loadSettings fills fontSize and pageMode before initSettingViews reads
        // them. Listeners are attached last so setting the initial values doesn't call reader
        // or UserManager.
        loadSettings();

        initSettingViews();

        initListeners();

    }

    private void initListeners() {
        sbFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an offset from 12sp: progress 0 means 12sp and progress 6 means
                // 18sp. The field keeps the pixel value, while the reader receives the sp value.
                fontSize = DensityUtils.spToPx(progress + 12);
                //更新字体大小
                reader.setFontSize(progress + 12);
                updateFontArrowsLater();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //翻页模式监听
        mRgPageMode.setOnCheckedChangeListener(this::onPageModeChanged);
        //免密支付监听
        cb_auto_sub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle, including switching off, is saved to UserManager; only switching
                // on logs OpenAutoPayPop.
                UserManager.getInstance().setAutoSubscription(isChecked);
                if (isChecked) {
                    EventTracker.logEvent(DEventEnums.OpenAutoPayPop);
                }
            }
        });
    }

    /**
     * 加载设置相关数据
     */
    private void loadSettings() {
        // The text size comes back in pixels, which is why initSettingViews converts it with
        // pxToSp before mapping it to the slider.
        settings = ReaderSettings.getInstance();
        fontSize = settings.getTextSize();
        pageMode = settings.getPageMode();
    }

    /**
     * 更新翻页模式按钮状态
     */
    private void updatePageModeRadio() {
        // Only the three listed modes check a button; any other mode leaves the group as inflated.
        // This runs before initListeners, so checking a button here does not fire
        // onPageModeChanged.
        switch (pageMode) {
            case COVER:
                mRbCover.setChecked(true);
                break;
            case NONE:
                mRbNone.setChecked(true);
                break;
            case SLIDE:
                mRbScroll.setChecked(true);
                break;
        }
    }

    /**
     * 初始化设置界面值
     */
    private void initSettingViews() {
        // 初始化自动免密支付
        cb_auto_sub.setChecked(UserManager.getInstance().isAutoSubscription());

        //fontSize
        int curProgress = (int) DensityUtils.pxToSp(fontSize) - 12;
        // This is the inverse of the slider mapping: a stored size equal to 18sp gives progress 6.
        // Sizes under 12sp clamp to 0, and sizes past the top clamp to the slider's max.
        if (curProgress < 0) {
            curProgress = 0;
        } else if (curProgress > sbFont.getMax()) {
            curProgress = sbFont.getMax();
        }
        sbFont.setProgress(curProgress);
        updateFontArrowsLater();

        //pageMode
        updatePageModeRadio();

        //brightness
        int brightness = ReaderSettings.getInstance().getBrightness();
        // pageStyle has to be set here, before initBackgroundList hands it to the adapter.
        pageStyle = ReaderSettings.getInstance().getPageStyle();
        //初始化进度，-1 表示跟随系统亮度
        if (brightness == -1) {
            // The slider then shows the current system level. Nothing is saved until the user
            // finishes a drag.
            brightness = BrightnessUtils.getScreenBrightness(activity);
        }
        mSbBrightness.setProgress(brightness);
        updateBrightnessArrowsLater();
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each drag step applies brightness to the activity immediately. Saving waits for
                // onStopTrackingTouch, so the stored value changes once per gesture.
                BrightnessUtils.setBrightness(activity, progress);
                updateBrightnessArrowsLater();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                //保存亮度
                ReaderSettings.getInstance().setBrightness(progress);
            }
        });

        initBackgroundList();
    }

    private void updateBrightnessArrows() {
        // The arrow zone is 44dp. The thumb's x is estimated as progress / max × measured width.
        // Within the zone of the left edge the left arrow hides; within it of the right edge the
        // right arrow hides. Example: a 600px slider at density 2 gives an 88px zone, and progress
        // 10 of 100 sits at 60px, so only the right arrow shows.
        int lastArrowPos = DensityUtils.dpToPx(16+28);
        float currentBrightnessPx = ((float) mSbBrightness.getProgress() / (float) mSbBrightness.getMax()) * mSbBrightness.getMeasuredWidth();
        if (currentBrightnessPx <= lastArrowPos) {
            ivBrightnessLeft.setVisibility(View.INVISIBLE);
            ivBrightnessRight.setVisibility(View.VISIBLE);
        } else if (currentBrightnessPx >= mSbBrightness.getMeasuredWidth() - lastArrowPos) {
            ivBrightnessLeft.setVisibility(View.VISIBLE);
            ivBrightnessRight.setVisibility(View.INVISIBLE);
        } else {
            ivBrightnessLeft.setVisibility(View.VISIBLE);
            ivBrightnessRight.setVisibility(View.VISIBLE);
        }
    }

    private void updateFontArrows() {
        // Same rule as updateBrightnessArrows, applied to the font slider and its two icons.
        int lastArrowPos = DensityUtils.dpToPx(16 + 28);
        float currentFontPx = ((float) sbFont.getProgress() / (float) sbFont.getMax()) * sbFont.getMeasuredWidth();
        if (currentFontPx <= lastArrowPos) {
            ivFontLeft.setVisibility(View.INVISIBLE);
            ivFontRight.setVisibility(View.VISIBLE);
        } else if (currentFontPx >= sbFont.getMeasuredWidth() - lastArrowPos) {
            ivFontLeft.setVisibility(View.VISIBLE);
            ivFontRight.setVisibility(View.INVISIBLE);
        } else {
            ivFontLeft.setVisibility(View.VISIBLE);
            ivFontRight.setVisibility(View.VISIBLE);
        }
    }
    /** 翻页模式改变回调*/
    private void onPageModeChanged(RadioGroup group, int checkedId) {
        PageMode pageMode;
        // Maps the checked radio id to a mode, and any other id falls back to COVER. The local
        // variable shadows the field, so only the reader learns the new mode.
        switch (checkedId) {
            case R.id.rb_cover:
                pageMode = PageMode.COVER;
                break;
            case R.id.rb_none:
                pageMode = PageMode.NONE;
                break;
            case R.id.rb_scroll:
                pageMode = PageMode.SLIDE;
                break;
            default:
                pageMode = PageMode.COVER;
        }
        reader.setPageMode(pageMode);
    }
    /** 阅读背景设置回调*/
    private void onStyleSelected(View v, int position) {
        // position indexes PageStyle.values(), so the adapter's drawable order has to follow the
        // enum order.
        reader.setPageStyle(PageStyle.values()[position]);

        // 第 6 个背景为夜间模式
        boolean shouldNightMode = position == PageStyle.NIGHT.ordinal();
        boolean wasNightMode = settings.isNightMode();
        // Night mode flips only when the selection crosses into or out of NIGHT. In that case the
        // setting and the reader are updated, EVENT_SWITCH_NIGHT_MODE is posted with a null
        // payload, and applyTheme repaints the popup, ending in applyPageStyle. Otherwise only the
        // swatch highlight is refreshed.
        if (wasNightMode != shouldNightMode) {
            settings.setNightMode(shouldNightMode);
            reader.setNightMode(shouldNightMode);
            LiveEventBus.get("EVENT_SWITCH_NIGHT_MODE").post(null);
            applyTheme();
        } else {
            applyPageStyle();
        }
    }

    private void applyPageStyle() {
        // Reads the style back from ReaderSettings rather than from the field. In night mode the
        // highlight is forced to NIGHT whatever style is stored.
        PageStyle pageStyle = settings.getPageStyle();
        if (settings.isNightMode()) {
            pageStyle = PageStyle.NIGHT;
        }
        adapter.setStyle(pageStyle);
    }

    /**
     * 初始化背景选择列表
     */
    private void initBackgroundList() {
        // Six swatches from color resources, one per grid column, so they fill a single row.
        Drawable[] backgrounds = new Drawable[]{
                HippoApplication.getInstance().getDrawable(R.color.read_bg_1),
                HippoApplication.getInstance().getDrawable(R.color.read_bg_2),
                HippoApplication.getInstance().getDrawable(R.color.read_bg_3),
                HippoApplication.getInstance().getDrawable(R.color.read_bg_4),
                HippoApplication.getInstance().getDrawable(R.color.read_bg_5),
                HippoApplication.getInstance().getDrawable(R.color.read_bg_6)};

        GridLayoutManager gridLayout = new GridLayoutManager(activity, 6);
        adapter = new PageStyleAdapter();
        mRvBg.setLayoutManager(gridLayout);
        mRvBg.setAdapter(adapter);
        mRvBg.setHasFixedSize(true);
        // 背景圆圈
        adapter.setData(Arrays.asList(backgrounds));
        // The initial highlight uses the field loaded in initSettingViews, without the night
        // override that applyPageStyle adds.
        adapter.setStyle(pageStyle);
        adapter.setOnItemClickListener((View v, int pos) -> {
            onStyleSelected(v, pos);
        });

    }

    /**
     * Picks night or day resources from ReaderSettings.isNightMode() for the top panel, both
     * sliders and their icons, the radio group and the auto-subscription row, then re-highlights
     * the background swatch. Within this class only onStyleSelected calls it.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "UseCompatLoadingForColorStateLists"})
    public void applyTheme() {
        DensityUtils.dpToPx(0);
        if (settings.isNightMode()) {
            ll_top_view.setBackgroundResource(R.drawable.bg_setting_top_night);
            mSbBrightness.setProgressDrawable(HippoApplication.getInstance().getResources().getDrawable(R.drawable.common_seekbar_progress_night));
            // The cast requires the slider thumb to be a GradientDrawable. Its fill and stroke are
            // changed in place, and invalidate redraws the slider.
            GradientDrawable thumbDrawable = (GradientDrawable) mSbBrightness.getThumb();
            thumbDrawable.setColor(activity.getResources().getColor(R.color.setting_thumb_night));
            thumbDrawable.setStroke(DensityUtils.dpToPx(1), activity.getResources().getColor(R.color.setting_thumb_night));
            mSbBrightness.invalidate();
            ivBrightnessLeft.setImageResource(R.drawable.ic_brightness_left2);
            ivBrightnessRight.setImageResource(R.drawable.ic_brightness_right2);

            sbFont.setProgressDrawable(HippoApplication.getInstance().getResources().getDrawable(R.drawable.common_seekbar_progress_night));
            GradientDrawable thumbDrawable1 = (GradientDrawable) sbFont.getThumb();
            thumbDrawable1.setColor(activity.getResources().getColor(R.color.setting_thumb_night));
            thumbDrawable1.setStroke(DensityUtils.dpToPx(1), activity.getResources().getColor(R.color.setting_thumb_night));
            sbFont.invalidate();
            ivFontLeft.setImageResource(R.drawable.ic_font_size_night);
            ivFontRight.setImageResource(R.drawable.ic_font_size_night);

            tv_cb_auto.setTextColor(activity.getResources().getColor(R.color.setting_text_night));

            mRbCover.setTextColor(activity.getResources().getColorStateList(R.color.selector_rb_night));
            mRbScroll.setTextColor(activity.getResources().getColorStateList(R.color.selector_rb_night));
            mRbNone.setTextColor(activity.getResources().getColorStateList(R.color.selector_rb_night));

            mRbCover.setBackgroundResource(R.drawable.rb_page_mode_night);
            mRbScroll.setBackgroundResource(R.drawable.rb_page_mode_night);
            mRbNone.setBackgroundResource(R.drawable.rb_page_mode_night);
            mRgPageMode.setBackground(activity.getResources().getDrawable(R.drawable.shape_page_view_nigjt));
            rl_auto_sub.setBackground(activity.getResources().getDrawable(R.drawable.shape_page_view_nigjt));


        } else {
            ll_top_view.setBackgroundResource(R.drawable.bg_setting_top_day);
            mSbBrightness.setProgressDrawable(HippoApplication.getInstance().getResources().getDrawable(R.drawable.common_seekbar_progress));
            GradientDrawable thumbDrawable = (GradientDrawable) mSbBrightness.getThumb();
            thumbDrawable.setColor(activity.getResources().getColor(R.color.setting_thumb_day));
            thumbDrawable.setStroke(DensityUtils.dpToPx(1), activity.getResources().getColor(R.color.setting_thumb_stroke_day));
            mSbBrightness.invalidate();

            sbFont.setProgressDrawable(HippoApplication.getInstance().getResources().getDrawable(R.drawable.common_seekbar_progress));
            GradientDrawable thumbDrawable1 = (GradientDrawable) sbFont.getThumb();
            thumbDrawable1.setColor(activity.getResources().getColor(R.color.setting_thumb_day));
            thumbDrawable1.setStroke(DensityUtils.dpToPx(1), activity.getResources().getColor(R.color.setting_thumb_stroke_day));
            sbFont.invalidate();
            ivFontLeft.setImageResource(R.drawable.ic_font_size_day);
            ivFontRight.setImageResource(R.drawable.ic_font_size_day);

            tv_cb_auto.setTextColor(activity.getResources().getColor(R.color.setting_text_day));

            mRbCover.setTextColor(activity.getResources().getColorStateList(R.color.selector_rb_text));
            mRbScroll.setTextColor(activity.getResources().getColorStateList(R.color.selector_rb_text));
            mRbNone.setTextColor(activity.getResources().getColorStateList(R.color.selector_rb_text));

            mRbCover.setBackgroundResource(R.drawable.rb_page_mode_day);
            mRbScroll.setBackgroundResource(R.drawable.rb_page_mode_day);
            mRbNone.setBackgroundResource(R.drawable.rb_page_mode_day);
            mRgPageMode.setBackground(activity.getResources().getDrawable(R.drawable.shape_page_view));
            rl_auto_sub.setBackground(activity.getResources().getDrawable(R.drawable.shape_page_view));
            ivBrightnessLeft.setImageResource(R.drawable.ic_brightness_left);
            ivBrightnessRight.setImageResource(R.drawable.ic_brightness_left);

        }

        applyPageStyle();
    }

    /**
     * post defers the check until after the pending layout pass. Before layout, getMeasuredWidth
     * is 0, so every thumb position reads 0 and the left arrow would hide.
     */
    private void updateBrightnessArrowsLater() {
        mSbBrightness.post(() -> updateBrightnessArrows());
    }

    private void updateFontArrowsLater(){
        sbFont.post(()->updateFontArrows());
    }
}
