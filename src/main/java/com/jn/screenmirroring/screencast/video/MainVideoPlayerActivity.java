/*
 * Builds its full-screen VideoView in code, without a layout resource, and routes every move
 * through play, the only writer of position. Controller buttons and completion all step from the
 * current position, so the screen walks the list in order.
 */
package com.jn.screenmirroring.screencast.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Plays the video at "position" of the "list" extra full screen. The controller's next and
 * previous buttons, and the end of a video, move through the list; past either end nothing
 * happens.
 */
public class MainVideoPlayerActivity extends AppCompatActivity {

    private List<VideoFile> videos;
    private int position;
    private VideoView videoView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; play then returns at once and nothing is shown.
        videos = (List<VideoFile>) getIntent().getSerializableExtra("list");

        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        // setPrevNextListeners takes the next listener first, then previous.
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position - 1);
            }
        });
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Auto-advance; after the last item play ignores the index and playback stops.
                play(position + 1);
            }
        });

        // Without a position extra the first video plays.
        play(getIntent().getIntExtra("position", 0));
    }

    /**
     * Plays the list item at index; an index outside the list is ignored.
     */
    private void play(int index) {
        if (videos == null || index < 0 || index >= videos.size()) {
            return;
        }
        // Updated only for a valid index, so a refused step leaves position on the current video.
        position = index;
        VideoFile video = videos.get(index);
        setTitle(video.getTitle());
        videoView.setVideoPath(video.getPath());
        videoView.start();
    }
}
