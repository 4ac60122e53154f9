package app.util.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUrlHelperTest {
    @Test
    public void resizedUrlsPickTheQueryByHostKind() {
        assertEquals("", ImageUrlHelper.url720(null));
        assertEquals("a/icon/b.png?imageView2/0/w/720/h/720", ImageUrlHelper.url720("a/icon/b.png"));
        assertEquals("a/b.png?x-oss-process=image/resize,m_mfit,h_480,w_480", ImageUrlHelper.url480("a/b.png"));
    }
}
