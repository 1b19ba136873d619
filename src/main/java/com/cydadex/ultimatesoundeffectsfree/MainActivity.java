/*
 * Shows a grid of image tiles that play a bundled sound when tapped and offer to make that sound
 * the phone's default ringtone when long-pressed. onCreate sets the layout, then initializeViews
 * finds each image and registers this activity as its click and long-click listener. onClick maps
 * the tapped view id to a raw sound resource for PlaySound, and onLongClick maps it to a resource
 * name for alertDialog. PlaySound, the completion listener set in completeMediaPlay, and onPause
 * share the single mPlayer field, where null means no player is held.
 */
package com.cydadex.ultimatesoundeffectsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * The activity is its own listener for every tile, so one onClick and one onLongClick serve all
 * thirty images by comparing view ids; adding a tile means adding a field, a registration in
 * initializeViews and a branch in both handlers.
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Rebuilt from the sound name each time the user answers Yes in the ringtone dialog; the field
	 * only carries it from parsing to the ringtone write.
	 */
	private Uri uri;
	/**
	 * Created anew on each Yes answer and used only for the default-ringtone write in alertDialog.
	 */
	private RingtoneManager manager;
	/**
	 * The screen's only player. PlaySound creates it, while the completion listener and onPause
	 * release it and set it back to null so the next tap builds a fresh one.
	 */
	private MediaPlayer mPlayer = null;

	// ImageViews
	private ImageView airplaneImageView;
	private ImageView alarmImageView;
	private ImageView angryImageView;
	private ImageView baseballImageView;
	private ImageView bookImageView;
	private ImageView chickenImageView;
	private ImageView clockImageView;
	private ImageView crowdImageView;
	private ImageView cruiseImageView;
	private ImageView deepfryerImageView;
	private ImageView dogImageView;
	private ImageView doorbellImageView;
	private ImageView doorknockImageView;
	private ImageView footsnowImageView;
	private ImageView forestImageView;
	private ImageView helicopterImageView;
	private ImageView hissImageView;
	private ImageView horseImageView;
	private ImageView monkeyImageView;
	private ImageView mouseImageView;
	private ImageView owlImageView;
	private ImageView partyImageView;
	private ImageView rainImageView;
	private ImageView sodacaneImageView;
	private ImageView thunderImageView;
	private ImageView tvoffImageView;
	private ImageView underwaterImageView;
	private ImageView unwappingImageView;
	private ImageView volcanoImageView;
	private ImageView windImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initializeViews, because findViewById only finds the images once this
		// layout is set.
		setContentView(R.layout.activity_main);

		// Runs after setContentView, so every id looked up there already exists in the inflated
		// layout.
		initializeViews();
	}

	public boolean onLongClick(View v) {

		// Buttons OnLongClick events
		if (v.getId() == R.id.airplaneImageView) {
			alertDialog(MainActivity.this, "airplane");
		} else if (v.getId() == R.id.alarmImageView) {
			alertDialog(MainActivity.this, "alarm");
		} else if (v.getId() == R.id.angryImageView) {
			alertDialog(MainActivity.this, "angry");
		} else if (v.getId() == R.id.baseballImageView) {
			alertDialog(MainActivity.this, "baseball");
		} else if (v.getId() == R.id.bookImageView) {
			alertDialog(MainActivity.this, "book");
		} else if (v.getId() == R.id.chickenImageView) {
			alertDialog(MainActivity.this, "chicken");
		} else if (v.getId() == R.id.clockImageView) {
			alertDialog(MainActivity.this, "clock");
		} else if (v.getId() == R.id.crowdImageView) {
			alertDialog(MainActivity.this, "crowd");
		} else if (v.getId() == R.id.cruiseImageView) {
			alertDialog(MainActivity.this, "cruise");
		} else if (v.getId() == R.id.deepfryerImageView) {
			alertDialog(MainActivity.this, "deepfryer");
		} else if (v.getId() == R.id.dogImageView) {
			alertDialog(MainActivity.this, "dog");
		} else if (v.getId() == R.id.doorbellImageView) {
			alertDialog(MainActivity.this, "doorbell");
		} else if (v.getId() == R.id.doorknockImageView) {
			alertDialog(MainActivity.this, "doorknock");
		} else if (v.getId() == R.id.footsnowImageView) {
			alertDialog(MainActivity.this, "footsnow");
		} else if (v.getId() == R.id.forestImageView) {
			alertDialog(MainActivity.this, "forest");
		} else if (v.getId() == R.id.helicopterImageView) {
			alertDialog(MainActivity.this, "helicopter");
		} else if (v.getId() == R.id.hissImageView) {
			alertDialog(MainActivity.this, "hiss");
		} else if (v.getId() == R.id.horseImageView) {
			alertDialog(MainActivity.this, "horse");
		} else if (v.getId() == R.id.monkeyImageView) {
			alertDialog(MainActivity.this, "monkey");
		} else if (v.getId() == R.id.mouseImageView) {
			alertDialog(MainActivity.this, "mouse");
		} else if (v.getId() == R.id.owlImageView) {
			alertDialog(MainActivity.this, "owl");
		} else if (v.getId() == R.id.partyImageView) {
			alertDialog(MainActivity.this, "party");
		} else if (v.getId() == R.id.rainImageView) {
			alertDialog(MainActivity.this, "rain");
		} else if (v.getId() == R.id.sodacaneImageView) {
			alertDialog(MainActivity.this, "sodacane");
		} else if (v.getId() == R.id.thunderImageView) {
			alertDialog(MainActivity.this, "thunder");
		} else if (v.getId() == R.id.tvoffImageView) {
			alertDialog(MainActivity.this, "tvoff");
		} else if (v.getId() == R.id.underwaterImageView) {
			alertDialog(MainActivity.this, "underwater");
		} else if (v.getId() == R.id.unwappingImageView) {
			alertDialog(MainActivity.this, "unwapping");
		} else if (v.getId() == R.id.volcanoImageView) {
			alertDialog(MainActivity.this, "volcano");
		} else if (v.getId() == R.id.windImageView) {
			alertDialog(MainActivity.this, "wind");
		}
		// Returning true consumes the long press, so the tap handler does not also fire and play
		// the sound when the finger lifts.
		return true;
	}

	/**
	 * Each id here must have a matching registration in initializeViews, or the image never
	 * reaches this method.
	 */
	public void onClick(View v) {
		// Buttons OnClick Events
		if (v.getId() == R.id.airplaneImageView) {
			// A view id with no matching branch falls through every test and plays nothing.
			PlaySound(R.raw.airplane);
		} else if (v.getId() == R.id.alarmImageView) {
			PlaySound(R.raw.alarm);
		} else if (v.getId() == R.id.angryImageView) {
			PlaySound(R.raw.angry);
		} else if (v.getId() == R.id.baseballImageView) {
			PlaySound(R.raw.baseball);
		} else if (v.getId() == R.id.bookImageView) {
			PlaySound(R.raw.book);
		} else if (v.getId() == R.id.chickenImageView) {
			PlaySound(R.raw.chicken);
		} else if (v.getId() == R.id.clockImageView) {
			PlaySound(R.raw.clock);
		} else if (v.getId() == R.id.crowdImageView) {
			PlaySound(R.raw.crowd);
		} else if (v.getId() == R.id.cruiseImageView) {
			PlaySound(R.raw.cruise);
		} else if (v.getId() == R.id.deepfryerImageView) {
			PlaySound(R.raw.deepfryer);
		} else if (v.getId() == R.id.dogImageView) {
			PlaySound(R.raw.dog);
		} else if (v.getId() == R.id.doorbellImageView) {
			PlaySound(R.raw.doorbell);
		} else if (v.getId() == R.id.doorknockImageView) {
			PlaySound(R.raw.doorknock);
		} else if (v.getId() == R.id.footsnowImageView) {
			PlaySound(R.raw.footsnow);
		} else if (v.getId() == R.id.forestImageView) {
			PlaySound(R.raw.forest);
		} else if (v.getId() == R.id.helicopterImageView) {
			PlaySound(R.raw.helicopter);
		} else if (v.getId() == R.id.hissImageView) {
			PlaySound(R.raw.hiss);
		} else if (v.getId() == R.id.horseImageView) {
			PlaySound(R.raw.horse);
		} else if (v.getId() == R.id.monkeyImageView) {
			PlaySound(R.raw.monkey);
		} else if (v.getId() == R.id.mouseImageView) {
			PlaySound(R.raw.mouse);
		} else if (v.getId() == R.id.owlImageView) {
			PlaySound(R.raw.owl);
		} else if (v.getId() == R.id.partyImageView) {
			PlaySound(R.raw.party);
		} else if (v.getId() == R.id.rainImageView) {
			PlaySound(R.raw.rain);
		} else if (v.getId() == R.id.sodacaneImageView) {
			PlaySound(R.raw.sodacane);
		} else if (v.getId() == R.id.thunderImageView) {
			PlaySound(R.raw.thunder);
		} else if (v.getId() == R.id.tvoffImageView) {
			PlaySound(R.raw.tvoff);
		} else if (v.getId() == R.id.underwaterImageView) {
			PlaySound(R.raw.underwater);
		} else if (v.getId() == R.id.unwappingImageView) {
			PlaySound(R.raw.unwapping);
		} else if (v.getId() == R.id.volcanoImageView) {
			PlaySound(R.raw.volcano);
		} else if (v.getId() == R.id.windImageView) {
			PlaySound(R.raw.wind);
		}
	}

	/**
	 * Each id must exist in activity_main, or findViewById returns null and the listener call that
	 * follows throws.
	 */
	private void initializeViews() {
		// Button Declarations
		// Buttons OnClick and OnLongClick Events
		airplaneImageView = findViewById(R.id.airplaneImageView);
		// Registering the click and long-click listeners together gives every tile both
		// behaviours.
		airplaneImageView.setOnClickListener(this);
		airplaneImageView.setOnLongClickListener(this);

		alarmImageView = findViewById(R.id.alarmImageView);
		alarmImageView.setOnClickListener(this);
		alarmImageView.setOnLongClickListener(this);

		angryImageView = findViewById(R.id.angryImageView);
		angryImageView.setOnClickListener(this);
		angryImageView.setOnLongClickListener(this);

		baseballImageView = findViewById(R.id.baseballImageView);
		baseballImageView.setOnClickListener(this);
		baseballImageView.setOnLongClickListener(this);

		bookImageView = findViewById(R.id.bookImageView);
		bookImageView.setOnClickListener(this);
		bookImageView.setOnLongClickListener(this);

		chickenImageView = findViewById(R.id.chickenImageView);
		chickenImageView.setOnClickListener(this);
		chickenImageView.setOnLongClickListener(this);

		clockImageView = findViewById(R.id.clockImageView);
		clockImageView.setOnClickListener(this);
		clockImageView.setOnLongClickListener(this);

		crowdImageView = findViewById(R.id.crowdImageView);
		crowdImageView.setOnClickListener(this);
		crowdImageView.setOnLongClickListener(this);

		cruiseImageView = findViewById(R.id.cruiseImageView);
		cruiseImageView.setOnClickListener(this);
		cruiseImageView.setOnLongClickListener(this);

		deepfryerImageView = findViewById(R.id.deepfryerImageView);
		deepfryerImageView.setOnClickListener(this);
		deepfryerImageView.setOnLongClickListener(this);

		dogImageView = findViewById(R.id.dogImageView);
		dogImageView.setOnClickListener(this);
		dogImageView.setOnLongClickListener(this);

		doorbellImageView = findViewById(R.id.doorbellImageView);
		doorbellImageView.setOnClickListener(this);
		doorbellImageView.setOnLongClickListener(this);

		doorknockImageView = findViewById(R.id.doorknockImageView);
		doorknockImageView.setOnClickListener(this);
		doorknockImageView.setOnLongClickListener(this);

		footsnowImageView = findViewById(R.id.footsnowImageView);
		footsnowImageView.setOnClickListener(this);
		footsnowImageView.setOnLongClickListener(this);

		forestImageView = findViewById(R.id.forestImageView);
		forestImageView.setOnClickListener(this);
		forestImageView.setOnLongClickListener(this);

		helicopterImageView = findViewById(R.id.helicopterImageView);
		helicopterImageView.setOnClickListener(this);
		helicopterImageView.setOnLongClickListener(this);

		hissImageView = findViewById(R.id.hissImageView);
		hissImageView.setOnClickListener(this);
		hissImageView.setOnLongClickListener(this);

		horseImageView = findViewById(R.id.horseImageView);
		horseImageView.setOnClickListener(this);
		horseImageView.setOnLongClickListener(this);

		monkeyImageView = findViewById(R.id.monkeyImageView);
		monkeyImageView.setOnClickListener(this);
		monkeyImageView.setOnLongClickListener(this);

		mouseImageView = findViewById(R.id.mouseImageView);
		mouseImageView.setOnClickListener(this);
		mouseImageView.setOnLongClickListener(this);

		owlImageView = findViewById(R.id.owlImageView);
		owlImageView.setOnClickListener(this);
		owlImageView.setOnLongClickListener(this);

		partyImageView = findViewById(R.id.partyImageView);
		partyImageView.setOnClickListener(this);
		partyImageView.setOnLongClickListener(this);

		rainImageView = findViewById(R.id.rainImageView);
		rainImageView.setOnClickListener(this);
		rainImageView.setOnLongClickListener(this);

		sodacaneImageView = findViewById(R.id.sodacaneImageView);
		sodacaneImageView.setOnClickListener(this);
		sodacaneImageView.setOnLongClickListener(this);

		thunderImageView = findViewById(R.id.thunderImageView);
		thunderImageView.setOnClickListener(this);
		thunderImageView.setOnLongClickListener(this);

		tvoffImageView = findViewById(R.id.tvoffImageView);
		tvoffImageView.setOnClickListener(this);
		tvoffImageView.setOnLongClickListener(this);

		underwaterImageView = findViewById(R.id.underwaterImageView);
		underwaterImageView.setOnClickListener(this);
		underwaterImageView.setOnLongClickListener(this);

		unwappingImageView = findViewById(R.id.unwappingImageView);
		unwappingImageView.setOnClickListener(this);
		unwappingImageView.setOnLongClickListener(this);

		volcanoImageView = findViewById(R.id.volcanoImageView);
		volcanoImageView.setOnClickListener(this);
		volcanoImageView.setOnLongClickListener(this);

		windImageView = findViewById(R.id.windImageView);
		windImageView.setOnClickListener(this);
		windImageView.setOnLongClickListener(this);
	}

	/**
	 * With no player held, it creates one for the sound and starts it. With a player that is still
	 * playing, it stops and releases that player and starts the new sound, so tapping a second
	 * tile cuts off the first. With a player that exists but is not playing, the tap does nothing.
	 */
	private void PlaySound(Integer sound) {
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(this, sound);
			// The completion listener is attached only after start, because completeMediaPlay
			// attaches it only while the player reports that it is playing.
			mPlayer.start();

			completeMediaPlay();
		} else {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				// Releasing frees the old player's native resources, and clearing the field keeps
				// later code from touching a released object.
				mPlayer.release();
				mPlayer = null;

				// MediaPlayer.create binds one player to one resource, so switching sounds needs a
				// new player rather than reuse of the old one.
				mPlayer = MediaPlayer.create(this, sound);
				mPlayer.start();

				completeMediaPlay();
			}
		}
	}

	private void completeMediaPlay() {

		// The listener is attached only while the player exists and is playing, which is the state
		// PlaySound leaves it in right after start.
		if (mPlayer != null && mPlayer.isPlaying()) { // to remove null pointer
			// exception warning, is
			// checking to make sure mPlayer
			// isn't null.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				// Acts on the field rather than the mp argument, stopping and releasing the
				// finished player and setting the field to null so the next tap takes the create
				// branch of PlaySound.
				public void onCompletion(MediaPlayer mp) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				}
			});
		}
	}

	// create the custom alert dialog
	private void alertDialog(Context context, final String soundname) {

		// Builds a Yes/No dialog. Nothing is written to the system settings unless Yes is pressed,
		// and the sound name is captured for use when that happens.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Ringtone!");
		alert.setMessage("Do you want to set this Sound As a ringtone?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			// positive button
			public void onClick(DialogInterface dialog, int whichButton) {

				uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + soundname);
				manager = new RingtoneManager(context);
				// This writes the system default ringtone setting, which requires the app to hold
				// permission to write system settings. Without it the phone refuses the write.
				try {
					// Sets the phone-wide default for incoming calls only (TYPE_RINGTONE), leaving
					// the notification and alarm defaults as they are.
					manager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
				} catch (SecurityException e) {
					// The refusal appears as a long toast, and control goes on to close the dialog
					// as if the write had succeeded.
					Toast.makeText(context, "Ringtone not set: allow this app to modify system settings.",
							Toast.LENGTH_LONG).show();
				}
				// Runs after a successful write and after a caught refusal alike, so the dialog
				// always closes on Yes.
				dialog.dismiss();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			// negative button
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancelling closes the dialog without touching uri, manager or the ringtone
				// setting.
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Stopping here keeps a sound from playing on after the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Only a player that is currently playing is stopped and released; a player that exists
		// but is idle stays in the field, and PlaySound will then ignore taps until it is cleared.
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

}
