// Stand-in for the Doodle Mobile ads helper SDK's DAdsConfig: a plain stand-in for the outside SDK,
// with no network. It only holds the values.
package com.doodlemobile.helper;

public class DAdsConfig {
	final AdsType type;
	final String unitId;

	public DAdsConfig(AdsType type, String unitId) {
		this.type = type;
		this.unitId = unitId;
	}
}
