/*
 * Hosts the app's main screen: five tab areas along a tab bar, each tied to a fragment declared in
 * the layout. selectTab hides all five fragments and shows the one for the chosen index in a
 * single transaction. It saves the index under LAST_TAB_KK so the next launch reopens that tab,
 * and then restyles the tab bar. Tab indexes are 0 shows, 2 fun, 3 favorites, 4 search and 5 blog.
 * The action bar's refresh and sort items depend on the current tab, and onCreate starts loading
 * both the show list and the fun show list.
 */
package com.galdenia;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Settings;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
	RelativeLayout fragmentContainer;
	RelativeLayout showTab;
	RelativeLayout funTab;
	RelativeLayout favoriteTab;
	RelativeLayout blogTab;
	RelativeLayout searchTab;
	
	Button showTabButton;
	Button funTabButton;
	Button favoriteTabButton;
	Button blogTabButton;
	Button searchTabButton;
	
	TextView showTabLabel;
	TextView funTabLabel;
	TextView favoriteTabLabel;
	TextView blogTabLabel;
	TextView searchTabLabel;
	
	RelativeLayout rootView;
	LinearLayout tabBar;
	
	ShowFragment showFragment;
	FunFragment funFragment;
	FavoriteFragment favoriteFragment;
	BlogFragment blogFragment;
	SearchFragment searchFragment;

	/**
	 * Starts at -1 so that the first selectTab call from onCreate always passes its change check,
	 * even for tab 0.
	 */
	int currentTab = -1;
	
	/**
	 * Both stay null until onCreateOptionsMenu runs, which may be after onCreate's selectTab, so
	 * each use either checks for null or is repeated there.
	 */
	MenuItem refreshItem, sortItem;
	
	void selectTab(int index) {
		// Selecting the tab already shown does nothing, not even restyling.
		if(currentTab != index) {
			currentTab = index;
			AppConfig.editor.putInt("LAST_TAB_KK", currentTab);
			AppConfig.editor.commit();
			
			ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
			// Hides any open soft keyboard, using the decor view's window token, before the
			// switch.
			inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			try {
				// Hiding all five and showing one in the same transaction keeps exactly one
				// fragment visible; any exception while building or committing it finishes the
				// activity.
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.hide(showFragment);
				transaction.hide(funFragment);
				transaction.hide(favoriteFragment);
				transaction.hide(searchFragment);
				transaction.hide(blogFragment);
				if(currentTab == 2) {
					updateAdVisibility();
					
					Analytics.logView("綜藝");
					transaction.show(funFragment);
				}
				if(currentTab == 0) {
					updateAdVisibility();
					
					Analytics.logView("連續劇");
					transaction.show(showFragment);
				}
				if(currentTab == 3) {
					updateAdVisibility();
					
					Analytics.logView("收藏");
					transaction.show(favoriteFragment);
				}
				if(currentTab == 5) {
					updateAdVisibility();
					
					Analytics.logView("韓星情報");
					transaction.show(blogFragment);
				}
				if(currentTab == 4) {
					// The search tab always hides the ad, whatever the ad-free status; the other
					// tabs go through updateAdVisibility.
					try{ad.setVisibility(View.GONE);}catch(Exception e){}
					Analytics.logView("搜尋");
					transaction.show(searchFragment);
				}
				
				transaction.commit();
				
				if(sortItem != null) {
					// Example: moving from tab 0 to tab 2 hides sort and keeps refresh, since sort
					// applies only to tab 0 and refresh to tabs 0 and 2.
					if(currentTab == 0) {
						sortItem.setVisible(true);
					} else {
						sortItem.setVisible(false);
					}
				}
				if(refreshItem != null) {
					if(currentTab == 0 || currentTab == 2) {
						refreshItem.setVisible(true);
					} else {
						refreshItem.setVisible(false);
					}
				}
			} catch(Exception e) {
				finish();
			}
	
			updateTabStyles();
		}
	}
	
	private void updateAdVisibility() {
		try {
			// Exceptions are swallowed, so a failure here leaves the tab switch unaffected.
			if(AppConfig.isAdFree()) {
				ad.setVisibility(View.GONE);
			} else {
				ad.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {}
	}
		
	final void updateTabStyles() {
		// Each tab is styled on its own: the current tab gets its active drawable and a fixed
		// orange text colour, and the rest get selector drawables and a colour state list.
		if(currentTab == 0) {
			showTabButton.setBackgroundResource(R.drawable.my_menubar_show_active);
			showTabLabel.setTextColor(getResources().getColor(R.color.orange_text_color));
		} else {
			showTabButton.setBackgroundResource(R.drawable.my_menubar_show_selector);
			showTabLabel.setTextColor(getResources().getColorStateList(R.color.my_tabbar_color_selector));
		}
		if(currentTab == 2) {
			funTabButton.setBackgroundResource(R.drawable.my_menubar_fun_show_active);
			funTabLabel.setTextColor(getResources().getColor(R.color.orange_text_color));
		} else {
			funTabButton.setBackgroundResource(R.drawable.my_menubar_fun_show_selector);
			funTabLabel.setTextColor(getResources().getColorStateList(R.color.my_tabbar_color_selector));
		}
		if(currentTab == 3) {
			favoriteTabButton.setBackgroundResource(R.drawable.my_menubar_favorite_active);
			favoriteTabLabel.setTextColor(getResources().getColor(R.color.orange_text_color));
		} else {
			favoriteTabButton.setBackgroundResource(R.drawable.my_menubar_favorite_selector);
			favoriteTabLabel.setTextColor(getResources().getColorStateList(R.color.my_tabbar_color_selector));
		}
		if(currentTab == 4) {
			searchTabButton.setBackgroundResource(R.drawable.my_menubar_search_active);
			searchTabLabel.setTextColor(getResources().getColor(R.color.orange_text_color));
		} else {
			searchTabButton.setBackgroundResource(R.drawable.my_menubar_search_selector);
			searchTabLabel.setTextColor(getResources().getColorStateList(R.color.my_tabbar_color_selector));
		}
		if(currentTab == 5) {
			blogTabButton.setBackgroundResource(R.drawable.my_menubar_remove_ad_active);
			blogTabLabel.setTextColor(getResources().getColor(R.color.orange_text_color));
		} else {
			blogTabButton.setBackgroundResource(R.drawable.my_menubar_remove_ad_selector);
			blogTabLabel.setTextColor(getResources().getColorStateList(R.color.my_tabbar_color_selector));
		}
		
		if(sortItem != null) {
			// The title mirrors the saved sort type; values other than 0 and 1 leave it unchanged.
			// The two titles are the sort dialog's options, in the same order.
			int sortType = AppConfig.preferences.getInt("SORT_KK", 0);
			if(sortType == 0) {
				sortItem.setTitle("熱門");
			} else if (sortType == 1) {
				sortItem.setTitle("最新");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    if(!AppConfig.isTablet()) {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		
		// Must run before any use of AppConfig preferences or editor below.
		AppConfig.ensureInitialized();
		
		setContentView(R.layout.my_home);
		Analytics.b(false);
		Analytics.a(false);
		try {
		    Settings.publishInstallAsync(
		    		this,
		    		"YOUR_FACEBOOK_APP_ID");
		} catch (Exception e) {
		}
	
		blockAdMobAdToast = true;
		
		// Runs once per install: the three timestamps are set to now and the flag is cleared in
		// the same commit.
		if(AppConfig.preferences.getBoolean("IS_FIRST_LAUNCH_KK", true)) {
			AppConfig.editor.putInt("LAST_SHOW_CRAZY_AD_TIME_KK", AppConfig.currentSeconds());
			AppConfig.editor.putInt("LAST_SHOW_MY_CRAZY_AD_TIME_KK", AppConfig.currentSeconds());
			AppConfig.editor.putInt("LAST_SHOW_OFFER_WALL_TIME_KK", AppConfig.currentSeconds());
			AppConfig.editor.putBoolean("IS_FIRST_LAUNCH_KK", false);
			AppConfig.editor.commit();
		}
		
		// The fragments come from the layout, so they already exist when selectTab hides and shows
		// them.
		showFragment = (ShowFragment) fragmentManager.findFragmentById(R.id.showFragment);
		funFragment  = (FunFragment) fragmentManager.findFragmentById(R.id.funFragment);
		favoriteFragment = (FavoriteFragment) fragmentManager.findFragmentById(R.id.favoriteFragment);
		searchFragment = (SearchFragment) fragmentManager.findFragmentById(R.id.searchFragment);
		blogFragment = (BlogFragment) fragmentManager.findFragmentById(R.id.blogFragment);
		
		fragmentContainer = (RelativeLayout) findViewById(R.id.fragmentContainer);
		showTab = (RelativeLayout) findViewById(R.id.showTab);
		funTab  = (RelativeLayout) findViewById(R.id.funTab);
		favoriteTab = (RelativeLayout) findViewById(R.id.favoriteTab);
		searchTab = (RelativeLayout) findViewById(R.id.searchTab);
		blogTab = (RelativeLayout) findViewById(R.id.blogTab);
		
		showTabButton = (Button) findViewById(R.id.showTabButton);
		funTabButton = (Button) findViewById(R.id.funTabButton);
		favoriteTabButton = (Button) findViewById(R.id.favoriteTabButton);
		searchTabButton = (Button) findViewById(R.id.searchTabButton);
		blogTabButton = (Button) findViewById(R.id.blogTabButton);
		
		showTabLabel = (TextView) findViewById(R.id.showTabTextView);
		funTabLabel = (TextView) findViewById(R.id.funTabTextView);
		favoriteTabLabel = (TextView) findViewById(R.id.favoriteTabTextView);
		searchTabLabel = (TextView) findViewById(R.id.searchTabTextView);
		blogTabLabel = (TextView) findViewById(R.id.blogTabTextView);
		
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		tabBar = (LinearLayout) findViewById(R.id.tabBar);
		
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new RootLayoutListener(this)
        );
		
		showTab.setOnClickListener(
			new ShowTabClickListener(this)
		);
		funTab.setOnClickListener(
			new FunTabClickListener(this)
		);
		searchTab.setOnClickListener(
			new SearchTabClickListener(this)
		); 
		blogTab.setOnClickListener(
			new BlogTabClickListener(this)
		);
		favoriteTab.setOnClickListener(
			new HomeFavoriteTabClickListener(this)
		);
	
		// The loading view is shown only when no shows are held yet.
		if(AppConfig.shows.size() == 0) {
			showLoading();
		}
		ApiClient.loadFunShows(new HomeLoadCallback(this));
		ApiClient.loadShows(new HomeRefreshCallback(this));
		
		// Called last because it uses the tab buttons, labels and fragments found above; the saved
		// tab defaults to 0.
		selectTab(AppConfig.preferences.getInt("LAST_TAB_KK", 0));
	}
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.my_home_menu, menu);
		 refreshItem = menu.findItem(R.id.action_refresh);
		 sortItem = menu.findItem(R.id.action_sort);
		 
		// Repeats selectTab's visibility rules, since the menu may not have existed when the tab
		// was first chosen.
		if(currentTab == 0 || currentTab == 2) {
			refreshItem.setVisible(true);
		} else {
			refreshItem.setVisible(false);
		}
		if(currentTab == 0) {
			sortItem.setVisible(true);
		} else {
			sortItem.setVisible(false);
		}
		updateTabStyles();
		 return super.onCreateOptionsMenu(menu);
	 }
	 
	 public boolean onOptionsItemSelected(MenuItem item) {
		 int id  = item.getItemId();
		 if(id == android.R.id.home) {
				finish();
	     }

	     if (id == R.id.action_refresh) {
	    	 // Only tabs 0 and 2 reload anything; the refresh item is hidden on the other tabs.
	    	 showLoading();
	    	 if(currentTab == 0) {
	    		ApiClient.loadShows(
	    			new RefreshItemsCallback(this)
	    		);
	    	 }
	    	 if(currentTab == 2) {
	    		ApiClient.loadFunShows(new RefreshCallback(this));
	    	 }
	     }
	     
	     if(id == R.id.action_sort) {
	    	 final ArrayList sortOptions = new ArrayList();
	    	 sortOptions.add("熱門");
	    	 sortOptions.add("最新");
	    	 
	    	 // Failures in building or showing the dialog are ignored; the choice itself goes to
	    	 // the listeners.
	    	 try {
		    	 SortOptionsListener listener = new SortOptionsListener(this);
		         AlertDialog.Builder builder = new AlertDialog.Builder(this);
		         builder.setItems(
		        	(CharSequence[]) sortOptions.toArray(new CharSequence[sortOptions.size()]),
		        	new SortDialogClickListener(this, listener)
		         );
		         AlertDialog dialog = builder.create();
		         dialog.setOnCancelListener(
		        	new SortDialogCancelListener(this)
		         );
		         dialog.show(); 
	    	 } catch(Exception e) {
	    		 
	    	 }
	     }
	     // Every item is reported as handled.
	     return true;
	 }
	 
	 @Override
	 protected void onResume() {
		 super.onResume();
		 // Favorites are reloaded on every return to the activity while that tab is current, so
		 // the list shows current data.
		 if(currentTab == 3 && favoriteFragment != null) {
			 favoriteFragment.reloadShows();
		 }
	 }
}
