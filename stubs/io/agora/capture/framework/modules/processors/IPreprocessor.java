// Stand-in for the Agora capture module's frame preprocessor; the stand-in camera yields no pixels, so it asks nothing of it.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
}
