/*
 * Robolectric tests that launch MainActivity through its real lifecycle and check its sound board,
 * its tap playback, its release of the player on pause and its long-press ringtone dialog. Before
 * each test, every media source is given a length of one second, and each player the app creates
 * is recorded in the shared players list in creation order, so tests refer to players by index.
 * Idling the main looper moves simulated time past that second so completion callbacks fire. The
 * RefusedSystemSettings shadow is switched on only for the test that names it in @Config.
 */
package com.cydadex.ultimatesoundeffectsfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

/**
 * The sound board's jobs, run through MainActivity as Android launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The players that the app creates, in order. */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/**
	 * JUnit makes a new test instance per method, so players starts empty for every test.
	 */
	@Before
	public void giveEachSoundOneSecond() {
		// The phone's decoder: Robolectric's player decodes no audio and needs each sound's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Index 0 is the first player the app creates in a test, index 1 the second, and so on.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void opensAColumnOfThirtyImagesThatEachAnswerTapAndLongPress() throws Exception {
		// setup() drives create, start and resume, so the layout and listeners exist before the
		// checks.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ScrollView scrollView = activity.findViewById(R.id.scrollView1);
		// The scroll view's single child is the column that holds the images.
		ViewGroup column = (ViewGroup) scrollView.getChildAt(0);
		assertEquals(30, column.getChildCount());
		for (int i = 0; i < column.getChildCount(); i++) {
			ImageView image = (ImageView) column.getChildAt(i);
			// The drawable name comes from the view's ID with "ImageView" removed, e.g.
			// dogImageView gives dog, and R.drawable.dog is then looked up by reflection.
			String name = activity.getResources().getResourceEntryName(image.getId()).replace("ImageView", "");
			assertEquals(name, R.drawable.class.getField(name).getInt(null),
					shadowOf(image.getDrawable()).getCreatedFromResId());
			// The activity itself must be both the click and the long-click listener of every
			// image.
			assertSame(name, activity, shadowOf(image).getOnClickListener());
			assertSame(name, activity, shadowOf(image).getOnLongClickListener());
		}
	}

	@Test
	public void tapPlaysTheImageSoundAndAnotherTapSwitchesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		activity.findViewById(R.id.dogImageView).performClick();
		assertEquals(R.raw.dog, players.get(0).getSourceResId());
		assertEquals(State.STARTED, players.get(0).getState());

		// The sound ends: its player is released and the next tap plays from scratch.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(State.END, players.get(0).getState());
		// The released player is not reused: this tap creates a second player, at index 1.
		activity.findViewById(R.id.owlImageView).performClick();
		assertEquals(R.raw.owl, players.get(1).getSourceResId());
		assertEquals(State.STARTED, players.get(1).getState());

		// A tap while it plays stops and releases it, and plays the new sound to its end.
		activity.findViewById(R.id.dogImageView).performClick();
		assertEquals(State.END, players.get(1).getState());
		assertEquals(R.raw.dog, players.get(2).getSourceResId());
		assertEquals(State.STARTED, players.get(2).getState());
		// The replacement player plays to its end by itself.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(State.END, players.get(2).getState());
	}

	@Test
	public void leavingTheScreenStopsAndReleasesThePlayingSound() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// A pause and resume with nothing playing comes first, so the click below runs on a
		// resumed activity, not just a freshly launched one.
		controller.pause().resume();

		controller.get().findViewById(R.id.rainImageView).performClick();
		// No idle follows, so END comes from the pause and not from the sound finishing.
		controller.pause();
		assertEquals(State.END, players.get(0).getState());
	}

	@Test
	public void longPressOffersTheSoundAsRingtoneAndPlaysNothing() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		longPress(activity.findViewById(R.id.dogImageView));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Ringtone!", shadowOf(dialog).getTitle());
		assertEquals("Do you want to set this Sound As a ringtone?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted work of the button: the dialog is dismissed and the ringtone is written.
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		Uri dog = Uri.parse("android.resource://com.cydadex.ultimatesoundeffectsfree/raw/dog");
		assertEquals(dog, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		// Reading one byte shows that the stored URI resolves to the raw dog sound.
		assertTrue(activity.getContentResolver().openInputStream(dog).read() >= 0);

		longPress(activity.findViewById(R.id.owlImageView));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// No leaves the earlier ringtone, dog, in place.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(dog, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		// Neither long press started a player, so a long press never also plays the sound.
		assertTrue(players.isEmpty());
	}

	@Test
	@Config(shadows = RefusedSystemSettings.class)
	public void longPressYesWithoutLeaveToModifySettingsSaysTheRingtoneIsNotSet() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		longPress(activity.findViewById(R.id.dogImageView));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("Ringtone not set: allow this app to modify system settings.", ShadowToast.getTextOfLatestToast());
	}

	/** A phone where the user has not let the app modify system settings: it refuses the write. */
	@Implements(Settings.System.class)
	public static class RefusedSystemSettings {
		/**
		 * Every write that reaches putStringForUser throws SecurityException, the refusal the
		 * activity must turn into the toast checked above.
		 */
		@Implementation
		protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int userHandle) {
			throw new SecurityException("Was not granted this permission: android.permission.WRITE_SETTINGS.");
		}
	}

	/** A finger held on the view past the long-press time, then lifted. */
	private static void longPress(View view) {
		// Both events share one down time, so the view treats them as one gesture.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding for two seconds passes the long-press timeout, so the view's long-click callback
		// runs while the finger is down.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		// Runs whatever the lift posted before the caller checks the dialog.
		shadowOf(getMainLooper()).idle();
	}
}
