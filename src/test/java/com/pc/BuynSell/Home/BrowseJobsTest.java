/*
 * End-to-end browsing tests, each started from App.launch against the server replacement held in
 * Web.server. Each test seeds the data it needs over HTTP through the Browse helpers. It then
 * drives the screens and compares what they show with the server's own list counts. The store is
 * shared by all tests in a run, so pagingAds only adds the paging ads that are missing, and totals
 * are asked of the server rather than assumed. Pages hold 10 ads, so after one scroll to the end a
 * grid is expected to show Math.min(20, total) rows.
 */
package com.pc.BuynSell.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.pc.BuynSell.Company.CompanyFragment;
import com.pc.BuynSell.Company.CompanyListFragment;
import com.pc.BuynSell.Profile.Session;
import com.pc.BuynSell.Search.MenuActicity;
import com.pc.BuynSell.Search.SearchFragment;
import com.pc.BuynSell.Search.SearchListFragement;
import com.pc.BuynSell.Search.catFragment;
import com.pc.BuynSell.constant.global;
import com.pelrimex.InfoActivity;
import com.talnefen.pelrimex.R;

import host.App;
import host.Web;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The browsing jobs, each run from the launcher as a user runs it, against the web service replacement. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	/**
	 * Reading Web.server initialises the Web class along with this test class.
	 */
	static final Object server = Web.server;

	@Test
	public void homeFeedShowsFeaturedTilesAndAdsRefreshesAndLoadsNextPage() throws Exception {
		Browse.pagingAds();
		// the newest ad has a picture, and its seller an avatar
		String token = Browse.token();
		// The new ad's id goes in the "ads" form field, so the uploaded PNG becomes that ad's
		// image.
		Browse.upload(token, "POST", "/api/ads/images/", "file", "ads", "" + Browse.postAd(token, 116, "Lamp with photo", ""));
		// The PUT carries an avatar file for the seed company, which gives the ad's seller a
		// picture in the grid rows.
		Browse.upload(token, "PUT", "/api/users/me/", "avatar", "first_name", "Gulf Motors", "email", "sales@gulfmotors.example", "date_of_birth", "");
		App.launch();
		HomeFragment home = Browse.screen(HomeFragment.class);
		StaggeredGridView grid = Browse.grid(home, R.id.staggeredGridViewforalladd);
		// The first page of the feed is 10 rows. pagingAds guarantees there are more than that.
		App.waitFor(() -> Browse.rows(grid).size() == 10);
		View lamp = Browse.row(grid, "Lamp with photo");
		// Images load after the rows appear, so the test waits until both the ad picture and the
		// seller avatar are set.
		App.waitFor(() -> ((ImageView) lamp.findViewById(R.id.imageView1)).getDrawable() != null && ((ImageView) lamp.findViewById(R.id.imgprofile)).getDrawable() != null);
		// the featured carousel holds the featured ads (two in the seed)
		JSONArray featuredAds = Browse.call("GET", "/api/ads/featured/", null, null, null).getJSONArray("results");
		ViewPager featured = home.findViewById(R.id.view_pager_featured);
		// The carousel's page count must equal the number of results from the featured endpoint.
		App.waitFor(() -> featured.getAdapter() != null && featured.getAdapter().getCount() == featuredAds.length());
		// Index 1 requires at least two featured ads. The featured list is a JSON array.
		assertTrue(App.texts(featured), App.texts(featured).contains(featuredAds.getJSONObject(1).getString("title")));
		// it advances by itself after 3 s; the left arrow goes back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
		assertEquals(1, featured.getCurrentItem());
		home.findViewById(R.id.linleft).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, featured.getCurrentItem());
		// headerViewall holds the twelve category tiles. The loop checks that each tile's label
		// appears in its text.
		String header = App.texts(home.headerViewall);
		for (String tile : new String[] { "Motors", "Home", "Business", "Real estate", "Fashion", "Electronics", "Phones", "Kids", "Hobbies", "Sports", "Pets", "Jobs" })
			assertTrue(tile, header.contains(tile));
		// a row: title, price, date, favourites
		String row = App.texts(Browse.rows(grid).get(0));
		// The row text has four lines, each ending in a newline: title, price ending " KWD", a
		// date and time as yyyy-MM-dd HH:mm, and the favourite count. (?s) lets the title's .+ run
		// across lines.
		assertTrue(row, row.matches("(?s).+\n.+ KWD\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n\\d+\n"));
		// reaching the end loads the next page
		Browse.toEnd(grid);
		int total = Browse.count("/api/v2/ads/");
		// With 15 ads the grid shows 15 rows after the second page; with 30 it shows 20.
		App.waitFor(() -> Browse.rows(grid).size() == Math.min(20, total));
		// pull to refresh, from the top, reloads: a newly posted ad comes first, in the lamp's row without
		// its picture or avatar (the new ad has none, nor has its seller)
		new Session().ad("Fresh sofa", 116, 0);
		// Pull to refresh only starts from the top of the grid, so the grid is scrolled back
		// first.
		grid.scrollTo(0, 0);
		Browse.pullDown(home.findViewById(R.id.staggeredGridViewforalladd));
		// the header is laid out again while the refresh loads
		featured.requestLayout();
		// A 50 ms idle lets the layout request run while the refresh is still loading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// After the refresh the grid holds only a first page again, 10 rows, with the newest ad
		// first.
		App.waitFor(() -> Browse.titles(grid).size() == 10 && Browse.titles(grid).get(0).equals("Fresh sofa"));
		View sofa = Browse.row(grid, "Fresh sofa");
		assertNull(((ImageView) sofa.findViewById(R.id.imageView1)).getDrawable());
		assertNull(((ImageView) sofa.findViewById(R.id.imgprofile)).getDrawable());
		// a featured page opens its ad
		int page = featured.getCurrentItem();
		// Carousel pages are tagged with their position, so the current page's view is found by
		// its index.
		featured.findViewWithTag(page).performClick();
		HomeDetailsFragment details = Browse.screen(HomeDetailsFragment.class);
		assertEquals(featuredAds.getJSONObject(page).getString("title"), ((TextView) details.findViewById(R.id.tvtitle)).getText().toString());
		// the side menu's entries reset the tab they leave: Categories, then Home shows the feed again
		details.findViewById(R.id.relshopping).performClick();
		// Home in the side menu must bring the Home tab back to its feed, not to the details
		// screen left there.
		Browse.screen(MenuActicity.class).findViewById(R.id.relhome).performClick();
		App.waitFor(() -> true);
		assertTrue(Browse.top() instanceof HomeFragment);
	}

	@Test
	public void categoriesFromATileAndTheCategoriesTabListAdsPagesAndSearchInside() throws Exception {
		Browse.pagingAds();
		App.launch();
		HomeFragment home = Browse.screen(HomeFragment.class);
		App.waitFor(() -> Browse.rows(Browse.grid(home, R.id.staggeredGridViewforalladd)).size() > 0);
		// The Motors tile opens that menu's category list. "Spare parts" is category 105, where
		// pagingAds posts.
		home.findViewById(R.id.motorsBtn).performClick();
		catFragment motors = Browse.screen(catFragment.class);
		Browse.clickRow(motors.findViewById(R.id.searchlist), "Spare parts");
		SearchListFragement ads = Browse.screen(SearchListFragement.class);
		StaggeredGridView grid = Browse.grid(ads, R.id.staggeredGridView1);
		App.waitFor(() -> Browse.rows(grid).size() == 10);
		Browse.toEnd(grid);
		int total = Browse.count("/api/ads/individual/105/");
		App.waitFor(() -> Browse.rows(grid).size() == Math.min(20, total));
		// the search inside the category needs two characters; cancel brings the category's ads back
		EditText query = ads.findViewById(R.id.edtsearch);
		// A one-character query is refused with the search_validation toast, and the grid is left
		// as it was.
		Browse.search(query, "A");
		assertEquals(ads.getString(R.string.search_validation), ShadowToast.getTextOfLatestToast());
		// The lowercase "a07" finds "Pagingword A07", so the search ignores case.
		Browse.search(query, "a07");
		App.waitFor(() -> Browse.titles(grid).equals(Arrays.asList("Pagingword A07")));
		// The field is tapped first, which includes the 300 ms idle, before cancel is pressed.
		Browse.tap(query);
		ads.findViewById(R.id.searchcancelbtn).performClick();
		App.waitFor(() -> Browse.rows(grid).size() == Math.min(20, total));

		// the categories tab (side menu), its name filter, a sub-category, its ads, an ad
		ads.findViewById(R.id.relshopping).performClick();
		MenuActicity menu = Browse.screen(MenuActicity.class);
		ListView list = menu.findViewById(R.id.searchlist);
		// The categories tab lists the twelve menus. Typing "mot" filters the list locally down to
		// one entry.
		App.waitFor(() -> list.getAdapter().getCount() == 12);
		((EditText) menu.findViewById(R.id.edtsearch)).setText("mot");
		assertEquals(1, list.getAdapter().getCount());
		Browse.clickRow(list, "Motors");
		catFragment sub = Browse.screen(catFragment.class);
		// The Motors menu's sub-categories must appear exactly, in this order.
		App.waitFor(() -> App.texts(sub.findViewById(R.id.searchlist)).equals("Cars\nMotorcycles\nSpare parts\n"));
		Browse.clickRow(sub.findViewById(R.id.searchlist), "Cars");
		SearchListFragement carAds = Browse.screen(SearchListFragement.class);
		StaggeredGridView cars = Browse.grid(carAds, R.id.staggeredGridView1);
		int carCount = Browse.count("/api/ads/individual/103/");
		// The car list is expected to fit on one page, so every car ad for category 103 shows
		// without scrolling.
		App.waitFor(() -> Browse.rows(cars).size() == carCount);
		// a one-page list's end requests no further page; a search's cancel shows all the ads again
		Browse.search(carAds.findViewById(R.id.edtsearch), "nissan");
		App.waitFor(() -> Browse.titles(cars).equals(Arrays.asList("Nissan Patrol 2015")));
		assertFalse(Browse.loading(cars));
		Browse.tap(carAds.findViewById(R.id.edtsearch));
		carAds.findViewById(R.id.searchcancelbtn).performClick();
		App.waitFor(() -> true);
		// After cancel, the whole car list is back.
		assertEquals(carCount, Browse.rows(cars).size());
		Browse.row(cars, "Nissan Patrol 2015").performClick();
		App.waitFor(() -> App.texts(Browse.screen(HomeDetailsFragment.class).findViewById(R.id.tvtitle)).equals("Nissan Patrol 2015\n"));
	}

	@Test
	public void homeTilesOfMenusTheServerDoesNotSendDoNothing() throws Exception {
		// The stub server's private list "tops" is read by reflection. The list is trimmed to its
		// first three entries and restored in the finally block, because the same server serves
		// the later tests.
		Field f = stubserver.StubServer.class.getDeclaredField("tops");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Object> tops = (List<Object>) f.get(Web.server);
		List<Object> all = new ArrayList<Object>(tops);
		tops.subList(3, tops.size()).clear();
		try {
			App.launch();
			HomeFragment home = Browse.screen(HomeFragment.class);
			App.waitFor(() -> Browse.rows(Browse.grid(home, R.id.staggeredGridViewforalladd)).size() > 0);
			// three menus come: Business (the twelfth) does nothing, Motors (the second) opens
			home.findViewById(R.id.busBtn).performClick();
			App.waitFor(() -> true);
			// The Business tile's menu was removed, so the click opens nothing and Home stays on
			// top.
			assertEquals(home, Browse.top());
			home.findViewById(R.id.motorsBtn).performClick();
			Browse.screen(catFragment.class);
		} finally {
			tops.clear();
			tops.addAll(all);
		}
	}

	@Test
	public void specialMenuListsCategoriesOfAllMenusAndOpensTheirAds() throws Exception {
		Browse.pagingAds();
		App.launch();
		Browse.screen(HomeFragment.class).findViewById(R.id.relsharai).performClick();
		SearchFragment menu = Browse.screen(SearchFragment.class);
		// The special menu opens in tab 5.
		assertEquals(5, global.tabHost.getCurrentTab());
		ListView list = menu.findViewById(R.id.searchlist);
		// This menu lists 12 entries before filtering; the filter "spare" leaves one.
		App.waitFor(() -> list.getAdapter().getCount() == 12);
		((EditText) menu.findViewById(R.id.edtsearch)).setText("spare");
		assertEquals(1, list.getAdapter().getCount());
		Browse.clickRow(list, "Spare parts");
		StaggeredGridView grid = Browse.grid(Browse.screen(SearchListFragement.class), R.id.staggeredGridView1);
		// row waits until A11 is among the grid's rows before clicking it.
		Browse.row(grid, "Pagingword A11").performClick();
		App.waitFor(() -> App.texts(Browse.screen(HomeDetailsFragment.class).findViewById(R.id.tvtitle)).equals("Pagingword A11\n"));
	}

	@Test
	public void textSearchFindsAdsPagesClearsAndGoesBackToThePreviousTab() throws Exception {
		Browse.pagingAds();
		App.launch();
		Browse.screen(HomeFragment.class).findViewById(R.id.BtnSearch).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Slide_MenuSearch_Activity search = Browse.screen(Slide_MenuSearch_Activity.class);
		// The text search opens in tab 4.
		assertEquals(4, global.tabHost.getCurrentTab());
		EditText query = search.findViewById(R.id.edtsearchads);
		StaggeredGridView grid = Browse.grid(search, R.id.staggeredGridViewads);
		Browse.search(query, "P");
		assertEquals(search.getString(R.string.search_validation), ShadowToast.getTextOfLatestToast());
		// "Pagingword A" matches all 11 paging ads, and the first page shows 10 of them.
		Browse.search(query, "Pagingword A");
		App.waitFor(() -> Browse.rows(grid).size() == 10);
		// a new search while the next page loads lists only its own ads (A09..A01, not that page's A01 too)
		Browse.toEnd(grid);
		Browse.search(query, "Pagingword A0");
		// The progress dialog closes when the newer search's results are in. Only then is the
		// count of 9 (A01–A09) meaningful.
		App.waitFor(() -> !search.pbarDialog.isShowing());
		assertEquals(9, Browse.rows(grid).size());
		// A09 first shows the results come newest first.
		assertEquals("Pagingword A09", Browse.titles(grid).get(0));
		grid.scrollTo(0, 0);
		Browse.search(query, "Pagingword A");
		App.waitFor(() -> Browse.rows(grid).size() == 10);
		Browse.toEnd(grid);
		// After the second page, all 11 matches (PAGED) are shown.
		App.waitFor(() -> Browse.rows(grid).size() == Browse.PAGED);
		Browse.row(grid, "Pagingword A03").performClick();
		HomeDetailsFragment details = Browse.screen(HomeDetailsFragment.class);
		assertEquals("Pagingword A03", ((TextView) details.findViewById(R.id.tvtitle)).getText().toString());
		details.findViewById(R.id.imgback).performClick();
		// clear empties the query, cancel the results; back returns to the tab the search came from
		search.findViewById(R.id.imgclearads).performClick();
		assertEquals("", query.getText().toString());
		Browse.tap(query);
		search.findViewById(R.id.btncancelads).performClick();
		App.waitFor(() -> Browse.rows(grid).isEmpty());
		search.findViewById(R.id.imgback).performClick();
		// Back returns to tab 0, the Home tab where the search started.
		assertEquals(0, global.tabHost.getCurrentTab());
	}

	@Test
	public void companiesListFilterAndACompanysAdsWithPagesAndSearch() throws Exception {
		Browse.pagingAds();
		App.launch();
		Browse.screen(HomeFragment.class).findViewById(R.id.relpeople).performClick();
		CompanyFragment companies = Browse.screen(CompanyFragment.class);
		ListView list = companies.findViewById(R.id.searchlist);
		// The seed has a single company. "sara" matches none of them and "gulf" matches Gulf
		// Motors.
		App.waitFor(() -> list.getAdapter().getCount() == 1);
		((EditText) companies.findViewById(R.id.edtsearch)).setText("sara");
		assertEquals(0, list.getAdapter().getCount());
		((EditText) companies.findViewById(R.id.edtsearch)).setText("gulf");
		Browse.clickRow(list, "Gulf Motors");
		CompanyListFragment company = Browse.screen(CompanyListFragment.class);
		StaggeredGridView grid = Browse.grid(company, R.id.staggeredGridView1);
		App.waitFor(() -> Browse.rows(grid).size() == 10);
		Browse.toEnd(grid);
		// The phone number is URL-encoded before it goes into the company path.
		int total = Browse.count("/api/ads/company/" + Browse.enc(Browse.COMPANY) + "/");
		App.waitFor(() -> Browse.rows(grid).size() == Math.min(20, total));
		EditText query = company.findViewById(R.id.edtsearch);
		Browse.search(query, "a");
		assertEquals(company.getString(R.string.search_validation), ShadowToast.getTextOfLatestToast());
		Browse.search(query, "A05");
		App.waitFor(() -> Browse.titles(grid).equals(Arrays.asList("Pagingword A05")));
		Browse.row(grid, "Pagingword A05").performClick();
		HomeDetailsFragment details = Browse.screen(HomeDetailsFragment.class);
		App.waitFor(() -> App.texts(details.findViewById(R.id.tvtitle)).equals("Pagingword A05\n"));
		details.findViewById(R.id.imgback).performClick();
		Browse.tap(query);
		company.findViewById(R.id.searchcancelbtn).performClick();
		App.waitFor(() -> true);
		// After a cancel, the two loaded pages are shown again, not just the first one.
		assertEquals(Math.min(20, total), Browse.rows(grid).size());
	}

	@Test
	public void postersOpenAZoomableImageWithViewsTitleAndCallWebsiteShare() throws Exception {
		App.launch();
		Browse.screen(HomeFragment.class).findViewById(R.id.relposters).performClick();
		StaggeredGridView grid = Browse.grid(Browse.screen(PostersFragment.class), R.id.staggeredGridViewforalladd);
		// The seed holds two posters; the first belongs to Gulf Motors and has no views yet.
		App.waitFor(() -> Browse.rows(grid).size() == 2);
		Browse.rows(grid).get(0).performClick();
		PostersDetailsFragment poster = Browse.screen(PostersDetailsFragment.class);
		assertEquals("Gulf Motors", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("0", ((TextView) poster.findViewById(R.id.tv_viewers)).getText().toString());
		ImageView image = poster.findViewById(R.id.imagePage);
		App.waitFor(() -> image.getDrawable() != null);
		poster.findViewById(R.id.btn_call).performClick();
		Intent call = Browse.started();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// Call starts a dial intent for the company's number.
		assertEquals("tel:+96550000001", call.getDataString());
		poster.findViewById(R.id.btn_web).performClick();
		assertEquals("http://gulfmotors.example", Browse.started().getDataString());
		poster.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser, and the share intent itself sits in the chooser's EXTRA_INTENT.
		Intent share = Browse.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://gulfmotors.example", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void postersWithoutNetworkShowTheNetworkMessage() throws Exception {
		App.launch();
		HomeFragment home = Browse.screen(HomeFragment.class);
		// Clearing the active network makes the connectivity service report no connection before
		// Posters is opened.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.relposters).performClick();
		StaggeredGridView grid = Browse.grid(Browse.screen(PostersFragment.class), R.id.staggeredGridViewforalladd);
		assertEquals(home.getString(R.string.networkmsg), ShadowToast.getTextOfLatestToast());
		App.waitFor(() -> true);
		// Offline, the grid stays empty after the network toast.
		assertEquals(0, Browse.rows(grid).size());
	}

	@Test
	public void adDetailsShowImagesZoomVideoFieldsCountsAndCopyCallShare() throws Exception {
		String token = Browse.token();
		// The fields string pairs numbered fields with values. The details screen must show them
		// under the labels Brand, Year and Color.
		int id = Browse.postAd(token, 103, "Video car", "1::Toyota;;2::2020;;3::White;;");
		// Two images and one video are uploaded for the same ad. The image pager then holds 2
		// pages, and the video thumbnail appears.
		Browse.upload(token, "POST", "/api/ads/images/", "file", "ads", "" + id);
		Browse.upload(token, "POST", "/api/ads/images/", "file", "ads", "" + id);
		Browse.upload(token, "POST", "/api/ads/videos/", "file", "ads", "" + id);
		App.launch();
		HomeFragment home = Browse.screen(HomeFragment.class);
		View row = Browse.row(Browse.grid(home, R.id.staggeredGridViewforalladd), "Video car");
		App.waitFor(() -> ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() != null);
		row.performClick();
		HomeDetailsFragment details = Browse.screen(HomeDetailsFragment.class);
		String shown = App.texts(details.findViewById(R.id.lindetailsfordata));
		for (String s : new String[] { "Video car", "77 KWD", "Video car for sale", "Brand", "Toyota", "Year", "2020", "Color", "White", "Gulf Motors" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// the views count comes back from the server (this visit counted)
		App.waitFor(() -> ((TextView) details.findViewById(R.id.tvviewcount)).getText().toString().equals("1"));
		// two images with their indicator; a tap opens the full-screen zoom pager, skip closes it
		ViewPager pager = details.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(details.findViewById(R.id.indicator).isShown());
		pager.findViewWithTag(0).performClick();
		View zoom = details.findViewById(R.id.relimageview);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		// The zoom pager holds the same two images as the inline pager.
		assertEquals(2, ((ViewPager) details.findViewById(R.id.view_pager_imageviewtouch)).getAdapter().getCount());
		details.findViewById(R.id.imgbtnskip).performClick();
		assertEquals(View.INVISIBLE, zoom.getVisibility());
		// a long press copies the description
		details.findViewById(R.id.tvdescription1).performLongClick();
		ClipboardManager clip = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Video car for sale", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(details.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
		// the video thumbnail opens a player
		details.findViewById(R.id.relvideoview).performClick();
		Intent video = Browse.started();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().startsWith(global.Domain_URL + "/media/") && video.getType().equals("video/*"));
		// call the seller, share the ad
		details.findViewById(R.id.tvcall).performClick();
		assertEquals("tel:+96550000001", Browse.started().getDataString());
		details.findViewById(R.id.shareDetails).performClick();
		// As with posters, the share intent sits inside a chooser. It carries the title as subject
		// and the description in its text.
		Intent share = Browse.started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Video car", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Video car for sale"));
	}

	@Test
	public void sellerProfileShowsNameAndTheSellersAdsWithPagesAndAbout() throws Exception {
		Browse.pagingAds();
		String token = Browse.token();
		Browse.postAd(token, 116, "Seller lamp", "");
		Browse.upload(token, "PUT", "/api/users/me/", "avatar", "first_name", "Gulf Motors", "email", "sales@gulfmotors.example", "date_of_birth", "");
		App.launch();
		// the seller's avatar on the ad's row and details, a tap on it opens the profile
		View row = Browse.row(Browse.grid(Browse.screen(HomeFragment.class), R.id.staggeredGridViewforalladd), "Seller lamp");
		App.waitFor(() -> ((ImageView) row.findViewById(R.id.imgprofile)).getDrawable() != null);
		row.performClick();
		ImageView avatar = Browse.screen(HomeDetailsFragment.class).findViewById(R.id.imgprofile);
		App.waitFor(() -> avatar.getDrawable() != null);
		avatar.performClick();
		UserProfile profile = Browse.screen(UserProfile.class);
		View page = profile.findViewById(R.id.lindata);
		// The name is matched exactly, trailing space included.
		assertEquals("Gulf Motors ", ((TextView) page.findViewById(R.id.tvusername)).getText().toString());
		App.waitFor(() -> ((ImageView) page.findViewById(R.id.imguserlogo)).getDrawable() != null);
		StaggeredGridView grid = Browse.grid(profile, R.id.staggeredGridView1);
		App.waitFor(() -> Browse.rows(grid).size() == 10);
		Browse.toEnd(grid);
		// The seller's ad total is counted with the same user filter that the profile grid uses.
		int total = Browse.count("/api/v2/ads/?user=" + Browse.enc(Browse.COMPANY));
		App.waitFor(() -> Browse.rows(grid).size() == Math.min(20, total));
		// an ad from the profile opens without a further profile link
		Browse.row(grid, "Seller lamp").performClick();
		HomeDetailsFragment details = Browse.screen(HomeDetailsFragment.class);
		details.findViewById(R.id.imgprofile).performClick();
		// Details opened from a profile leave the avatar inert, so details stays on top.
		assertEquals(details, Browse.top());
		details.findViewById(R.id.imgback).performClick();
		// the about button opens the about page
		profile.findViewById(R.id.imgsetting).performClick();
		InfoActivity about = Browse.screen(InfoActivity.class);
		// The About screen's WebView must have loaded global.urlAboutus.
		assertEquals(global.urlAboutus, shadowOf((WebView) about.findViewById(R.id.tvtext)).getLastLoadedUrl());
	}
}
