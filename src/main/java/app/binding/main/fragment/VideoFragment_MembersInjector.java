/*
 * Dagger members injector that sets fields on a VideoFragment that already exists rather than
 * creating one; create is the static entry point that builds it from the two dependencies.
 */
package app.binding.main.fragment;

import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoFragment;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills VideoFragment: the SimpleFragment members first, then the data manager as its presenter.
 */
public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
    private final MembersInjector<SimpleFragment> superMembersInjector;
    /**
     * Its get() runs on every injectMembers call, so whether fragments share one presenter depends
     * on the provider's scope.
     */
    private final Provider<ActivityPresenter> presenterProvider;

    public VideoFragment_MembersInjector(MembersInjector<SimpleFragment> superMembersInjector, Provider<ActivityPresenter> presenterProvider) {
        this.superMembersInjector = superMembersInjector;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VideoFragment> create(MembersInjector<SimpleFragment> superMembersInjector, Provider<ActivityPresenter> presenterProvider) {
        return new VideoFragment_MembersInjector(superMembersInjector, presenterProvider);
    }

    @Override
    public void injectMembers(VideoFragment instance) {
        // Null is refused with an explicit message before either step runs, instead of failing
        // inside the base injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superMembersInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
    }
}
