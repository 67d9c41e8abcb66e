/*
 * Previews a font that is not installed, using images instead of the font file. The FontEntry
 * comes from the font extra; the small focus image comes from a bundled resource when
 * PreviewImageUtils has one for the serial, otherwise from a cached preview2 image. showPreview
 * loads the main preview1 image from cache and falls back to a network fetch through PreviewTask
 * and previewHandler, and confirm returns the entry with RESULT_OK.
 */
package com.rentanex.easyfonts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.easyfonts.download2.NetworkUtils;
import com.rentanex.easyfonts.download2.PreviewImageUtils;
import com.rentanex.easyfonts.install.PreviewTask;
import com.rentanex.easyfonts.model.FontEntry;

@SuppressLint("HandlerLeak")
public class PreviewOnlineActivity extends BaseActivity implements OnClickListener
{
	private FontEntry font;
	private ImageView previewImage;
	/**
	 * Passed to every PreviewTask started here.
	 */
	private PreviewHandler previewHandler = new PreviewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_online_view);
		font = (FontEntry) getIntent().getSerializableExtra("font");
		if (font == null)
			finish();
		else
		{
			previewImage = (ImageView) findViewById(R.id.zttl_preview_tagname);
			int resId = PreviewImageUtils.getPreviewIconResId(font.getSerial());
			ImageView focusPreview = (ImageView) findViewById(R.id.zttl_focus_preview);
			// -1 means no bundled icon; when the cached image is missing too, the layout's default
			// stays in place.
			if (resId == -1)
			{
				Bitmap tmpFocus = PreviewImageUtils.loadPreview(font.getSerial(), "preview2");
				if (tmpFocus != null)
					focusPreview.setImageBitmap(tmpFocus);
			} else
				focusPreview.setImageResource(resId);
			((TextView) findViewById(R.id.zttl_em_subtitle)).setText(getString(R.string.zttl_meta_subtitle, font.getSubtitle()));
			// Each flag that is set appends its label plus a separator, so a bold italic font gets
			// the prefix, bold, separator, italic, separator before the trim below.
			StringBuilder info = new StringBuilder(getString(R.string.zttl_meta_feature));
			if (font.isBold())
				info.append(getString(R.string.zttl_meta_bold)).append("\u3001");
			if (font.isItalic())
				info.append(getString(R.string.zttl_meta_italic)).append("\u3001");
			if (font.isChinese())
				info.append(getString(R.string.zttl_meta_chinese)).append("\u3001");
			// Removes the separator left after the last flag that was added, if any.
			if (info.charAt(info.length() - 1) == '\u3001')
				info.deleteCharAt(info.length() - 1);
			((TextView) findViewById(R.id.zttl_em_feature)).setText(info.toString());
			// true asks for a network fetch when no cached image exists.
			showPreview(true);
			findViewById(R.id.zttl_back).setOnClickListener(this);
			findViewById(R.id.zttl_confirm1).setOnClickListener(this);
			findViewById(R.id.zttl_preview).setOnClickListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	private void loadPreviewFromNetwork()
	{
		// With no network only the failure marker is shown and no task starts.
		if (!NetworkUtils.isNetworkAvailable(this, true))
		{
			findViewById(R.id.zttl_preview_failed).setVisibility(View.VISIBLE);
		} else
		{
			// PreviewTask reports to previewHandler, which runs on the UI thread.
			new PreviewTask(this, previewHandler).execute(font);
		}
	}

	@SuppressWarnings("deprecation")
	void showPreview(boolean loadIfMissing)
	{
		Bitmap bitmap = PreviewImageUtils.loadPreview(font.getSerial(), "preview1");
		if (bitmap != null)
			previewImage.setImageBitmap(bitmap);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width is the screen width minus 42 dp on each side and height is 80% of it; for example
		// 720 px at density 2 gives 720 - 168 = 552 and a height of 441.
		float width = getWindowManager().getDefaultDisplay().getWidth() - 42 * 2 * dm.density;
		ViewGroup.LayoutParams params = previewImage.getLayoutParams();
		float height = width * 0.8f;
		params.height = (int) height;
		previewImage.setLayoutParams(params);
		// not exists, download it
		if (bitmap == null && loadIfMissing)
			loadPreviewFromNetwork();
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
			// Retry always goes to the network, even when a cached image exists.
			loadPreviewFromNetwork();
			break;
		default:
			break;
		}

	}
}
