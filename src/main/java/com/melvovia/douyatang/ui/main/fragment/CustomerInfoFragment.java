/*
 * Shows a member's profile sections (chat themes, received gifts, sent gifts, visitors and
 * confessions) in a fragment whose views are injected by view binding. bindData stores the profile
 * bean, id and title once, fills the chat themes, wires the four section frames to onClick, then
 * runs setupReceiveGifts, setupSendGifts and setupVisited; setupConfession is called separately
 * with its own list. The privacy flags computed during setup are kept in fields so onClick can
 * later decide whether a section opens its detail screen. Item taps in each horizontal list are
 * forwarded to the section's frame with performClick, so the same gate applies.
 */
package com.melvovia.douyatang.ui.main.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.CustomerGuardianBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.ReceiveGiftsBean;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.activity.GiftReceiveActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.main.adapter.ChatThemeAdapter;
import com.melvovia.douyatang.ui.main.adapter.VisitedMainAdapter;
import com.melvovia.douyatang.ui.mine.activity.ConfessionActivity;
import com.melvovia.douyatang.ui.mine.activity.WhoVisitedMeActivity;
import com.melvovia.douyatang.widget.WindowChangedRecyclerView;

import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoFragment extends SimpleFragment implements View.OnClickListener {


    @BindView(R.id.rv_chat_theme)
    public RecyclerView mRvChatTheme;


    @BindView(R.id.tv_customer_chat_theme)
    public TextView mTvCustomerChatTheme;
    @BindView(R.id.fl_gift)
    public FrameLayout mFlGift;
    @BindView(R.id.iv_right_arrow)
    public ImageView mIvRightArrow;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_customen_info;
    }

    @Override
    public void initData() {

    }



    /**
     * Null until the first non-null bindData call; the setup methods dereference it, so they must
     * only run after that.
     */
    public CustomerHomeBean customerHome;
    /**
     * Used as the visitor screen's title; when it is empty, the customer id is shown instead.
     */
    private String title;

    /**
     * Set by setupSendGifts and setupReceiveGifts to true only when the matching privacy status
     * equals 2; onClick reads these flags to gate the gift screens.
     */
    private boolean sendGiftOpen;
    private boolean receiveGiftOpen;
    /**
     * Public and never assigned here, so it stays false unless a caller sets it before bindData or
     * setupConfession; it picks the he or she strings.
     */
    public boolean male;

    @BindView(R.id.tv_confession)
    public TextView mTvConfession;

    @BindView(R.id.fl_send_gift)
    public FrameLayout mFlSendGift;

    @BindView(R.id.tv_send_gift)
    public TextView mTvSendGift;

    @BindView(R.id.tv_confession_tip)
    public TextView mTvConfessionTip;

    @BindView(R.id.fl_confession)
    public FrameLayout mFlConfession;

    @BindView(R.id.tv_rec_gift)
    public TextView mTvRecGift;

    @BindView(R.id.rv_rec_gift)
    public RecyclerView mRvRecGift;

    @BindView(R.id.rv_confession)
    public WindowChangedRecyclerView mRvConfession;

    @BindView(R.id.iv_send_right_arrow)
    public ImageView mIvSendRightArrow;

    @BindView(R.id.rv_visited)
    public WindowChangedRecyclerView mRvVisited;

    @BindView(R.id.rv_send_gift)
    public WindowChangedRecyclerView mRvSendGift;

    @BindView(R.id.fl_visited)
    public FrameLayout mFlVisited;

    @BindView(R.id.iv_visited_arrow)
    public ImageView mIvVisitedArrow;

    @BindView(R.id.tv_visited)
    public TextView mTvVisited;


    @BindView(R.id.tv_send_gift_tip)
    public TextView mTvSendGiftTip;

    @BindView(R.id.tv_rec_gift_tip)
    public TextView mTvRecGiftTip;

    @BindView(R.id.rl_visited)
    public RelativeLayout mRlVisited;

    @BindView(R.id.rl_rec_gift)
    public RelativeLayout mRlRecGift;

    @BindView(R.id.rl_send_gift)
    public RelativeLayout mRlSendGift;
    public String customerId;

    /**
     * Caps how many confession entries setupConfession copies into its list.
     */
    private int confessionLimit = 5;

    /**
     * Forwards a visitor item tap to the visitor frame, so it opens the same screen as tapping the
     * frame itself.
     */
    private void onVisitedItemClick(BaseQuickAdapter adapter, View view, int position) {
        mFlVisited.performClick();
    }

    private void setupReceiveGifts() {
        receiveGiftOpen = customerHome.baseInfo.receiveGiftPrivateStatus == 2;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Resources resources = context.getResources();
        String receivedGiftFormat = resources.getString(R.string.tx_rec_gift_cnt);

        mRvRecGift.setLayoutManager(linearLayoutManager);
        // When hidden, the title drops the count and the tip depends on whether the viewer owns
        // the profile (the global MsApplication.customerId equals this customerId); onClick
        // ignores taps because receiveGiftOpen is false.
        if (!receiveGiftOpen) {
            mTvRecGift.setText("收到礼物");
            if (MsApplication.customerId.equals(customerId)) {
                mTvRecGiftTip.setText("你隐藏了收到的礼物");
            } else {
                mTvRecGiftTip.setText("对方隐藏了收到的礼物");
            }
            mIvRightArrow.setVisibility(View.GONE);
        } else {
            // Open but empty: the tip's pronoun comes from sexType "1" here rather than from the
            // male field, and the title shows a count of 0.
            if (customerHome.giftInfo.receiveGifts == null || customerHome.giftInfo.receiveGifts.size() == 0) {
                mTvRecGiftTip.setText("1".equals(customerHome.baseInfo.sexType) ? "他还未收到礼物" : "她还未收到礼物");
                mTvRecGift.setText(String.format(receivedGiftFormat, "0"));
            } else {
                List<ReceiveGiftsBean> receiveGifts = customerHome.giftInfo.receiveGifts;
                if (receiveGifts != null && receiveGifts.size() > 0) {
                    // The title uses the server's receiveGiftCount, not the list size; for
                    // example, a count of 12 with 5 icons shows 12.
                    mTvRecGift.setText(String.format(receivedGiftFormat, customerHome.giftInfo.receiveGiftCount + ""));
                    BaseQuickAdapter<ReceiveGiftsBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ReceiveGiftsBean, BaseViewHolder>(R.layout.item_gift_list,
                            customerHome.giftInfo.receiveGifts) {
                        @Override
                        protected void convert(BaseViewHolder helper, ReceiveGiftsBean item) {
                            ImageView view = helper.getView(R.id.iv_gift);
                            ImageLoader.display(mContext,item.imgUrl,R.drawable.ic_load_none,view);
                        }
                    };
                    mRvRecGift.setAdapter(baseQuickAdapter);
                    baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Routes the tap through onClick so the receiveGiftOpen check still
                            // applies.
                            mFlGift.performClick();
                        }
                    });
                }
            }

        }
    }

    /**
     * Dispatches taps on the section frames registered in bindData; each launch uses the context
     * field and passes customerId as an extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_gift:
                if (receiveGiftOpen) {
                    Intent intent = new Intent(context, GiftReceiveActivity.class);
                    intent.putExtra("title", "收到礼物");
                    intent.putExtra("customerId", customerId);
                    context.startActivity(intent);
                }
                break;
            case R.id.fl_visited:
            case R.id.rv_visited:
                openWhoVisitedMe();
                break;
            case R.id.fl_confession:
                Intent confessionIntent = new Intent(context, ConfessionActivity.class);
                confessionIntent.putExtra("customerId", customerId);
                // Falls back to sex "0" when the profile isn't bound yet or sexType is empty.
                confessionIntent.putExtra("sex", customerHome != null && !TextUtils.isEmpty(customerHome.baseInfo.sexType) ? customerHome.baseInfo.sexType : "0");
                confessionIntent.putExtra("title", getString(male ? R.string.tx_he_confession : R.string.tx_she_confession));
                context.startActivity(confessionIntent);

                break;
            case R.id.fl_send_gift:
                if (sendGiftOpen) {
                    // Requires both the open flag and a positive sendGiftCount parsed from its
                    // string, so a count of "0" makes the tap do nothing.
                    if (Integer.parseInt(customerHome.giftInfo.sendGiftCount) > 0) {
                        Intent intent = new Intent(context, GiftReceiveActivity.class);
                        intent.putExtra("title", "送出礼物");
                        intent.putExtra("customerId", customerId);
                        context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void openWhoVisitedMe() {
        Intent intent = new Intent(context, WhoVisitedMeActivity.class);
        intent.putExtra("targetId", customerId);
        // Passes the title given to bindData, or the customer id when that title is null or empty.
        intent.putExtra("title", TextUtils.isEmpty(title) ? customerId : title);
        context.startActivity(intent);
    }







    /**
     * Assumes bindData has set customerHome and customerId; sign is true when the viewer is
     * looking at their own profile.
     */
    public void setupSendGifts() {
        boolean sign = customerId.equals(MsApplication.customerId);

        sendGiftOpen = customerHome.baseInfo.privateStatus == 2;


        Resources resources = context.getResources();


        // Sets the title with the count first; the closed branch below overwrites it with the
        // plain heading.
        mTvSendGift.setText(resources.getString(R.string.tx_send_gift_cus, customerHome.giftInfo.sendGiftCount));

        if (!sendGiftOpen) {
            mTvSendGift.setText("送出礼物");
            mTvSendGiftTip.setVisibility(View.VISIBLE);
            // Owners keep the frame listener, so their tap still reaches onClick, where the closed
            // flag blocks it; for other viewers the listener is removed.
            if (sign) {
                mTvSendGiftTip.setText(resources.getString(R.string.tx_you_send_gift_close));
            } else {
                mTvSendGiftTip.setText(male ? R.string.tx_he_send_gift_close : R.string.tx_she_send_gift_close);
                mFlSendGift.setOnClickListener(null);
                mIvSendRightArrow.setVisibility(View.GONE);
            }

            mIvSendRightArrow.setVisibility(View.GONE);


            return;
        }

        List<ReceiveGiftsBean> sendGift = customerHome.giftInfo.sendGift;
        // Open but empty: shows an empty-list tip and returns without building the adapter,
        // leaving the tip's visibility unchanged.
        if (sendGift == null || sendGift.size() == 0) {
            if (sign) {
                mTvSendGiftTip.setText(resources.getString(R.string.tx_you_send_none));
            } else {
                mTvSendGiftTip.setText(male ? R.string.tx_he_send_none : R.string.tx_she_send_none);
            }
            return;
        }
        mTvSendGiftTip.setVisibility(View.GONE);

        mRvSendGift.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<ReceiveGiftsBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ReceiveGiftsBean, BaseViewHolder>(R.layout.item_gift_list,
                customerHome.giftInfo.sendGift) {
            @Override
            protected void convert(BaseViewHolder helper, ReceiveGiftsBean item) {
                ImageView tvReceiveGift = helper.getView(R.id.iv_gift);
                // Unlike the received list, each icon loads through ImageUrlHelper.url200 of the
                // image url.
                ImageLoader.load(mContext,ImageUrlHelper.url200(item.imgUrl),R.drawable.ic_load_none,tvReceiveGift);
            }
        };

        mRvSendGift.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mFlSendGift.performClick();
            }
        });
    }

    /**
     * Not covered by bindData's once-only guard; it reads only the given list and the male flag,
     * and rebuilds the adapter on each call.
     */
    public void setupConfession(ConfessionList confession) {

        // The title appends the server total; for example, a total of 9 shows "(9)" even though at
        // most confessionLimit entries are listed.
        mTvConfession.setText(getString(male ? R.string.tx_he_confession : R.string.tx_she_confession) + "(" + confession.total + ")");

        if (confession.beLoveDtoList == null || confession.beLoveDtoList.size() == 0) {
            mTvConfessionTip.setText(male ? R.string.tx_he_confession_none : R.string.tx_she_confession_none);
            mTvConfessionTip.setVisibility(View.VISIBLE);
            return;
        }

        mTvConfessionTip.setVisibility(View.GONE);


        // only the first confessionLimit entries are shown
        int index = 0;
        List<CustomerGuardianBean> guardianBeans = new ArrayList<>();
        // With 8 entries and a limit of 5, the loop walks all 8 but copies only indices 0 to 4,
        // pairing each photo with its loveNum.
        for (int i = 0; i < confession.beLoveDtoList.size(); i++) {
            if (index < confessionLimit) {
                ConfessionList.BeLoveDtoListBean beLoveDtoListBean = confession.beLoveDtoList.get(i);
                index++;
                guardianBeans.add(new CustomerGuardianBean(beLoveDtoListBean.customerCommonViewDto.photo, beLoveDtoListBean.loveNum));
            }
        }

        mRvConfession.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        mRvConfession.setAdapter(new BaseQuickAdapter<CustomerGuardianBean, BaseViewHolder>(R.layout.item_customer_gift_receive, guardianBeans) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerGuardianBean item) {
                ImageView tvReceiveGift = helper.getView(R.id.iv_gift);
                // The adapter position indexes the original list to read the sex, which lines up
                // because guardianBeans holds that list's first entries in order. Sex "1" picks
                // the boy placeholder; anything else picks the girl one.
                int position = helper.getAdapterPosition();
                int asex = R.drawable.ic_boy;
                boolean isBoy = "1".equals(confession.beLoveDtoList.get(position).customerCommonViewDto.sex);
                if (!isBoy) {
                    asex = R.drawable.ic_girl;
                }
                ImageLoader.load(mContext,ImageUrlHelper.url200(item.photo),asex,tvReceiveGift);
                helper.setText(R.id.tv_gift_num, "x" + item.num);
            }
        });

    }


    /**
     * Only the first non-null profile is taken; later calls, or calls with null, change nothing,
     * so the fields keep their first values.
     */
    public void bindData(CustomerHomeBean customerHome, String customerId, String title) {

        // binds only once, the first time data arrives
        if (null != customerHome && null == this.customerHome) {
            this.customerHome = customerHome;
            this.title = title;
            this.customerId = customerId;

            // Fills context from the host activity if it hasn't been set yet, because the setup
            // methods and intents need it.
            if(null == context){
                context = getActivity();
            }
            // Uses mTvVisited as the probe for whether binding ran; by this point customerHome is
            // already stored, so a later call would skip the guard.
            if(mTvVisited == null && getActivity() != null){
                // views are not bound: go back to the main screen
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                return;
            }
            mTvVisited.setText(male ? R.string.tx_visited_he : R.string.tx_visited_she);

            // A null or empty theme list leaves the theme list unset and shows a not-set message
            // instead.
            List<String> chatTheme = customerHome.baseInfo.chatTheme.chatTheme;
            if (chatTheme != null) {
                if (chatTheme.size() > 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRvChatTheme.setLayoutManager(linearLayoutManager);
                    ChatThemeAdapter chatThemeAdapter = new ChatThemeAdapter(chatTheme);
                    mRvChatTheme.setAdapter(chatThemeAdapter);
                } else {
                    mTvCustomerChatTheme.setText(male ? "他还未设置聊天能力.." : "她还未设置聊天能力..");
                }

            } else {
                mTvCustomerChatTheme.setText(male ? "他还未设置聊天能力.." : "她还未设置聊天能力..");
            }

            // Listeners are attached before the setup methods run, because setupSendGifts may
            // detach the send-gift listener again.
            mFlGift.setOnClickListener(this);
            mFlSendGift.setOnClickListener(this);
            mFlVisited.setOnClickListener(this);
            mFlConfession.setOnClickListener(this);
            setupReceiveGifts();
            setupSendGifts();
            setupVisited();
        }
    }

    /**
     * A missing visitList becomes an empty list, so the adapter is still attached.
     */
    public void setupVisited() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvVisited.setLayoutManager(linearLayoutManager);
        CustomerHomeBean.VisitListBean visitList;
        List imgUrlsBeans;
        if (null != (visitList = customerHome.visitList)) {
            imgUrlsBeans = visitList.imgUrls;
        } else {
            imgUrlsBeans = new ArrayList<>();
        }

        // The arrow appears only on the viewer's own profile; taps open the visitor screen either
        // way.
        if (MsApplication.customerId.equals(customerId)) {
            mIvVisitedArrow.setVisibility(View.VISIBLE);
        } else {
            mIvVisitedArrow.setVisibility(View.GONE);
        }
        VisitedMainAdapter baseQuickAdapter = new VisitedMainAdapter(imgUrlsBeans);
        mRvVisited.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onVisitedItemClick(adapter, view, position));

    }
}
