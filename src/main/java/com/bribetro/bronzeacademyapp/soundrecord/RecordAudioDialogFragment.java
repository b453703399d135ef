/*
 * Records microphone audio to a new .m4a file in the app's files directory, driven by one button.
 * The first click starts MediaRecorder and the chronometer; the second stops, saves and notifies.
 * stopRecording hands the result on by writing the file path and elapsed milliseconds to
 * SharedPreferences, and a failed stop saves an empty path and 0. Cancelling the dialog also stops
 * and saves, while onDestroyView only releases a recorder that is still running.
 */
package com.bribetro.bronzeacademyapp.soundrecord;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

/**
 * 录音对话框：点“开始录音”用 MediaRecorder 录到 files 目录，点“停止”后把文件路径和时长（毫秒）写进
 * SharedPreferences "sp_name_audio" 的 "audio_path" / "elpased"，然后通知 OnAudioCancelListener（没有监听时自己关闭）。
 * 录音中按返回键取消同样会先保存已录的部分。
 */
public class RecordAudioDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Non-null exactly while recording; onClick uses this to choose between starting and stopping.
     */
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private Chronometer chronometer;
    private Button bt_record;
    private OnAudioCancelListener onCancelListener;

    public static RecordAudioDialogFragment newInstance() {
        return new RecordAudioDialogFragment();
    }

    public void setOnCancelListener(OnAudioCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        chronometer = new Chronometer(getContext());
        chronometer.setTextSize(30);
        root.addView(chronometer);
        bt_record = new Button(getContext());
        bt_record.setText("开始录音");
        bt_record.setOnClickListener(this);
        root.addView(bt_record);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (recorder == null) {
            startRecording();
        } else {
            stopRecording();
            notifyCancel();
        }
    }

    private void startRecording() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without RECORD_AUDIO, the click only requests the permission (request code 1) and
            // returns without recording.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // The current time in the file name gives each recording its own file.
        file = new File(getContext().getFilesDir(), "audio_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare. Any failure releases it and leaves recorder null, so the next click
            // tries again.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same elapsedRealtime value is the chronometer's base and the start of the saved
        // duration, so both count from the same instant.
        startTime = SystemClock.elapsedRealtime();
        chronometer.setBase(startTime);
        chronometer.start();
        bt_record.setText("停止");
    }

    /**
     * 停止录音并保存；录得太短 MediaRecorder.stop 会失败，这时保存空路径和 0。
     */
    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        // Measured before stop. Example: started at 10000 and stopped at 13500, this saves 3500.
        long elpased = SystemClock.elapsedRealtime() - startTime;
        String path = file.getAbsolutePath();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // The partial file is deleted, and the empty path and 0 are still written, so readers
            // do not see an earlier recording's path.
            file.delete();
            path = "";
            elpased = 0;
        }
        recorder.release();
        recorder = null;
        chronometer.stop();
        SharedPreferences sp = getContext().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before notifyCancel runs after a
        // click.
        sp.edit().putString("audio_path", path).putLong("elpased", elpased).commit();
    }

    private void notifyCancel() {
        // The listener takes over closing; the dialog dismisses itself only when no listener is
        // set.
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // On back or an outside touch, whatever was recorded is saved first, and stopRecording
        // returns at once if nothing is recording. No dismiss is needed here because cancelling
        // already closes the dialog.
        super.onCancel(dialog);
        stopRecording();
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        // 界面被销毁时丢弃未完成的录音
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroyView();
    }

    /**
     * Called after a recording is stopped by the button, or when the dialog is cancelled.
     */
    public interface OnAudioCancelListener {
        void onCancel();
    }
}
