/*
 * Binds the views of a customer info fragment to its fields and later clears them, following the
 * ButterKnife Unbinder contract. The constructor resolves each of the 23 fields by id from source
 * through the Finder, which throws if a view is missing or has the wrong class, so the layout must
 * contain all of these ids with matching types. unbind nulls the same fields and the stored
 * target, and a second call throws.
 */
package app.binding.main;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.main.fragment.CustomerInfoFragment;
import com.melvovia.douyatang.widget.WindowChangedRecyclerView;

public class CustomerInfoBinder<T extends CustomerInfoFragment> implements Unbinder {
    /**
     * The target is non-null from construction until unbind; null marks the bindings as cleared.
     */
    public T target;

    /**
     * Each description string names the field that findRequiredViewAsType reports in its exception
     * when the id is absent or the view is of another class.
     */
    public CustomerInfoBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mRvChatTheme = finder.findRequiredViewAsType(source, R.id.rv_chat_theme, "field 'mRvChatTheme'", RecyclerView.class);
        target.mTvCustomerChatTheme = finder.findRequiredViewAsType(source, R.id.tv_customer_chat_theme, "field 'mTvCustomerChatTheme'", TextView.class);
        target.mTvRecGift = finder.findRequiredViewAsType(source, R.id.tv_rec_gift, "field 'mTvRecGift'",TextView.class);
        target.mIvRightArrow = finder.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mIvRightArrow'", ImageView.class);
        target.mRvRecGift = finder.findRequiredViewAsType(source, R.id.rv_rec_gift, "field 'mRvRecGift'", RecyclerView.class);
        target.mTvRecGiftTip = finder.findRequiredViewAsType(source, R.id.tv_rec_gift_tip, "field 'mTvRecGiftTip'", TextView.class);
        target.mFlGift = finder.findRequiredViewAsType(source, R.id.fl_gift, "field 'mFlGift'", FrameLayout.class);
        target.mRlRecGift = finder.findRequiredViewAsType(source, R.id.rl_rec_gift, "field 'mRlRecGift'", RelativeLayout.class);
        target.mTvSendGift = finder.findRequiredViewAsType(source, R.id.tv_send_gift, "field 'mTvSendGift'", TextView.class);
        target.mIvSendRightArrow = finder.findRequiredViewAsType(source, R.id.iv_send_right_arrow, "field 'mIvSendRightArrow'", ImageView.class);
        // This id must be a WindowChangedRecyclerView in the layout, as must rv_visited and
        // rv_confession. rv_chat_theme and rv_rec_gift only need to be a RecyclerView.
        target.mRvSendGift = finder.findRequiredViewAsType(source, R.id.rv_send_gift, "field 'mRvSendGift'", WindowChangedRecyclerView.class);
        target.mTvSendGiftTip = finder.findRequiredViewAsType(source, R.id.tv_send_gift_tip, "field 'mTvSendGiftTip'", TextView.class);
        target.mTvConfessionTip = finder.findRequiredViewAsType(source, R.id.tv_confession_tip, "field 'mTvConfessionTip'", TextView.class);
        target.mFlSendGift = finder.findRequiredViewAsType(source, R.id.fl_send_gift, "field 'mFlSendGift'", FrameLayout.class);
        target.mRlSendGift = finder.findRequiredViewAsType(source, R.id.rl_send_gift, "field 'mRlSendGift'", RelativeLayout.class);
        target.mTvVisited = finder.findRequiredViewAsType(source, R.id.tv_visited, "field 'mTvVisited'", TextView.class);
        target.mIvVisitedArrow = finder.findRequiredViewAsType(source, R.id.iv_visited_arrow, "field 'mIvVisitedArrow'", ImageView.class);
        target.mRvVisited = finder.findRequiredViewAsType(source, R.id.rv_visited, "field 'mRvVisited'", WindowChangedRecyclerView.class);
        target.mFlVisited = finder.findRequiredViewAsType(source, R.id.fl_visited, "field 'mFlVisited'", FrameLayout.class);
        target.mRlVisited = finder.findRequiredViewAsType(source, R.id.rl_visited, "field 'mRlVisited'", RelativeLayout.class);
        target.mRvConfession = finder.findRequiredViewAsType(source, R.id.rv_confession, "field 'mRvConfession'", WindowChangedRecyclerView.class);
        target.mFlConfession = finder.findRequiredViewAsType(source, R.id.fl_confession, "field 'mFlConfession'", FrameLayout.class);
        target.mTvConfession = finder.findRequiredViewAsType(source, R.id.tv_confession, "field 'mTvConfession'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice or after a failed clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields cleared here must mirror the constructor's list; a field bound there but not
        // nulled here would keep its view reachable from the fragment after unbinding.
        target.mRvChatTheme = null;
        target.mTvCustomerChatTheme = null;
        target.mTvRecGift = null;
        target.mIvRightArrow = null;
        target.mRvRecGift = null;
        target.mTvRecGiftTip=null;
        target.mFlGift=null;
        target.mRlRecGift=null;
        target.mTvSendGift=null;
        target.mIvSendRightArrow=null;
        target.mRvSendGift=null;
        target.mTvSendGiftTip=null;
        target.mTvConfessionTip=null;
        target.mFlSendGift=null;
        target.mRlSendGift=null;
        target.mTvVisited=null;
        target.mIvVisitedArrow=null;
        target.mRvVisited=null;
        target.mFlVisited=null;
        target.mRlVisited=null;
        target.mRvConfession=null;
        target.mFlConfession=null;
        target.mTvConfession=null;

        this.target = null;
    }
}
