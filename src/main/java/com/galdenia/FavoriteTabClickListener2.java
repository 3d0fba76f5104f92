package com.galdenia;

final class FavoriteTabClickListener2 extends ShowTabClickListener {
	FavoriteTabClickListener2(HomeActivity activity) {
		super(activity, 3);
	}
}
