/*
 * Builds the gift panel in code, with no layout file: a four-column RecyclerView of gifts above a
 * bar with the recharge, count and send buttons. The panel keeps the selected gift and an index
 * into COUNTS. The adapter's item clicks and the bar's buttons both read and write that shared
 * state. Send only reports the current choice; the panel never clears the selection or the count.
 */
package app.ui.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

import java.util.List;

/**
 * The gift grid with a recharge button, a count chooser and a send button. Tapping a gift selects
 * it; send passes the selected gift (null if none) and the count.
 */
public class GiftPanel {

    /**
     * Callbacks are skipped while no listener is set, so taps before setListener do nothing.
     */
    public interface GiftPanelListener {
        void onRechargeClick();

        void onGiftSend(GiftBean bean, String num);
    }

    /**
     * The quantities the count button cycles through, in this order; the chosen string is passed
     * to the listener unchanged.
     */
    private static final String[] COUNTS = {"1", "10", "66", "99", "188", "520", "1314"};
    private static final int COLUMNS = 4;

    private GiftPanelListener listener;
    private GiftBean selectedGift;
    /**
     * Starts at 0, so the first label reads x1. The value carries over to later createView calls
     * on the same panel.
     */
    private int countIndex;

    public void setListener(GiftPanelListener listener) {
        this.listener = listener;
    }

    public View createView(Context context, final List<GiftBean> gifts) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        grid.setAdapter(new GiftAdapter(gifts));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = UIUtil.dip2px(context, 10);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView recharge = button(context, "充值", R.color.main_blue);
        recharge.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRechargeClick();
            }
        });
        final TextView count = button(context, "x" + COUNTS[countIndex], R.color.main_text_black);
        count.setOnClickListener(v -> {
            // Wraps around: from index 6 (x1314), the next tap returns to index 0 (x1).
            countIndex = (countIndex + 1) % COUNTS.length;
            count.setText("x" + COUNTS[countIndex]);
        });
        TextView send = button(context, "赠送", R.color.main_red);
        send.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGiftSend(selectedGift, COUNTS[countIndex]);
            }
        });
        bar.addView(recharge);
        // A zero-width view with weight 1 takes the free space, pushing count and send to the
        // right while recharge stays at the left.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(count);
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Vertical padding is half the horizontal, rounded down by integer division; 25 px sides give
     * 12 px top and bottom.
     */
    private static TextView button(Context context, String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        int padding = UIUtil.dip2px(context, 10);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    private class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> {

        private final List<GiftBean> gifts;

        GiftAdapter(List<GiftBean> gifts) {
            this.gifts = gifts;
        }

        @NonNull
        @Override
        public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
            final GiftBean gift = gifts.get(position);
            // Glide binds the load to the image view, so a recycled holder's earlier request is
            // replaced by this position's image.
            Glide.with(holder.image).load(gift.getGiftUrl()).into(holder.image);
            holder.name.setText(gift.getGiftName());
            holder.price.setText(gift.getGiftPrice() + "金币");
            // Selection compares references, so only the exact GiftBean instance that was tapped
            // gets the red stroke. All others get a transparent stroke, which also clears a
            // recycled holder's old highlight.
            holder.selection.setStroke(UIUtil.dip2px(holder.itemView.getContext(), 1), gift == selectedGift ? Color.RED : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                selectedGift = gift;
                // Rebinds every item so the previous selection loses its stroke and the new one
                // gains it.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of failing.
            return gifts == null ? 0 : gifts.size();
        }

        class GiftHolder extends RecyclerView.ViewHolder {

            final ImageView image;
            final TextView name;
            final TextView price;
            /**
             * Each holder has its own background drawable, so the stroke set while binding affects
             * only that item.
             */
            final GradientDrawable selection = new GradientDrawable();

            GiftHolder(Context context) {
                super(new LinearLayout(context));
                LinearLayout item = (LinearLayout) itemView;
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                int padding = UIUtil.dip2px(context, 6);
                item.setPadding(padding, padding, padding, padding);
                selection.setCornerRadius(padding);
                item.setBackground(selection);
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int size = UIUtil.dip2px(context, 48);
                image = new ImageView(context);
                item.addView(image, new LinearLayout.LayoutParams(size, size));
                name = new TextView(context);
                name.setTextColor(ContextCompat.getColor(context, R.color.main_text_black));
                item.addView(name);
                price = new TextView(context);
                price.setTextColor(ContextCompat.getColor(context, R.color.main_text_grey));
                item.addView(price);
            }
        }
    }
}
