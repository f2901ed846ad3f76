/*
 * Sets up the side drawer: init fills the quote text and then wires click handlers for sharing an
 * invite, sending feedback, the app logo and the quote itself. Quotes come from a string array
 * resource and are coloured in two parts, quote and author, with theme attribute colours. The
 * handlers capture the activity, the drawer, a main-thread Handler and the user key read once at
 * setup.
 */
package com.alrenex.habitdots;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrenex.habitdots.models.FirebaseUser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.instabug.library.Instabug;

public class Sidebar {

  private static final Lawg L = Lawg.newInstance(Sidebar.class.getSimpleName());

  public static void init(final Activity activity, final DrawerLayout drawerLayout) {
    TextView quoteTextView = ButterKnife.findById(drawerLayout, R.id.sidebar_quote);

    setRandomQuote(activity, quoteTextView);
    setListeners(activity, drawerLayout);
  }

  @SuppressWarnings("deprecation")
  public static void setRandomQuote(Activity activity, TextView quoteTextView) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Resources res = activity.getResources();

    int colorPrimaryTransp80 = Util.getAttributeColor(activity, R.attr.foregroundColorPrimaryTransp80);
    int colorPrimaryTransp20 = Util.getAttributeColor(activity, R.attr.foregroundColorPrimaryTransp20);

    // The array must hold at least one entry; each entry is expected as the quote, a newline, then
    // the author.
    String[] quotes = res.getStringArray(R.array.sidebar_quotes);

    // Math.random() lies in [0, 1), so the scaled and rounded value runs from 0 to length - 1;
    // with 5 quotes, 0.9 * 4 = 3.6 rounds to index 4.
    int randomIndex = (int) Math.round(Math.random() * (quotes.length - 1));
    String quote = quotes[randomIndex];
    // A quote with no newline appends nothing, so the view ends up with empty text.
    if (quote.indexOf("\n") != -1) {
      int indexOfEndline = quote.indexOf("\n");

      String actualQuote = quote.substring(0, indexOfEndline);
      SpannableString quoteSpan = new SpannableString(actualQuote);
      quoteSpan.setSpan(new ForegroundColorSpan(colorPrimaryTransp80), 0, quoteSpan.length(), 0);
      builder.append(quoteSpan);

      // The author part keeps the leading newline, which puts the author on its own line.
      String authorName = quote.substring(indexOfEndline);
      SpannableString authorNameSpan = new SpannableString(authorName);
      authorNameSpan.setSpan(new ForegroundColorSpan(colorPrimaryTransp20), 0, authorNameSpan.length(), 0);
      builder.append(authorNameSpan);
    }

    quoteTextView.setText(builder, TextView.BufferType.SPANNABLE);
  }

  public static void setListeners(final Activity activity, final DrawerLayout drawerLayout) {
    View shareAppLinkButton = ButterKnife.findById(drawerLayout, R.id.share_app_link);
    View shareFeedbackButton = ButterKnife.findById(drawerLayout, R.id.share_feedback_button);
    View appLogo = ButterKnife.findById(drawerLayout, R.id.app_logo);
    final TextView sidebarQuote = ButterKnife.findById(drawerLayout, R.id.sidebar_quote);

    // Bound to the main looper so the delayed feedback call runs on the UI thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    // Read once here, so the logo check below uses the key as it was when the listeners were set.
    final String firebaseUserKey = FirebaseUser.getUserKey(activity);

    shareAppLinkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String inviteMessage = "Make your own productive routine https://play.google.com/store/apps/details?id=com.alrenex.habitdots";

        //Creating a new implicit intent
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        //Set the type of the data which you want to send
        smsIntent.setType("vnd.android-dir/mms-sms");
        //Set the string message to the message which you want to send
        smsIntent.putExtra("sms_body",inviteMessage);
        //Starting the defined Intent
        activity.startActivity(Intent.createChooser(smsIntent, "SMS:"));

        // Alongside the SMS chooser, the same invite text goes on the clipboard and a toast
        // reports the copy, whichever app the user picks.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Invite Message", inviteMessage);
        Util.showToast(activity, R.string.invite_message_copied_toast);
        clipboardManager.setPrimaryClip(clipData);

        // The invite is logged to Firebase Analytics and through the Mixpanel helper under the
        // same event name.
        FirebaseAnalytics.getInstance(activity).logEvent(Analytics.INVITE_FRIEND, null);
        Mixpanel.logEvent(Analytics.INVITE_FRIEND);
      }
    });

    shareFeedbackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawerLayout.closeDrawer(Gravity.END);
        // invoke the feedback dialog only after the drawer has had time to close
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              Instabug.invoke();
            }
        }, 400);

        FirebaseAnalytics.getInstance(activity).logEvent(Analytics.FEEDBACK_SEND, null);
        Mixpanel.logEvent(Analytics.FEEDBACK_SEND);
      }
    });

    appLogo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The logo opens the analytics screen only when the stored user key matches the god_user
        // string resource, passing the key along; TextUtils.equals also copes with a null key.
        if (TextUtils.equals(firebaseUserKey, activity.getString(R.string.god_user))) {
          Intent analyticsIntent = new Intent(activity, GodAnalyticsActivity.class);
          analyticsIntent.putExtra(GodAnalyticsActivity.EXTRA_USER_KEY, firebaseUserKey);
          activity.startActivity(analyticsIntent);
        }
      }
    });

    sidebarQuote.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Picks a new random quote, which can be the same one already shown.
        Sidebar.setRandomQuote(activity, sidebarQuote);
      }
    });
  }

}
