/*
 * Returns a fresh, empty View each time its view is created. The pager then has a page to show for
 * every tab without inflating a layout.
 */
package com.velnorex.latest.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom-tab page with nothing on it: the tabs only switch the filter and sticker rows.
 */
public class Fragment_Empty extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }
}
