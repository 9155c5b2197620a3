/*
 * Drives the upload tab. Picking a file calls loadFile, which resets the screen and has a
 * background thread build a SoundFile, with progress coming back through onProgress. onFileLoaded
 * then hands the frame gains to the waveform. Touch callbacks from WaveformView scroll it or place
 * markers. playFrom plays part of the file with MediaPlayer, timed by converting frames to
 * milliseconds. refresh returns everything to the empty state and must run after the views exist.
 */
package ir.calsatix.ringtone.signup;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.dialog.UploadRingtoneDialog;
import ir.calsatix.ringtone.player.editor.WaveformListener;
import ir.calsatix.ringtone.player.editor.WaveformView;
import ir.calsatix.ringtone.player.soundfile.ProgressListener;
import ir.calsatix.ringtone.player.soundfile.SoundFile;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.ui.custom.CustomViewPager;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.FilePathResolver;
import ir.calsatix.ringtone.util.FontManager;

import java.io.File;
import java.util.Locale;

/**
 * Upload tab: pick an MP3, mark a range on its waveform, apply it, play it and upload it. The
 * selection and offsets are in frames of cutter, one frame a pixel of the waveform. A tap on the
 * waveform moves the nearer marker, a drag or fling scrolls it.
 */
public class UploadFragment extends BaseFragment implements WaveformListener, ProgressListener {
	SoundFile cutter;
	UploadRingtoneDialog uploadDialog;
	WaveformView waveform;
	/**
	 * All counted in frames of cutter; lastOffset holds the offset at touch-down, so a drag is
	 * measured from there.
	 */
	int selectionStart, selectionEnd, selectionLength, offset, lastOffset;
	ImageView playerView, refreshView;
	boolean playerVisible, refreshVisible;
	MediaPlayer player;
	private CustomViewPager viewPager;
	private TextView fileText, selectionText;
	private ProgressBar progressBar;
	private Button applyButton, resetButton, uploadButton;
	private String path;
	private float touchStart, flingVelocity;
	private boolean touchMoved;
	private final Handler handler = new Handler();
	/**
	 * playFrom posts this with a delay to stop at the selection's end; onPlaybackComplete removes
	 * it, so a pending stop cannot end a later playback.
	 */
	private final Runnable stopPlayback = new Runnable() {
		@Override
		public void run() {
			onPlaybackComplete();
		}
	};

