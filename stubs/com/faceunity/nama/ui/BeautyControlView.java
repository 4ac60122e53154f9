// Stand-in for the FaceUnity demo module's beauty panel: a plain view keeping the filter and makeup values.
package com.faceunity.nama.ui;

import android.content.Context;
import android.view.View;

import com.faceunity.nama.entity.BeautyParams;

public class BeautyControlView extends View {
    public int mFilterPositionSelect;
    public int mCurrentMakeUpPos;
    public float mCurrentMakeUpLevel;
    private float filterLevel;

    public BeautyControlView(Context context) {
        super(context);
    }

    public float getCurrentFilterLevel() {
        return filterLevel;
    }

    public void setLocalParam(BeautyParams params) {
        BeautyParameterModel.params = params;
        mFilterPositionSelect = params.filterPosition;
        filterLevel = params.filterLevel;
        mCurrentMakeUpPos = params.makeupPosition;
        mCurrentMakeUpLevel = params.makeupLevel;
    }
}
