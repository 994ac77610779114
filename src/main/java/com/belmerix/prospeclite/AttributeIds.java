/*
 * Holds fixed int arrays of attribute ids, grouped by the kind of widget setting they cover, and
 * exposes them only as shared constants.
 */
package com.belmerix.prospeclite;

/**
 * Arrays of attribute ids.
 */
public final class AttributeIds {

	public static final int[] pointAttrs = { 2130771981 };

	public static final int[] seekBarAttrs = { 2130771972, 2130771973,
			2130771974, 2130771975, 2130771976, 2130771977, 2130771978 };

	public static final int[] gaugeAttrs = { 2130771986, 2130771987 };

	public static final int[] iconAttrs = { 2130771982, 2130771983,
			2130771984, 2130771985 };

	/**
	 * Holds the same single id as pointAttrs.
	 */
	public static final int[] titleAttrs = { 2130771981 };

	public static final int[] colorAttrs = { 2130771979, 2130771980 };

	public static final int[] rangeAttrs = { 2130771968, 2130771969,
			2130771970, 2130771971 };

}
