/*
 * Binds the trend fragment's recycler, top audio view and two clickable views, and routes taps on
 * the new-message button and the release icon to the fragment's handlers through debouncing
 * listeners. The two clickable views are also kept in fields so unbind can detach their listeners
 * before dropping the references, as well as nulling the fragment's four view fields. Unbinding
 * twice throws.
 */
package app.binding.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.fragment.CustomerTrendFragment;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;

public class CustomerTrendBinder<T extends CustomerTrendFragment> implements Unbinder {
    public T target;
    /**
     * These are kept only so unbind can remove the click listeners they carry.
     */
    private View btnNewView;
    private View releaseView;

    public CustomerTrendBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mCustomTrendRecycler = finder.findRequiredViewAsType(source, R.id.custom_trend_recycler, "field 'mCustomTrendRecycler'", RecyclerView.class);
        // findRequiredView plus castView is used instead of findRequiredViewAsType because the
        // plain View is also needed here to attach the click listener.
        View view = finder.findRequiredView(source, R.id.btn_new_msg, "field 'mBtnNewMsg' and method 'onBtnNewClicked'");
        target.mBtnNewMsg = finder.castView(view, R.id.btn_new_msg, "field 'mBtnNewMsg'", TextView.class);
        this.btnNewView = view;
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into a single
        // doClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The target is captured by this listener, so the handler can reach the fragment
                // until unbind clears the listener.
                target.onBtnNewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_release_dynamic, "field 'mIvRelDynamic' and method 'onIvReleaseClicked'");
        target.mIvRelDynamic = finder.castView(view, R.id.iv_release_dynamic, "field 'mIvRelDynamic'", ImageView.class);
        this.releaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvReleaseClicked();
            }
        });
        target.mTopAudioView = finder.findRequiredViewAsType(source, R.id.top_audio_view, "field 'mTopAudioView'", AudioTopView.class);
    }

    @Override
    public void unbind() {
        T instance = this.target;
        if (instance == null) throw new IllegalStateException("Bindings already cleared.");

        instance.mCustomTrendRecycler = null;
        instance.mBtnNewMsg = null;
        instance.mIvRelDynamic = null;
        instance.mTopAudioView = null;

        // Removing the listener drops its captured reference to the fragment, which would
        // otherwise stay reachable through the view.
        btnNewView.setOnClickListener( null );
        btnNewView = null;

        releaseView.setOnClickListener( null );
        releaseView = null;

        this.target = null;
    }
}
