/*
 * Applies a picked color: it stores it in the static backgroundColor, saves it through
 * SpecSettings.setColor and posts message 1 to ProSpecLiteActivity.updateHandler.
 */
package com.belmerix.prospeclite;

final class ColorSelectListener implements ColorListener {
	final ProSpecLiteActivity activity;

	ColorSelectListener(ProSpecLiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onColorChosen(int color) {
		ProSpecLiteActivity.backgroundColor = color;
		SpecSettings.setColor(ProSpecLiteActivity.backgroundColor);
		ProSpecLiteActivity.updateHandler.sendEmptyMessage(1);
	}

}
