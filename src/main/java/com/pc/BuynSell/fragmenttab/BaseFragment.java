package com.pc.BuynSell.fragmenttab;

import android.support.v4.app.Fragment;

/**
 * Base class of the app's support fragments (AddFragment).
 */
public class BaseFragment extends Fragment {
}
