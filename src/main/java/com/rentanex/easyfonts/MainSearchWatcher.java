/*
 * Forwards the whole search text to MainActivity.searchFragments after every edit; the other two
 * callbacks do nothing, so each keystroke triggers a search with the full current text.
 */
package com.rentanex.easyfonts;

import android.text.Editable;
import android.text.TextWatcher;

final class MainSearchWatcher implements TextWatcher
{
	final MainActivity activity;

	MainSearchWatcher(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		activity.searchFragments(s.toString());
	}
}
