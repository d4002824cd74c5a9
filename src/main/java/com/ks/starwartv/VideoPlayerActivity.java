/*
 * Plays a queue of addresses in one VideoView. play splits an entry into the segments queue, and
 * each completion starts the next segment or, once the queue is empty, advances pathIndex through
 * paths. The segments queue and pathIndex are shared by these steps, and the activity finishes
 * when both run out.
 */
package com.ks.starwartv;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Plays "path", whose "|"-joined segments play one after another, then goes on with the rest of
 * "paths" (the station's list from this item on) and their "titles", passing over entries
 * without an address.
 */
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {
	private VideoView videoView;
	private TextView titleView;
	private LinkedList<String> segments;
	private ArrayList<String> paths;
	private ArrayList<String> titles;
	/**
	 * Index 0 is the entry opened from onCreate.
	 */
	private int pathIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		videoView = (VideoView) findViewById(R.id.surface_view);
		titleView = (TextView) findViewById(R.id.mediacontroller_file_name);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		paths = getIntent().getStringArrayListExtra("paths");
		titles = getIntent().getStringArrayListExtra("titles");
		play(getIntent().getStringExtra("path"), getIntent().getStringExtra("title"));
	}

	private void play(String path, String title) {
		titleView.setText(title);
		// Copying into a LinkedList lets removeFirst shrink the queue; e.g. "a|b" queues [a, b].
		segments = new LinkedList<String>(Arrays.asList(path.split("\\|")));
		playNextSegment();
	}

	private void playNextSegment() {
		videoView.setVideoURI(Uri.parse(segments.removeFirst()));
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!segments.isEmpty()) {
			playNextSegment();
		} else if (paths != null && ++pathIndex < paths.size()) {
			if (TextUtils.isEmpty(paths.get(pathIndex))) {
				// An empty entry recurses, which advances pathIndex again.
				onCompletion(mp);
			} else {
				play(paths.get(pathIndex), titles.get(pathIndex));
			}
		} else {
			finish();
		}
	}
}
