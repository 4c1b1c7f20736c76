/*
 * Groups futures quotes for one commodity. addRow parses the month text into a date and stores the
 * row in a set kept sorted by that date, and getRows returns the rows as an array in month order.
 * FuturesRow is parcelable so the rows can travel in a bundle. It writes the month as short month
 * text plus a four-digit year and reads it back with the same formatter, while the price fields
 * travel as plain strings in a fixed order.
 */
package com.nexus.cattlecalc;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class FuturesEntry  {
    String mCommodity;

    Set<FuturesRow> futures;

    /**
     * Orders rows by month date only, so the TreeSet treats two rows with the same month as equal.
     */
    private static Comparator<FuturesRow> comparator = new Comparator<FuturesRow>() {
        @Override
        public int compare(FuturesRow lhs, FuturesRow rhs) {
            return lhs.month.compareTo(rhs.month);
        }
    };

    public FuturesEntry(String commodity) {
        // Set the sort order in the comparator.
        futures = new TreeSet<FuturesRow>(comparator);
        mCommodity = commodity;
    }

    public void addRow(String month, String close, String high,
                       String low, String change) {
        FuturesRow row = new FuturesRow();

        // Parses full month text, a literal space and apostrophe, then a two-digit year read with
        // pivot 2050, so the year falls between 2000 and 2099; "August '24" gives August 2024.
        DateTimeFormatter monthFmt = new DateTimeFormatterBuilder()
                    .appendMonthOfYearText()
                    .appendLiteral(" '")
                    .appendTwoDigitYear(2050)
                    .toFormatter();

        row.month = monthFmt.parseDateTime(month);
        Log.i("Month", row.month.toString());
        row.close = close;
        row.high = high;
        row.low = low;
        row.change = change;

        // If a row for the same month is already present, this add leaves the set unchanged and
        // the new row is dropped.
        futures.add(row);
    }

    public int getRowCount() {
        return futures.size();
    }

    public FuturesRow[] getRows() {
        // The array follows the set's month order, earliest first.
        return futures.toArray(new FuturesRow[0]);
    }

    public String getCommodity() {
        return mCommodity;
    }

    public static class FuturesRow implements Parcelable {
        DateTime month;
        String close;
        String high;
        String low;
        String change;

        /**
         * writeToParcel and the Parcel constructor both use this pattern, so the written month
         * text parses back to the same month and year.
         */
        final DateTimeFormatter fmt = new DateTimeFormatterBuilder()
                .appendMonthOfYearShortText()
                .appendLiteral(' ')
                .appendYear(4, 4)
                .toFormatter();

        public FuturesRow() {
        }

        public FuturesRow(Parcel in) {
            // Reads the five strings in the order writeToParcel writes them: month, close, high,
            // low, change.
            String[] data = new String[5];
            in.readStringArray(data);
            month = fmt.parseDateTime(data[0]);
            close = data[1];
            high = data[2];
            low = data[3];
            change = data[4];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeStringArray(new String[] { month.toString(fmt), close, high, low, change });
        }

        public static final Parcelable.Creator<FuturesRow> CREATOR = new Parcelable.Creator<FuturesRow>() {
            @Override
            public FuturesRow createFromParcel(Parcel in) {
                return new FuturesRow(in);
            }

            @Override
            public FuturesRow[] newArray(int size) {
                return new FuturesRow[size];
            }
        };

        public String getMonth() {
            return month.toString(fmt);
        }

        public String getClose() {
            return close;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }

        public String getChange() {
            return change;
        }
    }

    @Override
    public String toString() {
        return mCommodity;
    }
}
