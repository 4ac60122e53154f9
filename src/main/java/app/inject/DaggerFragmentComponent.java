/*
 * Builds the fragment-level dependency graph from a Builder that must hold a FragmentModule and an
 * AppComponent; build() checks both, and the private constructor runs initialize once to create
 * every provider and members injector. The host Activity comes from the fragment module through a
 * DoubleCheck provider, so one component returns the same Activity on every call. The
 * ActivityPresenter comes from the AppComponent each time it is asked for. Presenter providers are
 * layered on these two, and each inject method passes the fragment to its matching injector.
 */
package app.inject;

import android.app.Activity;

import com.melvovia.douyatang.ui.base.BaseFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoListFragment;
import com.melvovia.douyatang.ui.mine.fragment.AuthUploadFragment;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;

import app.inject.base.BaseFragmentMembersInjector;
import app.binding.main.fragment.VideoFragment_MembersInjector;
import app.binding.mine.fragment.AuthUploadFragment_MembersInjector;
import di.module.FragmentModule;
import di.module.FragmentModuleProvideActivityFactory;
import app.home.HomeListPresenter;
import app.home.HomeListPresenter_Factory;
import app.home.HomeListPresenter_MembersInjector;
import app.home.PresenterInjectorFactory;
import app.home.ProfilePresenter;
import app.home.ProfilePresenter_Factory;
import app.network.api.ActivityPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Fragment注入管理的Dagger组
 */
@SuppressWarnings("unused")
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Memoized Activity provider shared by getActivity and by both presenter members injectors.
   */
  private Provider<Activity> activity;
  /**
   * Asks the AppComponent for its ActivityPresenter on every get, with a null check; both
   * presenter factories and the video and upload fragment injectors use it.
   */
  private Provider<ActivityPresenter> appManager;
  private Provider<ProfilePresenter> presenterProvider;
  private Provider<HomeListPresenter> listPresenterProvider;
  private MembersInjector<ProfilePresenter> activityMembersInjector;
  private MembersInjector<BaseFragment<ProfilePresenter>> presenterMembersInjector;
  private MembersInjector<HomeListPresenter> listPresenterMembersInjector;
  private MembersInjector<BaseFragment<HomeListPresenter>> listPresenterFragmentMembersInjector;
  private MembersInjector<NewMineFragment> newMineMembersInjector;
  private MembersInjector<VideoFragment> videoMembersInjector;
  private MembersInjector<AuthUploadFragment> authUploadMembersInjector;
  private MembersInjector<VideoListFragment> videoListMembersInjector;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Fields are filled in dependency order: a factory that reads a field not yet assigned would
   * capture null. For example, presenterProvider must come after activityMembersInjector and
   * appManager.
   */
  @SuppressWarnings("unchecked")
  private void initialize(Builder builder) {

    // DoubleCheck makes FragmentModule.provideActivity run at most once per component, on the
    // first get, and its null check fails at that moment rather than at build time.
    this.activity = DoubleCheck.provider(FragmentModuleProvideActivityFactory.create(builder.fragmentModule));

    // With noOp as the supertype injector, only what this injector sets on a ProfilePresenter is
    // filled, using the memoized Activity.
    this.activityMembersInjector = PresenterInjectorFactory.create(MembersInjectors.noOp(), activity);

    //AppManger
    this.appManager = new Factory<ActivityPresenter>() {
      // The AppComponent is captured from the builder, so this factory keeps working after the
      // builder is discarded; any caching of the returned presenter is up to the AppComponent.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ActivityPresenter get() {
        ActivityPresenter dataManager = appComponent.getDataManager();
        // A null from the AppComponent surfaces here on first use, not when the component is
        // built.
        if (dataManager == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return dataManager;
      }
    };

    // No DoubleCheck wraps this provider, so this component does not cache the ProfilePresenter
    // itself.
    this.presenterProvider = ProfilePresenter_Factory.create(activityMembersInjector, appManager);

    // The BaseFragment injector draws its presenter from presenterProvider; NewMineFragment reuses
    // it below, so it gets only the members declared on BaseFragment<ProfilePresenter>.
    this.presenterMembersInjector = BaseFragmentMembersInjector.create(MembersInjectors.noOp(), presenterProvider);

    this.newMineMembersInjector = MembersInjectors.delegatingTo(presenterMembersInjector);

    // The video and upload fragments receive the ActivityPresenter directly, with no presenter
    // layer in between.
    this.videoMembersInjector = VideoFragment_MembersInjector.create(MembersInjectors.noOp(), appManager);

    this.authUploadMembersInjector = AuthUploadFragment_MembersInjector.create(MembersInjectors.noOp(), appManager);

    // Same three-step chain as the profile one (Activity into presenter, presenter into
    // BaseFragment, BaseFragment injector reused by the fragment), here for HomeListPresenter and
    // VideoListFragment.
    this.listPresenterMembersInjector = HomeListPresenter_MembersInjector.create(MembersInjectors.noOp(), activity);

    this.listPresenterProvider = HomeListPresenter_Factory.create(listPresenterMembersInjector, appManager);

    this.listPresenterFragmentMembersInjector = BaseFragmentMembersInjector.create(MembersInjectors.noOp(), listPresenterProvider);

    this.videoListMembersInjector = MembersInjectors.delegatingTo(listPresenterFragmentMembersInjector);
  }

  /**
   * Each inject overload only forwards to an injector set up in initialize; the private
   * constructor means these are reached only on a built, fully initialized component.
   */
  @Override
  public void inject(VideoFragment fragment) {
    videoMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AuthUploadFragment fragment) {
    authUploadMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VideoListFragment fragment) {
    videoListMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NewMineFragment fragment) {
    newMineMembersInjector.injectMembers(fragment);
  }

  /**
   * Returns the memoized Activity; the first call runs the fragment module and throws
   * NullPointerException if the fragment has no Activity at that time.
   */
  @Override
  public Activity getActivity() {
    return activity.get();
  }

  /**
   * Both setters reject null at once and build() rejects an unset field, so initialize can read
   * fragmentModule and appComponent without checks.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;
    private AppComponent appComponent;

    private Builder() {
    }

    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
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
