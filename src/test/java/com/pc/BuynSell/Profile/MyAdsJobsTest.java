/*
 * Drives the profile tab's list of the user's own ads through the whole app under Robolectric,
 * against the server that Web.server refers to. Each test seeds a fresh Session with ads, then
 * goes through the shared helpers: profile opens the list, edit opens one ad's form from it, and
 * save confirms and posts that form. Then it checks the screens, the latest toast and the ad as
 * the server now holds it. The helpers wait on visible text rather than on timing, so their calls
 * depend on that text appearing.
 */
package com.pc.BuynSell.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.pc.BuynSell.Home.HomeDetailsFragment;
import com.pc.BuynSell.constant.global;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import org.json.JSONArray;
import org.junit.Test;
import stubserver.Media;
import stubserver.Plans;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAdsJobsTest {
	static final Object server = Web.server;

	/** Logs in and opens the profile tab from the side menu, with this user's ads shown. */
	static Activity profile(Session s, String shown) {
		s.launch();
		global.context.findViewById(R.id.relfav).performClick();
		Activity profile = Session.top();
		// Waits until the grid's text includes the given title, so the caller only goes on once
		// the server's list has reached the screen.
		App.waitFor(() -> App.texts(profile.findViewById(R.id.staggeredGridView1)).contains(shown));
		return profile;
	}

	/** Opens this ad of the user's in the edit form, from a fresh launch, once the form has loaded it. */
	static Activity edit(Session s, String title) {
		Session.open(profile(s, title), R.id.staggeredGridView1, title);
		Session.top().findViewById(R.id.btneditads).performClick();
		Activity edit = Session.top();
		// The subject field gets the ad's title only once the form has loaded the ad, so this wait
		// keeps callers from editing a half-filled form.
		App.waitFor(() -> ((TextView) edit.findViewById(R.id.edt_subject)).getText().toString().equals(title));
		return edit;
	}

	static void save(Activity edit) {
		edit.findViewById(R.id.btnpost).performClick();
		// Saving an existing ad asks for confirmation first; the app reports a finished save by
		// switching back to tab 0.
		Session.dialog(-1, AlertDialog.BUTTON_POSITIVE);
		App.waitFor(() -> global.tabHost.getCurrentTab() == 0);
	}

	/** The ad's field values on the server, in its category's order: "Toyota||Red". */
	static String values(int id) throws Exception {
		// Joins every field value with "|", so an empty value still shows, as in "Toyota||Red". An
		// ad with no fields makes getJSONObject(0) throw.
		JSONArray f = Session.held(id).getJSONArray("fields");
		String v = f.getJSONObject(0).getString("value");
		for (int i = 1; i < f.length(); i++)
			v += "|" + f.getJSONObject(i).getString("value");
		return v;
	}

	@Test
	public void profileTabPagesThroughMyAdsAndOpensOneWithItsManageButtons() throws Exception {
		Session s = new Session();
		// Raises this user's quota to 12 so that twelve ads can be seeded for the paging check.
		Plans.quota(Web.server, s.user(), 12);
		for (int i = 0; i < 12; i++)
			s.ad("Book " + i, 122, 0);
		Activity profile = profile(s, "Book 11");
		assertEquals(3, global.tabHost.getCurrentTab());
		StaggeredGridView grid = ((PullToRefreshStaggeredGridView) profile.findViewById(R.id.staggeredGridView1)).getRefreshableView();
		// Scrolling to the bottom makes the grid load more. "Book 11" shows first and "Book 0"
		// only after this, so the list is expected newest first.
		grid.scrollTo(0, Integer.MAX_VALUE);
		App.waitFor(() -> App.texts(grid).contains("Book 0\n"));
		// One child besides the ads is subtracted, so 13 children means all 12 ads are on screen.
		assertEquals(12, grid.getChildCount() - 1);
		Session.open(profile, R.id.staggeredGridView1, "Book 0");
		Activity details = Session.top();
		assertTrue(details instanceof HomeDetailsFragment);
		// Only the owner's details screen shows these three buttons, in this order.
		assertTrue(App.texts(details.findViewById(R.id.linsoldbtns)).matches("(?s)Sold\nRemove\nEdit\n"));
	}

	@Test
	public void ownAdIsMarkedSoldAfterConfirming() throws Exception {
		Session s = new Session();
		int id = s.ad("Guitar", 123, 1);
		Activity profile = profile(s, "Guitar");
		Session.open(profile, R.id.staggeredGridView1, "Guitar");
		Session.top().findViewById(R.id.btnsold).performClick();
		Session.dialog(-1, AlertDialog.BUTTON_POSITIVE);
		App.waitFor(() -> Session.top() == profile);
		assertEquals(profile.getString(R.string.successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(Session.held(id).getBoolean("sold"));
	}

	@Test
	public void editsSendOnlyTheirOwnFieldPicksAndKeepTheOtherValues() throws Exception {
		Session s = new Session();
		// Ad a has fields 1 and 3 set, and ad b only field 3. Both are in category 103.
		int a = s.ad("Sedan", 103, 1, "1::Toyota;;3::White;;");
		int b = s.ad("Coupe", 103, 1, "3::Black;;");
		Activity edit = edit(s, "Sedan");
		edit.findViewById(R.id.btn_category).performClick();
		Session.row((ListView) Session.top().findViewById(R.id.catlist), "Motors");
		Session.row((ListView) Session.top().findViewById(R.id.searchlist), "Cars");
		// Picking choice 2 on field 2 turns White into Red, while Toyota must stay.
		PostJobsTest.choose(edit.findViewById(R.id.fields), 2, 2);
		save(edit);
		// Saving Coupe without changes must keep its own Black and must not take up Red from the
		// other form: "||Black".
		save(edit(s, "Coupe"));
		assertEquals("Toyota||Red", values(a));
		assertEquals("||Black", values(b));
	}

	@Test
	public void editOpensAnAdOfATopCategoryWhoseFirstPictureIsLost() throws Exception {
		Session s = new Session();
		// Filed under Motors itself, and its first picture no longer comes from the server.
		int id = s.ad("Tractor", 2, 3);
		// The ad has three pictures. Losing the first leaves the pager two that load.
		Media.lose(Web.server, Session.held(id).getJSONArray("adsimages").getJSONObject(0).getString("url"));
		Activity edit = edit(s, "Tractor");
		ViewPager pager = edit.findViewById(R.id.view_pager_post);
		App.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		save(edit);
		// Still three after saving, so the picture that failed to load is not deleted on the
		// server.
		assertEquals(3, Session.held(id).getJSONArray("adsimages").length());
	}

	@Test
	public void ownAdIsRemovedAfterConfirming() throws Exception {
		Session s = new Session();
		int id = s.ad("Drum kit", 123, 1);
		s.ad("Piano", 123, 1);
		Activity profile = profile(s, "Drum kit");
		Session.open(profile, R.id.staggeredGridView1, "Drum kit");
		Session.top().findViewById(R.id.btnremove).performClick();
		Session.dialog(-1, AlertDialog.BUTTON_POSITIVE);
		App.waitFor(() -> Session.top() == profile);
		assertEquals(profile.getString(R.string.successfully), ShadowToast.getTextOfLatestToast());
		// The server answers a removed ad with status 404.
		assertEquals(404, Session.held(id).getInt("status"));
		App.waitFor(() -> !App.texts(profile.findViewById(R.id.staggeredGridView1)).contains("Drum kit"));
		// Piano still being listed shows that only the chosen ad was taken out.
		assertTrue(App.texts(profile.findViewById(R.id.staggeredGridView1)).contains("Piano"));
	}
}
