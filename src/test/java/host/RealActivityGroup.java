package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host part: the framework's own ActivityGroup, with the tab screens' parent handling of RealActivityParent. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealActivityParent {
}
