package com.galdenia;

import org.json.JSONObject;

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

	@Override
	public String toString() {
		return title;
	}
}
