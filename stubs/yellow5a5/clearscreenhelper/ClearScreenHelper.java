// Stands in for ClearScreenHelper (yellow5a5.clearscreenhelper): binds views that a sideways swipe on the root view slides off screen and back.
package yellow5a5.clearscreenhelper;

import android.content.Context;
import android.view.View;

import yellow5a5.clearscreenhelper.View.FrameRootView;

public class ClearScreenHelper {
    private final FrameRootView rootView;

    public ClearScreenHelper(Context context, FrameRootView rootView) {
        this.rootView = rootView;
    }

    public void bind(View... cellList) {
        rootView.addClearViews(cellList);
    }
}
