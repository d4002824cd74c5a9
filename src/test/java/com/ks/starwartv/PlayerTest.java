/*
 * Tests that VideoPlayerActivity plays each '|'-separated part of the current entry in turn and
 * then moves on through the "paths" list. It passes over entries without an address and finishes
 * after the last one, taking each entry's title from the parallel "titles" list as it goes.
 */
package com.ks.starwartv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Test
	public void playsSegmentsThenTheRestOfTheListPassingOverEntriesWithoutAddress() {
		// The list has null addresses at indexes 1 and 3, and "titles" has the same length, so
		// each title lines up with its path by index.
		Intent intent = new Intent().putExtra("path", "http://f.56.com/a_1.flv|http://f.56.com/a_2.flv")
				.putExtra("title", "第一集")
				.putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList("http://f.56.com/a_1.flv|http://f.56.com/a_2.flv", null, "http://f.56.com/b.flv", null)))
				.putStringArrayListExtra("titles", new ArrayList<String>(Arrays.asList("第一集", "无地址", "第二集", "无地址")));
		VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		// The shadow records the address set on the view and lets the test fire the completion
		// listener by hand.
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.surface_view));
		TextView title = (TextView) a.findViewById(R.id.mediacontroller_file_name);
		assertEquals("http://f.56.com/a_1.flv", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("第一集", title.getText().toString());
		video.getOnCompletionListener().onCompletion(null);
		// Finishing part 1 starts part 2 of the same entry, and the title does not change.
		assertEquals("http://f.56.com/a_2.flv", video.getVideoURIString());
		video.getOnCompletionListener().onCompletion(null);
		// Index 1 has no address and is passed over, so index 2 plays with its own title.
		assertEquals("http://f.56.com/b.flv", video.getVideoURIString());
		assertEquals("第二集", title.getText().toString());
		assertFalse(a.isFinishing());
		video.getOnCompletionListener().onCompletion(null);
		// Only an entry without an address is left, so the activity finishes.
		assertTrue(a.isFinishing());
	}
}
