package com.rentanex.easyfonts.download2;

import java.util.Comparator;

import com.rentanex.easyfonts.model.FontEntry;

final class FontEntryComparator
    implements Comparator
{

    FontEntryComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        FontEntry entry = (FontEntry) obj;
        FontEntry entry1 = (FontEntry) obj1;
        return entry.separator - entry1.separator;
    }
}
