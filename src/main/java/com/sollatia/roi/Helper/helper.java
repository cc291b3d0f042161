package com.sollatia.roi.Helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers the screens share: alerts, snack bars, the keyboard, and the date and price texts
 * they show.
 */
public class helper {
    /**
     * The one form every converted date is shown in, e.g. "Jan 05, 2024". It is English so that
     * new Date(String) reads it back (GroceryBonusActivity does), and it holds none of the
     * characters a database key may not hold.
     */
    private static final String SHOWN = "MMM dd, yyyy";

    public static void makeAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showSnakeBar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The moment {@code millis} in the given pattern. */
    public static String getDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "1500" becomes "1,500"; a text that is not a number is returned as it is. */
    public static String priceformat(String price) {
        try {
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** A date from the server ("yyyy-MM-dd"); "" (a level not reached yet) stays "". */
    public static String convertdateFormat2(String date) {
        return convert(date, "yyyy-MM-dd");
    }

    /** A date picked in a DatePicker, given as "yyyy-M-d". */
    public static String convertdateFormat3(String date) {
        return convert(date, "yyyy-M-d");
    }

    /**
     * A Date.toString() text ("EEE MMM dd HH:mm:ss zzz yyyy"). Only its month, day and year are
     * read, so the day is the one the text shows, whatever its time zone.
     */
    public static String convertdateFormat4(String date) {
        String[] part = date.split(" ");
        return convert(part[1] + " " + part[2] + " " + part[part.length - 1], "MMM dd yyyy");
    }

    private static String convert(String date, String from) {
        try {
            Date d = new SimpleDateFormat(from, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(SHOWN, Locale.ENGLISH).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
