/*
 * Builds VideoCallPresenterImpl objects for Dagger. Each get call asks the provider for an
 * ActivityPresenter, passes it to the constructor, and then hands the new presenter to the members
 * injector so its injected fields are filled before it is returned.
 */
package app.home;

import app.network.api.ActivityPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates VideoCallPresenterImpl with the api service, then injects its fields.
 */
public final class ActivityPresenterFactory implements Factory<VideoCallPresenterImpl> {
    public ActivityPresenterFactory(MembersInjector<VideoCallPresenterImpl> membersInjector, Provider<ActivityPresenter> provider) {
        this.membersInjector = membersInjector;
        this.apiServiceProvider = provider;
    }

    @Override
    public VideoCallPresenterImpl get() {
        VideoCallPresenterImpl presenter = new VideoCallPresenterImpl(this.apiServiceProvider.get());
        // Fields are injected only after the constructor has run, so the constructor can use only
        // the api service and none of the injected fields.
        this.membersInjector.injectMembers(presenter);
        return presenter;
    }

    /**
     * A static helper that the generated component can call in place of the constructor; it adds
     * nothing of its own.
     */
    public static Factory<VideoCallPresenterImpl> create(MembersInjector<VideoCallPresenterImpl> membersInjector, Provider<ActivityPresenter> provider) {
        return new ActivityPresenterFactory(membersInjector, provider);
    }

    private final MembersInjector<VideoCallPresenterImpl> membersInjector;
    private final Provider<ActivityPresenter> apiServiceProvider;
}
