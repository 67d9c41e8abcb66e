/*
 * Orders FontEntry objects by ascending separator character, which is the sort groupByInitial
 * relies on.
 */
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
    public final int compare(Object first, Object second)
    {
        FontEntry firstEntry = (FontEntry) first;
        FontEntry secondEntry = (FontEntry) second;
        // Subtracting two chars cannot overflow an int.
        return firstEntry.separator - secondEntry.separator;
    }
}
