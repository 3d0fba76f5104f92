/*
 * Builds ShowInfo objects field by field from server JSON, either one object or a whole array
 * body. Every field is read with an opt getter, so a missing key gives the getter's default
 * instead of throwing. toString returns the title, which is what lists and adapters display for a
 * show.
 */
package com.galdenia;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One drama, variety show or variety episode as the server sends it.
 */
public class ShowInfo {
	int id;
	String title;
	String image;
	int episodeCount;
	String episodeTitles;
	String actors;
	String type;

	ShowInfo(JSONObject json) {
		id = json.optInt("id");
		title = json.optString("title");
		image = json.optString("image");
		episodeCount = json.optInt("episodeCount");
		episodeTitles = json.optString("episodeTitles");
		actors = json.optString("actors");
		type = json.optString("type");
	}

	// The shows (or variety episodes) of a server answer that is a JSON array.
	static ArrayList parseList(String body) throws Exception {
		// A body that is not a JSON array throws, and so does any element that is not an object;
		// either way no partial list is returned.
		JSONArray array = new JSONArray(body);
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(new ShowInfo(array.getJSONObject(i)));
		}
		return list;
	}

	@Override
	public String toString() {
		return title;
	}
}
