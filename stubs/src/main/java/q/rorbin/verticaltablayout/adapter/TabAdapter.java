// Stand-in for VerticalTabLayout 1.2.x (q.rorbin.verticaltablayout), written for this project: called members only.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * Describes the tabs of a VerticalTabLayout, by position.
 */
public interface TabAdapter {

    int getCount();

    /** Not drawn by this stand-in; callers return null. */
    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable resource for the tab's background; 0 or less for none. */
    int getBackground(int position);
}
