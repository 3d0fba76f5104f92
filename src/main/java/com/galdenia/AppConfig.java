/*
 * Holds process-wide static state that BaseActivity.onCreate fills in. The application context is
 * set first, then ensureInitialized opens the preferences, sets up the image loader once and reads
 * the ad flag. The show lists are refilled in place by ApiClient handlers and read by the
 * adapters. Favorites and history are stored as JSON arrays of ids under preference keys, and
 * lookups scan the loaded lists in order. Every method assumes context is set and
 * ensureInitialized has run; otherwise it fails with a NullPointerException.
 */
package com.galdenia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * App-wide state: the preferences, the loaded show lists and the part links the player plays.
 */
public class AppConfig {
	static Context context;
	static SharedPreferences preferences;
	static SharedPreferences.Editor editor;
	static int screenWidth;
	static boolean adFree;

	static ArrayList shows = new ArrayList();
	static ArrayList funShows = new ArrayList();
	static ArrayList funEpisodes = new ArrayList();
	static ArrayList partLinks = new ArrayList();

	/**
	 * Can be called on every onCreate: the preferences and the image loader are set up only the
	 * first time, while the ad flag is read again on each call.
	 */
	static void ensureInitialized() {
		if (preferences == null) {
			preferences = context.getSharedPreferences("galdenia", Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		updateAdFree();
	}

	static boolean isTablet() {
		// A device whose shortest side is at least 600 dp counts as a tablet.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	static int currentSeconds() {
		// Whole seconds since the epoch, truncated; BaseActivity compares these for its ad
		// interval.
		return (int) (System.currentTimeMillis() / 1000);
	}

	static void trace() {
		Log.d("AppConfig", Log.getStackTraceString(new Throwable()));
	}

	static ShowInfo getShow(int id) {
		return findById(shows, id);
	}

	static ShowInfo getFunShow(int id) {
		return findById(funShows, id);
	}

	/**
	 * Returns the first show with that id, or null when no loaded show has it.
	 */
	private static ShowInfo findById(ArrayList list, int id) {
		for (Object item : list) {
			if (((ShowInfo) item).id == id) {
				return (ShowInfo) item;
			}
		}
		return null;
	}

	static ArrayList funShowsOfType(String type) {
		ArrayList result = new ArrayList();
		for (Object item : funShows) {
			if (((ShowInfo) item).type.equals(type)) {
				result.add(item);
			}
		}
		return result;
	}

	static ArrayList getShowsByActor(String name) {
		ArrayList result = new ArrayList();
		for (Object item : shows) {
			// The actor field is comma-separated and each part is trimmed, so "A, B" matches B.
			// The break keeps a show from being added twice.
			for (String actor : ((ShowInfo) item).actors.split(",")) {
				if (actor.trim().equals(name)) {
					result.add(item);
					break;
				}
			}
		}
		return result;
	}

	static ArrayList parseIdList(String json) {
		ArrayList ids = new ArrayList();
		try {
			// A malformed string gives the ids read before the error, or an empty list.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				ids.add(array.getInt(i));
			}
		} catch (Exception e) {}
		return ids;
	}

	private static void storeIdList(String key, ArrayList ids) {
		// commit writes synchronously on the calling thread before returning.
		editor.putString(key, new JSONArray(ids).toString());
		editor.commit();
	}

	static boolean isFavorite(int showId) {
		return parseIdList(preferences.getString("FAVORITE_SHOW_ID_ARRAY_KK", "[]")).contains(showId);
	}

	static void addFavorite(int showId) {
		ArrayList ids = parseIdList(preferences.getString("FAVORITE_SHOW_ID_ARRAY_KK", "[]"));
		// Adding an id that is already stored keeps a single entry.
		if (!ids.contains(showId)) {
			ids.add(showId);
		}
		storeIdList("FAVORITE_SHOW_ID_ARRAY_KK", ids);
	}

	static void removeFavorite(int showId) {
		ArrayList ids = parseIdList(preferences.getString("FAVORITE_SHOW_ID_ARRAY_KK", "[]"));
		// Integer.valueOf makes remove match the value, not the index.
		ids.remove(Integer.valueOf(showId));
		storeIdList("FAVORITE_SHOW_ID_ARRAY_KK", ids);
	}

	// The most recently opened show comes first.
	static void addHistory(int showId) {
		ArrayList ids = parseIdList(preferences.getString("HISTORY_SHOW_ID_ARRAY_KK", "[]"));
		// Removing first and then inserting at 0 moves a repeat visit to the front: [3,5] plus 5
		// gives [5,3].
		ids.remove(Integer.valueOf(showId));
		ids.add(0, showId);
		storeIdList("HISTORY_SHOW_ID_ARRAY_KK", ids);
	}

	static int getSortOrder(int showId) {
		// Each show has its own key, for example 12_SORT_ORDER_KK for show 12, and reads 0 when
		// never set.
		return preferences.getInt(showId + "_SORT_ORDER_KK", 0);
	}

	static void setSortOrder(int showId, int sortOrder) {
		editor.putInt(showId + "_SORT_ORDER_KK", sortOrder);
		editor.commit();
	}

	// Nothing in the app sets this flag: there is no purchase code, so ads stay on.
	static void updateAdFree() {
		adFree = preferences.getBoolean("IS_AD_FREE_KK", false);
	}

	static boolean isAdFree() {
		return adFree;
	}
}
