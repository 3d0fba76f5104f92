/*
 * Searches AppConfig.shows by title or by actor as the user types, and opens the picked result.
 * searchMode selects which list the adapter shows: ShowInfo objects in mode 0, actor name strings
 * in mode 1. Each text change rebuilds the current list. Switching tabs clears the text first,
 * which empties both lists, and only then changes mode, tab styles and hint. A tapped show opens
 * EpisodeSelectionActivity with its id; a tapped actor opens ActorShowActivity with the name.
 */
package com.galdenia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {
	Button showTab;
	Button actorTab;
	LinearLayout modeBar;
	ListView resultList;
	EditText searchEditText;
	int searchMode = 0; // 0: by show name, 1: by actor
	/**
	 * showResults holds ShowInfo objects and actorResults holds trimmed actor names. The click
	 * handler's casts rely on this.
	 */
	ArrayList showResults = new ArrayList();
	ArrayList actorResults = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Highlights the active tab and sets the hint to match searchMode.
	 */
	final void updateModeTabs() {
		if (searchMode == 1) {
			actorTab.setBackgroundResource(R.drawable.my_maintab_active_right);
			showTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			
			searchEditText.setHint("請輸入演員名稱");
		}else {
			actorTab.setBackgroundResource(R.drawable.my_maintab_right_selector);
			showTab.setBackgroundResource(R.drawable.my_maintab_active_left);
			
			searchEditText.setHint("請輸入戲劇名稱");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Initialization is ensured before the list and the search read AppConfig.shows.
		AppConfig.ensureInitialized();
		View view = inflater.inflate(R.layout.my_search_fragment, container, false);
		
		searchEditText = (EditText)view.findViewById(R.id.searchEditText);
		actorTab = (Button)view.findViewById(R.id.actorSearchTab);
		showTab = (Button)view.findViewById(R.id.showSearchTab);
		resultList = (ListView)view.findViewById(R.id.searchListView);
		modeBar = (LinearLayout)view.findViewById(R.id.modeSelectionBar);
		
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the list for the current mode, so the cast matches the mode.
				Object item = resultAdapter.getItem(position);
				if (searchMode == 0) {
					startActivity(new Intent(getActivity(), EpisodeSelectionActivity.class).putExtra("showID", ((ShowInfo) item).id));
				} else {
					startActivity(new Intent(getActivity(), ActorShowActivity.class).putExtra("actor", (String) item));
				}
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher fires on the UI thread, so runOnUiThread runs the rebuild at once. A
				// tab click therefore rebuilds under the old mode before the mode changes.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Empties the list of the mode not in use, then refills the current mode's
						// list with the loaded shows (mode 0) or actor names (mode 1) containing the
						// text; an empty text gives an empty list.
						if (searchMode == 0) {
							actorResults.clear();
						}else {
							showResults.clear();
						}
						String text = searchEditText.getText().toString();
						ArrayList results = searchMode == 1 ? actorResults : showResults;
						results.clear();
						// Matching is a case-sensitive substring test with String.contains.
						for (Object item : text.isEmpty() ? new ArrayList() : AppConfig.shows) {
							ShowInfo show = (ShowInfo) item;
							if (searchMode == 0 && show.title.contains(text)) {
								results.add(show);
							}
							// Example: with actors "Ann, Bob,Ann" and the text "An", the names are
							// trimmed and "Ann" is added once, because the duplicate check
							// compares trimmed names.
							for (String actor : searchMode == 1 ? show.actors.split(",") : new String[0]) {
								if (actor.trim().contains(text) && !results.contains(actor.trim())) {
									results.add(actor.trim());
								}
							}
						}
						
						resultAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		// Clearing the text runs the watcher once, so both lists start empty.
		searchEditText.setText("");
		
		actorTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSearch();
				
				searchMode = 1;
				
				updateModeTabs();
			}
		});
		
		showTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSearch();
				
				searchMode = 0;
				
				updateModeTabs();
			}
		});
		
		updateModeTabs();
		resultAdapter.notifyDataSetChanged();
		
		return view;
	}
	
	/**
	 * Reads from the current mode's list, so a mode change needs a notify to show the other list.
	 */
	BaseAdapter resultAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItem = convertView;
			if (listItem == null) {
				listItem = getActivity().getLayoutInflater().inflate(R.layout.my_listitem_search, parent, false);
			}
			
			((TextView)listItem.findViewById(R.id.nameView)).setText(String.valueOf(getItem(position)));
			return listItem;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return (searchMode == 1 ? actorResults : showResults).get(position);
		}
		
		@Override
		public int getCount() {
           return (searchMode == 1 ? actorResults : showResults).size();
		}
	};
	
	/**
	 * The text reset triggers the watcher's rebuild. The try covers a call before onCreateView has
	 * set searchEditText.
	 */
	public final void clearSearch() {
		try {
			searchEditText.setText("");
		} catch (Exception e) {}
		resultAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Both lists are emptied whenever the fragment is shown or hidden, so old results never
		// reappear.
		actorResults.clear();
		showResults.clear();
		clearSearch();
	}
}
