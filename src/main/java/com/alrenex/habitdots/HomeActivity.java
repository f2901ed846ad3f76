/*
 * Runs the home screen of a habit tracker: it shows either an empty state or the habit lists, and
 * wires the side drawer, sharing, feedback and the new-habit floating fragment. onCreate binds the
 * views, sets listeners and starts a Firebase lookup of the current user record. Once that read
 * succeeds, a persistent listener keeps the drawer's "user number / total users" text current
 * until onDestroy removes it. Each onResume re-counts the stored habits and, when there are any,
 * rebuilds the habit and progress lists from detached Realm copies. Back presses close the
 * floating fragment first, then the drawer, and only exit on a second press within five seconds.
 */
package com.alrenex.habitdots;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alrenex.eddie_utils.Etils;
import com.alrenex.habitdots.models.FirebaseUser;
import com.alrenex.habitdots.models.Habit;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.instabug.library.Instabug;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

  /**
   * Tag under which the new-habit fragment is added, so onBackPressed can find it again.
   */
  public static final String NEW_HABIT_FRAG_TAG = "new_habit_frag_tag";

  private static final Lawg L = Lawg.newInstance(HomeActivity.class.getSimpleName());

  private FragmentManager mSupportFragmentManager = getSupportFragmentManager();
  /**
   * Holds detached copies of every stored habit, filled by init; the same list instance is handed
   * to both adapters and to SpecificHabitSection.
   */
  private ArrayList<Habit> mHabits;
  private RecyclerView.Adapter mHabitsRecyclerAdapter;
  private RecyclerView.Adapter mProgressRecyclerAdapter;
  /**
   * The clicked view must carry its Habit in its tag; the listener opens the detail section for
   * that habit and logs the screen to both analytics services.
   */
  private View.OnClickListener mHabitTitleOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      SpecificHabitSection.showSpecificHabitSection(HomeActivity.this,
          mHabitsRecyclerView, (Habit)v.getTag(), mHabitsSection, mSpecificHabitSection);
      FirebaseAnalytics.getInstance(HomeActivity.this).logEvent(Analytics.SPECIFIC_HABIT_SCREEN, null);
      Mixpanel.logEvent(Analytics.SPECIFIC_HABIT_SCREEN);
    }
  };
  /**
   * Key of the current user in the Firebase "users" node, set in initFirebase and also passed to
   * new-habit fragments.
   */
  private String mFirebaseUserKey;
  private Resources mRes;
  /**
   * Bound to the main looper, so delayed runnables posted here run on the UI thread.
   */
  private Handler mHandler;
  /**
   * Kept so onDestroy can detach the user-count listener; it stays null if the user read never
   * succeeded.
   */
  private ValueEventListener mUserCountListener;

  @Bind(R.id.root_view) ViewGroup mRootView;
  @Bind(R.id.non_empty_state_container) ViewGroup mNonEmptyStateContainer;
  @Bind(R.id.empty_state_container) ViewGroup mEmptyStateContainer;
  @Bind(R.id.empty_state_new_habit_button) View mEmptyStateNewHabitButton;

  @Bind(R.id.floating_fragment_container) ViewGroup mFloatingFragmentContainer;
  @Bind(R.id.add_new_habit_button_container) View mAddNewHabitButtonContainer;
  @Bind(R.id.progress_section) ViewGroup mProgressSection;
  @Bind(R.id.habits_recyclerview) RecyclerView mHabitsRecyclerView;
  @Bind(R.id.horizontal_progress_recyclerview) RecyclerView mProgressRecyclerView;
  @Bind(R.id.habits_section) ViewGroup mHabitsSection;
  @Bind(R.id.specific_habit_section) ViewGroup mSpecificHabitSection;
  @Bind(R.id.specific_habit_back_button) View mSpecificHabitBackButton;
  @Bind(R.id.specific_habit_delete_button) View mSpecificHabitDeleteButton;
  @Bind(R.id.specific_habit_title) TextView mSpecificHabitTitle;

  @Bind(R.id.menu_button) View mMenuButton;
  @Bind(R.id.menu_button_container) View mMenuButtonContainer;
  @Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;
  @Bind(R.id.navigation_view) View mNavigationView;

  @Bind(R.id.share_app_link) View mShareAppLinkButton;
  @Bind(R.id.share_feedback_button) View mShareFeedbackButton;

  @Bind(R.id.user_count) TextView mUserCount;

  @Bind(R.id.app_logo) View mAppLogo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be inflated before ButterKnife.bind, because bind looks up required views in
    // it.
    setContentView(R.layout.activity_home);
    ButterKnife.bind(this);

    mHandler = new Handler(Looper.getMainLooper());
    mRes = getResources();

    // The drawer's quote; the share, feedback and logo listeners set below replace Sidebar's.
    Sidebar.init(this, mDrawerLayout);
    // Listeners are set here once, while habit data is loaded later in onResume.
    setListeners();
    initFirebase();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so returning from another screen re-counts habits and rebuilds the
    // lists.
    checkHabitsEmptyState();
  }

  private void initFirebase() {
    mFirebaseUserKey = FirebaseUser.getUserKey(this);
    L.d("Firebase user with key: " + mFirebaseUserKey);
    final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    // A one-time read of this user's record; the persistent count listener is only registered
    // after it succeeds.
    firebaseDatabase.getReference("users")
        .child(mFirebaseUserKey)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            FirebaseUser firebaseUser = dataSnapshot.getValue(FirebaseUser.class);
            // A null value means no record exists under this key, so a new FirebaseUser is
            // written.
            if (firebaseUser == null) {
              // User doesn't exist yet, so let's add User to firebase
              // TODO: Is there any chance of accidentally resetting
              // progress if this errors for some reason other than not existing?
              FirebaseUser newFirebaseUser = new FirebaseUser(mFirebaseUserKey);
              firebaseDatabase.getReference("users").child(mFirebaseUserKey).setValue(newFirebaseUser);
            }
            // Reached after both the existing-user and new-user paths, but not on cancellation, in
            // which case no user count is ever shown.
            initUserSuccess();
          }
          @Override
          public void onCancelled(DatabaseError databaseError) {
            L.e("Firebase error while trying to get FirebaseUser object" + databaseError);
          }
        });
  }

  private void initUserSuccess() { // Init user-dependent features
    // Persistent listener: it reruns on every change under users and recomputes both the rank and
    // the total, until onDestroy removes it.
    mUserCountListener = FirebaseDatabase.getInstance().getReference("users").orderByChild("createdAtMillis")
        .addValueEventListener(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            // Counts children in createdAtMillis order up to and including this user. For example,
            // if this user is the third oldest of ten, the loop stops with userNumber 3 and the
            // text reads the title followed by "3 / 10". If the key is not found, userNumber ends
            // equal to the total.
            int userNumber = 0;
            for (DataSnapshot userRow : dataSnapshot.getChildren()) {
              userNumber++;
              if (TextUtils.equals(mFirebaseUserKey, userRow.getKey())) {
                break;
              }
            }
            // The total comes from the full snapshot, not from the loop, so it counts every user
            // even when the loop stops early.
            int totalUsers = (int) dataSnapshot.getChildrenCount();
            mUserCount.setText(mRes.getString(R.string.num_users_title) + userNumber
                + " / " + totalUsers);
          }
          @Override
          public void onCancelled(DatabaseError databaseError) {
            L.e("Firebase issue while trying to count all the users" + databaseError);
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers the case where the initial user read failed or had not yet returned.
    if (mUserCountListener != null) {
      // The removal uses a query with the same path and ordering as the one the listener was added
      // to.
      FirebaseDatabase.getInstance().getReference("users").orderByChild("createdAtMillis")
          .removeEventListener(mUserCountListener);
    }
  }

  /**
   * Chooses between the empty state and the habit lists based on how many Habit objects Realm
   * stores.
   */
  public void checkHabitsEmptyState() {
    Realm realm = Realm.getDefaultInstance();
    int numHabits = (int) realm.where(Habit.class).count();
    if (numHabits == 0) {
      mEmptyStateContainer.setVisibility(View.VISIBLE);
      // The empty-state button only gets its listener here, when there are no habits.
      mEmptyStateNewHabitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNewHabitFragment();
        }
      });
      mNonEmptyStateContainer.setVisibility(View.GONE);
    } else {
      // Any habits at all rebuild the adapters from scratch, so edits made elsewhere appear after
      // resuming.
      init();

      mEmptyStateContainer.setVisibility(View.GONE);
      mNonEmptyStateContainer.setVisibility(View.VISIBLE);
    }
    realm.close();
  }

  /**
   * Loads every habit into mHabits and builds both RecyclerViews and the detail section around
   * that one shared list.
   */
  private void init() {
    // Get habits data
    mHabits = new ArrayList<>();
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    RealmResults<Habit> habitResults = realm.where(Habit.class).findAll();
    for (Habit h : habitResults) {
      // copyFromRealm gives objects detached from this Realm instance, so they stay readable after
      // the realm is closed two lines below.
      mHabits.add(realm.copyFromRealm(h));
    }
    realm.commitTransaction();
    realm.close();
    L.d("Found " + mHabits.size() + " habits");

    // Set up progress view
    mProgressRecyclerAdapter = new ProgressRecyclerAdapter(this, mHabits);
    mProgressRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    mProgressRecyclerView.setAdapter(mProgressRecyclerAdapter);

    // Set up habits RecyclerView
    mHabitsRecyclerAdapter = new HabitsRecyclerAdapter(this, mHabits,
        mHabitTitleOnClickListener, mProgressRecyclerAdapter);
    mHabitsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mHabitsRecyclerView.setAdapter(mHabitsRecyclerAdapter);

    // SpecificHabitSection gets the same list and both adapters, letting the detail view work on
    // the data the lists show.
    SpecificHabitSection.init(this, mSpecificHabitSection, mHabits,
        mHabitsRecyclerAdapter, mProgressRecyclerAdapter, mRootView, mHabitsRecyclerView);

    int screenWidth = Math.round(Util.getScreenWidth(this));
    ViewGroup.LayoutParams sidebarParams = mNavigationView.getLayoutParams();
    float sidebarWidthScreenPercent = 0.75f;
    // The drawer is sized to 75% of the screen width, e.g. a 1080 px wide screen gives 810 px.
    sidebarParams.width = Math.round(screenWidth * sidebarWidthScreenPercent);
  }

  private void setListeners() {
    mAddNewHabitButtonContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNewHabitFragment();
        FirebaseAnalytics.getInstance(HomeActivity.this).logEvent(Analytics.ADD_HABIT_BUTTON, null);
        Mixpanel.logEvent(Analytics.ADD_HABIT_BUTTON);
      }
    });

    mProgressRecyclerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FirebaseAnalytics.getInstance(HomeActivity.this).logEvent(Analytics.PROGRESS_RECYCLER_CLICKED, null);
        Mixpanel.logEvent(Analytics.PROGRESS_RECYCLER_CLICKED);
      }
    });

    mMenuButtonContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDrawerLayout.openDrawer(mNavigationView);
      }
    });

    mShareAppLinkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The same invite text is sent to the SMS chooser and copied to the clipboard.
        String inviteMessage = "Make your own productive routine"
            + " https://play.google.com/store/apps/details?id=com.alrenex.habitdots";

        // Uses the MMS/SMS content type with an sms_body extra, shown through a chooser titled
        // "SMS:".
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("sms_body", inviteMessage);
        startActivity(Intent.createChooser(smsIntent, "SMS:"));

        // The toast is shown and the clipboard is set after the chooser is started, so the text is
        // still available if the user picks another route.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Invite Message", inviteMessage);
        Util.showToast(HomeActivity.this, R.string.invite_message_copied_toast);
        clipboardManager.setPrimaryClip(clip);

        FirebaseAnalytics.getInstance(HomeActivity.this).logEvent(Analytics.INVITE_FRIEND, null);
        Mixpanel.logEvent(Analytics.INVITE_FRIEND);
      }
    });

    mShareFeedbackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The drawer starts closing first, and Instabug is opened 400 ms later on the main thread.
        mDrawerLayout.closeDrawer(GravityCompat.END);
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            Instabug.invoke();
          }
        }, 400);
        FirebaseAnalytics.getInstance(HomeActivity.this).logEvent(Analytics.FEEDBACK_SEND, null);
        Mixpanel.logEvent(Analytics.FEEDBACK_SEND);
      }
    });

    // Enable Secret analytics mode!
    mAppLogo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only opens the analytics screen when the current user key equals the god_user string
        // resource; for every other user the tap does nothing.
        if (TextUtils.equals(mFirebaseUserKey, getString(R.string.god_user))) {
          // Profile god mode
          Intent intent = new Intent(HomeActivity.this, GodAnalyticsActivity.class);
          intent.putExtra(GodAnalyticsActivity.EXTRA_USER_KEY, mFirebaseUserKey);
          startActivity(intent);
        }
      }
    });

    // Called last in setListeners, after the drawer buttons have their own listeners.
    Settings.init(this, mNavigationView);
  }

  /**
   * replace keeps at most one fragment in the floating container, and it is added under
   * NEW_HABIT_FRAG_TAG so onBackPressed can look it up.
   */
  private void showNewHabitFragment() {
    Fragment newHabitFragment = NewHabitFloatingFragment.newInstance(mFirebaseUserKey);
    FragmentTransaction transaction = mSupportFragmentManager.beginTransaction();
    transaction.replace(R.id.floating_fragment_container, newHabitFragment, NEW_HABIT_FRAG_TAG);
    transaction.commit();
  }

  /**
   * True means the next plain back press only shows the exit hint; it is reset to true 5000 ms
   * after being cleared.
   */
  private boolean isFirstTimeBackPressed = true;

  @Override
  public void onBackPressed() {
    // findFragmentByTag returns null if the new-habit fragment was never shown.
    FloatingBaseFragment newHabitFragment = (FloatingBaseFragment)mSupportFragmentManager
        .findFragmentByTag(NEW_HABIT_FRAG_TAG);

    // Checks in priority order: a visible new-habit fragment is finished first, then an open
    // drawer is closed, and only then is exiting considered.
    if (newHabitFragment != null && newHabitFragment.isVisible()) {
      newHabitFragment.finishFragment();
    } else if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
      mDrawerLayout.closeDrawer(mNavigationView);
    } else {
      // Require a second back press within 5 seconds to exit
      if (isFirstTimeBackPressed) {
        Etils.showToast(this, "Press back button again to exit");
        isFirstTimeBackPressed = false;

        // After 5000 ms the flag is reset, so a second press later than that shows the hint again
        // instead of exiting.
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            isFirstTimeBackPressed = true;
          }
        }, 5000);
      } else {
        // Second press inside the window, handled by the default behavior, which finishes the
        // activity.
        super.onBackPressed();
      }
    }
  }
}
