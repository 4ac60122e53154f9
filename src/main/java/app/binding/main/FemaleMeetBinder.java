/*
 * Binds the meet list fragment's recycler, swipe-refresh layout and loading status layout to its
 * fields and clears them on unbind. A missing or mistyped view makes the constructor throw, and a
 * second unbind throws.
 */
package app.binding.main;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.fragment.FemaleMeetFragment;
import com.melvovia.douyatang.widget.LoadingStatusLayout;

public class FemaleMeetBinder<T extends FemaleMeetFragment> implements Unbinder {
    public T target;

    public FemaleMeetBinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mRcvMeetList = finder.findRequiredViewAsType(source, R.id.rcv_meet_list, "field 'mRcvMeetList'", RecyclerView.class);
            // The sw_layout id is shared with CustomerListBinder, but it is resolved only within
            // this fragment's source.
            target.mSwpView = finder.findRequiredViewAsType(source,R.id.sw_layout,"field 'mSwpView'",SwipeRefreshLayout.class);
            target.mLoadingLayout = finder.findRequiredViewAsType(source,R.id.loading_layout,"field 'mLoadingLayout'", LoadingStatusLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRcvMeetList = null;
        target.mSwpView = null;
        target.mLoadingLayout = null;
        this.target = null;
    }

}
