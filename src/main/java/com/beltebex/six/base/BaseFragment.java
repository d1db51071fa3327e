package com.beltebex.six.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the Java fragments.
 */
public class BaseFragment extends Fragment {
}
