/*
 * Each listener in this package keeps a reference to the player and uses its package-private
 * fields. togglePlayback resets the player, sets the source and prepares it asynchronously.
 * PreparedListener then starts playback and the progress loop, and BufferingListener fills the
 * secondary bar. Completion, or an error passed on to completion, ends in stopPlayback. Starting
 * and stopping post a PlayerEvent and slide the footer in or out.
 */
package ir.calsatix.ringtone.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.FontManager;

/**
 * Streams one ringtone at a time through a single MediaPlayer and drives the footer with its
 * title, remaining time and progress. currentRingtone is null when nothing is loaded. It serves one
 * view and is released with it.
 */
public class RingtonePlayer {

    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    LinearLayout playerHolder;
    /**
     * Bound to the constructing thread's looper; progressUpdater posts itself here again and again
     * until startPlayback, stopPlayback or a seek-bar drag removes it.
     */
    Handler handler = new Handler();
    private Activity activity;
    private View view;
    private TextView timeText, titleText;
    private Animation showAnimation, hideAnimation;
    private Ringtone currentRingtone = null;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    Runnable progressUpdater = new ProgressUpdater(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    public RingtonePlayer(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        findViews();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    // Shows the remaining time as "mm : ss"
    final void updateTime(int elapsed) {
        // Remaining time is truncated to whole seconds: a 30000 ms duration with 4500 ms elapsed
        // gives 25500 / 1000 = 25, so 0 minutes and 25 seconds, shown as "00 : 25".
        int remaining = (mediaPlayer.getDuration() - elapsed) / 1000;
        int minutes = remaining / 60;
        int seconds = remaining - minutes * 60;
        // Single-digit seconds get a leading zero, so 5 shows as "00 : 05"; a negative count, when
        // elapsed passes the reported duration, shows "00 : 00".
        if (seconds < 10) {
            if (seconds < 0)
                timeText.setText("00 : 00");
            else
                timeText.setText("0" + minutes + " : 0" + seconds);
        } else
            timeText.setText("0" + minutes + " : " + seconds);
    }

    private void postEvent(PlayerEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Runs on completion, on a rejected data source and when the current ringtone is toggled.
     * Clearing currentRingtone makes stop() and togglePlayback treat the player as idle.
     */
    final void stopPlayback() {
        currentRingtone = null;
        mediaPlayer.reset();
        handler.removeCallbacks(progressUpdater);
        hidePlayer();
        postEvent(PlayerEvent.PAUSE);
    }

    private void startPlayback(final Ringtone ringtone) {
        // Reset returns the player to its idle state, where setDataSource is accepted, whether or
        // not another ringtone was playing.
        mediaPlayer.reset();
        handler.removeCallbacks(progressUpdater);
        try {
            mediaPlayer.setDataSource(ringtone.getFileUrl());
        } catch (Exception e) {
            ErrorLogger.log(e);
            // The ringtone playing before is stopped too, so the footer and the rows show no
            // playback; no PLAY event is posted.
            stopPlayback();
            CustomToast.showText(activity, R.string.toast_error_try_again);
            return;
        }
        // currentRingtone is set only after the source is accepted, so toggling the same ringtone
        // stops it even while it is still buffering.
        currentRingtone = ringtone;
        postEvent(PlayerEvent.PLAY);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        timeText.setText(activity.getResources().getString(R.string.in_buffering_mode));
        titleText.setText(currentRingtone.getTitle());
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        showPlayer();
    }

    /**
     * Posts the first tick 100 ms ahead; if the player is not playing, nothing is posted and
     * updates stay off until the next prepare or seek.
     */
    final void resumeProgressUpdates() {
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(progressUpdater, 100L);
        }
    }

    private void showPlayer() {
        // The check keeps a switch between ringtones from replaying the slide-in on a footer that
        // is already visible.
        if (playerHolder.getVisibility() != View.VISIBLE) {
            playerHolder.setKeepScreenOn(true);
            playerHolder.startAnimation(showAnimation);
            showAnimation.setAnimationListener(null);
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
        }
    }

    private void hidePlayer() {
        // Likewise, a second stop on a hidden footer starts no slide-out.
        if (playerHolder.getVisibility() != View.GONE) {
            playerHolder.setKeepScreenOn(false);
            playerHolder.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(null);
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
        }
    }

    private void findViews() {
        seekBar = (SeekBar) view.findViewById(R.id.fragment_ringtone_list_seek);
        timeText = (TextView) view.findViewById(R.id.fragment_ringtone_list_tv_time);
        titleText = (TextView) view.findViewById(R.id.fragment_ringtone_list_tv_title);
        playerHolder = (LinearLayout) view.findViewById(R.id.fragment_ringtone_list_ll_player_holder);
        timeText.setTypeface(FontManager.getPersianTypeface(activity));
        titleText.setTypeface(FontManager.getPersianTypeface(activity));
        showAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.ringtone_list_footer_trans_in);
        hideAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.ringtone_list_footer_trans_out);
        playerHolder.setClickable(true);
    }

    /**
     * Does nothing when no ringtone is loaded, so repeated calls hide the footer and post PAUSE
     * only once.
     */
    public void stop() {
        if (currentRingtone != null)
            stopPlayback();
    }

    /**
     * Frees the media player when the view that shows this player is destroyed.
     */
    public void release() {
        mediaPlayer.release();
    }

    /**
     * Tapping the loaded ringtone, judged by equals, stops it; any other ringtone replaces
     * whatever is playing.
     */
    public void togglePlayback(Ringtone ringtone) {
        if (currentRingtone != null && currentRingtone.equals(ringtone))
            stopPlayback();
        else
            startPlayback(ringtone);
    }
}
