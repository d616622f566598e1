package com.privavo.seller;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs to itself and never fills the TabWidget, which
 * MainActiviy and SEMarketMainActiviy read. These empty shadows, named in robolectric.properties,
 * take its place so that the framework's real TabHost runs, as on a phone.
 */
public class RealTabHost {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
