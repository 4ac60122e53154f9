package app.util.image;

/**
 * Options for an injected ImageLoader; the loader's static calls need none.
 */
public class ImageConfig {
}
