/*
 * Links a date picker dialog to an edit text. Clicking the field opens a dialog preset to the held
 * date, and picking a date stores it and writes it into the field. mDateTime is the one piece of
 * state both paths share. The field text is written only after a pick, not on construction.
 */
package com.nexus.cattlecalc;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class EditTextDatePicker implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    EditText mEditText;
    Context mContext;
    DateTime mDateTime;
    /**
     * Prints a two-digit month, a two-digit day and a four-digit year, separated by slashes.
     */
    final DateTimeFormatter fmt = new DateTimeFormatterBuilder()
            .appendMonthOfYear(2)
            .appendLiteral('/')
            .appendDayOfMonth(2)
            .appendLiteral('/')
            .appendYear(4, 4)
            .toFormatter();

    public EditTextDatePicker(Context context, EditText edit, long millis) {
        mEditText = edit;
        mContext = context;

        // A millis of 0 means no saved date, so the picker starts at the current moment.
        if (millis == 0) {
            mDateTime = DateTime.now();
        } else {
            mDateTime = new DateTime(millis);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The picker's month is zero-based, Joda's is one-based.
        mDateTime = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);

        updateEditText();
    }

    @Override
    public void onClick(View v) {
        // Joda months run 1 to 12 and the dialog wants 0 to 11, so one is subtracted; a held March
        // is passed as 2.
        DatePickerDialog dialog = new DatePickerDialog(mContext, this,
                mDateTime.getYear(), mDateTime.getMonthOfYear() - 1, mDateTime.getDayOfMonth());

        dialog.show();
    }

    private void updateEditText() {
        // Update the edit text.
        String date;
        DateTime now = DateTime.now();

        // This compares calendar fields rather than instants, so any time on the current day
        // prints as Today.
        if (mDateTime.getYear() == now.getYear()
                && mDateTime.getMonthOfYear() == now.getMonthOfYear()
                && mDateTime.getDayOfMonth() == now.getDayOfMonth()) {
            date = "Today";
        } else {
            date = fmt.print(mDateTime);
        }

        mEditText.setText(date);
    }
}
