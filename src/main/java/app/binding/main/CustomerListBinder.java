/*
 * Binds the customer list fragment's recycler and swipe-refresh layout to its fields and clears
 * them on unbind. A missing or mistyped view makes the constructor throw, and unbinding twice
 * throws.
 */
package app.binding.main;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.fragment.CustomerListFragment;

public class CustomerListBinder<T extends CustomerListFragment>
        implements Unbinder {
    public T target;

    public CustomerListBinder( T target, Finder finder,  Object source) {
        this.target = target;

        target.mSearchListRecycler = finder.findRequiredViewAsType(source, R.id.customer_list_recycler, "field 'mSearchListRecycler'", RecyclerView.class);
        // The same sw_layout id is used by FemaleMeetBinder; each binder resolves it only inside
        // its own source.
        target.mSwLayout = finder.findRequiredViewAsType(source,R.id.sw_layout,"field 'mSwLayout'",SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchListRecycler = null;
        target.mSwLayout = null;
        this.target = null;
    }
}
