/*
 * Handles showInstallDialog's reinstall button, shown when the font package is already installed
 * and its apk still exists. It starts AppService with the font serial, then opens the apk in the
 * package installer.
 */
package com.rentanex.easyfonts.download2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rentanex.easyfonts.model.FontEntry;
import com.rentanex.easyfonts.service.AppService;

import java.io.File;

final class ReinstallApkClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private final File apkFile;
    private final FontEntry font;
    private final Context context;

    ReinstallApkClickListener(Context context, FontEntry font, File apkFile)
    {
        this.context = context;
        this.font = font;
        this.apkFile = apkFile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        Intent appServiceIntent = new Intent(context, AppService.class);
        appServiceIntent.putExtra("fontid", font.getSerial());
        context.startService(appServiceIntent);
        Intent apkIntent = new Intent("android.intent.action.VIEW");
        // The new-task flag lets a non-activity context start the installer.
        apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        apkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(apkIntent);
    }
}
