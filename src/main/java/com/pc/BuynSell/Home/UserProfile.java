/*
 * Shows a user's profile screen, taking the name and avatar from the launching Intent and loading
 * that user's ads page by page into a staggered grid. onCreate wires the views and starts
 * fetchData. In the background, fetchData calls AdscompanyWebservice, which parses the first page
 * and stores the next-page link in AppCategoryurl. Its onPostExecute then binds the list to the
 * adapter. Reaching the end of the grid starts LoadMoreTaskForAllcompanyData, which requests that
 * link, parses the same ad JSON shape and appends the ads to usercompanyArray on the UI thread.
 * Screens opened from here are pushed onto the hosting TabGroupActivity, reached through
 * global.context.getParent().
 */
package com.pc.BuynSell.Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.talnefen.pelrimex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pc.BuynSell.Object.AdsDetails;
import com.pc.BuynSell.Object.AdsimagesDetails;
import com.pc.BuynSell.Object.AdsvideosDetails;
import com.pc.BuynSell.Object.CategoryDetails;
import com.pc.BuynSell.Object.MenuDetails;
import com.pc.BuynSell.Object.UserDetails;
import com.pc.BuynSell.Pin.StaggeredAdapter;
import com.pelrimex.InfoActivity;
import com.pc.BuynSell.Profile.EditprofileFragement;
import com.pc.BuynSell.Tabbar.TabGroupActivity;
import com.pc.BuynSell.constant.WebServiceMethods;
import com.pc.BuynSell.constant.global;
import com.pelrimex.PelrimexActivity;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfile extends PelrimexActivity{

	StaggeredAdapter adapter;
	PullToRefreshStaggeredGridView gridView;
	/**
	 * Shared list of parsed ads. fetchData replaces the object and load-more tasks append to it,
	 * so after each change the adapter must get it again through updateList.
	 */
	ArrayList<AdsDetails> usercompanyArray=new ArrayList<AdsDetails>();

	private String[] urls={
			"http://farm8.staticflickr.com/7084/6885444694_6272874cfc.jpg",
	};
	private Button btneditprofile;
	Button imgback;
	ImageView imgsetting;
	ImageView imguserlogo;
	TextView tvusername;
	Button btnmyadd,btnfavorite;
	/**
	 * Shown only while the first page loads. It is built on global.conActivity rather than on this
	 * activity, and it cannot be cancelled, so the user waits for the first fetch.
	 */
	ProgressDialog pbarDialog;
	View footerView;
	LayoutInflater inflater;
	LinearLayout linbtns;
	DisplayImageOptions options;
	boolean flagFrom=false;
	/**
	 * Profile values passed to the edit screen. avatar_url is first taken from the "avtar" Intent
	 * extra in onCreate; etUserProfile can overwrite all four.
	 */
	String avatar_url="", first_name="",email="",dob="";
	boolean flagFavoriteClicked=true;
	/**
	 * Next-page URL from the last parsed response, or null when the server reports no further
	 * page. It is written from background threads and read by the load-more listener.
	 */
	String AppCategoryurl=null;
	/**
	 * Kept so the load-more listener can tell whether a page request is still running.
	 */
	LoadMoreTaskForAllcompanyData loadMoreTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The profile layout is inflated into the lindata container, and the views looked up below
		// live in that inflated tree.
		ViewGroup mainlayout=(ViewGroup) findViewById(R.id.lindata);
		ViewGroup.inflate(this, R.layout.profilepage,mainlayout);
	
		
		// Must be set before any click: the handlers below cast global.context.getParent() to
		// TabGroupActivity to push new screens.
		global.context=UserProfile.this;
		
		linbtns=(LinearLayout) findViewById(R.id.linbtns);
		linbtns.setVisibility(View.GONE);
		
		imgback=(Button) findViewById(R.id.imgback);
		imgback.setVisibility(View.VISIBLE);
		imgback.setTypeface(global.ttf);
		
		imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgsetting=(ImageView) findViewById(R.id.imgsetting);
		
		// Names the tab stack that the edit screen is pushed onto; it is also passed to the
		// adapter.
		final String tag=getIntent().getStringExtra("tag");
		
		imgsetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens InfoActivity inside the hosting tab group on the "HOME" stack, not as a
				// standalone activity.
				TabGroupActivity parentActivity = (TabGroupActivity)global.context.getParent();
				Intent intent = new Intent(global.context.getParent(),InfoActivity.class);
				
				parentActivity.startChildActivity("HOME", intent);
			}
		});
		
		imguserlogo=(ImageView) mainlayout.findViewById(R.id.imguserlogo);
		tvusername=(TextView) mainlayout.findViewById(R.id.tvusername);
		tvusername.setTypeface(global.ttf);
		
		// Avatar image options: clear the view before loading, cache on disc, scale exactly,
		// decode as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and fade in over 300
		// ms.
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		btnmyadd=(Button) findViewById(R.id.btnmyadd);
		
		pbarDialog = new ProgressDialog(global.conActivity);
		pbarDialog.setMessage(getResources().getString(R.string.ptr_loading));
		pbarDialog.setCancelable(false);
		
		gridView = (PullToRefreshStaggeredGridView) findViewById(R.id.staggeredGridView1);
		
		// Pull-to-refresh is off, so more data arrives only through the load-more listener.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loading footer is attached once and starts invisible. The load-more listener shows
		// it and LoadMoreTaskForAllcompanyData hides it when a page completes.
		footerView =  inflater.inflate(R.layout.layout_loading_footer, null);
		footerView.setVisibility(View.INVISIBLE);
		gridView.getRefreshableView().setFooterView(footerView);
		gridView.bringToFront();
		gridView.setVisibility(View.VISIBLE);
		
		
		btnmyadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-pushes the current list in mode 1 and clears flagFavoriteClicked;
				// changebtnClickEvent then pushes it again and restyles the buttons.
				adapter.updateList(usercompanyArray, 1);
				flagFavoriteClicked=false;
				changebtnClickEvent();
				
			}
		});
		
		btnfavorite=(Button) findViewById(R.id.btnfavorite);
		
		btnfavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flagFavoriteClicked=true;
				changebtnClickEvent();
			}
		});
		
		btneditprofile=(Button) findViewById(R.id.btneditprofile);
		// The edit button is hidden on this screen, but its handler is still wired below.
		btneditprofile.setVisibility(View.GONE);
		
		btnfavorite.setTypeface(global.ttf);
		btneditprofile.setTypeface(global.ttf);
		btnmyadd.setTypeface(global.ttf);
		
		btneditprofile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new EditprofileFragement();
				
				// Passes the current avatar, first name and email to HomeDetailsFragment, which is
				// pushed onto the tab stack named by tag.
				Bundle b=new Bundle();
				b.putString("url", avatar_url);
				b.putString("first_name", first_name);
				b.putString("email", email);
				
				TabGroupActivity parentActivity1 = (TabGroupActivity)global.context.getParent();
			
				Intent intent = new Intent(global.context.getParent(),HomeDetailsFragment.class);
				intent.putExtras(b);
				parentActivity1.startChildActivity(tag, intent);
				

			}
		});
		
		
		// The adapter starts on the still-empty list with mode 88 and the tag. Later list objects
		// reach it only through updateList.
		adapter=new StaggeredAdapter(UserProfile.this,usercompanyArray,88,tag);
		adapter.setImageLoader(imageLoader);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		
		// AppCategoryurl stays null until the first fetch stores the "next" link, so no page can
		// be requested before then, nor while a page is still loading.
		gridView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
			
			@Override
			public void onLoadmore() {
				if(AppCategoryurl!=null && (loadMoreTask==null || loadMoreTask.getStatus()==AsyncTask.Status.FINISHED))
				{
					footerView.setVisibility(View.VISIBLE);
					
					loadMoreTask=new LoadMoreTaskForAllcompanyData();
					loadMoreTask.execute(AppCategoryurl);
				}
			}
		});

		
		
		// Applies the initial button styling and pushes the still-empty list before any data
		// arrives.
		changebtnClickEvent();
		
		String username=getIntent().getStringExtra("username");
		String fname=getIntent().getStringExtra("firstname");
		
		tvusername.setText(fname);
		avatar_url=getIntent().getStringExtra("avtar");
		
		
		// Starts the first-page fetch for the username from the Intent. It runs off the UI thread
		// and fills usercompanyArray and AppCategoryurl.
		new fetchData().execute(username);
		

		// The avatar is loaded only when its URL is longer than one character; otherwise the
		// layout's own image stays.
		if(avatar_url.length()>1){
			imageLoader.displayImage(avatar_url, imguserlogo,options);
		}
		
		
	}
	
	/**
	 * Re-pushes the current list in mode 1, styles btnmyadd as selected (white text on sel) and
	 * btnfavorite as unselected (purple text on dsel). Both tab buttons call it, and onCreate
	 * calls it once.
	 */
	public void changebtnClickEvent(){
		
		adapter.updateList(usercompanyArray, 1);
		
		btnmyadd.setBackgroundResource(R.drawable.sel);
		btnmyadd.setTextColor(Color.parseColor("#ffffff"));
		
		btnfavorite.setBackgroundResource(R.drawable.dsel);
		btnfavorite.setTextColor(Color.parseColor("#602E66"));
		
	}




	/**
	 * Blocking call made from fetchData's background thread. It requests the user's ads with
	 * global.token, stores the next-page link and turns each results entry into an AdsDetails with
	 * its images, videos, category with menu, and poster. A missing key or parse error is printed
	 * and ends the loop, so the list holds the ads parsed so far: if the third of five entries
	 * lacks "price", two ads are returned.
	 */
	public ArrayList<AdsDetails> AdscompanyWebservice(String userid)
	{

	 ArrayList<AdsDetails> adsListData = new ArrayList<AdsDetails>();
		
		try 
		{
			String result=WebServiceMethods.getcompanybyuser(global.token,userid);
			
	
	   	 	JSONObject mainObject=new JSONObject(result);
	   	 	
	   	 	// isNull is true for an absent key or a JSON null; either gives null, which stops
	   	 	// further load-more requests.
	   	 	AppCategoryurl=(mainObject.isNull("next") ? null : mainObject.getString("next"));
	   	 	
		   	 JSONArray jsonArray = mainObject.getJSONArray("results");
		   	
		   	 // An empty results array yields an empty list. A missing one makes getJSONArray throw
		   	 // into the catch, after AppCategoryurl has already been updated.
		   	 if(jsonArray!=null && jsonArray.length()>0)
		   	 {
		   	
		   		 int size=jsonArray.length();
		   		 
			   	 for (int i = 0; i < size; i++)
			   	 {
			   		 JSONObject mObject=jsonArray.getJSONObject(i);
			   		 
			   		 AdsDetails ad=new AdsDetails();
		   		 	 ad.active=mObject.getBoolean("active");
		   		 	 
		   		 	 //Read Array of ads Images
		   		 	 
		   		 	 JSONArray adsimageArray = mObject.getJSONArray("adsimages");
		   		 	 
		   		 	 // Images are optional per ad. Each keeps its URL, thumbnails and their pixel
		   		 	 // sizes in server order.
		   		 	 if(adsimageArray!=null && adsimageArray.length()>0)
		   		 	 {
		   		 		
			   		 	 int sizeimage=adsimageArray.length();
			   		 	 
			   		 	 for (int j = 0; j < sizeimage; j++)
			   		 	 {
			   		 		 JSONObject mObjectimage=adsimageArray.getJSONObject(j);
			   		 		 
			   		 		AdsimagesDetails adim=new AdsimagesDetails();
			   		 		
			   		 		adim.url=mObjectimage.getString("url");
			   		 		adim.thumbnail=mObjectimage.getString("thumbnail");
			   		 		adim.thumbnail_main=mObjectimage.getString("thumbnail_main");
			   		 		adim.height=mObjectimage.getInt("height");
			   		 		adim.width=mObjectimage.getInt("width");
			   		 		adim.thumbnail_width=mObjectimage.getInt("thumbnail_width");
			   		 		adim.thumbnail_height=mObjectimage.getInt("thumbnail_height");
			   		 		adim.thumbnail_width_main=mObjectimage.getInt("thumbnail_width_main");
			   		 		adim.thumbnail_height_main=mObjectimage.getInt("thumbnail_height_main");
			   		 		
			   		 		
			   		 		ad.arradsimages.add(adim);
			   		 		
			   		 	 }
		   		 	 }
		   		 	 
		   		 	 
		   		 	 //Read the AdsVideo Array
		   		 	 JSONArray adsvideoArray = mObject.getJSONArray("adsvideos");
		   		 	 
		   		 	 if(adsvideoArray!=null && adsvideoArray.length()>0)
		   		 	 {
		   		 		
			   		 	 int sizevideo=adsvideoArray.length();
			   		 	 
			   		 	 for (int k = 0; k < sizevideo; k++)
			   		 	 {
			   		 		 JSONObject mObjectvideo=adsvideoArray.getJSONObject(k);
			   		 		 
			   		 		AdsvideosDetails advid=new AdsvideosDetails();
			   		 		
			   		 		advid.url=mObjectvideo.getString("url");
			   		 		advid.thumb=mObjectvideo.getString("thumb");
			   		 		
			   		 		ad.arradsvideos.add(advid);
			   		 		
			   		 	 }
		   		 	 }
		   		 	 
		   		 	// Read all categories related to the ads
		   		 	JSONObject categoryObject = mObject.getJSONObject("category");
		   		 	// The category and its nested menu are required; a missing one aborts this ad
		   		 	// and every later one.
		   		 	CategoryDetails cd=new CategoryDetails();
		   		 	
		   			cd.active=categoryObject.getBoolean("active");
		   		 	cd.icon=categoryObject.getString("icon");
		   		 	cd.name=categoryObject.getString("name");
		   		 	cd.id=categoryObject.getInt("id");
		   		 	
		   		 	MenuDetails md=new MenuDetails();
		   		
		   			JSONObject menuObject = categoryObject.getJSONObject("menu");
		   			md.name=menuObject.getString("name");
			   		md.icon=menuObject.getString("icon");
			   		md.id=menuObject.getInt("id");
		   		 	
		   		 	cd.menuDetails=md;
		   		 	
		   			ad.category=cd;	
		   			
		   			ad.price=mObject.getString("price");
		   			ad.date=mObject.getString("date");
		   			ad.views=mObject.getInt("views");
		   			ad.desc=mObject.getString("desc");
		   			ad.featured=mObject.getString("featured");
		   			ad.sold=mObject.getString("sold");
		   			ad.title=mObject.getString("title");
		   			ad.total_favourites=mObject.getString("total_favourites");
		   			ad.id=mObject.getInt("id");
		   			
		   			
		   			// Parse the  User details 
		   			JSONObject userObject = mObject.getJSONObject("user");
		   			
			   		UserDetails ud=new UserDetails();
			   		
					ud.avatar=userObject.getString("avatar_url");
			   		ud.company=userObject.getBoolean("company");
			   		ud.is_active=userObject.getBoolean("is_active");
			   		// The poster's featured flag is optional: a missing or non-boolean value
			   		// becomes false instead of aborting the ad.
			   		try
					{
						ud.isfeatured=userObject.getBoolean("featured");
					}catch(Exception ex)
					{
						ud.isfeatured=false;
					
					}
			   		ud.date_joined=userObject.getString("date_joined");
			   		ud.email=userObject.getString("email");
			   		ud.first_name=userObject.getString("first_name");
			   		ud.last_login=userObject.getString("last_login");
			   		ud.last_name=userObject.getString("last_name");
			   		ud.mobile=userObject.getString("mobile");
			   		ud.username=userObject.getString("username");
			   		
			   		
			   		ad.userDetails=ud;
			   		
			   		adsListData.add(ad);
			   	}
		   	 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adsListData;
	}
	

	/**
	 * First-page loader. It shows the dialog, parses on a background thread, then binds the result
	 * on the UI thread.
	 */
	public class fetchData extends AsyncTask<String, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbarDialog.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pbarDialog.dismiss();
			
			// The background step replaced usercompanyArray with a new object, so the adapter
			// needs the new reference here, in the same mode 88 it was built with.
			adapter.updateList(usercompanyArray, 88);
			adapter.notifyDataSetChanged();
			
		}
		
		@Override
		protected Void doInBackground(String... params) {
			//Read all companys ads related to user
			
			
			usercompanyArray=AdscompanyWebservice(params[0]);
			
			return null;
		}
	}
	
	
	
	/**
	 * Loads a profile through WebServiceMethods.getUserProfile, which takes no user argument, and
	 * refreshes the header name and avatar. Any failure is swallowed, and onPostExecute still
	 * shows whatever values the fields hold.
	 */
	public class etUserProfile extends AsyncTask<Void, Void, Void>{

		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				String result=WebServiceMethods.getUserProfile();
				
				JSONObject obj=new JSONObject(result);
				
				// Fields are set in this order, so a missing key keeps its field and every later
				// field at their previous values.
				avatar_url=obj.getString("avatar_url");
				first_name=obj.getString("first_name");
				email=obj.getString("email");
				dob=obj.getString("date_of_birth");
				
			} catch (Exception e) {
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("Onpost called...");
			tvusername.setText(first_name);
			
			imageLoader.displayImage(avatar_url, imguserlogo,options);
			System.out.println("Onpost stoped...");
		}
		
	}
	
	
	/**
	 * Fetches one further page from the URL it is given (AppCategoryurl when the listener starts
	 * it). The ads are collected in page and appended later.
	 */
	public class LoadMoreTaskForAllcompanyData extends AsyncTask<String, Void, Void>
	{
		ArrayList<AdsDetails> page=new ArrayList<AdsDetails>();
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{
			try 
			{
				
				//Read the Main objects
				
				String responseStr = "";
				HttpClient httpclient = new DefaultHttpClient();
				
				 HttpGet httpGet = new HttpGet(params[0]);
				 // Authenticated GET: a token Authorization header built from global.token, with a
				 // JSON response requested.
				 httpGet.addHeader("Authorization", "token " + global.token);
				 httpGet.addHeader("Accept", "application/json");
	            
				 HttpResponse response = httpclient.execute(httpGet);
				 
	           HttpEntity resEntity = response.getEntity();            
	           // With no entity nothing is read, parsing then fails and the catch leaves page
	           // empty and AppCategoryurl unchanged, so the next load-more requests the same URL
	           // again.
	           if (resEntity != null) 
	           {
	                  responseStr = EntityUtils.toString(resEntity);
	                  System.err.println("responseStr  for companyAds=" + responseStr);
	           }

				JSONObject mainObject=new JSONObject(responseStr);
			   	 	
			   	// Updated before results are parsed, so a null here ends paging even if parsing
			   	// the ads later fails.
			   	AppCategoryurl=(mainObject.isNull("next") ? null : mainObject.getString("next"));
				JSONArray jsonArray = mainObject.getJSONArray("results");
			   	
			   	 if(jsonArray!=null && jsonArray.length()>0)
			   	 {
			   	
			   		 int size=jsonArray.length();
			   		 
				   	 for (int i = 0; i < size; i++)
				   	 {
				   		JSONObject mObject=jsonArray.getJSONObject(i);
				   		 
					   	 AdsDetails ad=new AdsDetails();
					   	 ad.active=mObject.getBoolean("active");
					   	 
						   JSONArray adsimageArray = mObject.getJSONArray("adsimages");
			   		 	 
			   		 	 if(adsimageArray!=null && adsimageArray.length()>0)
			   		 	 {
			   		 		
				   		 	 int sizeimage=adsimageArray.length();
				   		 	 
				   		 	 for (int j = 0; j < sizeimage; j++)
				   		 	 {
				   		 		 JSONObject mObjectimage=adsimageArray.getJSONObject(j);
				   		 		 
				   		 		AdsimagesDetails adim=new AdsimagesDetails();
				   		 		
				   		 		adim.url=mObjectimage.getString("url");
				   		 		adim.thumbnail=mObjectimage.getString("thumbnail");
				   		 		adim.thumbnail_main=mObjectimage.getString("thumbnail_main");
				   		 		adim.height=mObjectimage.getInt("height");
				   		 		adim.width=mObjectimage.getInt("width");
				   		 		adim.thumbnail_width=mObjectimage.getInt("thumbnail_width");
				   		 		adim.thumbnail_height=mObjectimage.getInt("thumbnail_height");
				   		 		adim.thumbnail_width_main=mObjectimage.getInt("thumbnail_width_main");
				   		 		adim.thumbnail_height_main=mObjectimage.getInt("thumbnail_height_main");
				   		 		
				   		 		
				   		 		ad.arradsimages.add(adim);
				   		 		
				   		 	 }
			   		 	 }
			   		 	 
			   		 	 
			   		 	 //Read the AdsVideo Array
			   		 	 JSONArray adsvideoArray = mObject.getJSONArray("adsvideos");
			   		 	 
			   		 	 if(adsvideoArray!=null && adsvideoArray.length()>0)
			   		 	 {
			   		 		
				   		 	 int sizevideo=adsvideoArray.length();
				   		 	 
				   		 	 for (int k = 0; k < sizevideo; k++)
				   		 	 {
				   		 		 JSONObject mObjectvideo=adsvideoArray.getJSONObject(k);
				   		 		 
				   		 		AdsvideosDetails advid=new AdsvideosDetails();
				   		 		
				   		 		advid.url=mObjectvideo.getString("url");
				   		 		advid.thumb=mObjectvideo.getString("thumb");
				   		 		
				   		 		ad.arradsvideos.add(advid);
				   		 		
				   		 	 }
			   		 	 }
			   		 	 
			   		 	// Read all categories related to the ads
			   		 	JSONObject categoryObject = mObject.getJSONObject("category");
			   		 	CategoryDetails cd=new CategoryDetails();
			   		 	
			   			cd.active=categoryObject.getBoolean("active");
			   		 	cd.icon=categoryObject.getString("icon");
			   		 	cd.name=categoryObject.getString("name");
			   		 	cd.id=categoryObject.getInt("id");
			   		 	
			   		 	MenuDetails md=new MenuDetails();
			   		
			   			JSONObject menuObject = categoryObject.getJSONObject("menu");
			   			md.name=menuObject.getString("name");
				   		md.icon=menuObject.getString("icon");
				   		md.id=menuObject.getInt("id");
			   		 	
			   		 	cd.menuDetails=md;
			   		 	
			   		 	
				   		
				   			ad.category=cd;	
				   			
				   			ad.price=mObject.getString("price");
				   			ad.date=mObject.getString("date");
				   			ad.views=mObject.getInt("views");
				   			ad.desc=mObject.getString("desc");
				   			ad.featured=mObject.getString("featured");
				   			ad.sold=mObject.getString("sold");
				   			ad.title=mObject.getString("title");
				   			ad.total_favourites=mObject.getString("total_favourites");
				   			ad.id=mObject.getInt("id");
				   			
				   			
				   			// Parse the  User details 
				   			JSONObject userObject = mObject.getJSONObject("user");
				   			
					   		UserDetails ud=new UserDetails();
					   		
							ud.avatar=userObject.getString("avatar_url");
					   		ud.company=userObject.getBoolean("company");
					   		ud.is_active=userObject.getBoolean("is_active");
					   		try
							{
								ud.isfeatured=userObject.getBoolean("featured");
							}catch(Exception ex)
							{
								ud.isfeatured=false;
							
							}
					   		ud.date_joined=userObject.getString("date_joined");
					   		ud.email=userObject.getString("email");
					   		ud.first_name=userObject.getString("first_name");
					   		ud.last_login=userObject.getString("last_login");
					   		ud.last_name=userObject.getString("last_name");
					   		
					   	 	
					   		ud.mobile=userObject.getString("mobile");
					   		
					   		
					   		
					   		
					   		ud.username=userObject.getString("username");
				   			
				   			
				   			ad.userDetails=ud;
			   			
				   		// Collected off the UI thread; onPostExecute adds them to the shared list.
				   		// Ads parsed before a failing one are still added.
				   		page.add(ad);
				   		}	
				   	}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			// Runs on the UI thread, so the append and re-bind cannot race with the adapter. The
			// footer is hidden whether or not the page added ads.
			usercompanyArray.addAll(page);
			adapter.updateList(usercompanyArray, 88);
			footerView.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);
		}
	}
}
