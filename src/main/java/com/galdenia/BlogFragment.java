/*
 * A fragment that lists fixed blog and fan-page links. It inflates its layout, binds the ListView
 * to a BlogListAdapter built on this fragment, and notifies that adapter once.
 */
package com.galdenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class BlogFragment extends BaseFragment {

	// variables
	String[] blogNames = {"金秀賢 粉絲團","李敏鎬 粉絲團","JYJ-朴有天Micky 粉絲團","蘇志燮 粉絲團","李鎮碩 粉絲團","Kpopn","韓劇動態 粉絲團","韓劇 韓星(哇! 阿花報報)","韓劇開麥拉","韓劇韓影@藍貓部屋","K-pop 流行韓國音樂","KPOP韓星網 粉絲團","KPOP韓星網"};
	/**
	 * There are 13 links here, in the same order as the 13 labels in blogNames, one link per
	 * label, so editing one array needs the matching edit in the other.
	 */
	String[] blogUrls = {"https://www.facebook.com/KimSooHyunxi","https://www.facebook.com/pages/%E6%9D%8E%E6%95%8F%E9%8E%ACLee-minho/235919349791278","https://www.facebook.com/ParkYuChunXI","https://www.facebook.com/SuZhansoJiSub","https://www.facebook.com/LJSUKTW","https://www.facebook.com/kpopn?fref=nf","https://www.facebook.com/Koreandramanews","http://blog-a.example/blog","http://blog-b.example/blog","http://blog-c.example/blog/category/2134902","https://www.facebook.com/KPOPNFANS","https://www.facebook.com/koreastardaily","http://www.koreastardaily.com/tc/kpop"};
	
	ListView listView ;
	
	private BaseAdapter adapter = new BlogListAdapter(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// AppConfig is initialized before the layout is inflated and the adapter is bound.
		AppConfig.ensureInitialized();		
		View parentView = inflater.inflate(R.layout.my_blog_fragment, container, false);
		
		listView = (ListView) parentView.findViewById(R.id.blogListView);
		

		
		listView.setAdapter(adapter);		
		// The adapter is notified right after binding so the list draws its rows.
		adapter.notifyDataSetChanged();		
		
		

		
		
		return parentView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
			
	}
}
