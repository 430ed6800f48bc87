/*
 * Holds shared helpers for the quote screens. They cover the "Quotes" private SharedPreferences
 * file, which stores today's quote and the last saved date, plain-text sharing through a chooser,
 * and the current date and time as formatted strings. Both preference getters return an empty
 * string when nothing has been stored yet.
 */
package com.solnelin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zomato.photofilters.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuotesUtils {

    private static String lastDateKey = "last_date";
    private static String todaysQuoteKey = "todays_quote";

    public static String MY_PREF = "Quotes";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // Each setter takes a new editor and calls apply, which commits in memory at once and
        // writes to disk in the background.
        return context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
    }

    public static String getTodaysQuote(Context context) {
        // The value is whatever string was stored last, such as the Gson JSON the adapter writes
        // for a liked quote on the Today's Quotes screen.
        return getPreferences(context).getString(todaysQuoteKey, "");
    }

    public static void setTodaysQuotes(Context context, String quote) {
        getEditor(context).putString(todaysQuoteKey, quote).apply();
    }

    public static String getLastSavedDate(Context context) {
        return getPreferences(context).getString(lastDateKey, "");
    }

    public static void setLastSavedDate(Context context, String lastSavedDate) {
        getEditor(context).putString(lastDateKey, lastSavedDate).apply();
    }

    public static void shareQuote(Context context, String quote) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The app name is used both as the share subject and as the chooser title.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, quote);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static String getCurrentDateIN(){
        // Uses the device's default time zone. Locale.ENGLISH keeps the digits ASCII whatever the
        // device locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentDateWithTimeIN(){
        // Has the same time zone and locale rules as getCurrentDateIN. The fixed-width,
        // largest-unit-first layout makes text order match time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

}
