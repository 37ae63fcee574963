// Stand-in for Unity Ads: options of a show, none used here.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
