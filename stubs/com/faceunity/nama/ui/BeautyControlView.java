// Stand-in for the FaceUnity demo module's beauty panel: sliders for the filter and the makeup (which one and how strong), kept as the current beauty settings.
package com.faceunity.nama.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.entity.BeautyParams;

public class BeautyControlView extends LinearLayout {
    private static final String[] LABELS = {"滤镜", "滤镜强度", "美妆", "美妆强度"};
    private static final int CHOICES = 5;
    private static final int LEVELS = 100;

    public int mFilterPositionSelect;
    public int mCurrentMakeUpPos;
    public float mCurrentMakeUpLevel;
    private float filterLevel;
    private final SeekBar[] sliders = new SeekBar[LABELS.length];

    public BeautyControlView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            addView(label);
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(i % 2 == 0 ? CHOICES : LEVELS);
            sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mFilterPositionSelect = sliders[0].getProgress();
                    filterLevel = sliders[1].getProgress() / (float) LEVELS;
                    mCurrentMakeUpPos = sliders[2].getProgress();
                    mCurrentMakeUpLevel = sliders[3].getProgress() / (float) LEVELS;
                    BeautyParameterModel.params.setFilter(mFilterPositionSelect, filterLevel, mCurrentMakeUpPos, mCurrentMakeUpLevel);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            addView(sliders[i]);
        }
    }

    public float getCurrentFilterLevel() {
        return filterLevel;
    }

    public void setLocalParam(BeautyParams params) {
        BeautyParameterModel.params = params;
        show(params.filterPosition, params.filterLevel, params.makeupPosition, params.makeupLevel);
    }

    void show(int filterPosition, float filterLevel, int makeupPosition, float makeupLevel) {
        mFilterPositionSelect = filterPosition;
        this.filterLevel = filterLevel;
        mCurrentMakeUpPos = makeupPosition;
        mCurrentMakeUpLevel = makeupLevel;
        BeautyParameterModel.params.setFilter(filterPosition, filterLevel, makeupPosition, makeupLevel);
        sliders[0].setProgress(filterPosition);
        sliders[1].setProgress(Math.round(filterLevel * LEVELS));
        sliders[2].setProgress(makeupPosition);
        sliders[3].setProgress(Math.round(makeupLevel * LEVELS));
    }
}
