/*
 * Dagger factory that produces an ImageLoader from the ImageConfig its injected provider supplies.
 */
package app.util.image;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageUrlHelperFactory implements Factory<ImageLoader> {
    private final Provider<ImageConfig> provider;

    public ImageUrlHelperFactory(Provider<ImageConfig> provider) {
        this.provider = provider;
    }

    public static Factory<ImageLoader> create(Provider<ImageConfig> provider) {
        return new ImageUrlHelperFactory(provider);
    }

    @Override
    public ImageLoader get() {
        // Each get call asks the provider for a config and builds a new ImageLoader; this factory
        // caches nothing.
        return new ImageLoader(provider.get());
    }
}
