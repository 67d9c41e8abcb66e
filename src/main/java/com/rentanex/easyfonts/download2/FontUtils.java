/*
 * Static helpers that move font catalogue entries between downloaded JSON, two SQLite tables and
 * files on external storage, and that build the dialogs for applying a font. parseFontList turns
 * JSON into FontEntry objects, and saveFontList replaces the fontslist table with them.
 * loadFontList reads that table back grouped by initial, and recordFontUse copies one row into
 * lfontslist, which loadRecentFonts reads newest first. Boolean flags are stored inverted (true as
 * 0) and read back with == 0. Every row gets other=1000 so that the other>=1000 filter of both
 * loaders matches it.
 */
package com.rentanex.easyfonts.download2;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentanex.easyfonts.FontDefaults;
import com.rentanex.easyfonts.R;
import com.rentanex.easyfonts.database.FontDbHelper;
import com.rentanex.easyfonts.model.FontEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FontUtils {

    /**
     * Serials that loadFontList drops even when they are present in the table; isHiddenFont scans
     * this array linearly.
     */
    private static final int[] hiddenFontIds = new int[] {37, 36, 35, 34, 33, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13};


	/**
	 * Returns an empty list for null or unparseable JSON. Objects with a missing or empty "apk"
	 * value are skipped. An object lacking another required field, or holding it with the wrong
	 * type, is dropped by the inner catch without stopping the loop.
	 */
	public static List parseFontList(String s) {
		List<FontEntry> list = new ArrayList<FontEntry>();
		if (s != null) {
			try {
				JSONArray rawList = new JSONArray(s);
				for (int i = 0; i < rawList.length(); i ++) {
					try {
						JSONObject obj = rawList.getJSONObject(i);
						String apkUrl = obj.optString("apk");
						if (apkUrl != null && apkUrl.length() != 0) {
							// The apk value goes through StringCodec.decode, and the resulting
							// bytes become a String in the platform default charset.
							FontEntry entry = new FontEntry(obj.getLong("id"),
									obj.getString("name"), obj.getString("size"), new String(StringCodec.decode(apkUrl)),
									obj.getString("preview1"), obj.getString("preview2"),
									obj.getBoolean("simpleFont"), obj.getBoolean("complexFont"), obj.getBoolean("english"));
							list.add(entry);
						}
					} catch (Exception ex) { }
				}
			} catch (Exception ex) { }
		}
		return list;
	}

	/**
	 * Replaces the whole fontslist table: all rows are deleted first, then each entry is inserted
	 * with od set to its 1-based position. Three entries get od 1, 2 and 3, so loadFontList's
	 * ORDER BY od replays the list order. Nothing happens for a list that
	 * StringUtils.isNullOrEmpty rejects, and all exceptions are swallowed.
	 */
	public static void saveFontList(Context context, List list) {
		try {
			if (!StringUtils.isNullOrEmpty(list)) {
				SQLiteDatabase db = (new FontDbHelper(context)).getWritableDatabase();
				db.delete("fontslist", null, null);
				Iterator iterator = list.iterator();
				int index = 0;
				while (iterator.hasNext()) {
					FontEntry entry = (FontEntry) iterator.next();
					ContentValues values = new ContentValues();
					values.put("_id", entry.getSerial());
					values.put("name", entry.getTitle());
					values.put("size", entry.getSubtitle());
					values.put("preview1", entry.getPreview1Url());
					values.put("preview2", entry.getPreview2Url());
					values.put("file", entry.getUrl());
					// Flags are stored inverted, true as 0, so readers must test getInt(...) == 0
					// to recover them.
					values.put("sfont", entry.isBold() ? 0 : 1);
					values.put("cfont", entry.isItalic() ? 0 : 1);
					values.put("efont", entry.isChinese() ? 0 : 1);
					// 1000 satisfies the other>=1000 filter used by loadFontList; a smaller value
					// would hide the row.
					values.put("other", 1000);
					values.put("od", ++index);
					db.insert("fontslist", null, values);
				}
				try {
					db.close();
				}
				catch(Exception ignored) { }
			}
		}
		catch(Exception ignored) { }
	}

	/**
	 * Looks the serial up in fontslist and, if found, writes a copy into lfontslist stamped with
	 * the current time. Returns that entry, or null when no row matches. Deleting the old row
	 * first keeps one lfontslist row per serial, so repeated use only refreshes dtime.
	 */
	public static FontEntry recordFontUse(Context context, long serial) {
		FontEntry entry = null;
		SQLiteDatabase db = (new FontDbHelper(context)).getWritableDatabase();
		Cursor cursor = db.query("fontslist", new String[] {"_id", "name", "size", "file", "sfont", "cfont", "efont", "preview1", "preview2", "other"}, "_id=?", new String[] {String.valueOf(serial)}, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// moveToFirst on an empty cursor leaves it after the last row, which is how a missing
			// serial ends with a null result.
			if (!cursor.isAfterLast()) {
				entry = new FontEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(7), cursor.getString(8), cursor.getInt(4) == 0, cursor.getInt(5) == 0, cursor.getInt(6) == 0);
			}
			cursor.close();
			if (entry != null) {
				db.delete("lfontslist", "_id=?", new String[] {String.valueOf(serial)});
				ContentValues values = new ContentValues();
				values.put("_id", entry.getSerial());
				values.put("name", entry.getTitle());
				values.put("size", entry.getSubtitle());
				values.put("preview1", entry.getPreview1Url());
				values.put("preview2", entry.getPreview2Url());
				values.put("file", entry.getUrl());
				// dtime is the first sort key of loadRecentFonts, newest first.
				values.put("dtime", System.currentTimeMillis());
				values.put("sfont", entry.isBold() ? 0 : 1);
				values.put("cfont", entry.isItalic() ? 0 : 1);
				values.put("efont", entry.isChinese() ? 0 : 1);
				values.put("other", 1000);
				// od is the priority times 100, e.g. priority 3 gives 300; it breaks ties between
				// equal dtime values.
				values.put("od", entry.getPriority() * 100);
				db.insert("lfontslist", null, values);
			}
		}
		try {
			db.close();
		}
		catch(Exception ignored) { }
		return entry;
	}

    private static boolean isHiddenFont(int id) {
        for(int i = 0; i < hiddenFontIds.length; i++) {
            if (hiddenFontIds[i] == id) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Reads fontslist in od, then _id order, skips hidden serials, and passes the rest to
	 * groupByInitial. A null context yields an empty list. A null cursor returns the empty,
	 * ungrouped list early. Any Throwable while reading stops the loop but keeps the rows
	 * collected so far.
	 */
	public static List loadFontList(Context context) {
		List list = new ArrayList();
		if(context != null) {
            FontEntry entry = null;
            SQLiteDatabase db = null;
            try {
                db = (new FontDbHelper(context)).getReadableDatabase();
                Cursor cursor = db.query("fontslist",
                        new String[] {"_id", "name", "size", "file", "sfont", "cfont", "efont", "preview1", "preview2"},
                        "other>=?", new String[] { "1000" }, null, null, "od, _id");
                if (cursor == null) {
                    return list;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(1);
                    FontEntry entry2 = new FontEntry(cursor.getLong(0), name, cursor.getString(2), cursor.getString(3),
                            cursor.getString(7), cursor.getString(8), cursor.getInt(4) == 0, cursor.getInt(5) == 0, cursor.getInt(6) == 0);
                    // The serial is narrowed to int before it is looked up in hiddenFontIds.
                    if (isHiddenFont((int) entry2.getSerial())) {
                        cursor.moveToNext();
                        continue;
                    }
                    if (-1L != -1L && -1L == entry2.getSerial()) {
                        entry2.markApplied();
                        entry = entry2;
                        cursor.moveToNext();
                        continue;
                    }

                    list.add(entry2);
                    cursor.moveToNext();
                }
                cursor.close();
                if (db != null) {
                    try {
                        db.close();
                    }
                    catch (Exception ignored) { }
                }
            }
            catch (Throwable ignored) { }

            if(entry != null) {
                list.add(0, entry);
            }
			// Runs outside the try, so an exception from grouping, such as charAt on an empty
			// title, reaches the caller.
			list = FontUtils.groupByInitial(list);
		}
		return list;
	}

    /**
     * Sets each entry's separator to the initial PinyinUtils gives for the first title character,
     * sorts by it, and returns a new list in which a header FontEntry carrying that initial
     * precedes each run. Real entries leave with separator cleared to '\0', so a non-zero
     * separator marks a header. Collections.sort is stable, so entries keep their incoming order
     * within a group. For example, initials A, B, A come out as [header A, e1, e3, header B, e2].
     */
    public static List groupByInitial(List list) {
        // init is called before any getInitial lookup.
        PinyinUtils.init();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            FontEntry entry = (FontEntry) iterator.next();
            entry.separator = PinyinUtils.getInitial(entry.getTitle().charAt(0));
        }

        Collections.sort(list, new FontEntryComparator());

        // Insert a header entry before each group of fonts sharing the same initial
        List grouped = new ArrayList();
        // Starts at '\0', so the first entry always opens a group unless its own initial is '\0'.
        char initial = 0;
        for(int i = 0, size = list.size(); i < size; i++) {
            FontEntry entry = (FontEntry) list.get(i);
            char entryInitial = entry.separator;
            if(entryInitial != initial) {
                FontEntry header = new FontEntry();
                initial = header.separator = entryInitial;
                grouped.add(header);
            }
            entry.separator = '\0';
            grouped.add(entry);
        }

        return grouped;
    }

	/**
	 * Lists .ttf files in the 00ztdq folder under the external path as local entries. Each title
	 * is the file name without its four-character extension, and the size comes from Formatter.
	 * The entry whose title equals appliedFont is marked applied and moved to index 0. A missing
	 * folder makes listFiles return null, which leaves the list empty.
	 */
	public static List listFontFiles(Context context, String appliedFont) {
		List list = new ArrayList();
		if(context != null) {
			FontEntry entry = null;
			File folder = new File(ThemePackager.resolveExternalPath() + "/00ztdq");
			// TtfFileFilter already keeps only non-directory .ttf files above 1024000 bytes.
			File[] files = folder.listFiles(new TtfFileFilter());
			if (files != null) {
				for (File fontFile : files) {
					FontEntry entry2 = null;
					if (fontFile != null && fontFile.getName().toLowerCase().endsWith(".ttf")) {
						String name = fontFile.getName();
						entry2 = new FontEntry(name, name.substring(0, name.length() - 4), Formatter.formatFileSize(context, fontFile.length()));
						if (appliedFont != null && entry2.getTitle().equals(appliedFont)) {
							entry2.markApplied();
							entry = entry2;
							entry2 = null;
						}
					}
					if(entry2 != null) {
						list.add(entry2);
					}
				}
			}
			if(entry != null) {
				list.add(0, entry);
			}
		}
		return list;
	}

	/**
	 * Reads lfontslist ordered by dtime descending, then od descending, then _id, and keeps only
	 * fonts whose <serial>.apk still exists in the ztdq folder. The entry matching appliedFontId
	 * is marked applied and placed first. An appliedFontId of -1 means no font is applied, so
	 * every surviving entry stays in query order. Errors are swallowed, as in loadFontList.
	 */
	public static List loadRecentFonts(Context context, long appliedFontId) {
		List entryList = new ArrayList();
		if(context != null) {
			FontEntry entry = null;
			SQLiteDatabase db = null;
			try {
				db = (new FontDbHelper(context)).getReadableDatabase();
				Cursor cursor = db.query("lfontslist",
					new String[]{"_id", "name", "size", "file", "sfont", "cfont", "efont", "preview1", "preview2"},
					"other>=?", new String[]{"1000"}, null, null, "dtime DESC, od DESC, _id");
				if (cursor == null) {
					return entryList;
				}
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FontEntry entry2 = new FontEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(7), cursor.getString(8), cursor.getInt(4) == 0, cursor.getInt(5) == 0, cursor.getInt(6) == 0);
					if ((new File(ThemePackager.externalPath + "/ztdq" + File.separator + entry2.getSerial() + ".apk")).exists()) {
						if (appliedFontId == -1L || appliedFontId != entry2.getSerial()) {
							entryList.add(entry2);
						} else {
							entry2.markApplied();
							entry = entry2;
						}
					}
					cursor.moveToNext();
				}
				cursor.close();
				if (db != null) {
					try {
						db.close();
					}
					catch (Exception ignored) { }
				}
			}
			catch (Throwable ignored) { }

			if(entry != null) {
				entryList.add(0, entry);
			}
		}
		return entryList;
	}

	/**
	 * Reports a font mode to the callback. A positive mode from getFontMode passes straight
	 * through, and a rooted device or a stored params_no_alert_root flag yields 0. Otherwise a
	 * dialog asks the user: its positive button reports 0, the neutral button goes to
	 * NoAlertRootClickListener with the preferences, and Cancel never calls the callback.
	 */
	public static void requestRootAccess(final Context context, boolean rooted, final ResultCallback callback) {
		int mode = FontUtils.getFontMode(context);
		if (mode > 0) {
			callback.onResult(mode);
			return;
		}

        if (rooted) {
            callback.onResult(0);
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences.getBoolean("params_no_alert_root", false)) {
			callback.onResult(0);
			return;
		}

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.title_dialog);
        builder.setMessage(context.getString(R.string.msg_root_model1));
        builder.setPositiveButton(R.string.font_mode_sys, new RootConfirmClickListener(callback));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setNeutralButton(R.string.alert_annoy_title, new NoAlertRootClickListener(sharedPreferences, callback));
        builder.show();
	}

    /**
     * Builds the apply dialog with two check boxes. The copy notice appears only for a non-local
     * font flagged isChinese when its <serial>-en.ttf exists in ztdq or the API level is below 14.
     * Its text depends on whether the default font file is present. Confirm hands both boxes and
     * the font to StartAsyncTaskListener.
     */
    public static void showEnglishFontDialog(Context context, Handler handler, FontEntry font) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.msg_apply_default, new Object[]{font.getTitle()}));
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.font_install_params, null);
        View copyNotice = dialogView.findViewById(R.id.download_comma);
        CheckBox englishFontBox = (CheckBox) dialogView.findViewById(R.id.check_box2);
        CheckBox chineseFontBox = (CheckBox) dialogView.findViewById(R.id.check_box1);
        File fontFile = new File(ThemePackager.externalPath + "/ztdq" + File.separator + font.getSerial() + "-en.ttf");
        if (font.isChinese() && (fontFile.exists() || Build.VERSION.SDK_INT < 14) && !font.isLocal()) {
            copyNotice.setVisibility(View.VISIBLE);
            TextView textView = (TextView) dialogView.findViewById(R.id.msg_copy_font_file);
            if (FontUtils.hasPrimaryFontFile()) {
                textView.append(context.getString(R.string.msg_copy_main));
            } else {
                textView.append(context.getString(R.string.msg_copy_normal));
            }
        }
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.font_confirm, new StartAsyncTaskListener(context, handler, chineseFontBox, englishFontBox, font));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.show();

        // The check box listeners are attached after show() because they need the AlertDialog that
        // show() returns.
        chineseFontBox.setOnCheckedChangeListener(new ConfirmEnableListener(alertDialog, englishFontBox));
        englishFontBox.setOnCheckedChangeListener(new ConfirmEnableCopyListener(alertDialog, chineseFontBox));
    }

	/**
	 * Offers a theme package for the font. The expected .mtz name is title_suffix plus _serial for
	 * non-local fonts: title Foo, suffix x and serial 12 give Foo_x_12.mtz, while a local font
	 * gives Foo_x.mtz. If that file exists, the user can reapply it or rebuild it with
	 * StartDefaultTaskListener. Otherwise the only action runs DownloadClickListener's export
	 * task.
	 */
	public static void showMiuiThemeDialog(Context context, final Handler handler, FontEntry entry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.msg_apply_default, new Object[]{entry.getTitle()}));
		File themeFile = new File(ThemePackager.externalPath + File.separator + "MIUI" + File.separator + "theme" + File.separator +
				entry.getTitle() + "_" + context.getResources().getString(R.string.msg_suffix) +
				(!entry.isLocal() ? "_" + entry.getSerial() : "") + ".mtz");
		// API levels above 10 get the msg_apply_macro_j text, and older ones get msg_apply_macro.
		String thxMsg = context.getString(Build.VERSION.SDK_INT > 10 ? R.string.msg_apply_macro_j : R.string.msg_apply_macro);
		if (themeFile.exists()) {
			builder.setMessage(context.getString(R.string.msg_alert_file, new Object[] {thxMsg}));
			builder.setPositiveButton(R.string.msg_mtz_reapply, new ContextActionClickListener(context));
			builder.setNeutralButton(R.string.msg_mtz_default, new StartDefaultTaskListener(context, handler, entry));
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			return;
		}
		builder.setMessage(context.getString(R.string.msg_mtz_alert, new Object[] {thxMsg}));
		builder.setPositiveButton(R.string.font_mode_mtz, new DownloadClickListener(context, handler, entry));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Chooses a dialog from the font serial, e.g. serial 42 checks the package ending efid42 and
	 * the file ztdq/42.apk. If that package is installed, the dialog sends the user to display
	 * settings and offers a reinstall when the apk exists. Otherwise it asks for the apk, with an
	 * install button only when the file is already downloaded.
	 */
	public static void showInstallDialog(Context context, FontEntry font) {
		File apkFile = new File(ThemePackager.externalPath + "/ztdq" + File.separator + font.getSerial() + ".apk");
		boolean isReady = apkFile.exists();
		int msgId;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.msg_apply_default, new Object[] {font.getTitle()}));
		if (FontUtils.isPackageInstalled(context, "com.monotype.android.font.efid" + font.getSerial())) {
			builder.setMessage(context.getString(R.string.msg_config_restart));
			builder.setPositiveButton(R.string.msg_mtz_reapply, new SettingsClickListener(context));
			if (isReady) {
				builder.setNeutralButton(R.string.msg_reinstall_apk, new ReinstallApkClickListener(context, font, apkFile));
			}
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			return;
		}
		if (isReady) {
			msgId = R.string.msg_need_apply_file;
		} else {
			msgId = R.string.msg_need_download_file;
		}
		builder.setMessage(context.getString(msgId));
		if (isReady) {
			builder.setPositiveButton(R.string.msg_install_apk, new InstallApkClickListener(context, font, apkFile));
		}
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * True when the FontDefaults default font file is in the ztdq folder; showEnglishFontDialog
	 * uses it to pick its copy message.
	 */
	public static boolean hasPrimaryFontFile() {
		return new File(ThemePackager.externalPath + "/ztdq" + File.separator + FontDefaults.DEFAULT_FONT_FILE).exists();
	}

	public static boolean hasDroidSansFallback() {
		return new File(ThemePackager.externalPath + "/ztdq" + File.separator + "DroidSansFallback.ttf").exists();
	}

	public static boolean isOwnPackage(Context context) {
		return "com.torvatia.ztdqxz".equals(context.getPackageName());
	}

	/**
	 * Any lookup failure, including an unknown package, counts as not installed.
	 */
	private static boolean isPackageInstalled(Context context, String pkg) {
		try {
			if (context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES) != null) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * A stored params_model of 0 or more wins; the default -1 means none was saved. Otherwise the
	 * mode is derived: 1 when API 9+ reports a manufacturer containing the fixed substring and one
	 * of two launcher packages is installed, 2 when com.android.thememanager is installed, else 0.
	 * The derived value is not saved, so it is recomputed on every call.
	 */
	public static int getFontMode(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int storedMode = sharedPreferences.getInt("params_model", -1);
		if (storedMode >= 0) {
			return storedMode;
		}
		boolean isSamsung = false;
		if (Build.VERSION.SDK_INT >= 9 && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().indexOf("samsung") != -1) {
			for(String launcher: new String[] {"com.sec.android.app.launcher", "com.sec.android.app.twlauncher"}) {
				if (FontUtils.isPackageInstalled(context, launcher)) {
					isSamsung = true;
					break;
				}
			}
		}

		if (!isSamsung) {
			boolean isMiui = FontUtils.isPackageInstalled(context, "com.android.thememanager");
			if (isMiui) {
				return 2;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}

    /**
     * Tries the display settings action, then two explicit settings activities, and stops at the
     * first start that does not throw; if all three fail, nothing happens. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start them.
     */
    public static void openDisplaySettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.DISPLAY_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception el) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.settings", "com.android.settings.ScreenDisplay");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception el1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.settings", "com.android.settings.DisplaySettings");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception el2) { }
            }
        }
    }

	/**
	 * Sets the font scale through reflection on ActivityManagerNative's configuration, using
	 * updateConfiguration below API 14 and updatePersistentConfiguration from 14 on. A reflection
	 * failure is reported and then ignored. The font_scale system setting is written either way,
	 * and getFontScale reads it back.
	 */
	public static void setSystemFontScale(final Context context, float scale) {
		try {
			Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
			Object am = activityManagerNative.getMethod("getDefault").invoke(null);
			Class<?> amc = am.getClass();
			Configuration config = (Configuration) amc.getMethod("getConfiguration").invoke(am);
			config.fontScale = scale;
			if (Build.VERSION.SDK_INT < 14) {
				amc.getMethod("updateConfiguration", Configuration.class).invoke(am, config);
			} else {
				amc.getMethod("updatePersistentConfiguration", Configuration.class).invoke(am, config);
			}
		} catch (Exception e1) {
			com.umeng.a.a.a(context, "have error:" + e1.getMessage());
		}
		Settings.System.putFloat(context.getContentResolver(), "font_scale", scale);
	}

	public static float getFontScale(Context context) {
		// Falls back to 1.0 when no font_scale value is stored.
		return Settings.System.getFloat(context.getContentResolver(), "font_scale", 1.0F);
	}
}
