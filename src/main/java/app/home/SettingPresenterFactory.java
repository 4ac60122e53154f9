/*
 * Builds VideoCallPresenter objects for Dagger. Each get call constructs the presenter with an
 * ActivityPresenter from the provider and then runs the members injector on it, so its injected
 * fields are set before it is returned.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates VideoCallPresenter with the api service, then injects its fields.
 */
public final class SettingPresenterFactory implements Factory<VideoCallPresenter> {
    public SettingPresenterFactory(MembersInjector<VideoCallPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override
    public VideoCallPresenter get() {
        // The provider is asked again on every get call; sharing depends on that provider's scope.
        VideoCallPresenter presenter = new VideoCallPresenter(this.apiServiceProvider.get());
        // Injection follows construction, so the constructor can rely only on the api service
        // passed to it.
        this.membersInjector.injectMembers(presenter);
        return presenter;
    }

    public static Factory<VideoCallPresenter> create(MembersInjector<VideoCallPresenter> membersInjector, Provider<ActivityPresenter> provider) {
        return new SettingPresenterFactory(membersInjector, provider);
    }

    private final MembersInjector<VideoCallPresenter> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
