/*
 * Checks how the app starts: a launch through the launcher ends on the tab screen with its Home
 * tab selected and the Home screen attached to a parent, and a login or register choice on the
 * splash starts only that screen.
 */
package com.pc.BuynSell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pc.BuynSell.Home.HomeFragment;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	/**
	 * Reading Web.server runs Web's static block, which starts the stub server and sets server.url
	 * before the app's global class reads it.
	 */
	static final Object server = Web.server;

	@Test
	public void launcherHandsOverToTabsWhoseHomeTabStarts() {
		App.launch();
		assertTrue(global.context instanceof HomeFragment);
		assertTrue(global.tabHost.getCurrentTab() == 0);
		// Needs RealActivityParent, which answers the parent the framework attached.
		assertTrue(global.context.getParent() != null);
	}

	@Test
	public void loginOrRegisterChosenOnTheSplashIsNotCoveredByTheTabs() {
		int[] buttons = { R.id.btnlogin, R.id.btnregister };
		Class<?>[] screens = { LoginActivity.class, RegistrationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity splash = Acct.splash();
			Acct.click(splash, buttons[i]);
			// This is the same one-second wait App.launch gives the splash before it hands over.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			// A second started activity here would be the tabs covering the chosen screen.
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
	}
}
