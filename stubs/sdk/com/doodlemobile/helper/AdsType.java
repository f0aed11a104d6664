// Stand-in for the Doodle Mobile ads helper SDK's AdsType: a plain stand-in for the outside SDK,
// with no network.
package com.doodlemobile.helper;

public enum AdsType {
	Admob
}
