/*
 * Wires dependencies for activities by hand, using Dagger's provider and members-injector pieces.
 * initialize runs once from the private constructor and assigns every field. Each field is built
 * from providers assigned above it, so the assignment order is a dependency order. Two roots feed
 * everything: the cached Activity from ActivityModule, and the ActivityPresenter fetched from the
 * parent AppComponent. Presenter-based activities follow one chain: a members injector puts the
 * Activity into the presenter, a presenter factory adds the ActivityPresenter, and a BaseActivity
 * injector sets the presenter on the activity. Other activities take the ActivityPresenter
 * directly, and some receive nothing.
 */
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
import app.home.VideoCallPresenter;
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

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wrapped in DoubleCheck, so every get returns the one Activity created from the module for this
   * component.
   */
  private Provider<Activity> activityProvider;

  /**
   * Injects the Activity into a FanListPresenter; feeds fanListPresenterProvider.
   */
  private MembersInjector<FanListPresenter> fanListPresenterMembersInjector;

  /**
   * Not cached here: each get asks the AppComponent again. The AppComponent side returns its own
   * cached instance.
   */
  private Provider<ActivityPresenter> activityPresenterProvider;

  private Provider<FanListPresenter> fanListPresenterProvider;

  /**
   * Sets a FanListPresenter on any BaseActivity using it; WelcomeActivity's injector forwards
   * here.
   */
  private MembersInjector<BaseActivity<FanListPresenter>> baseFanListActivityInjector;

  private MembersInjector<WelcomeActivity> welcomeInjector;

  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<BaseActivity<LoginPresenter>> baseLoginActivityInjector;

  private MembersInjector<LoginActivity> loginInjector;

  private MembersInjector<MainPresenter2> mainPresenter2MembersInjector;

  private Provider<MainPresenter2> mainPresenter2Provider;

  private MembersInjector<BaseActivity<MainPresenter2>> baseMainPresenter2Injector;

  private MembersInjector<MainActivity> mainInjector;

  private MembersInjector<ForgetPwdActivity> forgetPwdInjector;

  /**
   * Unlike the other presenter providers, this one gets no members injector that supplies the
   * Activity.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<BaseActivity<MainPresenter>> baseMainPresenterInjector;

  private MembersInjector<CustomerInfoActivity> customerInfoInjector;

  private MembersInjector<SettingActivity> settingInjector;

  /**
   * Produced by SettingPresenterFactory and used only for CallLiveActivity.
   */
  private Provider<VideoCallPresenter> videoCallPresenterProvider;

  private MembersInjector<BaseActivity<VideoCallPresenter>> baseVideoCallPresenterInjector;

  private MembersInjector<CallLiveActivity> callLiveInjector;

  private MembersInjector<FollowListActivity> followListInjector;

  private MembersInjector<FanListActivity> fanListInjector;

  private MembersInjector<BlacklistActivity> blacklistInjector;

  private MembersInjector<AboutActivity> aboutInjector;

  private MembersInjector<GiftShopActivity> giftShopInjector;

  private MembersInjector<UpdateToGoddessActivity> updateToGoddessInjector;

  private MembersInjector<EvaluateActivity> evaluateInjector;

  private MembersInjector<ComplainActivity> complainInjector;

  private MembersInjector<WhoVisitedMeActivity> whoVisitedMeInjector;

  private MembersInjector<GiftReceiveActivity> giftReceiveInjector;

  private MembersInjector<RecRandomActivity> recRandomInjector;

  private MembersInjector<ComplainForMainActivity> complainForMainInjector;

  private MembersInjector<DelCallActivity> delCallInjector;

  /**
   * Produced by ActivityPresenterFactory and used only for FlashMeetActivity.
   */
  private Provider<VideoCallPresenterImpl> videoCallPresenterImplProvider;

  private MembersInjector<BaseActivity<VideoCallPresenterImpl>> baseVideoCallPresenterImplInjector;

  private MembersInjector<FlashMeetActivity> flashMeetInjector;

  private MembersInjector<MarkListActivity> markListInjector;

  /**
   * Reachable only through Builder.build, which guarantees both modules are set before initialize
   * reads them.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assignment order matters: factories receive the provider objects themselves. Moving a line
   * above a field it uses would pass null into that factory.
   */
  private void initialize(final Builder builder) {

    // Must come first, because each presenter members injector below captures this provider.
    this.activityProvider =
        DoubleCheck.provider(ActivityModuleProvideActivityFactory.create(builder.activityModule));

    // noOp means no superclass members are injected. The Activity is supplied lazily through
    // activityProvider.
    this.fanListPresenterMembersInjector =
        FanListPresenterModuleFactory.create(MembersInjectors.noOp(), activityProvider);

    // 从 AppComponent 取得数据管理对象，不允许为 null
    this.activityPresenterProvider =
        new Factory<ActivityPresenter>() {
          // The parent component reference is captured once, when the factory object is created.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ActivityPresenter get() {
            ActivityPresenter dataManager = appComponent.getDataManager();
            // Turns a null from the parent into an immediate failure at injection time, not a
            // later null presenter dependency.
            if (dataManager == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return dataManager;
          }
        };

    // Combines field injection with the ActivityPresenter. It is not wrapped in DoubleCheck, so
    // this component adds no caching to presenters.
    this.fanListPresenterProvider =
        FanListPresenterFactory.create(fanListPresenterMembersInjector, activityPresenterProvider);

    this.baseFanListActivityInjector =
        BaseActivityMembersInjector.create(MembersInjectors.noOp(), fanListPresenterProvider);

    // Delegation lets WelcomeActivity reuse the BaseActivity<FanListPresenter> injector as its own
    // type.
    this.welcomeInjector = MembersInjectors.delegatingTo(baseFanListActivityInjector);

    this.loginPresenterMembersInjector =
        LoginPresenterModuleFactory.create(MembersInjectors.noOp(), activityProvider);

    // Same three-step chain as FanListPresenter, here for LoginActivity.
    this.loginPresenterProvider =
        LoginPresenterFactory.create(loginPresenterMembersInjector, activityPresenterProvider);

    this.baseLoginActivityInjector =
        BaseActivityMembersInjector.create(MembersInjectors.noOp(), loginPresenterProvider);

    this.loginInjector = MembersInjectors.delegatingTo(baseLoginActivityInjector);

    this.mainPresenter2MembersInjector =
        MainPresenter_MembersInjector.create(MembersInjectors.noOp(), activityProvider);

    // Example for MainActivity: mainInjector forwards to baseMainPresenter2Injector. That injector
    // asks this provider for a presenter. The provider then runs mainPresenter2MembersInjector
    // with the Activity and gets the ActivityPresenter from AppComponent.getDataManager.
    this.mainPresenter2Provider =
        MainPresenter_Factory.create(mainPresenter2MembersInjector, activityPresenterProvider);

    this.baseMainPresenter2Injector =
        BaseActivityMembersInjector.create(MembersInjectors.noOp(), mainPresenter2Provider);

    this.mainInjector = MembersInjectors.delegatingTo(baseMainPresenter2Injector);

    // Built with no provider argument at all, so ForgetPwdActivity receives no dependency from
    // this component.
    this.forgetPwdInjector = ForgetPwdInjectorFactory.create(MembersInjectors.noOp());

    // The second argument, a no-op members injector, means MainPresenter gets the
    // ActivityPresenter but not the Activity.
    this.mainPresenterProvider =
        MainPresenterFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.baseMainPresenterInjector =
        BaseActivityMembersInjector.create(MembersInjectors.noOp(), mainPresenterProvider);

    this.customerInfoInjector = MembersInjectors.delegatingTo(baseMainPresenterInjector);

    // Direct injector: SettingActivity receives the ActivityPresenter with no BaseActivity
    // presenter. The injectors down to markListInjector follow the same pattern.
    this.settingInjector =
        SettingInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.videoCallPresenterProvider =
        SettingPresenterFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    // The same BaseActivity injector type is reused, specialized here for VideoCallPresenter.
    this.baseVideoCallPresenterInjector =
        BaseActivityMembersInjector.create(MembersInjectors.noOp(), videoCallPresenterProvider);

    this.callLiveInjector = MembersInjectors.delegatingTo(baseVideoCallPresenterInjector);

    this.followListInjector =
        FollowListInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.fanListInjector =
        FanListInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.blacklistInjector =
        BlacklistInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.aboutInjector =
        AboutInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.giftShopInjector =
        GiftShopMembersInjector.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.updateToGoddessInjector =
        UpdateToGoddessInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.evaluateInjector =
        EvaluateInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.complainInjector =
        ComplainInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.whoVisitedMeInjector =
        WhoVisitedMeInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.giftReceiveInjector =
        GiftReceiveActivityMembersInjector.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.recRandomInjector =
        RecRandomMembersInjector.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.complainForMainInjector =
        ComplainForMainActivityMembersInjector.create(
            MembersInjectors.noOp(), activityPresenterProvider);

    this.delCallInjector =
        DelCallInjectorFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    // Creates the presenter for FlashMeetActivity from the ActivityPresenter alone, with no
    // Activity injection.
    this.videoCallPresenterImplProvider =
        ActivityPresenterFactory.create(MembersInjectors.noOp(), activityPresenterProvider);

    this.baseVideoCallPresenterImplInjector =
        BaseActivityMembersInjector.create(
            MembersInjectors.noOp(), videoCallPresenterImplProvider);

    // FlashMeetActivity gets its presenter through this forwarding injector, not a factory-made
    // one.
    this.flashMeetInjector = MembersInjectors.delegatingTo(baseVideoCallPresenterImplInjector);

    this.markListInjector =
        MarkListActivityMembersInjector.create(MembersInjectors.noOp(), activityPresenterProvider);
  }

  /**
   * Deliberately no fields are filled for this activity; the no-op injector returns at once.
   */
  @Override
  public void injectRegisterActivity(RegisterActivity registerActivity) {
    MembersInjectors.noOp().injectMembers(registerActivity);
  }

  @Override
  public void injectFanListActivity(FanListActivity fanListActivity) {
    fanListInjector.injectMembers(fanListActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    settingInjector.injectMembers(settingActivity);
  }

  @Override
  public void injectChangePhoneActivity(ChangePhoneActivity changePhoneActivity) {
    MembersInjectors.noOp().injectMembers(changePhoneActivity);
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
  public void inject(CompleteInfoActivity completeInfoActivity) {
    MembersInjectors.noOp().injectMembers(completeInfoActivity);
  }

  @Override
  public void inject(CallLiveActivity callLiveActivity) {
    callLiveInjector.injectMembers(callLiveActivity);
  }

  /**
   * Because of DoubleCheck, this returns the same Activity as the one injected into presenters.
   */
  @Override
  public Activity getActivity() {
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
  public void inject(LoginActivity loginActivity) {
    loginInjector.injectMembers(loginActivity);
  }

  @Override
  public void injectLoginPhoneActivity(LoginPhoneActivity loginPhoneActivity) {
    MembersInjectors.noOp().injectMembers(loginPhoneActivity);
  }

  @Override
  public void injectBindPhoneNumActivity(BindPhoneNumActivity bindPhoneNumActivity) {
    MembersInjectors.noOp().injectMembers(bindPhoneNumActivity);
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
  public void inject(UpdateToGoddessActivity updateToGoddessActivity) {
    updateToGoddessInjector.injectMembers(updateToGoddessActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainInjector.injectMembers(mainActivity);
  }

  @Override
  public void injectBlacklistActivity(BlacklistActivity blacklistActivity) {
    blacklistInjector.injectMembers(blacklistActivity);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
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
    MembersInjectors.noOp().injectMembers(verificationPhoneActivity);
  }

  @Override
  public void inject(CustomerInfoActivity customerInfoActivity) {
    customerInfoInjector.injectMembers(customerInfoActivity);
  }

  @Override
  public void inject(AboutActivity aboutActivity) {
    aboutInjector.injectMembers(aboutActivity);
  }

  /**
   * Collects the two required inputs; build creates a new component and does not cache it.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are mandatory here. DaggerAppComponent, by contrast, supplies a default
     * HttpModule.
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
     * Passing null fails at once with NullPointerException; never calling the setter fails later
     * in build with IllegalStateException.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
