package com.melvovia.douyatang.module.bean;

import java.util.List;

/**
 * Groups two prompt configurations, one for juvenile mode and one for the home popup, each a
 * public nested holder.
 */
public class InitPromptBean {
    public JuvenileModeBean juvenileMode;
    public HomePopUpConfigBean homePopUpConfig;

    /**
     * A popup flag, an int interval and the UI text, with no checks on the interval's range.
     */
    public static class JuvenileModeBean {
        public boolean showPopUp;
        public int showPopUpIntervalHour;
        public String setUIText;
    }

    /**
     * Mixes an hour-named interval and second-named barrage timings with a show flag, an image
     * list and a barrage switch.
     */
    public static class HomePopUpConfigBean {
        public boolean isShow;
        public int showIntervalHour;
        public List<String> popUpImages;
        public int barrageNoticeIntervalSecond;
        public int barrageNoticeOutTimeSecond;
        public boolean barrageNoticeSwitch;
    }
}
