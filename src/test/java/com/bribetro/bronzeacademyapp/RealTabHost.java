package com.bribetro.bronzeacademyapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (registered in robolectric.properties): the
 * default shadow keeps tabs to itself and never adds their indicators to the TabWidget, so
 * MainActivity's FragmentTabHost had no tabs to show or click.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * An empty shadow makes TabSpec run its real code too, so indicators reach the TabWidget.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
