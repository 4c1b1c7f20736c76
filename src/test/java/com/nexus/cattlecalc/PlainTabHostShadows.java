package com.nexus.cattlecalc;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty shadows, listed in robolectric.properties, in place of Robolectric's TabHost ones. */
public class PlainTabHostShadows {
    /**
     * These empty shadows leave TabHost and TabSpec running the framework's own code.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
