// Stand-in for the Doodle Mobile ads helper SDK's BannerSize: a plain stand-in for the outside SDK,
// with no network.
package com.doodlemobile.helper;

public enum BannerSize {
	BANNER
}
