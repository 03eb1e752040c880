/*
 * Stand-in for VerticalTabLayout's TabView (q.rorbin.verticaltablayout), because no registry here
 * serves that library: a checkable tab of a VerticalTabLayout, whose subclass draws it.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements ITabView, Checkable {

    public TabView(Context context) {
        super(context);
    }
}
