/*
 * Dagger members injector that writes fields into an AuthUploadFragment that has already been
 * created; create is the static factory taking the SimpleFragment injector and the presenter
 * provider.
 */
package app.binding.mine.fragment;

import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.mine.fragment.AuthUploadFragment;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills AuthUploadFragment: the SimpleFragment members first, then the data manager as its presenter.
 */
public final class AuthUploadFragment_MembersInjector implements MembersInjector<AuthUploadFragment> {
    private final MembersInjector<SimpleFragment> superMembersInjector;
    /**
     * Its get() runs once per injection, so fragments share one presenter only if the provider is
     * scoped that way.
     */
    private final Provider<ActivityPresenter> presenterProvider;

    public AuthUploadFragment_MembersInjector(MembersInjector<SimpleFragment> superMembersInjector, Provider<ActivityPresenter> presenterProvider) {
        this.superMembersInjector = superMembersInjector;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AuthUploadFragment> create(MembersInjector<SimpleFragment> superMembersInjector, Provider<ActivityPresenter> presenterProvider) {
        return new AuthUploadFragment_MembersInjector(superMembersInjector, presenterProvider);
    }

    @Override
    public void injectMembers(AuthUploadFragment instance) {
        // Null is refused with an explicit message before either step runs, instead of failing
        // inside the base injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superMembersInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
    }
}
