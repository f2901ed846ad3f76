/*
 * Shows a floating panel for naming a new habit and choosing its color, then saves the habit to
 * the local Realm database and under the user's node in the Firebase Realtime Database.
 * onCreateView inflates the panel through the base class, binds views, and resolves the user key
 * from the arguments or from the "habitdots" preferences. It then calls init, which sets the
 * starting color, the color option row, the cursor, the hint and lowercase input, and then
 * setListeners. The color dot and the option row swap places through paired animations, and the
 * row's alpha and visibility record which one is showing.
 */
package com.alrenex.habitdots;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.models.FirebaseHabits;
import com.alrenex.habitdots.models.Habit;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;

public class NewHabitFloatingFragment extends FloatingBaseFragment {
  private static final Lawg L = Lawg.newInstance(NewHabitFloatingFragment.class.getSimpleName());

  /**
   * Argument key under which newInstance stores the user key that onCreateView reads back.
   */
  public static final String FIREBASE_USER_KEY = "firebase_user_key";

  private static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

  public static Fragment newInstance(String firebaseUserKey) {
    Fragment fragment = new NewHabitFloatingFragment();
    Bundle args = new Bundle();
    args.putString(FIREBASE_USER_KEY, firebaseUserKey);
    fragment.setArguments(args);
    return fragment;
  }

  private View mFloatingRootView;
  private ViewGroup mRootView;

  private Activity mActivity;
  private Context mContext;

  private Resources mRes;

  private LayoutInflater mLayoutInflater;

  @Bind(R.id.new_habit_edit_text) EditText mNewHabitEditText;
  @Bind(R.id.new_habit_color_dot) View mNewHabitColorDot;
  @Bind(R.id.new_habit_button) View mNewHabitButton;
  @Bind(R.id.new_habit_color_section) RelativeLayout mColorSection;

  @Bind(R.id.new_habit_color_options_container) LinearLayout mColorOptionsItems;
  @Bind(R.id.new_habit_color_options_scrollview_container) ViewGroup mColorOptionsContainer;

  /**
   * Pixel distance that the dot and the option row slide across when they swap.
   */
  private int mColorOptionsStartingX;

  /**
   * The color shown in the panel and saved with the habit. It is changed only through
   * setHabitUiColor.
   */
  private int mSelectedColor;

  private int[] mColorOptions;

  private String mFirebaseUserKey;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mFloatingRootView = super.createRootView(inflater, R.layout.fragment_new_habit);
    mRootView = (ViewGroup) mFloatingRootView.findViewById(R.id.new_habit_root_view);

    ButterKnife.bind(this, mFloatingRootView);

    mFloatingRootView.setOnTouchListener(this);

    mContext = getContext();
    mRes = mContext.getResources();
    mActivity = getActivity();
    mLayoutInflater = mActivity.getLayoutInflater();

    mColorOptions = mRes.getIntArray(R.array.habit_color_options);

    // Assumes the fragment was built through newInstance, so that arguments exist.
    mFirebaseUserKey = getArguments().getString(FIREBASE_USER_KEY);
    // With no key in the arguments, falls back to the stored "userKey", or "" if none was saved.
    // The error is logged and reported even when the fallback finds a key.
    if (TextUtils.isEmpty(mFirebaseUserKey)) {
      SharedPreferences sharedPreferences = mContext.getSharedPreferences("habitdots", Context.MODE_PRIVATE);

      mFirebaseUserKey = sharedPreferences.getString("userKey", "");
      String errorMessage = "Firebase user key is null in NewHabitFloatingFragment sharedPrefernces though says: " + mFirebaseUserKey;

      L.e(errorMessage);
      FirebaseCrash.report(new Throwable(errorMessage));

    }

    // Runs after the fields above are set, because init reads mRes, mColorOptions and
    // mLayoutInflater.
    init();
    setListeners();

