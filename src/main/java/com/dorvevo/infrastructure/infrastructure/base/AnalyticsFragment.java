package com.dorvevo.infrastructure.infrastructure.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the app's pages. No analytics service is set up in this app, so it adds
 * nothing to Fragment.
 */
public class AnalyticsFragment extends Fragment {
}
