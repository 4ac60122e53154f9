package app.inject;

import android.app.Activity;

import app.inject.base.BaseActivityMembersInjector;
import app.inject.activity.ComplainForMainActivityMembersInjector;
import app.inject.activity.GiftReceiveActivityMembersInjector;
import app.inject.activity.GiftShopMembersInjector;
import app.inject.activity.RecRandomMembersInjector;
import app.binding.mine.DelCallInjectorFactory;
import app.binding.mine.FanListInjectorFactory;
import app.binding.mine.FollowListInjectorFactory;
import app.binding.mine.ForgetPwdInjectorFactory;
import app.binding.mine.MarkListActivityMembersInjector;
import app.binding.mine.UpdateToGoddessInjectorFactory;
import app.binding.mine.WhoVisitedMeInjectorFactory;
import app.client.core.binding.setting.activity.AboutInjectorFactory;
import app.client.core.binding.setting.activity.BlacklistInjectorFactory;
import app.client.core.binding.setting.activity.SettingInjectorFactory;
import app.client.core.binding.video.activity.ComplainInjectorFactory;
import app.client.core.binding.video.activity.EvaluateInjectorFactory;
import di.module.ActivityModule;
import app.client.core.di.module.ActivityModuleProvideActivityFactory;
import app.home.ActivityPresenterFactory;
import app.home.FanListPresenter;
import app.home.FanListPresenterFactory;
import app.home.FanListPresenterModuleFactory;
import app.home.LoginPresenter;
import app.home.LoginPresenterFactory;
import app.home.LoginPresenterModuleFactory;
import app.home.MainPresenter;
import app.home.MainPresenter2;
import app.home.MainPresenter_Factory;
import app.home.MainPresenter_MembersInjector;
import app.home.MainPresenterFactory;
import app.home.SettingPresenterFactory;
import app.client.core.home.VideoCallPresenter;
import app.home.VideoCallPresenterImpl;
import app.network.api.ActivityPresenter;
import com.melvovia.douyatang.ui.base.BaseActivity;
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

import dagger.internal.MembersInjectors;

import e.c.g;

import javax.inject.Provider;

