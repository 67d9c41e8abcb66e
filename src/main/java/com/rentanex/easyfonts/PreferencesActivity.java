/*
 * Settings screen driven by the rooted, model and showModel intent extras. onCreate wires the menu
 * rows to onClick, which dispatches by view id to font scale, root request, root status toasts,
 * update check, store page, web search, feedback and the feature notice. The version label comes
 * from the package manager with 1.0 as fallback. The package-private dialog helpers build
 * AlertDialogs whose buttons are handled by separate listener classes that receive this activity.
 */
package com.rentanex.easyfonts;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import and.ksgo.vavo.AdManager;

import com.rentanex.easyfonts.download2.FeedbackHandler;
import com.rentanex.easyfonts.download2.FontUtils;
import com.rentanex.easyfonts.download2.NetworkUtils;
import com.umeng.fb.UMFeedbackService;

import java.net.URLEncoder;

@SuppressWarnings("deprecation")
public class PreferencesActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Taken from the rooted intent extra, default false, and handed to
	 * FontUtils.requestRootAccess.
	 */
	private boolean rooted = false;
	PreferencesHandler updateChecker = new PreferencesHandler(this);
	/**
	 * From the model intent extra, default 0; any positive value hides the system-font row, and
	 * the value is also given to the feedback handler.
	 */
	private int modelType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_view);
		rooted = getIntent().getBooleanExtra("rooted", false);
		modelType = getIntent().getIntExtra("model", 0);

		findViewById(R.id.preferences_feature_notice).setOnClickListener(this);
		findViewById(R.id.preferences_fontscale_menu).setOnClickListener(this);
		findViewById(R.id.zttl_back).setOnClickListener(this);
		findViewById(R.id.preferences_apply_menu).setOnClickListener(this);

		// Shown if the package lookup for this app fails.
		String versionName = "1.0";
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e)
		{
		}
		((TextView) findViewById(R.id.preferences_app_name))
				.setText(getString(R.string.app_name) + getString(R.string.version_separator) + "V" + versionName);
		// The system row is hidden for a positive model and clickable otherwise, so its case in
		// onClick is reachable only when modelType is 0 or less.
		if (modelType > 0)
		{
			findViewById(R.id.preferences_system_menu).setVisibility(View.GONE);
		} else
		{
			findViewById(R.id.preferences_system_menu).setOnClickListener(this);
		}
		findViewById(R.id.preferences_update_menu).setOnClickListener(this);
		findViewById(R.id.preferences_feedback_menu).setOnClickListener(this);
		findViewById(R.id.preferences_crash_menu).setOnClickListener(this);
		findViewById(R.id.preferences_web_menu).setOnClickListener(this);
		findViewById(R.id.preferences_market_menu).setOnClickListener(this);
		// With showModel set, the feature notice opens as soon as the screen is created.
		if (getIntent().getBooleanExtra("showModel", false))
		{
			showNotice();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.zttl_back:
			finish();
			break;
		case R.id.preferences_fontscale_menu:
			startActivity(new Intent(this, FontScaleActivity.class));
			break;
		case R.id.preferences_system_menu:
			// Passes the known root state along with a FontResultListener that receives the
			// outcome.
			FontUtils.requestRootAccess(this, rooted, new FontResultListener(this));
			break;
		case R.id.preferences_crash_menu:
		{
			// Three toasts: no root on the device, root present and granted to this app, or
			// present but refused.
			if (com.stericson.RootTools.RootTools.isRootAvailable())
			{
				if (com.stericson.RootTools.RootTools.isAccessGiven())
					showToastResId(R.string.app_crash_confirm_root_granted);
				else
					showToastResId(R.string.app_crash_confirm_root_rejected);
			} else
			{
				showToastResId(R.string.app_crash_confirm_root_unavailable);
			}
		}
			break;
		case R.id.preferences_apply_menu:
		{
			// Closes with RESULT_OK and no data for the launching activity to act on.
			setResult(RESULT_OK);
			finish();
			break;
		}
		case R.id.preferences_feature_notice:
			showNotice();
			break;
		case R.id.preferences_update_menu:
			// With no network, isNetworkAvailable is told to notify the user itself, and the update
			// check is skipped.
			if (NetworkUtils.isNetworkAvailable(this, true))
			{
				AdManager.getInstance(this).checkUpdate(this, new FontInfoCallback(this));
			}
			break;
		case R.id.preferences_market_menu:
			// Opens this app's store page; if nothing handles the market scheme the exception is
			// swallowed and nothing happens.
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="+getPackageName()));
				startActivity(intent);
			} catch (Exception e)
			{
			}
			break;
		case R.id.preferences_web_menu:
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The search words are the device model plus the app name with its no-break spaces
				// removed, URL-encoded with the platform default charset.
				String searchWord = Build.MODEL+" "+getString(R.string.zhuti_app_name).replaceAll("\u00a0", "");
				intent.setData(Uri.parse("http://m.baidu.com/s?from=1588a&word="+URLEncoder.encode(searchWord)));
				startActivity(intent);
			} catch (Exception e)
			{
			}
			break;
		case R.id.preferences_feedback_menu:
		{
			// Tag labels offered on the feedback screen; FeedbackHandler also receives modelType.
			String[] tags =
			{ getString(R.string.feedback_tag_crash), 
				getString(R.string.feedback_tag_font_repeated),
				getString(R.string.feedback_tag_font_missing),
				getString(R.string.feedback_tag_function) };
			// The listener is registered before the feedback screen opens.
			UMFeedbackService.setFeedBackListener(new FeedbackHandler(tags, modelType));
			UMFeedbackService.openUmengFeedbackSDK(this);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the update dialog from the update_detected layout: the version goes into the title,
	 * the change log is rendered as HTML inside a capped, scrolling view, and the url is shown as
	 * text. Both buttons receive ignoreBox so their listeners can read its state.
	 */
	void showUpdateDialog(String version, String changeLog, String url)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.update_detected, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u6709\u65b0\u7248\u672c:" + version);
		builder.setView(view);
		TextView logView = (TextView) view.findViewById(R.id.ud_desc);
		CheckBox ignoreBox = (CheckBox) view.findViewById(R.id.ud_noauto);
		// keep the change log below 44% of the screen height
		logView.setMaxHeight(getWindowManager().getDefaultDisplay().getHeight() * 44 / 100);
		// For a 1280-pixel-high display the cap above is 1280 * 44 / 100 = 563 pixels, truncated,
		// and longer logs scroll inside it.
		logView.setMovementMethod(new ScrollingMovementMethod());
		// Newlines become <br/> because Html.fromHtml collapses plain line breaks.
		logView.setText(Html.fromHtml(changeLog.replaceAll("\n", "<br/>")));
		((TextView) view.findViewById(R.id.ud_link)).setText(url);
		builder.setNegativeButton(R.string.update_later, new CheckedTimeListener(this, ignoreBox));
		builder.setPositiveButton("\u7acb\u5373\u66f4\u65b0", new ConfirmFontListener(this, ignoreBox, url));
		builder.show();
	}

	/**
	 * Stored under params_last_check_update with commit(), a synchronous write.
	 */
	void saveLastCheckTime(long time)
	{
		PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("params_last_check_update", time).commit();
	}

	/**
	 * Asks for confirmation; only the positive button acts, through RunTaskClickListener, and the
	 * negative one just dismisses.
	 */
	void showConfirmDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(R.string.confirm_message);
		builder.setPositiveButton(R.string.bind_confirm, new RunTaskClickListener(this));
		builder.setNegativeButton(R.string.alert_confirm, null);
		builder.show();
	}

	/**
	 * modelName fills the pattern_model_confirm text, and the positive button hands the model
	 * number to SaveModelListener.
	 */
	void showModelConfirmDialog(int model, String modelName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.feature_notice_name);
		builder.setMessage(getString(R.string.pattern_model_confirm, modelName));
		builder.setPositiveButton(R.string.bind_confirm, new SaveModelListener(this, model));
		builder.setNegativeButton(R.string.alert_confirm, null);
		builder.show();
	}

	void showModelChooser()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.model_choose_title);
		// stored model starts at -1, list index at 0
		int checked = PreferenceManager.getDefaultSharedPreferences(this).getInt("params_model", -1) + 1;
		// With no saved value checked is 0, the first entry, while a stored 2 checks index 3; the
		// listener gets both the start index and the labels.
		String[] models =
		{ getString(R.string.feedback_tag_crash),
			getString(R.string.feedback_tag_font_repeated),
			getString(R.string.feedback_tag_font_missing),
			getString(R.string.feedback_tag_function) };
		builder.setSingleChoiceItems(models, checked, new ChooseFontListener(this, checked, models));
		builder.setNegativeButton(R.string.alert_confirm, null);
		builder.show();
	}

	/**
	 * The notice text is split at its first blank line and only the part before it is coloured
	 * orange.
	 */
	private void showNotice()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PreferencesActivity.this);
		builder.setTitle(R.string.feature_notice_name);
		String message = getString(R.string.feature_notice_message);
		SpannableStringBuilder sb = new SpannableStringBuilder(message);
		int index = message.indexOf("\n\n");
		// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour as well.
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9900")), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setMessage(sb);
		builder.setPositiveButton(R.string.bind_confirm, new ShowMainListener(this));
		builder.setNegativeButton(R.string.alert_confirm, null);
		builder.show();
	}

}
