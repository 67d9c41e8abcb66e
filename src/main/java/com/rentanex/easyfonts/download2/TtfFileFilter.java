/*
 * Accepts non-directory files whose name ends in .ttf in any case and whose size exceeds 1024000
 * bytes.
 */
package com.rentanex.easyfonts.download2;

import java.io.File;
import java.io.FileFilter;

final class TtfFileFilter
    implements FileFilter
{

    TtfFileFilter()
    {
    }

    @Override
    public final boolean accept(File file)
    {
        return !file.isDirectory() && file.getName().toLowerCase().endsWith(".ttf") && file.length() > 1024000L;
    }
}
