package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: brings back the framework's own TabHost, which Robolectric fakes. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
