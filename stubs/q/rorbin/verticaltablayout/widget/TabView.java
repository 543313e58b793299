// Stand-in for VerticalTabLayout's TabView (q.rorbin:VerticalTabLayout is not served here).
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One tab: its title, coloured by whether the tab is selected. */
public class TabView extends FrameLayout {

    private final TextView titleView;
    private final ITabView.TabTitle title;

    public TabView(Context context, ITabView.TabTitle title) {
        super(context);
        this.title = title;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(title.content);
        titleView.setTextSize(title.textSizeSp);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        titleView.setTextColor(checked ? title.colorSelected : title.colorNormal);
    }
}
