/*
 * Shows a local or downloaded font applied to sample text. The FontEntry arrives as the font extra
 * and the activity closes at once if it is missing; loadTypeface picks the file from whether the
 * entry is local, styles the sample views and reports success, and the confirm button hands the
 * same entry back with RESULT_OK.
 */
package com.rentanex.easyfonts;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rentanex.easyfonts.download2.ThemePackager;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;

public class PreviewLocalActivity extends BaseActivity implements OnClickListener
{
	private FontEntry font;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_local_view);
		font = (FontEntry) getIntent().getSerializableExtra("font");
		if (font == null)
			finish();
		else
		{
			findViewById(R.id.zttl_back).setOnClickListener(this);
			Button btnApply = (Button) findViewById(R.id.zttl_confirm1);
			btnApply.setText(R.string.zttl_title_apply);
			btnApply.setOnClickListener(this);
			findViewById(R.id.zttl_preview).setOnClickListener(this);

			// On failure the failure marker is shown and the sample texts keep their default
			// typeface.
			if (!loadTypeface())
				findViewById(R.id.zttl_preview_failed).setVisibility(View.VISIBLE);
		}
	}

	private boolean loadTypeface()
	{
		TextView titleView = (TextView) findViewById(R.id.zztl_em_title);
		titleView.setText(font.getTitle());
		((TextView) findViewById(R.id.zttl_em_subtitle)).setText(getString(R.string.zttl_meta_subtitle, font.getSubtitle()));

		// load font typeface
		File fontFile = null;
		// Local entries live under 00ztdq by their url, downloaded ones under ztdq as serial.ttf;
		// for example serial 42 resolves to ztdq/42.ttf under the external path.
		if (font.isLocal()) // local font
			fontFile = new File(ThemePackager.externalPath + "/00ztdq" + File.separator + font.getUrl());
		else
			fontFile = new File(ThemePackager.externalPath + "/ztdq" + File.separator + font.getSerial() + ".ttf");
		// A missing file, a null typeface or any exception from createFromFile counts as failure
		// and leaves the failure marker unchanged.
		if (!fontFile.exists())
			return false;
		Typeface tf;
		try
		{
			tf = Typeface.createFromFile(fontFile);
			if (tf == null)
				return false;
		} catch (Exception e)
		{
			return false;
		}
		findViewById(R.id.zttl_preview_failed).setVisibility(View.GONE);
		titleView.setTypeface(tf, Typeface.NORMAL);
		TextView enTextViewlight = (TextView) findViewById(R.id.zttl_preview_right);
		TextView enTextViewbold = (TextView) findViewById(R.id.zttl_preview_tagname);
		TextView cnTextViewlight = (TextView) findViewById(R.id.zttl_preview_left);
		enTextViewlight.setTypeface(tf, Typeface.NORMAL);
		enTextViewbold.setTypeface(tf, Typeface.BOLD);

		// Only downloaded fonts can have a companion serial-en.ttf; when it exists and loads, the
		// left sample uses it, otherwise the left sample falls back to the main typeface.
		File enTypeface = null;
		if (!font.isLocal())
			enTypeface = new File(ThemePackager.externalPath + "/ztdq" + File.separator + font.getSerial() + "-en.ttf");
		Typeface enTfLight = null;
		try
		{
			if (enTypeface != null && enTypeface.exists())
			{
				enTfLight = Typeface.createFromFile(enTypeface);
			}
		} catch (Exception e)
		{
		}
		if (enTfLight != null)
			cnTextViewlight.setTypeface(enTfLight, Typeface.NORMAL);
		else
			cnTextViewlight.setTypeface(tf, Typeface.NORMAL);
		// The bold sample gets the fixed tag text only for non-italic fonts; italic ones keep the
		// layout's text.
		if (!font.isItalic())
		{
			enTextViewbold.setText(R.string.zttl_en_tagname);
		}
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.zttl_back:
			finish();
			break;
		case R.id.zttl_confirm1:
		{
			Intent result = new Intent();
			result.putExtra("font", font);
			setResult(RESULT_OK, result);
			finish();
		}
			break;
		case R.id.zttl_preview:
			// Retrying reloads the whole file, and a second failure also shows a toast.
			if (!loadTypeface())
				showToastResId(R.string.zttl_image_load_error_hint);
		default:
			break;
		}

	}
}
