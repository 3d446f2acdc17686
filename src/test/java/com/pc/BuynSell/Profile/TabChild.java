package com.pc.BuynSell.Profile;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

/**
 * Host part for these tests: a screen started inside a tab group (LocalActivityManager) has that
 * group as parent and finishes through it (finishFromChild), as in the framework. Robolectric's
 * Activity shadow answers getParent() with null and only marks finish().
 */
@Implements(Activity.class)
public class TabChild extends ShadowActivity {

	@Implementation
	protected Activity getParent() {
		return reflector(Fields.class, realActivity).getParent();
	}

	@Implementation
	protected void finish() {
		if (getParent() != null)
			getParent().finishFromChild(realActivity);
		else
			super.finish();
	}

	@ForType(Activity.class)
	interface Fields {
		@Accessor("mParent")
		Activity getParent();
	}
}
