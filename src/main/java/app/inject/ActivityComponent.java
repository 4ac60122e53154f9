/*
 * Activity-scoped Dagger component built on top of AppComponent and ActivityModule. Each
 * single-argument void method injects fields into one activity type. In Dagger, the method name
 * does not matter, so inject overloads and injectXxx names behave the same.
 * DaggerActivityComponent implements it: some activities get a presenter through a BaseActivity
 * injector, some get the shared ActivityPresenter directly, and some get nothing. getActivity
 * exposes the activity that the module provides for this component's lifetime.
 */
package app.inject;

import android.app.Activity;

import di.module.ActivityModule;
import com.melvovia.douyatang.di.scope.ActivityScope;
import com.melvovia.douyatang.ui.main.activity.ComplainForMainActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.GiftReceiveActivity;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;
import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.main.activity.RecRandomActivity;
import com.melvovia.douyatang.ui.main.activity.WelcomeActivity;
import com.melvovia.douyatang.ui.mine.activity.CompleteInfoActivity;
import com.melvovia.douyatang.ui.mine.activity.DelCallActivity;
import com.melvovia.douyatang.ui.mine.activity.FanListActivity;
import com.melvovia.douyatang.ui.mine.activity.FollowListActivity;
import com.melvovia.douyatang.ui.mine.activity.ForgetPwdActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginPhoneActivity;
import com.melvovia.douyatang.ui.mine.activity.MarkListActivity;
import com.melvovia.douyatang.ui.mine.activity.RegisterActivity;
import com.melvovia.douyatang.ui.mine.activity.UpdateToGoddessActivity;
import com.melvovia.douyatang.ui.mine.activity.WhoVisitedMeActivity;
import com.melvovia.douyatang.ui.setting.activity.AboutActivity;
import com.melvovia.douyatang.ui.setting.activity.BindPhoneNumActivity;
import com.melvovia.douyatang.ui.setting.activity.BlacklistActivity;
import com.melvovia.douyatang.ui.setting.activity.ChangePhoneActivity;
import com.melvovia.douyatang.ui.setting.activity.SettingActivity;
import com.melvovia.douyatang.ui.setting.activity.VerificationPhoneActivity;
import com.melvovia.douyatang.ui.video.activity.CallLiveActivity;
import com.melvovia.douyatang.ui.video.activity.ComplainActivity;
import com.melvovia.douyatang.ui.video.activity.EvaluateActivity;
import com.melvovia.douyatang.ui.video.activity.FlashMeetActivity;

import dagger.Component;

/**
 *
 * Activity 作用域的注入组件，依赖 {@link AppComponent}
 */

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * The generated implementation injects nothing here; it uses a no-op injector.
     */
    void injectRegisterActivity(RegisterActivity registerActivity);

    void injectFanListActivity(FanListActivity fanListActivity);

    /**
     * Fills SettingActivity from the shared ActivityPresenter, without a BaseActivity presenter.
     */
    void inject(SettingActivity settingActivity);

    void injectChangePhoneActivity(ChangePhoneActivity changePhoneActivity);

    /**
     * Gets its presenter through the VideoCallPresenterImpl chain built in the generated
     * component.
     */
    void injectFlashMeetActivity(FlashMeetActivity flashMeetActivity);

    void injectMarkListActivity(MarkListActivity markListActivity);

    void injectGiftReceiveActivity(GiftReceiveActivity giftReceiveActivity);

    void inject(CompleteInfoActivity completeInfoActivity);

    /**
     * Uses the VideoCallPresenter chain, which is separate from FlashMeetActivity's.
     */
    void inject(CallLiveActivity callLiveActivity);

    /**
     * Returns the same activity instance on every call, because the generated provider is cached
     * per component.
     */
    Activity getActivity();

    void injectRecRandomActivity(RecRandomActivity recRandomActivity);

    void injectEvaluateActivity(EvaluateActivity evaluateActivity);

    void injectDelCallActivity(DelCallActivity delCallActivity);

    void inject(LoginActivity loginActivity);

    void injectLoginPhoneActivity(LoginPhoneActivity loginPhoneActivity);

    void injectBindPhoneNumActivity(BindPhoneNumActivity bindPhoneNumActivity);

    void injectFollowListActivity(FollowListActivity followListActivity);

    void injectComplainActivity(ComplainActivity complainActivity);

    void injectForgetPwdActivity(ForgetPwdActivity forgetPwdActivity);

    void injectComplainForMainActivity(ComplainForMainActivity complainForMainActivity);

    void inject(UpdateToGoddessActivity updateToGoddessActivity);

    /**
     * Receives a MainPresenter2, while CustomerInfoActivity receives a MainPresenter.
     */
    void inject(MainActivity mainActivity);

    void injectBlacklistActivity(BlacklistActivity blacklistActivity);

    /**
     * Shares the FanListPresenter-based BaseActivity injector in the generated component.
     */
    void inject(WelcomeActivity welcomeActivity);

    void injectWhoVisitedMeActivity(WhoVisitedMeActivity whoVisitedMeActivity);

    void injectGiftShopActivity(GiftShopActivity giftShopActivity);

    /**
     * Like the other phone-entry screens, RegisterActivity, CompleteInfoActivity and
     * ChangePhoneActivity, it injects nothing in the generated component.
     */
    void injectVerificationPhoneActivity(VerificationPhoneActivity verificationPhoneActivity);

    void inject(CustomerInfoActivity customerInfoActivity);

    void inject(AboutActivity aboutActivity);

}