    return mFloatingRootView;
  }

  /**
   * The host must be a HomeActivity, because the cast below fails otherwise.
   */
  @Override
  protected void finishFragment() {
    super.finishFragment();

    ((HomeActivity)mActivity).checkHabitsEmptyState();
  }

  private void init() {
    mColorOptionsStartingX = mRes.getDimensionPixelSize(R.dimen.new_habit_color_options_starting_x);

    // Only the habit count is needed, so the Realm instance is closed right after counting.
    Realm realm = Realm.getDefaultInstance();
    long numHabits = realm.where(Habit.class).count();
    realm.close();

    // Cycle through the color options once there are more habits than colors
    int color = mColorOptions[(int) (numHabits % mColorOptions.length)];
    // With five colors and seven saved habits, the index is 7 % 5 = 2, so the third color is
    // preselected.
    setHabitUiColor(color);


    for (int i = 0; i < mColorOptions.length; i++) {
      int colorOption = mColorOptions[i];
      // Passing the parent without attaching gives the dot the LinearLayout's margin params used
      // below; addView attaches it at the end.
      View newColor = mLayoutInflater.inflate(R.layout.new_habit_color_dot, mColorOptionsItems, false);
      // mutate() gives each dot its own drawable state, so setting one dot's color does not tint
      // every other dot that uses the same resource.
      GradientDrawable backgroundDrawable = (GradientDrawable) mRes.getDrawable(R.drawable.dot_circle_background).mutate();
      backgroundDrawable.setColor(colorOption);
      newColor.setBackground(backgroundDrawable);

      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) newColor.getLayoutParams();
      layoutParams.rightMargin = Etils.dpToPx(5);
      // Only the first dot gets a left inset of 15; every dot gets a right gap of 5.
      if (i == 0) {
        layoutParams.leftMargin = Etils.dpToPx(15);
      }

      // The tag carries the color int so that the single shared click listener can read it back.
      newColor.setTag(colorOption);
      newColor.setOnClickListener(colorDotClickListener);

      mColorOptionsItems.addView(newColor);
    }

    SharedPreferences sharedPreferences = mContext.getSharedPreferences("habitdots", Context.MODE_PRIVATE);
    int themeId = sharedPreferences.getInt(Constants.PREF_THEME, Constants.DEFAULT_THEME);
    // Only DayMode gets the black cursor; any other stored theme id gets the white one.
    if (themeId == R.style.DayMode) {
      Util.colorEditText(mNewHabitEditText, R.drawable.edit_text_black_cursor);
    }
    else {
      Util.colorEditText(mNewHabitEditText, R.drawable.edit_text_white_cursor);
    }


    String[] sampleHabits = mRes.getStringArray(R.array.sample_habits);

    int numSampleHabits = sampleHabits.length;
    // With five sample hints, the random value times 4 rounds to an index from 0 to 4.
    long randomIndex = Math.round(Math.random() * (numSampleHabits - 1));
    String randomHabit = sampleHabits[(int) randomIndex];

    mNewHabitEditText.setHint(randomHabit);

    mNewHabitEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Done action is consumed; other actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          clearEditTextFocus();
          handled = true;
        }
        return handled;
      }
    });

    mNewHabitEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Lowercases input as it is typed. The setText call re-enters this method, but the text is
        // then already lowercase, so it does not loop again.
        if (!s.toString().equals(s.toString().toLowerCase())) {
          String processedString = s.toString().toLowerCase();
          mNewHabitEditText.setText(processedString);
          // setText moves the cursor, so it is put back at the end of the text.
          mNewHabitEditText.setSelection(processedString.length());
        }

      }
    });
  } // init()

  private void setHabitUiColor(int color) {
    mSelectedColor = color;
    Etils.applyColorFilter(mNewHabitColorDot.getBackground(), color);
    mNewHabitEditText.setTextColor(color);
    // The hint uses the same color at half alpha, so it looks dimmer than typed text.
    mNewHabitEditText.setHintTextColor(Etils.setAlpha(color, 0.5f));
  }

  private void setListeners() {
    // Both touch listeners return false, so touches still go on to the click listeners set below.
    mRootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
    mFloatingRootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });

    // A tap on the panel itself never closes it. It first closes the color row if it is open, and
    // otherwise drops focus from the text field.
    mRootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isNewHabitColorOptionsVisible()) {
          hideColorOptions();
        } else if (mNewHabitEditText.hasFocus()) {
          clearEditTextFocus();
        }
      }
    });

    // Taps that reach the outer root, outside the panel, close the fragment.
    mFloatingRootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishFragment();
      }
    });

    mNewHabitEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the text field closes an open color row, so both never compete for the panel.
        if (hasFocus) {
          if (isNewHabitColorOptionsVisible()) {
            hideColorOptions();
          }
        }
      }
    });

    mNewHabitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This should not be allowed unless the user has entered something in
        if (!TextUtils.isEmpty(mNewHabitEditText.getText())) {

          // The keyboard is hidden before the panel closes.
          Util.hideKeyboard(mActivity);

          String habitName = mNewHabitEditText.getText().toString();

          Habit habit = new Habit(habitName);
          habit.setColor(mSelectedColor);

          // The local copy is written inside a Realm transaction, which copyToRealm requires.
          Realm realm = Realm.getDefaultInstance();
          realm.beginTransaction();
          realm.copyToRealm(habit); // persist in db
          realm.commitTransaction();
          realm.close();


          // push() makes a new unique child under users/<userKey>/habits. Its key is stored inside
          // the saved object as well.
          DatabaseReference newHabitRef = FirebaseDatabase.getInstance()
              .getReference("users")
              .child(mFirebaseUserKey)
              .child("habits")
              .push();

          String newHabitKey = newHabitRef.getKey();
          FirebaseHabits newFirebaseHabits = new FirebaseHabits(mFirebaseUserKey, newHabitKey, habitName, mSelectedColor);

          // setValue is asynchronous, so the panel closes without waiting for the remote write.
          newHabitRef.setValue(newFirebaseHabits);

          finishFragment();

        }
      }
    });

    mNewHabitColorDot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the color row and drops text focus, which also hides the keyboard.
        showColorOptions();
        if (mNewHabitEditText.hasFocus()) {
          clearEditTextFocus();
        }
      }
    });
  }

  private boolean isNewHabitColorOptionsVisible() {
    // Returns true only once the row is fully faded in, so a tap during the show animation does
    // not start a hide.
    return mColorOptionsContainer.getAlpha() == 1 && mColorOptionsContainer.getVisibility() == View.VISIBLE;
  }

  private void clearEditTextFocus() {
    if (mNewHabitEditText.hasFocus()) {
      mNewHabitEditText.clearFocus();
      mRootView.requestFocus(); // so that the edittext loses its focus
    }
    Util.hideKeyboard(mActivity);
  }

  private void showColorOptions() {
    // The dot fades out and slides left first. Only in its end action does the row appear,
    // starting transparent and offset to the right, then sliding to 0.
    mNewHabitColorDot.animate()
        .alpha(0)
        .translationX(-mColorOptionsStartingX)
        .withEndAction(new Runnable() {
          @Override
          public void run() {
            mNewHabitColorDot.setVisibility(View.INVISIBLE);
            mColorOptionsContainer.setAlpha(0);
            mColorOptionsContainer.setVisibility(View.VISIBLE);
            mColorOptionsContainer.setTranslationX(mColorOptionsStartingX);
            mColorOptionsContainer
                .animate()
                .alpha(1)
                .translationX(0)
                .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
          }
        });
  }

  private void hideColorOptions() {
    // Reverses the show animation: the row fades out and slides right, then the dot becomes
    // visible at alpha 0 and fades back to its original position.
    mColorOptionsContainer
        .animate()
        .alpha(0)
        .translationX(mColorOptionsStartingX)
        .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
        .withEndAction(new Runnable() {
          @Override
          public void run() {
            mColorOptionsContainer.setVisibility(View.INVISIBLE);
            mNewHabitColorDot.setVisibility(View.VISIBLE);
            mNewHabitColorDot.setAlpha(0);
            mNewHabitColorDot
                .animate()
                .alpha(1)
                .translationX(0);
          }
        });
  }

  /**
   * Shared by every color option dot; each dot's color comes from the tag set in init.
   */
  private View.OnClickListener colorDotClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag was stored as a boxed Integer and is unboxed here.
      int color = (int) v.getTag();
      L.d(" color: " + color);
      setHabitUiColor(color);
      hideColorOptions();
    }
  };

}
