// Stand-in for the Doodle Mobile ads helper SDK's BannerConfig: a plain stand-in for the outside
// SDK, with no network. It only holds the values.
package com.doodlemobile.helper;

public class BannerConfig {
	final AdsType type;
	final String unitId;
	final boolean flag;
	final BannerSize size;

	public BannerConfig(AdsType type, String unitId, boolean flag, BannerSize size) {
		this.type = type;
		this.unitId = unitId;
		this.flag = flag;
		this.size = size;
	}
}
