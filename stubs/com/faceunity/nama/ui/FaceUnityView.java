// Stand-in for the FaceUnity demo module's beauty control view: hosts the beauty panel, whose settings the renderer would draw with.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.entity.BeautyParams;

public class FaceUnityView extends FrameLayout {
    public BeautyControlView beautyControlView;
    private FURenderer renderer;

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        beautyControlView = new BeautyControlView(context);
        addView(beautyControlView);
    }

    public void setModuleManager(FURenderer renderer) {
        this.renderer = renderer;
    }

    public void setMakeUpParams(int position, float level) {
        beautyControlView.show(beautyControlView.mFilterPositionSelect, beautyControlView.getCurrentFilterLevel(), position, level);
    }

    public int getSelMakeUpPos() {
        return beautyControlView.mCurrentMakeUpPos;
    }

    public float getMakeLevel() {
        return beautyControlView.mCurrentMakeUpLevel;
    }

    public void recoverAll() {
        beautyControlView.setLocalParam(new BeautyParams());
    }
}
