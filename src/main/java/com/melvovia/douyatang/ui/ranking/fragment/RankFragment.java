/*
 * Hosts eight ranking pages in one container, with a row of eight tab views to switch between
 * them. initData creates one RankIndexFragment for each index 0 to 7. It pairs each fragment with
 * the tab id at the same index in tabViewIds, marks tab 5 as selected and hands all eight
 * fragments to addFragments with start index 5. currentPosition links the selected tab with the
 * page on show; each tab tap moves both. getRankType turns a page index into the TYPE_* code that
 * RankIndexAdapter switches on.
 */
package com.melvovia.douyatang.ui.ranking.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.setting.activity.SecrecySettingActivity;

import app.util.StatusBarUtil;
import app.util.LogUtils2;

import java.util.ArrayList;

/**
 * 排行榜页面
 */

public class RankFragment extends SimpleFragment {

    public static final String TAG = "RankFragment";

    /**
     * These codes are the values RankIndexAdapter's switch handles. getRankType maps page indexes
     * to them.
     */
    public static final int TYPE_GUARDIAN = 101;//守护符
    public static final int TYPE_CONSUME = 102; //消费排行
    public static final int TYPE_GIFT = 103   ; //礼物排行
    public static final int TYPE_CONFESS = 104; //表白排行
    public static final int TYPE_INCOME = 105 ; //收益排行
    public static final int TYPE_TOTAL = 106  ; //总额排行
    public static final int TYPE_INVITE = 107 ; //邀请排行
    public static final int TYPE_REWARD = 108 ; //奖励排行


    @BindView(R.id.fl_zuanshi)
    public FrameLayout mFlZuanshi;
    @BindView(R.id.fl_fragment_container)
    public FrameLayout mFlFragmentContainer;
    @BindView(R.id.fl_biaobai)
    public FrameLayout mFlBiaobai;
    @BindView(R.id.fl_tuhao)
    public FrameLayout mFlTuhao;
    @BindView(R.id.fl_meili)
    public FrameLayout mFlMeili;
    @BindView(R.id.fl_gift)
    public FrameLayout mFlGift;
    @BindView(R.id.fl_shouhu)
    public FrameLayout mFlShouhu;
    @BindView(R.id.ll_layout)
    public LinearLayout mLinearLayout;

    private MainActivity mainActivity;

    /**
     * This list is parallel to fragmentIds: the fragment at index i belongs to the tab id at index
     * i.
     */
    private ArrayList<RankIndexFragment> fragments = new ArrayList<>();

    /**
     * A tapped view's id is looked up here with indexOf to find the matching fragment index.
     */
    private ArrayList<Integer> fragmentIds = new ArrayList<>();

    /**
     * The array order defines the page index. It must stay in step with getRankType; for example,
     * index 3 is fl_invite and getRankType(3) returns TYPE_INVITE.
     */
    public int[] tabViewIds = {R.id.fl_shouhu, R.id.fl_tuhao, R.id.fl_gift, R.id.fl_invite,
            R.id.fl_biaobai, R.id.fl_meili, R.id.fl_zuanshi,R.id.fl_commission};

    /**
     * This is the index of both the selected tab and the fragment on show, starting at 5.
     */
    private int currentPosition;

    @Override
    public void initData() {
        // The cast requires the host context to be a MainActivity; any other host throws
        // ClassCastException.
        mainActivity = (MainActivity) context;


        // The count of 8 matches the length of tabViewIds and the eight fragments passed to
        // addFragments.
        for (int i = 0; i < 8; i++) {
            RankIndexFragment fragment = RankIndexFragment.newInstance(i);
            fragments.add(fragment);
            fragmentIds.add(tabViewIds[i]);
        }

        // The start page is index 5, which getRankType maps to TYPE_INCOME.
        currentPosition = 5;
        findView(fragmentIds.get(currentPosition)).setSelected(true);
        addFragments(R.id.fl_fragment_container, currentPosition, fragments.get(0),
                fragments.get(1),
                fragments.get(2),
                fragments.get(3),
                fragments.get(4),
                fragments.get(5),
                fragments.get(6),
                fragments.get(7));
    }

    /**
     * Passes colour 0 and mLinearLayout to StatusBarUtil. On API 23 and later it sets
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; setSystemUiVisibility replaces the whole flag value with
     * this one flag.
     */
    public void applyLightStatusBar() {
        StatusBarUtil.setStatusBarColor(activity, 0, mLinearLayout);
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Reapplies the status bar style each time this fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.log(TAG, "hidden = " + hidden);
        if (!hidden) {
            applyLightStatusBar();
        }
    }


    /**
     * A tap on iv_shenbi opens SecrecySettingActivity through the host activity.
     */
    @OnClick({R.id.iv_shenbi})
    public void onViewClicked() {
        mainActivity.startActivity(new Intent(mainActivity, SecrecySettingActivity.class));
    }

    @OnClick({R.id.fl_shouhu, R.id.fl_tuhao, R.id.fl_gift,
            R.id.fl_invite,
            R.id.fl_biaobai, R.id.fl_meili, R.id.fl_zuanshi,R.id.fl_commission})
    public void onViewClicked(View view) {

        int currentTabId = view.getId();
        // indexOf finds the page for the tapped tab. Tapping the tab already selected changes
        // nothing.
        int foundIndex = fragmentIds.indexOf(currentTabId);

        if (foundIndex != currentPosition) {
            view.setSelected(true);
            // The old tab is cleared and the fragments are switched before currentPosition is
            // overwritten, because both steps still need the old index.
            findView(fragmentIds.get(currentPosition)).setSelected(false);
            switchFragment(fragments.get(foundIndex), fragments.get(currentPosition));
            currentPosition = foundIndex;
            LogUtils2.log(TAG, "currentPosition = " + currentPosition);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_rank;
    }

    /**
     * Maps a page index to a rank code; getRankType(5) returns 105. Any index outside 0 to 7
     * returns 0, which matches no TYPE_* constant.
     */
    public static int getRankType(int currentPosition) {

        int rankType = 0;

        switch (currentPosition) {
            case 0:
                rankType = RankFragment.TYPE_GUARDIAN;
                break;

            case 1:
                rankType = RankFragment.TYPE_CONSUME;
                break;

            case 2:
                rankType = RankFragment.TYPE_GIFT;
                break;

            case 3:
                rankType = RankFragment.TYPE_INVITE;
                break;

            case 4:
                rankType = RankFragment.TYPE_CONFESS;
                break;

            case 5:
                rankType = RankFragment.TYPE_INCOME;
                break;

            case 6:
                rankType = RankFragment.TYPE_TOTAL;
                break;

            case 7:
                rankType = RankFragment.TYPE_REWARD;
                break;

            default:
                break;
        }

        return rankType;
    }
}
