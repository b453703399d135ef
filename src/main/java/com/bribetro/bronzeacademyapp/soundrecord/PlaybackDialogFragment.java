/*
 * Shows a recording's length as mm:ss and one button that drives a MediaPlayer through three
 * states: no player, preparing, and prepared (playing or paused). The first click creates the
 * player and prepares it asynchronously; onPrepared then sets prepared and starts playback, and
 * later clicks pause or resume. A setup error, a playback error and the view being destroyed all
 * go through stopPlaying, which releases the player and resets the button so the next click starts
 * over.
 */
package com.bribetro.bronzeacademyapp.soundrecord;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 播放对话框：用 MediaPlayer 播放 RecordingItem 的文件路径或网络地址，一个按钮切换播放/暂停，关闭时释放。
 */
public class PlaybackDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key for the serialized RecordingItem; the fragment must be created through
     * newInstance so that onCreate finds it.
     */
    private static final String ARG_ITEM = "recording_item";
    private RecordingItem item;
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared. Clicks made while preparing match no branch of onClick, so pause and
     * start are never called on an unprepared player.
     */
    private boolean prepared;
    private Button bt_play;
    private TextView tv_length;

    public static PlaybackDialogFragment newInstance(RecordingItem item) {
        PlaybackDialogFragment fragment = new PlaybackDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        item = (RecordingItem) getArguments().getSerializable(ARG_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        tv_length = new TextView(getContext());
        tv_length.setTextSize(30);
        long ms = item.getLength();
        // Example: 125000 ms gives toMinutes 2 and toSeconds 125 % 60 = 5, shown as 02:05.
        tv_length.setText(String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ms),
                TimeUnit.MILLISECONDS.toSeconds(ms) % 60));
        root.addView(tv_length);
        bt_play = new Button(getContext());
        bt_play.setText("播放");
        bt_play.setOnClickListener(this);
        root.addView(bt_play);
        return root;
    }

    @Override
    public void onClick(View v) {
        // After completion the player stays non-null and prepared, so the next click takes the
        // start branch and plays again from the beginning.
        if (mediaPlayer == null) {
            startPlaying();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            bt_play.setText("播放");
        } else if (prepared) {
            mediaPlayer.start();
            bt_play.setText("暂停");
        }
    }

    private void startPlaying() {
        // Checked before any player is created, so an item without a path shows a message and
        // leaves mediaPlayer null.
        if (TextUtils.isEmpty(item.getFilePath())) {
            tv_length.setText("暂无录音");
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                bt_play.setText("播放");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaying();
                tv_length.setText("播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(item.getFilePath());
            mediaPlayer.prepareAsync();
            // The label switches to pause before preparation finishes; clicks do nothing until
            // onPrepared runs.
            bt_play.setText("暂停");
        } catch (Exception e) {
            stopPlaying();
            tv_length.setText("播放失败");
        }
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Also reset when no player exists, so the flag never outlives the player.
        prepared = false;
        bt_play.setText("播放");
    }

    @Override
    public void onDestroyView() {
        // Releases the player when the dialog's view goes away, so playback does not continue
        // after dismissal.
        stopPlaying();
        super.onDestroyView();
    }
}