/**
 * Each instance builds its own provider graph in initialize. Nothing scoped here is shared with
 * another instance.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Activity> activityProvider;

  private e.b<FanListPresenter> fanListPresenterMembersInjector;

  private Provider<ActivityPresenter> activityPresenterProvider;

  private Provider<FanListPresenter> fanListPresenterProvider;

  private e.b<BaseActivity<FanListPresenter>> baseFanListActivityInjector;

  private e.b<WelcomeActivity> welcomeInjector;

  private e.b<LoginPresenter> loginPresenterMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private e.b<BaseActivity<LoginPresenter>> baseLoginActivityInjector;

  private e.b<LoginActivity> loginInjector;

  private e.b<MainPresenter2> mainPresenter2MembersInjector;

  private Provider<MainPresenter2> mainPresenter2Provider;

  private e.b<BaseActivity<MainPresenter2>> baseMainPresenter2Injector;

  private e.b<MainActivity> mainInjector;

  private e.b<ForgetPwdActivity> forgetPwdInjector;

  private Provider<MainPresenter> mainPresenterProvider;

  private e.b<BaseActivity<MainPresenter>> baseMainPresenterInjector;

  private e.b<CustomerInfoActivity> customerInfoInjector;

  private e.b<SettingActivity> settingInjector;

  private Provider<VideoCallPresenter> videoCallPresenterProvider;

  private e.b<BaseActivity<VideoCallPresenter>> baseVideoCallPresenterInjector;

  private e.b<CallLiveActivity> callLiveInjector;

  private e.b<FollowListActivity> followListInjector;

  private e.b<FanListActivity> fanListInjector;

  private e.b<BlacklistActivity> blacklistInjector;

  private e.b<AboutActivity> aboutInjector;

  private e.b<GiftShopActivity> giftShopInjector;

  private e.b<UpdateToGoddessActivity> updateToGoddessInjector;

  private e.b<EvaluateActivity> evaluateInjector;

  private e.b<ComplainActivity> complainInjector;

  private e.b<WhoVisitedMeActivity> whoVisitedMeInjector;

  private e.b<GiftReceiveActivity> giftReceiveInjector;

  private e.b<RecRandomActivity> recRandomInjector;

  private e.b<ComplainForMainActivity> complainForMainInjector;

  private e.b<DelCallActivity> delCallInjector;

  private Provider<VideoCallPresenterImpl> videoCallPresenterImplProvider;

  private e.b<BaseActivity<VideoCallPresenterImpl>> baseVideoCallPresenterImplInjector;

  private e.b<FlashMeetActivity> flashMeetInjector;

  private e.b<MarkListActivity> markListInjector;

  /**
   * Reached only through Builder.build, which has already checked that both the module and the
   * AppComponent are set.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each assignment uses fields set earlier in this method. Moving a line above its inputs would
   * pass null into a factory. For example, fanListPresenterProvider needs both
   * fanListPresenterMembersInjector and activityPresenterProvider to be assigned first.
   */
  private void initialize(final Builder builder) {

    // The activity comes from the module passed to the builder. Presenter members injectors and
    // getActivity both read it through this field.
    this.activityProvider =
        g.a(ActivityModuleProvideActivityFactory.create(builder.activityModule));

    this.fanListPresenterMembersInjector =
        FanListPresenterModuleFactory.create(MembersInjectors.b(), activityProvider);

    // 从 AppComponent 取得数据管理对象，不允许为 null
    this.activityPresenterProvider =
        new e.c.c_2<ActivityPresenter>() {
          // The AppComponent is captured once, at construction. The data manager is not held here,
          // so every get() calls getDataManager again.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ActivityPresenter get() {
            ActivityPresenter dataManager = appComponent.getDataManager();
            // A component method not marked @Nullable must not return null. Failing here points at
            // the lookup instead of a later failure inside a presenter.
            if (dataManager == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return dataManager;
          }
        };

    // Pattern for presenter-backed activities: the presenter's members injector, then the
    // presenter provider, then a BaseActivity injector, then the activity's own injector.
    this.fanListPresenterProvider =
        FanListPresenterFactory.create(fanListPresenterMembersInjector, activityPresenterProvider);

    this.baseFanListActivityInjector =
        BaseActivityMembersInjector.create(MembersInjectors.b(), fanListPresenterProvider);

    // WelcomeActivity is wired through the FanListPresenter chain above, so its presenter comes
    // from fanListPresenterProvider.
    this.welcomeInjector = MembersInjectors.a(baseFanListActivityInjector);

    this.loginPresenterMembersInjector =
        LoginPresenterModuleFactory.create(MembersInjectors.b(), activityProvider);

    this.loginPresenterProvider =
        LoginPresenterFactory.create(loginPresenterMembersInjector, activityPresenterProvider);

    this.baseLoginActivityInjector =
        BaseActivityMembersInjector.create(MembersInjectors.b(), loginPresenterProvider);

    // LoginActivity gets its presenter from loginPresenterProvider.
    this.loginInjector = MembersInjectors.a(baseLoginActivityInjector);

    this.mainPresenter2MembersInjector =
        MainPresenter_MembersInjector.create(MembersInjectors.b(), activityProvider);

    this.mainPresenter2Provider =
        MainPresenter_Factory.create(mainPresenter2MembersInjector, activityPresenterProvider);

    this.baseMainPresenter2Injector =
        BaseActivityMembersInjector.create(MembersInjectors.b(), mainPresenter2Provider);

    // MainActivity is wired to the MainPresenter2 chain, not to mainPresenterProvider.
    this.mainInjector = MembersInjectors.a(baseMainPresenter2Injector);

    // Built without activityPresenterProvider. Only the injector passed in here reaches
    // ForgetPwdActivity.
    this.forgetPwdInjector = ForgetPwdInjectorFactory.create(MembersInjectors.b());

    this.mainPresenterProvider =
        MainPresenterFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.baseMainPresenterInjector =
        BaseActivityMembersInjector.create(MembersInjectors.b(), mainPresenterProvider);

    // CustomerInfoActivity takes its presenter from mainPresenterProvider.
    this.customerInfoInjector = MembersInjectors.a(baseMainPresenterInjector);

    // From here to markListInjector, each activity injector is built directly on
    // activityPresenterProvider, with no presenter chain of its own.
    this.settingInjector =
        SettingInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.videoCallPresenterProvider =
        SettingPresenterFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.baseVideoCallPresenterInjector =
        BaseActivityMembersInjector.create(MembersInjectors.b(), videoCallPresenterProvider);

    // CallLiveActivity gets its presenter through videoCallPresenterProvider.
    this.callLiveInjector = MembersInjectors.a(baseVideoCallPresenterInjector);

    this.followListInjector =
        FollowListInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.fanListInjector =
        FanListInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.blacklistInjector =
        BlacklistInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.aboutInjector =
        AboutInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.giftShopInjector =
        GiftShopMembersInjector.create(MembersInjectors.b(), activityPresenterProvider);

    this.updateToGoddessInjector =
        UpdateToGoddessInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.evaluateInjector =
        EvaluateInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.complainInjector =
        ComplainInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.whoVisitedMeInjector =
        WhoVisitedMeInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.giftReceiveInjector =
        GiftReceiveActivityMembersInjector.create(MembersInjectors.b(), activityPresenterProvider);

    this.recRandomInjector =
        RecRandomMembersInjector.create(MembersInjectors.b(), activityPresenterProvider);

    this.complainForMainInjector =
        ComplainForMainActivityMembersInjector.create(
            MembersInjectors.b(), activityPresenterProvider);

    this.delCallInjector =
        DelCallInjectorFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.videoCallPresenterImplProvider =
        ActivityPresenterFactory.create(MembersInjectors.b(), activityPresenterProvider);

    this.baseVideoCallPresenterImplInjector =
        BaseActivityMembersInjector.create(
            MembersInjectors.b(), videoCallPresenterImplProvider);

    // FlashMeetActivity uses the VideoCallPresenterImpl chain, which is separate from the one
    // CallLiveActivity uses.
    this.flashMeetInjector = MembersInjectors.a(baseVideoCallPresenterImplInjector);

    this.markListInjector =
        MarkListActivityMembersInjector.create(MembersInjectors.b(), activityPresenterProvider);
  }

  @Override
  public void injectRegisterActivity(RegisterActivity registerActivity) {
    // No field from initialize is used here. Giving RegisterActivity a dependency needs a new
    // injector built in initialize.
    MembersInjectors.b().injectMembers(registerActivity);
  }

  @Override
  public void injectFanListActivity(FanListActivity fanListActivity) {
    fanListInjector.injectMembers(fanListActivity);
  }

  @Override
  public void injectSettingActivity(SettingActivity settingActivity) {
    settingInjector.injectMembers(settingActivity);
  }

  @Override
  public void injectChangePhoneActivity(ChangePhoneActivity changePhoneActivity) {
    MembersInjectors.b().injectMembers(changePhoneActivity);
  }

  @Override
  public void injectFlashMeetActivity(FlashMeetActivity flashMeetActivity) {
    flashMeetInjector.injectMembers(flashMeetActivity);
  }

  @Override
  public void injectMarkListActivity(MarkListActivity markListActivity) {
    markListInjector.injectMembers(markListActivity);
  }

  @Override
  public void injectGiftReceiveActivity(GiftReceiveActivity giftReceiveActivity) {
    giftReceiveInjector.injectMembers(giftReceiveActivity);
  }

  @Override
  public void injectCompleteInfoActivity(CompleteInfoActivity completeInfoActivity) {
    MembersInjectors.b().injectMembers(completeInfoActivity);
  }

  @Override
  public void injectCallLiveActivity(CallLiveActivity callLiveActivity) {
    callLiveInjector.injectMembers(callLiveActivity);
  }

  @Override
  public Activity getActivity() {
    // Returns the same activity binding that the presenter members injectors receive.
    return activityProvider.get();
  }

  @Override
  public void injectRecRandomActivity(RecRandomActivity recRandomActivity) {
    recRandomInjector.injectMembers(recRandomActivity);
  }

  @Override
  public void injectEvaluateActivity(EvaluateActivity evaluateActivity) {
    evaluateInjector.injectMembers(evaluateActivity);
  }

  @Override
  public void injectDelCallActivity(DelCallActivity delCallActivity) {
    delCallInjector.injectMembers(delCallActivity);
  }

  @Override
  public void injectLoginActivity(LoginActivity loginActivity) {
    loginInjector.injectMembers(loginActivity);
  }

  @Override
  public void injectLoginPhoneActivity(LoginPhoneActivity loginPhoneActivity) {
    MembersInjectors.b().injectMembers(loginPhoneActivity);
  }

  @Override
  public void injectBindPhoneNumActivity(BindPhoneNumActivity bindPhoneNumActivity) {
    MembersInjectors.b().injectMembers(bindPhoneNumActivity);
  }

  @Override
  public void injectFollowListActivity(FollowListActivity followListActivity) {
    followListInjector.injectMembers(followListActivity);
  }

  @Override
  public void injectComplainActivity(ComplainActivity complainActivity) {
    complainInjector.injectMembers(complainActivity);
  }

  @Override
  public void injectForgetPwdActivity(ForgetPwdActivity forgetPwdActivity) {
    forgetPwdInjector.injectMembers(forgetPwdActivity);
  }

  @Override
  public void injectComplainForMainActivity(ComplainForMainActivity complainForMainActivity) {
    complainForMainInjector.injectMembers(complainForMainActivity);
  }

  @Override
  public void injectUpdateToGoddessActivity(UpdateToGoddessActivity updateToGoddessActivity) {
    updateToGoddessInjector.injectMembers(updateToGoddessActivity);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainInjector.injectMembers(mainActivity);
  }

  @Override
  public void injectBlacklistActivity(BlacklistActivity blacklistActivity) {
    blacklistInjector.injectMembers(blacklistActivity);
  }

  @Override
  public void injectWelcomeActivity(WelcomeActivity welcomeActivity) {
    welcomeInjector.injectMembers(welcomeActivity);
  }

  @Override
  public void injectWhoVisitedMeActivity(WhoVisitedMeActivity whoVisitedMeActivity) {
    whoVisitedMeInjector.injectMembers(whoVisitedMeActivity);
  }

  @Override
  public void injectGiftShopActivity(GiftShopActivity giftShopActivity) {
    giftShopInjector.injectMembers(giftShopActivity);
  }

  @Override
  public void injectVerificationPhoneActivity(VerificationPhoneActivity verificationPhoneActivity) {
    MembersInjectors.b().injectMembers(verificationPhoneActivity);
  }

  @Override
  public void injectCustomerInfoActivity(CustomerInfoActivity customerInfoActivity) {
    customerInfoInjector.injectMembers(customerInfoActivity);
  }

  @Override
  public void injectAboutActivity(AboutActivity aboutActivity) {
    aboutInjector.injectMembers(aboutActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Neither value has a default. A missing one fails here rather than later in initialize.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Null is rejected immediately. Calling again replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Null is rejected immediately. This component must be set before build.
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
