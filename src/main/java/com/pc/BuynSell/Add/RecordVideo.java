/*
 * Records a clip of up to 30 seconds from the rear camera with a live preview, then lets the user
 * play it back, record again or finish. The start button's label holds the state: Start prepares
 * and begins recording, Stop ends it and grabs a frame, and Play opens a dialog that plays
 * global.path. Recording begins as soon as the preview surface is created, so the label usually
 * reads Stop from the start. mediaRecorder and mCamera are shared by every path. They are freed by
 * back, onStop, done, retake and the max-duration callback, each wrapping the release in a catch
 * because either field may be null.
 */
package com.pc.BuynSell.Add;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

import java.io.File;

/**
 * Records a clip from the default camera into a new .mp4 under path. It stores the file path in
 * global.path and an early frame in global.bitmapVideo, then returns RESULT_OK.
 */
public class RecordVideo extends Activity implements SurfaceHolder.Callback,
        MediaRecorder.OnInfoListener {
    SurfaceView myVideoView;
    Button btndone, btnstart, btnretake;
    MediaRecorder mediaRecorder;
    SurfaceHolder surfaceHolder;
    MediaController media_Controller;
    /**
     * Output directory, created in onCreate if missing. Each recording gets a new file name in it,
     * taken from the current time in milliseconds.
     */
    String path = "/sdcard/BuynSell/";
    boolean isPlayed;
    MediaPlayer mp, mpc;
    VideoView video_player_view;
    DisplayMetrics dm;
    Activity activity;
    Camera mCamera;

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the activity, but the releases after it still run; the
        // catch covers fields that are still null.
        super.onBackPressed();
        try {

            mediaRecorder.release();
            mCamera.release();
        } catch (Exception e) {
            System.err.println(" Error in back !!" + e.getMessage());
        }

    }

    protected void onDestroy() {
        super.onDestroy();

    }

    protected void onStop() {
        super.onStop();
        // Leaving the screen (home, a call) frees the camera for other apps; when the screen shows
        // again, surfaceCreated opens it anew.
        try {
            mediaRecorder.release();
            mCamera.release();
        } catch (Exception e) {
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        activity = this;
        isPlayed = true;
        mpc = new MediaPlayer();
        myVideoView = (SurfaceView) findViewById(R.id.videoview);
        btndone = (Button) findViewById(R.id.btndone);
        btnstart = (Button) findViewById(R.id.btnstart);
        btnretake = (Button) findViewById(R.id.btnretake);
        mp = new MediaPlayer();
        video_player_view = (VideoView) findViewById(R.id.video_player_view);
        surfaceHolder = myVideoView.getHolder();
        surfaceHolder.addCallback(RecordVideo.this);
        // Needed on older Android versions for a camera preview surface; newer versions set the
        // type themselves and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        btnretake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Releasing runs off the main thread behind a progress dialog. The task's
                // onPostExecute then prepares a fresh recorder, which starts recording again into
                // a new file.
                new Asynchforreleasecamera().execute();
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    // Still recording: Stop first, so the clip is finished and its frame taken.
                    if (btnstart.getText().toString().equalsIgnoreCase("Stop"))
                        myButtonOnClickListener.onClick(btnstart);
                    // Release after the stop. If no recorder was ever made, the null pointer is
                    // caught and the activity still finishes.
                    mediaRecorder.release();
                    mCamera.release();
                } catch (Exception e) {
                }
                Intent intent = new Intent();
                // The caller tells this result apart by its request code; the tab group hands on
                // only RESULT_OK. The extra "index" is 5.
                intent.putExtra("index", 5);
                setResult(RESULT_OK, intent);

                RecordVideo.this.finish();
            }
        });
        btnstart.setTypeface(global.ttf);
        btnstart.setOnClickListener(myButtonOnClickListener);
        // Retake and done stay hidden until a recording has started or ended.
        btnretake.setVisibility(View.INVISIBLE);
        btndone.setVisibility(View.INVISIBLE);
    }

    protected void topRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mCamera.release();
            mCamera.lock();
        }
    }

    private View.OnClickListener myButtonOnClickListener = new View.OnClickListener() {

        // The label read here is the only record of state, so the setText calls in this listener,
        // in prepareMediaRecorder and in onInfo decide which branch runs next.
        public void onClick(View v) {
            String buttext = btnstart.getText().toString();
            if (buttext.equalsIgnoreCase("Start")) {
                isPlayed = true;
                prepareMediaRecorder(surfaceHolder);
                btnretake.setVisibility(View.VISIBLE);
                btndone.setVisibility(View.VISIBLE);
            } else if (buttext.equalsIgnoreCase("Stop")) {
                isPlayed = true;
                // Stopped only; the recorder and camera are released later by retake, done, back
                // or leaving the screen.
                mediaRecorder.stop();
                // Cleared first so that a failed frame grab leaves no image from an earlier take.
                global.bitmapVideo = null;
                try {

                    final String videoPath = new File(global.path)
                            .getAbsolutePath();
                    new File(videoPath);
                    Uri uri = Uri.parse(videoPath);
                    MediaMetadataRetriever  retriever=new MediaMetadataRetriever();  
                    retriever.setDataSource(global.path);
                    // Any failure in this block is swallowed, including a null from
                    // MediaPlayer.create. The label still becomes Play and bitmapVideo stays null.
                    mp = MediaPlayer.create(RecordVideo.this, uri);
                    mp.getDuration();
                    // getFrameAtTime takes microseconds, so 1000 is 1 ms into the clip;
                    // OPTION_CLOSEST picks the frame nearest that time rather than the nearest
                    // sync frame.
                    global.bitmapVideo=retriever.getFrameAtTime(1000,MediaMetadataRetriever.OPTION_CLOSEST);
                    retriever.release();
                    mp.release();
                } catch (Exception ee) {
                }


                btnstart.setText("Play");
                btnretake.setVisibility(View.VISIBLE);
                btndone.setVisibility(View.VISIBLE);
            } else if (buttext.equalsIgnoreCase("Play")) {
                isPlayed = false;
                // Plays the file named in global.path, which prepareMediaRecorder set for the
                // latest take.
                playVideo(global.path);
            }
        }
    };

    private void playVideo(final String path) {
        try {

            getInit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getInit() {
        // Playback runs in a title-less dialog that holds its own VideoView and a skip button; the
        // dialog closes on skip or when the clip ends.
        final Dialog dialog = new Dialog(RecordVideo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.introvid);

        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        lp.copyFrom(dialog.getWindow().getAttributes());

        dialog.getWindow().setAttributes(lp);
        final VideoView videoView = (VideoView) dialog
                .findViewById(R.id.video_player_view);
        final Button imgbtnskip = (Button) dialog.findViewById(R.id.imgbtnskip);
        // Raised above the VideoView so the skip button stays visible and clickable over the video
        // surface.
        imgbtnskip.bringToFront();
        imgbtnskip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        videoView.setVideoPath(global.path);
        videoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        dialog.dismiss();
                    }
                });
        imgbtnskip.bringToFront();
        videoView.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened and recording starts here, each time the surface is made, including
        // when the screen comes back after onStop.
        prepareMediaRecorder(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Opens the camera on every call. If any step throws, the error is printed, the recorder and
     * camera are released, and the label is not set to Stop.
     */
    private void prepareMediaRecorder(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();

            mediaRecorder = new MediaRecorder();
            // Rotates only the preview; setOrientationHint below tags the file so players rotate
            // it by the same 90 degrees.
            mCamera.setDisplayOrientation(90);
            mCamera.lock();
            // The camera must be unlocked before setCamera so MediaRecorder can take it over; lock
            // followed by unlock leaves it unlocked.
            mCamera.unlock();
            mediaRecorder.setCamera(mCamera); // for camera-surface link
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Added to catch Info
            mediaRecorder.setOnInfoListener(this);
            // set profile rather than individual params
            mediaRecorder.setProfile(CamcorderProfile
                    .get(CamcorderProfile.QUALITY_CIF));
            // Set after setProfile so it overrides the profile's frame rate. MediaRecorder needs
            // this order: sources before setProfile, and the output file before prepare.
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setPreviewDisplay(holder.getSurface());
            mediaRecorder.setOrientationHint(90);
            // A new name on every call, so a retake writes a new file and the earlier one is left
            // on disk.
            global.path = path + System.currentTimeMillis() + ".mp4";
            mediaRecorder.setOutputFile(global.path);
            // Reaching the limit calls onInfo with MAX_DURATION_REACHED, which stops the recording
            // itself.
            mediaRecorder.setMaxDuration(30000); // Set max duration 30 sec.
            mediaRecorder.prepare();

            mediaRecorder.start();
            // Because a failure leaves the label at Start, a later tap retries the whole setup.
            btnstart.setText("Stop");
        } catch (Exception e) {
            System.out.println("Error=" + e);
            try {
                mediaRecorder.release();
                mCamera.release();
            } catch (Exception ee) {
            }
        }
    }

    public class Asynchforreleasecamera extends
            AsyncTask<Void, Void, Void> {
        ProgressDialog pg;

        @Override
        protected Void doInBackground(Void... params) {
            // Separate try blocks, so a failing recorder release does not skip releasing the
            // camera.
            try {
                isPlayed = true;
                mediaRecorder.release();
            } catch (Exception e) {
                System.out.println("Media player Exception =" + e);
            }
            try {
                mCamera.release();
            } catch (Exception ee) {
                System.err.println("Camera release=" + ee);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pg = new ProgressDialog(activity);
            pg.setMessage(activity.getString(R.string.camera_preview_alert_msg));
            pg.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pg.dismiss();
            // Runs on the main thread after both releases, so the camera is free when it is opened
            // again.
            prepareMediaRecorder(surfaceHolder);
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        // At the 30-second limit this path grabs a frame like Stop does. Unlike Stop, it releases
        // the recorder and camera at once instead of waiting for retake, done or leaving the
        // screen.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            btnretake.setVisibility(View.VISIBLE);
            btndone.setVisibility(View.VISIBLE);
            // The label is set to Play before stop, so the next tap plays the clip rather than
            // trying to stop a recorder that has already stopped.
            btnstart.setText("Play");
            mediaRecorder.stop();
            mediaRecorder.release();
            global.bitmapVideo = null;
            try {
                final String videoPath = new File(global.path)
                        .getAbsolutePath();
                new File(videoPath);
                Uri uri = Uri.parse(videoPath);
                MediaMetadataRetriever  retriever=new MediaMetadataRetriever();  
                retriever.setDataSource(global.path);
                mp = MediaPlayer.create(this, uri);
                mp.getDuration();
                global.bitmapVideo=retriever.getFrameAtTime(1000,MediaMetadataRetriever.OPTION_CLOSEST);
                retriever.release();
                mp.release();
            } catch (Exception ee) {
            }

            try {
                mCamera.release();
            } catch (Exception ee) {
            }
        }
    }

}
