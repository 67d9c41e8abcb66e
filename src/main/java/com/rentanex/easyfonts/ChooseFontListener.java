package com.rentanex.easyfonts;

import android.content.DialogInterface;

/**
 * 选择字体对话框监听
 *
 */
final class ChooseFontListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;
	private final int checkedIndex;
	private final String[] fontNames;

	/**
	 * 构造函数
	 * @param preferencesActivity PreferencesActivity实例
	 * @param checkedindex 被选中字体的位置
	 * @param fontnames 字体名称列表
	 */
	ChooseFontListener(PreferencesActivity preferencesActivity, int checkedindex, String[] fontnames) {
		activity = preferencesActivity;
		checkedIndex = checkedindex;
		fontNames = fontnames;
	}

	/**
	 * which indexes fontNames, but showModelConfirmDialog gets which-1, so position 0 becomes -1. Picking the
	 * already checked entry only dismisses.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		//被选中其他字体，发起应用
		if(which != checkedIndex){
			activity.showModelConfirmDialog(which-1, fontNames[which]);
		}
	}
}
