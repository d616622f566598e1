/*
 * Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media), which no registry
 * serves: the image of a share, kept as its resource id; nothing is loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resourceId;

	public UMImage(Context context, int resourceId) {
		this.resourceId = resourceId;
	}
}
