package com.cydadex.ultimatesoundeffectsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sound board's jobs, run through MainActivity as Android launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensAColumnOfThirtyImagesThatEachAnswerTapAndLongPress() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scrollView1);
		ViewGroup column = (ViewGroup) scrollView.getChildAt(0);
		assertEquals(30, column.getChildCount());
		for (int i = 0; i < column.getChildCount(); i++) {
			ImageView image = (ImageView) column.getChildAt(i);
			String name = activity.getResources().getResourceEntryName(image.getId()).replace("ImageView", "");
			assertEquals(name, R.drawable.class.getField(name).getInt(null),
					shadowOf(image.getDrawable()).getCreatedFromResId());
			assertSame(name, activity, shadowOf(image).getOnClickListener());
			assertSame(name, activity, shadowOf(image).getOnLongClickListener());
		}
	}
}
