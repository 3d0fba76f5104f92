/*
 * Empty common base for the app's fragments; it adds nothing to Fragment.
 */
package com.galdenia;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
