/*
 * A Fragment subclass that adds nothing to androidx Fragment.
 */
package com.yc.pedometer.sports.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
