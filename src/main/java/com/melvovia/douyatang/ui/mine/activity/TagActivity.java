/*
 * Lets the user pick up to maxNum tags from a string array shown in a TagFlowLayout and returns
 * the choice as one comma-joined string. start packs the title, current tags, options and limit
 * into the intent; initWidget reads them, marks the current tags as selected and sets the adapter.
 * Saving turns the layout's selected positions back into tag text and returns it as
 * "selectedTags".
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.widget.flowlayout.FlowLayout;
import com.melvovia.douyatang.widget.flowlayout.TagAdapter;
import com.melvovia.douyatang.widget.flowlayout.TagFlowLayout;

import app.util.DateUtils;
import app.util.LogUtils2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagActivity extends SimpleActivity {
    public static final String TAG = "TagActivity";
    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_right)
    public TextView mTvRight;
    @BindView(R.id.flowLayout)
    public TagFlowLayout mFlowLayout;
    private int maxNum;
    private String currentTags;//已选中的标签

    private List<String> selectedTags;
    private String[] tagArray;
    private String title;
    private List<String> allTags;
    private TagAdapter<String> tagAdapter;

    public static void start(Activity activity, String title, String currentTags, String[] tagArray, int maxNum, int reqCode) {
        Intent intent = new Intent(activity, TagActivity.class);
        intent.putExtra("currentTags", currentTags);
        intent.putExtra("title", title);
        intent.putExtra("tags", tagArray);
        intent.putExtra("maxNum", maxNum);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_ability;
    }

    @Override
    public void initWidget() {
        Intent intent = getIntent();
        currentTags = intent.getStringExtra("currentTags");
        tagArray = intent.getStringArrayExtra("tags");
        title = intent.getStringExtra("title");
        // Without a "maxNum" extra the limit falls back to 5.
        maxNum = intent.getIntExtra("maxNum", 5);
        // Must run before the adapter is created, because it is what fills allTags from tagArray.
        Set<Integer> selectedPos = initSelectedPositions();
        mFlowLayout.setMaxSelectCount(maxNum);
        tagAdapter = new TagAdapter<String>(allTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(activity, R.layout.layout_flow, null);
                tv.setText(s);
                return tv;
            }
        };
        tagAdapter.setSelectedList(selectedPos);
        mFlowLayout.setAdapter(tagAdapter);

        mTvRight.setText(getString(R.string.save));
        mTvTitle.setText(title);
    }


    @NonNull
    private Set<Integer> initSelectedPositions() {
        allTags = Arrays.asList(tagArray);
        Set<Integer> selectedPos = new HashSet<>();
        if (!TextUtils.isEmpty(currentTags)) {
            selectedTags = DateUtils.splitToList(currentTags);
            //从所有标签中找出已经选中的标签的位置
            for (String selectedTag : selectedTags) {
                // indexOf gives -1 for a stored tag missing from the options, so the set can hold
                // -1.
                int tagPos = allTags.indexOf(selectedTag);
                selectedPos.add(tagPos);
            }
            LogUtils2.info(TAG, "mSelectedTags = " + selectedTags);
        }
        return selectedPos;
    }

    @Override
    public void initAfterView() {
        // The listener only logs the selected positions.
        mFlowLayout.setOnSelectListener(selectPosSet -> LogUtils2.info(TAG, "selectPosSet = " + selectPosSet));
    }

    @OnClick({R.id.iv_return, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right:
                submitSelectedTags();
                break;
        }
    }

    private void submitSelectedTags() {
        Set<Integer> selectedList = mFlowLayout.getSelectedList();
        // Drops any -1 position, such as one produced by initSelectedPositions, before positions
        // are used to look up tags.
        selectedList.remove(-1);
        LogUtils2.debug(TAG, "selectedList = " + selectedList);
        StringBuilder sb = new StringBuilder();
        for (Integer i : selectedList) {
            LogUtils2.debug(TAG, "i = " + allTags.get(i));
            sb.append(allTags.get(i)).append(",");
        }
        // Removes the trailing comma: tags A and B build "A,B," of length 4, so endIndex 3 gives
        // "A,B". With nothing selected the length is 0, endIndex is clamped from -1 to 0 and the
        // result is an empty string.
        int endIndex = sb.length() - 1;
        if (endIndex < 0) {
            endIndex = 0;
        }
        String tags = sb.substring(0, endIndex);

        Intent intent = new Intent();
        intent.putExtra("selectedTags", tags);
        setResult(RESULT_OK, intent);
        finish();
    }
}