	public void setViewPager(ViewPager viewPager) {
		// The pager must be a CustomViewPager, or this cast throws.
		this.viewPager = (CustomViewPager) viewPager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_upload_ringtone, null);
		waveform = (WaveformView) rootView.findViewById(R.id.fragment_upload_ringtone_waveform);
		fileText = (TextView) rootView.findViewById(R.id.fragment_upload_ringtone_tv_file);
		selectionText = (TextView) rootView.findViewById(R.id.fragment_upload_ringtone_tv_selection);
		progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_upload_ringtone_progress);
		playerView = (ImageView) rootView.findViewById(R.id.fragment_upload_ringtone_img_play);
		refreshView = (ImageView) rootView.findViewById(R.id.fragment_upload_ringtone_img_refresh);
		applyButton = (Button) rootView.findViewById(R.id.fragment_upload_ringtone_btn_apply);
		resetButton = (Button) rootView.findViewById(R.id.fragment_upload_ringtone_btn_reset);
		uploadButton = (Button) rootView.findViewById(R.id.fragment_upload_ringtone_btn_upload);
		Button pickButton = (Button) rootView.findViewById(R.id.fragment_upload_ringtone_btn_pick);
		TextView lawsText = (TextView) rootView.findViewById(R.id.fragment_upload_ringtone_tv_laws);
		for (TextView view : new TextView[]{fileText, selectionText, applyButton, resetButton,
				uploadButton, pickButton, lawsText})
			view.setTypeface(FontManager.getPersianTypeface(context));
		waveform.setListener(this);
		pickButton.setOnClickListener(new PickAudioClickListener(this));
		fileText.setOnClickListener(new PickAudioAltClickListener(this));
		playerView.setOnClickListener(new PlayClickListener(this));
		refreshView.setOnClickListener(new RefreshClickListener(this));
		applyButton.setOnClickListener(new ApplySelectionClickListener(this));
		resetButton.setOnClickListener(new ResetSelectionClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
		lawsText.setOnClickListener(new LawsClickListener(this));
		// Needs every view found above, since it writes the empty state into them.
		refresh();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the tab releases the player and cancels the pending stop.
		onPlaybackComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes take the same path; a cancelled pick or missing data is ignored.
		if ((requestCode == 11 || requestCode == 12) && resultCode == Activity.RESULT_OK && data != null)
			loadFile(FilePathResolver.getPath(context, data.getData()));
	}

	/**
	 * Reads the file off the UI thread; the waveform shows it once it is read.
	 */
	private void loadFile(final String path) {
		// refresh runs first because it stops playback and clears path; setting path afterwards
		// marks this load as the current one for onFileLoaded to match.
		refresh();
		this.path = path;
		fileText.setText(path == null ? "" : new File(path).getName());
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				SoundFile file = null;
				try {
					// Any failure, such as an I/O error or an MP3 with no frames, is logged and
					// arrives as a null file.
					file = SoundFile.load(path, UploadFragment.this);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				final SoundFile loaded = file;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onFileLoaded(path, loaded);
					}
				});
			}
		}.start();
	}

	private void onFileLoaded(String path, SoundFile file) {
		// a later pick or a refresh has replaced this file
		if (path != this.path)
			return;
		progressBar.setVisibility(View.GONE);
		if (file == null) {
			CustomToast.showText(context, R.string.upload_tab_read_error);
			refresh();
			return;
		}
		// setGains selects all frames and scrolls to 0; the reset button's listener then runs on
		// the new file.
		cutter = file;
		waveform.setGains(cutter.getFrameGains());
		new ResetSelectionClickListener(this).onClick(waveform);
	}

	@Override
	public boolean onProgress(final double complete) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress((int) (complete * 100));
			}
		});
		// This runs on the loading thread, so the progress update is posted. Once the fragment is
		// detached it returns false, and the load stops.
		return isAdded();
	}

	/**
	 * Back to the empty screen, with no file.
	 */
	void refresh() {
		onPlaybackComplete();
		cutter = null;
		path = null;
		fileText.setText(R.string.upload_tab_no_file);
		progressBar.setVisibility(View.GONE);
		waveform.setGains(new int[0]);
		// Clears the selection and scroll state; the icons stay transparent until a later load
		// shows them.
		selectionStart = selectionEnd = selectionLength = offset = lastOffset = 0;
		playerVisible = refreshVisible = false;
		playerView.setAlpha(0);
		refreshView.setAlpha(0);
		updateSelectionText();
		refreshControls();
	}

	void updateSelectionText() {
		if (cutter == null)
			selectionText.setText("");
		else
			selectionText.setText(resources.getString(R.string.upload_tab_selection,
					seconds(selectionStart), seconds(selectionEnd), seconds(selectionLength)));
	}

	void refreshControls() {
		boolean loaded = cutter != null;
		applyButton.setEnabled(loaded);
		resetButton.setEnabled(loaded);
		// Upload stays disabled until a file is loaded and the selection covers at least one
		// frame.
		uploadButton.setEnabled(loaded && selectionLength > 0);
		playerView.setImageResource(player == null ? R.drawable.ic_play : R.drawable.ic_pause);
		// The flags keep each show runnable from being posted again once it has run for this file.
		if (loaded && !playerVisible)
			handler.post(new ShowPlayerRunnable(this));
		if (loaded && !refreshVisible)
			handler.post(new ShowRefreshRunnable(this));
	}

	/**
	 * Plays from startFrame to the end of the selection; while playing, stops instead.
	 */
	void playFrom(int startFrame) {
		if (player != null) {
			onPlaybackComplete();
			return;
		}
		if (cutter == null)
			return;
		try {
			player = new MediaPlayer();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.setDataSource(path);
			player.prepare();
			player.seekTo(millis(startFrame));
			player.start();
			// Stops at selectionEnd: with 1152 samples per frame at 44100 Hz, start 100 and end
			// 200 give 5224 - 2612 = 2612 ms.
			handler.postDelayed(stopPlayback, millis(selectionEnd) - millis(startFrame));
		} catch (Exception e) {
			ErrorLogger.log(e);
			// Releases a half-built player so the next press starts fresh.
			onPlaybackComplete();
		}
		refreshControls();
	}

	void onPlaybackComplete() {
		handler.removeCallbacks(stopPlayback);
		if (player != null) {
			player.release();
			player = null;
		}
		// playerView is null until onCreateView has run.
		if (playerView != null)
			playerView.setImageResource(R.drawable.ic_play);
	}

	/**
	 * Opens the upload dialog; its name comes back to saveRingtone through MessageHandler.
	 */
	void showUploadDialog() {
		onPlaybackComplete();
		uploadDialog = new UploadRingtoneDialog(context, Message.obtain(new MessageHandler(this)));
		uploadDialog.setUploadListener(new UploadDoneCallback(this));
		uploadDialog.show();
	}

	/**
	 * Saves the selection under name; SaveRingtoneThread then hands the file to the dialog.
	 */
	void saveRingtone(CharSequence name) {
		// A '/' in the name becomes '_', so "a/b" is saved as a_b.mp3 directly in the cache
		// directory, not in a subfolder.
		File file = new File(context.getCacheDir(), name.toString().replace('/', '_') + ".mp3");
		new SaveRingtoneThread(this, file.getPath(), selectionStart, selectionEnd).start();
	}

	private int millis(int frame) {
		// long arithmetic keeps frame * samples * 1000 from overflowing an int; e.g. 100 frames at
		// 1152 samples and 44100 Hz give 115200000 / 44100 = 2612 ms.
		return (int) ((long) frame * cutter.getSamplesPerFrame() * 1000 / cutter.getSampleRate());
	}

	private String seconds(int frames) {
		// Locale.US forces a '.' decimal point, so 100 frames show as "2.61".
		return String.format(Locale.US, "%.2f", millis(frames) / 1000.0);
	}

	@Override
	public void onTouchDown(float x) {
		if (viewPager != null)
			viewPager.setPagingEnabled(false);
		touchStart = x;
		touchMoved = false;
		flingVelocity = 0;
		lastOffset = offset;
	}

	@Override
	public void onScroll(float x) {
		// Only movement beyond the touch slop counts as a drag; smaller jitter still scrolls, but
		// touch-up undoes it.
		if (Math.abs(x - touchStart) > ViewConfiguration.get(context).getScaledTouchSlop())
			touchMoved = true;
		// Dragging left scrolls forward: touchStart 200 and x 150 move 50 frames past lastOffset,
		// clamped by setOffset.
		waveform.setOffset(lastOffset + (int) (touchStart - x));
		offset = waveform.getOffset();
	}

	@Override
	public void onTouchUp() {
		if (viewPager != null)
			viewPager.setPagingEnabled(true);
		if (!touchMoved) {
			// A tap restores the offset from touch-down, then marks the frame under the first
			// touch point.
			waveform.setOffset(lastOffset);
			offset = waveform.getOffset();
			waveform.mark(touchStart);
		}
	}

	@Override
	public void onFling(float velocity) {
		// Negated to match onScroll, where moving left scrolls forward; invalidate starts the loop
		// of onDraw calling onUpdate.
		flingVelocity = -velocity;
		waveform.invalidate();
	}

	/**
	 * Called on each draw of the waveform: a fling goes on scrolling and slows down.
	 */
	@Override
	public void onUpdate() {
		if (flingVelocity == 0)
			return;
		// Each draw moves velocity / 30 frames, then the velocity drops by 10% until it is under
		// 300: 3000 moves 100 frames, then 2700 moves 90.
		waveform.setOffset(offset + (int) (flingVelocity / 30));
		offset = waveform.getOffset();
		flingVelocity = Math.abs(flingVelocity) < 300 ? 0 : flingVelocity * 0.9f;
	}
}
