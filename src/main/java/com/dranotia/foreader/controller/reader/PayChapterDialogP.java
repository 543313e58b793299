/*
 * Bottom-anchored dialog asking the user to pay for one chapter. Callers pass the chapter, its
 * price config and its index through setChapter, set a listener, then call show. onCreate inflates
 * and binds the views on the first show. Every show refreshes the labels from the stored chapter
 * and the user's balance and premium state. Pay opens the purchase screen when the balance is too
 * low; otherwise it hands the chapter to the listener.
 */
package com.dranotia.foreader.controller.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.chapterDetail.PChapterConfig;
import com.dranotia.foreader.util.DEventEnums;

import app.billing.UserManager;

import util.EventTracker;

public class PayChapterDialogP extends Dialog {

    private ReadActivity.PayConfirmListener payListener;

    /**
     * Index passed back to the listener together with the chapter id.
     */
    private int chapterIndex = 0;
    
    @BindView(R.id.iv_batch_close)
    ImageView mIv_batch_close;
    @BindView(R.id.tv_pay_title)
    TextView mTv_pay_title;
    @BindView(R.id.tv_pay_balance)
    TextView mTv_pay_balance;
    @BindView(R.id.tv_pay_price)
    TextView mTv_pay_price;
    @BindView(R.id.tv_pay_org_price)
    TextView tv_pay_org_price;
    @BindView(R.id.tv_vip_tip)
    TextView tv_vip_tip;

    @BindView(R.id.ll_batch_content)
    RelativeLayout ll_batch_content;

    @BindView(R.id.btn_pay)
    Button mBtn_pay;

    @BindView(R.id.cb_auto)
    CheckBox cb_auto;

    /**
     * Both stay null until setChapter runs. refreshView and the click handlers read them, so
     * setChapter must come before show.
     */
    private PChaptersBean chapter = null;
    private PChapterConfig chapterConfig = null;

    /**
     * Starts from a full-screen style; setupWindow then resizes the window to full width and
     * content height, anchored at the bottom.
     */
    public PayChapterDialogP(@NonNull Activity context) {
        super(context,R.style.Dialog_Fullscreen);
    }

    /**
     * 设置子元素（标题）分割线颜色
     */
    public static final void setDividerColor(Dialog dialog, int color) {
        // The divider id is looked up by name in the platform resources.
        Resources resources = dialog.getContext().getResources();
        // 子元素（标题）分割线ID

        int dividerID = resources.getIdentifier("android:id/titleDivider", null, null);
        // 获取子元素（标题）分割线
        View divider = dialog.findViewById(dividerID);
        // 设置分割线颜色 (a dialog without a title, as this one, has no divider)
        if (divider != null) {
            divider.setBackgroundColor(color);
        }
    }

    private void bindListeners()
    {
        // Draws the original price struck through.
        tv_pay_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mIv_batch_close.setOnClickListener((view)-> onCloseClick(view));
        ll_batch_content.setOnClickListener((view)-> onContentClick(view));
        mBtn_pay.setOnClickListener((view)-> onPayClick(view));
        // Toggling the box saves the auto-subscription choice at once. Only switching it on is
        // tracked as an event.
        cb_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserManager.getInstance().setAutoSubscription(isChecked);
                if(isChecked){
                    EventTracker.track(DEventEnums.OpenAutoPaySet);
                }
            }
        });
    }

    private void onContentClick(View view)
    {
        // Tapping the content area asks the listener to recharge, passing the chapter id and
        // index. Nothing happens without a listener.
        if(payListener!=null)
        {
            payListener.onPayRecharge(chapter.getId(), chapterIndex);
        }
    }

    private void onPayClick(View view)
    {
        // Uses the same balance check as refreshView, so the action matches the button text. A
        // short balance closes the dialog and opens purchase; otherwise the listener confirms with
        // the chapter's string id.
        if(UserManager.getInstance().isBidBelow(chapterConfig.getConsumeCount())){
            dismiss();
            PPurchaseActivity.start(getContext());
        }else{
            if(payListener!=null)
            {
                payListener.onPayConfirmed(chapter.getStringId(), chapterIndex);
            }
        }
    }

    private void setupWindow() {
        Window window=getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // Full width, content height, pinned to the bottom edge. This is applied after
        // setContentView in onCreate.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.BOTTOM;
        window.setAttributes(lp);
    }
    
    public void setChapter(PChaptersBean chapter, PChapterConfig chapterConfig, int index)
    {
        this.chapter = chapter;
        this.chapterConfig = chapterConfig;
        this.chapterIndex = index;
    }
    
    public void refreshView() {
        // mTv_pay_title is null until onCreate binds the views, so calls made before the first
        // show do nothing.
        if(mTv_pay_title==null) return;
        // If the stored value differs from the box, setChecked triggers the listener from
        // bindListeners. That listener writes the same value back and logs the event when the
        // value is true.
        cb_auto.setChecked(UserManager.getInstance().isAutoSubscription());
        mTv_pay_title.setText(chapter.getTitle());
        mTv_pay_price.setText(chapterConfig.getConsumeCount() + " " + getContext().getResources().getString(R.string.bids));
        mTv_pay_balance.setText(UserManager.getInstance().getBalanceText(getContext()));
        tv_pay_org_price.setText(chapterConfig.getOriginConsumeCount() + " "
                + getContext().getResources().getString(R.string.bids));

        // Example: a price of 30 with a balance that isBidBelow reports as short shows the
        // insufficient-balance label.
        if(UserManager.getInstance().isBidBelow(chapterConfig.getConsumeCount())){
            mBtn_pay.setText(getContext().getResources().getString(R.string.insunfficient_button));
        }else {
            mBtn_pay.setText(getContext().getResources().getString(R.string.continue_to_read_pay));
        }

        // Premium users also see the struck original price. The VIP tip is hidden in both
        // branches.
        if (UserManager.getInstance().isPremium()) {
            mBtn_pay.setBackground(getContext().getResources().getDrawable(R.drawable.shape_pay_btn_vip));
            mBtn_pay.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_vip_tip.setVisibility(View.GONE);
            tv_pay_org_price.setVisibility(View.VISIBLE);
        } else {
            tv_vip_tip.setVisibility(View.GONE);
            tv_pay_org_price.setVisibility(View.GONE);
            mBtn_pay.setBackground(getContext().getResources().getDrawable(R.drawable.shape_pay_btn_default));
            mBtn_pay.setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * 当窗体第一次被显示的时候调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before bindListeners, because the listeners are set on the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_chapter);
        ButterKnife.bind(this);
        setupWindow();
        setDividerColor(this, getContext().getResources().getColor(R.color.white));
        bindListeners();
    }
    
    @Override
    public void show() {
        // On the first call super.show creates the dialog and so runs onCreate. The views
        // therefore exist by the time refreshView runs.
        super.show();
        refreshView();
    }

    private void onCloseClick(View view){
        dismiss();
    }

    public void setPayListener(ReadActivity.PayConfirmListener listener){
        payListener = listener;
    }
}
