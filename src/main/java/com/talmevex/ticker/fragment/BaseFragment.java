/*
 * Shared parent of the sticker list fragments; it adds nothing to the support Fragment.
 */
package com.talmevex.ticker.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
