package com.pc.BuynSell;

import static org.junit.Assert.assertTrue;

import com.pc.BuynSell.Home.HomeFragment;
import com.pc.BuynSell.constant.global;

import host.App;
import host.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	static final Object server = Web.server;

	@Test
	public void launcherHandsOverToTabsWhoseHomeTabStarts() {
		App.launch();
		assertTrue(global.context instanceof HomeFragment);
		assertTrue(global.tabHost.getCurrentTab() == 0);
		assertTrue(global.context.getParent() != null);
	}
}
