package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: a tab group's child screens reach their group as on a device: getParent() answers the
 * parent the framework attached, and finish() hands the child back to it.
 */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {

	@RealObject
	Activity real;

	@Implementation
	protected Activity getParent() {
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		return parent != null ? parent : super.getParent();
	}

	@Implementation
	protected void finish() {
		super.finish();
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		if (parent != null)
			parent.finishFromChild(real);
	}
}
