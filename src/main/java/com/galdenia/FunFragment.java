/*
 * Shows a grid of fun shows filtered by one of five types (weekday, weekend, korea, japan, china),
 * with one tab button per type. The chosen type is held in currentType and saved under
 * LAST_TYPE_KK, so onCreateView reopens on the last type, defaulting to weekday. A tab click goes
 * through switchType, which stores the old type's scroll position, reloads items from AppConfig
 * and restores the new type's position. loadItems swaps in a new list and notifies the adapter,
 * and also runs whenever the fragment is shown again.
 */
package com.galdenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FunFragment extends BaseFragment {
	/**
	 * Maps a type string to the first visible grid position it had when the user left it; only
	 * switchType writes entries, so a type that was never left has none.
	 */
	HashMap scrollPositions = new HashMap();
	
    GridView gridView;
    BaseAdapter adapter;
    Button weekdayTab;
	Button weekendTab;
	Button koreaTab;
	Button japanTab;
	Button chinaTab;
	ArrayList items = new ArrayList();
	String currentType;
    
    public FunFragment() {
    	// The adapter is made once and kept across view rebuilds; onCreateView and switchType both
    	// attach this same instance to the grid.
    	adapter = new FunGridAdapter(this);
    }
    
    // Remembers where the current type was scrolled to, then shows the given type
    void switchType(String type) {
    	scrollPositions.put(currentType, Integer.valueOf(gridView.getFirstVisiblePosition()));
    	currentType = type;
    	AppConfig.editor.putString("LAST_TYPE_KK", currentType);
    	AppConfig.editor.commit();
    	loadItems();
    	updateTabButtons();
    	// Setting the adapter again sends the grid back to its top, which is why the stored
    	// position is applied after it. Example: weekday left at position 12 and korea never
    	// opened, so korea starts at 0; going back to weekday restores 12.
    	gridView.setAdapter(adapter);
    	if(scrollPositions.containsKey(currentType)) {
    		gridView.setSelection((Integer) scrollPositions.get(currentType));
    	} else {
    		gridView.setSelection(0);
    	}
    	updateTabButtons();
    }
    
    void updateTabButtons() {
    	// Exactly one tab gets an active drawable, and the two end tabs keep their left and right
    	// shapes. currentType must be non-null here, and a value matching none of the five strings
    	// leaves every background as it was.
    	if(currentType.equals("weekday")) {
			weekdayTab.setBackgroundResource(R.drawable.my_maintab_active_left);
			weekendTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			koreaTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			japanTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			chinaTab.setBackgroundResource(R.drawable.my_maintab_right_selector);
    	}
    	
    	if(currentType.equals("weekend")) {
			weekdayTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			weekendTab.setBackgroundResource(R.drawable.my_maintab_active_middle);
			koreaTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			japanTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			chinaTab.setBackgroundResource(R.drawable.my_maintab_right_selector);
    	}
    	
    	if(currentType.equals("korea")) {
			weekdayTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			weekendTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			koreaTab.setBackgroundResource(R.drawable.my_maintab_active_middle);
			japanTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			chinaTab.setBackgroundResource(R.drawable.my_maintab_right_selector);
    	}
    	
    	if(currentType.equals("japan")) {
			weekdayTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			weekendTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			koreaTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			japanTab.setBackgroundResource(R.drawable.my_maintab_active_middle);
			chinaTab.setBackgroundResource(R.drawable.my_maintab_right_selector);
    	}
    	
    	if(currentType.equals("china")) {
    		weekdayTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
    		weekendTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
    		koreaTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
    		japanTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
    		chinaTab.setBackgroundResource(R.drawable.my_maintab_active_right);
    	}
    }
    
    public void loadItems() {
    	// Replaces the list reference instead of filling the old list, then tells the adapter so
    	// the grid redraws.
    	items = AppConfig.funShowsOfType(currentType);
		adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// Read first, since updateTabButtons and loadItems below both depend on currentType.
    	currentType = AppConfig.preferences.getString("LAST_TYPE_KK", "weekday");
        View rootView = inflater.inflate(R.layout.my_fun_fragment, container, false);
        
        this.gridView = (GridView) rootView.findViewById(R.id.showGridView);
    	if(AppConfig.isTablet()) {
    		gridView.setNumColumns(4);
    	} else {
    		gridView.setNumColumns(2);
    	}
        
        weekdayTab = (Button) rootView.findViewById(R.id.weekdayTab);
		weekendTab = (Button) rootView.findViewById(R.id.weekendTab);
		koreaTab = (Button) rootView.findViewById(R.id.koreaTab);
		japanTab = (Button) rootView.findViewById(R.id.japanTab);
		chinaTab = (Button) rootView.findViewById(R.id.chinaTab);
 
		weekdayTab.setOnClickListener(new WeekdayTabClickListener(this)); 
		weekendTab.setOnClickListener(new WeekendTabClickListener(this));
		koreaTab.setOnClickListener(new KoreaTabClickListener(this));
		japanTab.setOnClickListener(new JapanTabClickListener(this));
		chinaTab.setOnClickListener(new ChinaTabClickListener(this));

		gridView.setAdapter(adapter);
		
        // With both flags set, the image loader pauses while the grid is scrolled and while it is
        // flung, and resumes when it stops.
        PauseOnScrollListener onScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
		gridView.setOnScrollListener(onScrollListener);
		
		// Must come after the five buttons are found, since it sets their backgrounds.
		updateTabButtons();
		loadItems();

        return rootView;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	// Reloading each time the fragment becomes visible picks up whatever AppConfig now holds
    	// for the current type.
    	if(!hidden) {
    		loadItems();
    	}
    }

}
