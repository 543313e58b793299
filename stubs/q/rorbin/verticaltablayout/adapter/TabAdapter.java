// Stand-in for VerticalTabLayout's TabAdapter (q.rorbin:VerticalTabLayout is not served here).
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable resource, or 0 or less for none. */
    int getBackground(int position);
}
