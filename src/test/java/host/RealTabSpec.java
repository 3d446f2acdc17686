package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: brings back the framework's own TabSpec, which Robolectric fakes. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
