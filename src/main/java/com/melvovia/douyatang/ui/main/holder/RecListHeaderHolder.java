/*
 * Builds the header view for a recommendation list. The constructor inflates the header layout
 * from the given activity and binds its search area. A click on that area starts the search
 * screen. getHeaderView returns the inflated view, which is ready as soon as construction
 * finishes.
 */
package com.melvovia.douyatang.ui.main.holder;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.main.activity.SearchPrintActivity;

public class RecListHeaderHolder{

    private View headerView;
    private SkinActivity activity;
    @BindView(R.id.layout_search)
    public RelativeLayout mLayoutSearch;

    public RecListHeaderHolder(SkinActivity activity) {
        this.activity = activity;
        inflateHeader();
    }

    private void inflateHeader() {
        // A null parent means the inflated view is not attached here; whatever container later
        // receives it supplies the layout params.
        headerView = View.inflate(activity, R.layout.layout_header_main_rec_adapter, null);
        ButterKnife.bind(this, headerView);
    }

    public View getHeaderView() {
        return headerView;
    }


    @OnClick(R.id.layout_search)
    public void onViewClicked() {
        Intent intent = new Intent(activity, SearchPrintActivity.class);
        activity.startActivity(intent);
    }
}
