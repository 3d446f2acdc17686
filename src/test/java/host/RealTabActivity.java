package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host part: brings back the framework's own TabActivity, which Robolectric fakes. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
