// Stand-in for VerticalTabLayout's VerticalTabLayout (q.rorbin:VerticalTabLayout is not served here).
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

/** A vertical, scrolling column of tabs built from a TabAdapter; a tap selects a tab. */
public class VerticalTabLayout extends ScrollView {

    /**
     * No indicator is drawn beside the selected tab here, unlike VerticalTabLayout, which draws
     * one and slides it to the chosen tab.
     */
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabView selectedTab;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        selectedTab = null;
    }

    public void setTabAdapter(TabAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only the title and background are read; getBadge and getIcon are never called here,
            // whereas VerticalTabLayout sets the tab's icon and badge from them.
            TabView tab = new TabView(getContext(), adapter.getTitle(i));
            if (adapter.getBackground(i) > 0) {
                tab.setBackgroundResource(adapter.getBackground(i));
            }
            int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Selects the tab and tells the listeners: selected, or reselected when it already was. */
    public void setTabSelected(int position) {
        TabView tab = (TabView) tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = tab == selectedTab;
        if (selectedTab != null) {
            selectedTab.setChecked(false);
        }
        tab.setChecked(true);
        selectedTab = tab;
        for (OnTabSelectedListener listener : listeners) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
