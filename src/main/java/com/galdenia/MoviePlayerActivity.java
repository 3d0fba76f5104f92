/*
 * Plays the parts in AppConfig.partLinks, starting at the "position" extra. Each time the surface
 * is created, loadEpisode records the part as last seen. It then hands youtube, dailymotion and
 * bilibili links to ApiClient.fetch handlers, opens other links it cannot play through an
 * ACTION_VIEW intent, or passes .m3u8, .mp4 and youku links to startPlayback. startPlayback
 * replaces the MediaPlayer, prepares it asynchronously, resumes from the time saved under the link
 * plus "_LAST_SEEN_TIME_KK", and retries on errors. A timer runs updateControls on the UI thread
 * about three times a second. Back releases the player and may show an interstitial ad.
 */
package com.galdenia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ad2iction.mobileads.Ad2ictionErrorCode;
import com.ad2iction.mobileads.Ad2ictionInterstitial;
import com.debug.log.DebugLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Of the interstitial callbacks, only dismissal acts: it finishes the activity. The others only
 * log.
 */
public class MoviePlayerActivity extends BaseActivity implements Ad2ictionInterstitial.InterstitialAdListener {
	RelativeLayout rootLayout;
	SurfaceView videoView;
	Button playButton;
	Button finishButton;
	Button shareButton;
	Button prevButton;
	Button nextButton;
	Button hdButton;
	SeekBar progressSeekBar;
	SeekBar volumeSeekBar;
    /**
     * Cleared in onCreate on KitKat and later or when ad free. While false, no interstitial is
     * created and back goes straight to the default handling.
     */
    boolean adEnabled = true;
	/**
	 * Scale of the volume bar. It is mapped to and from the music stream's own maximum in both
	 * directions.
	 */
	final int volumeMax = 100;
    /**
     * Resolution of the progress bar: each step is 1/10000 of the duration, so on a 600000 ms
     * video one step is 60 ms.
     */
    final long seekMax = 10000;

	AudioManager audioManager;
	PowerManager.WakeLock wakeLock;
	
	MediaPlayer mediaPlayer;
	
	TextView currentTimeText;
	TextView totalTimeText;
	RelativeLayout controlLayout;
	
	/**
	 * Seconds value from AppConfig.currentSeconds() of the last interaction. updateControls hides
	 * the controls once 7 seconds have passed since it, and toggleControls sets it to 0 when it
	 * hides them.
	 */
	int controlShowTime = 0;
	/**
	 * Index into AppConfig.partLinks. The next and previous buttons keep it between 0 and size -
	 * 1.
	 */
	int episodeIndex = 0;
	/**
	 * Reset to 0 by loadEpisode for each part and counted up by the error listener.
	 */
	int errorCount = 0;
	/**
	 * True while the user drags the progress bar or while the resume seek from onPrepared is
	 * pending. While true, updateControls leaves the play button, the times and the progress bar
	 * alone, so a drag is not overwritten.
	 */
	boolean isSeeking = false;
	/**
	 * Set in onPrepared and cleared in releasePlayer. Play/pause and updateControls check it
	 * before using the player.
	 */
	boolean isPrepared = false;
	boolean hasSurface = false;
	boolean isHd;
	/**
	 * Set once a player is prepared and cleared on error or on a new part. It decides whether
	 * updateControls shows the HD button.
	 */
	boolean isHdAvailable = false;
	String resolvedUrl = "";
	
	Timer timer;
	/**
	 * URL that the HD toggle and the error retry restart from. It stays empty until a direct link
	 * or a resolved link sets it.
	 */
	String videoUrl = "";
	/**
	 * Saved position in ms for the current part, read by onPrepared to decide whether to seek
	 * first.
	 */
	int resumePosition = 0;
	Ad2ictionInterstitial interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			adEnabled = false;
		}
		if (AppConfig.isAdFree()) {
			adEnabled = false;
		}
		isSubScreen = true;
		setContentView(R.layout.my_movie_player);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		try {
			Analytics.refresh();
		}catch (Exception e) {}
		
		// If the extras are missing, the exception is swallowed and playback starts at part 0.
		try {
			episodeIndex = getIntent().getExtras().getInt("position");
		} catch (Exception e) {}
		
		// Held while the player is shown: released in onPause, taken again in onResume. It is not
		// reference counted, so one release frees it and a release in onDestroy is harmless.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
		
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		
		// The HD choice persists across sessions under "IS_HD_KK".
		isHd = AppConfig.preferences.getBoolean("IS_HD_KK", false);
		
		rootLayout = (RelativeLayout)findViewById(R.id.rootView);
		videoView = (SurfaceView)findViewById(R.id.videoView);
		shareButton = (Button)findViewById(R.id.shareButton);
		playButton = (Button)findViewById(R.id.playButton);
		progressSeekBar = (SeekBar)findViewById(R.id.seekBar);
		currentTimeText = (TextView)findViewById(R.id.timeTextView);
		totalTimeText = (TextView)findViewById(R.id.totalTimeTextView);
		nextButton = (Button)findViewById(R.id.nextButton);
		prevButton = (Button)findViewById(R.id.prevButton);
		finishButton = (Button)findViewById(R.id.finishButton);
		hdButton = (Button)findViewById(R.id.hdButton);
		
		volumeSeekBar = (SeekBar)findViewById(R.id.volumeSeekBar);
		
		controlLayout = (RelativeLayout)findViewById(R.id.controlContainer);

		shareButton.setVisibility(View.GONE);
		
		// Push buffers are required for MediaPlayer video on Android versions before 3.0; later
		// versions set the type themselves.
		videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		if (AppConfig.isAdFree()) {
			rootLayout.removeView(ad);
		}
		hdButton.setVisibility(View.GONE);
		
		// Flips and saves the HD choice, then restarts the current URL. With HD on, onPrepared
		// starts from the beginning instead of the saved time.
		hdButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isHd = !isHd;
				AppConfig.editor.putBoolean("IS_HD_KK", isHd);
				AppConfig.editor.commit();

				startPlayback(videoUrl);
			}
		});
		
		// surfaceCreated fires again when the activity returns to the foreground, so the part is
		// reloaded and resumes from its saved time. surfaceDestroyed only clears the flag.
		videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				hasSurface = false;
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				hasSurface = true;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						loadEpisode();
					}
				});
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				
			}
		});
		
		// A tap on the control bar restarts the 7 second idle count without toggling.
		controlLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controlShowTime = AppConfig.currentSeconds();
				updateControls();
			}
		});
		
		rootLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleControls();
			}
		});
		
		videoView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleControls();
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// Play/pause acts only on a prepared player, but the controls are refreshed either way.
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controlShowTime = AppConfig.currentSeconds();
				if (mediaPlayer != null && isPrepared) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}else {
						mediaPlayer.start();
					}
				}
				updateControls();
			}
		});
		
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (episodeIndex < AppConfig.partLinks.size() - 1) {
					episodeIndex++;
					loadEpisode();
				}
			}
		});
		
		prevButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (episodeIndex > 0) {
					episodeIndex--;
					loadEpisode();
				}
			}
		});
		
		finishButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		volumeSeekBar.setMax(volumeMax);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				controlShowTime = AppConfig.currentSeconds();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				controlShowTime = AppConfig.currentSeconds();
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Example: with the bar at 50 and a stream maximum of 15, the volume is 7.5,
					// truncated to 7. Flags 0 set it without the system volume panel.
					float volume = (float) progress * maxVolume / volumeMax;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
				}
			}
		});
		
		progressSeekBar.setMax((int)seekMax);
		progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isSeeking = false;
				try {
					int totalTime = mediaPlayer.getDuration();
					// The long cast keeps the product from overflowing int. For example, progress
					// 2500 on a 600000 ms video is 1.5e9 before dividing, and full progress would
					// be 6e9; the result is a seek to 150000 ms.
					int seekTime = (int) ((long) seekBar.getProgress() * totalTime / seekMax);
					mediaPlayer.seekTo(seekTime);
					
					mediaPlayer.start();
				} catch (Exception e) {}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Playback pauses for the drag, and the timer stops moving the bar while isSeeking
				// is true.
				isSeeking = true;
				controlShowTime = AppConfig.currentSeconds();
				try {
					mediaPlayer.pause();
				} catch (Exception e) {}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					int totalTime = mediaPlayer.getDuration();
					// Previews the target time while dragging. Progress 2500 on a 600000 ms video
					// shows "02:30".
					int seekTime = (int) ((long) progress * totalTime / seekMax);
					currentTimeText.setText(String.format("%02d:%02d", seekTime / 1000 / 60, seekTime / 1000 % 60));
				}
			}
		});
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the view work is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateControls();
					}
				});
			}
		}, 0, 333);
		
		if (adEnabled) {
			DebugLog.log("Request Ad2ictionInterstitial");
			// turn on interstitial ad
			interstitialAd = new Ad2ictionInterstitial(this, "YOUR_AD2ICTION_AD_UNIT_ID");
			interstitialAd.setInterstitialAdListener(this);
			interstitialAd.load();
		}
	}
	
	@Override
	protected void onDestroy() {
        AppConfig.editor.putInt("LAST_SHOW_CRAZY_AD_TIME_KK", 0);
        AppConfig.editor.commit();
		wakeLock.release();
		// Cancelling stops new ticks. A tick already posted still runs, and the player check in
		// updateControls covers the player about to be released.
		timer.cancel();
		timer = null;
		releasePlayer();
		super.onDestroy();
	}
	
	/**
	 * Resolves the current part's link and starts it. It is called when the surface is created and
	 * by the next and previous buttons.
	 */
	private void loadEpisode() {
		try {
			AppConfig.editor.putString("LAST_SEEN_LINK_KK", (String) AppConfig.partLinks.get(episodeIndex));
			AppConfig.editor.commit();
		} catch (Exception e) {
			showMessage("發生錯誤!", R.drawable.my_sad);
			finish();
			return;
		}
		
		// Per-part state is reset so an earlier part's errors or URL do not carry over to this
		// one.
		isHdAvailable = false;
		errorCount = 0;
		videoUrl = "";
		resolvedUrl = "";
		
		LoadCancelListener cancelListener = new LoadCancelListener(this);
		try {
			// An existing dialog is reused. Cancelling it goes to LoadCancelListener.
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, "", "處理中...");
			}
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(cancelListener);
		} catch (Exception e) {}
		
		// The previous part's player is released before resolving, so it stops even when the new
		// link is fetched asynchronously or opened elsewhere.
		releasePlayer();
		
		String link;
		try {
			link = (String) AppConfig.partLinks.get(episodeIndex);
		} catch (Exception e) {
			showMessage("發生錯誤!", R.drawable.my_sad);
			finish();
			return;
		}
		
		// Both of these branches only start a fetch with the handlers given; no player is created
		// in this method for them.
		if (link.contains("youtube.com")) {
			YoutubeLinkListener youtubeListener = new YoutubeLinkListener(this);
			AppConfig.trace();
			// the video id is taken from the last 11 characters of the link
			ApiClient.fetch(String.format("http://www.youtube.com/get_video_info?video_id=%s&el=detailPage&ps=default",
					link.substring(link.length() - 11)), new HashMap(), new YoutubeInfoHandler(youtubeListener));
		} else if (link.contains("dailymotion.com")) {
			DailymotionLinkListener dailymotionListener = new DailymotionLinkListener(this);
			// The page is fetched from the embed form of the URL, with /video/ rewritten to
			// /embed/video/.
			ApiClient.fetch(link.replace("http://www.dailymotion.com/video/", "http://www.dailymotion.com/embed/video/"),
					new HashMap(), new DailymotionPageHandler(dailymotionListener));
		} else if (!link.contains(".m3u8") && !link.contains(".mp4") && !link.contains("youku.com")) {
			if (link.contains("bilibili.tv")) {
				ApiClient.fetch(link, new HashMap(), new BilibiliPageHandler(this));
			} else {
				// links that cannot be played here are opened externally
				hideLoading();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link));
					startActivity(intent);
				} catch (Exception e) {}
				finish();
			}
		} else {
			// Direct links are played as they are and kept for retries.
			videoUrl = link;
			startPlayback(videoUrl);
		}
	}
	
	/**
	 * Replaces any player with a new one for url and starts asynchronous preparation. The saved
	 * time is looked up with the current part's link, not with url, so retries and HD switches
	 * resume the same part.
	 */
	final void startPlayback(String url) {
		showLoading();

		int resumeTime = 0;

		// With no parts loaded there is no link to look up, so playback starts at 0.
		if (AppConfig.partLinks.size() == 0) {
			resumeTime = 0;
		} else {
			String showLink = (String) AppConfig.partLinks.get(episodeIndex);
			resumeTime = AppConfig.preferences.getInt(showLink + "_LAST_SEEN_TIME_KK", 0);
		}
		
		resumePosition = resumeTime;
		
		releasePlayer();
		
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(url);
			// Listeners set after prepareAsync still receive its callbacks, because MediaPlayer
			// posts them to this thread's looper, which runs only after this method returns.
			mediaPlayer.prepareAsync();

			if (hasSurface) {
				mediaPlayer.setDisplay(videoView.getHolder());
			}
			
			mediaPlayer.setDisplay(videoView.getHolder());

			mediaPlayer.setLooping(false);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setVolume(1.0f, 1.0f);
			
			// Returning false leaves every info event unhandled.
			mediaPlayer.setOnInfoListener(new OnInfoListener() {
				
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			
			// Ends both the resume seek from onPrepared and user seeks, and starts playback.
			mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
				
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					isSeeking = false;
					mediaPlayer.start();
				}
			});
			
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// The player is recreated from the same URL, up to three times a part; then the
					// part is given up. Returning true keeps MediaPlayer from also calling the
					// completion listener.
					releasePlayer();
					isHdAvailable = false;
					if (++errorCount > 3) {
						hideLoading();
						showMessage("發生錯誤!", R.drawable.my_sad);
						finish();
						return true;
					}
					startPlayback(videoUrl);
					
					return true;
				}
			});
			
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					isPrepared = true;
					hideLoading();
					isHdAvailable = true;
					
					// Example: with a saved time of 90000 and HD off, the player seeks to 90000
					// and starts in onSeekComplete. A saved time of 0, or HD on, starts at once
					// from the beginning.
					if (resumePosition <= 0 || isHd) {
						mediaPlayer.start();
					}else {
						isSeeking = true;
						mediaPlayer.seekTo(resumePosition);
					}
				}
			});
			
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The saved time is cleared so the part starts from 0 next time and is shown
					// as unwatched in the part list.
					clearLastSeenTime();
					if (episodeIndex < AppConfig.partLinks.size() - 1) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The click runs the next button's own bounds check and
								// loadEpisode. On the last part nothing follows.
								nextButton.performClick();
							}
						});
					}
				}
			});
		} catch (Exception e) {
			AppConfig.trace();
			// Without a surface the player was left while the link resolved (setDisplay throws):
			// no error then, the part reloads when the surface comes back.
			if (hasSurface) {
				hideLoading();
				showMessage("發生錯誤!", R.drawable.my_sad);
			}
		}
	}
	
	/**
	 * Can be called with or without a player. isPrepared is cleared first so that ticks and
	 * play/pause skip the player while it is torn down.
	 */
	final void releasePlayer() {
		try {
			isPrepared = false;
			if (mediaPlayer != null) {
				// Listeners are detached before stop so teardown cannot trigger the error restart
				// or the completion advance. stop() throws on an idle or failed player, which is
				// still reset and released.
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer.setOnErrorListener(null);
				try {
					mediaPlayer.stop();
				} catch (Exception e) {}
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Runs on every timer tick, key press, resume and control tap. It also syncs the volume bar
	 * with the stream volume.
	 */
	final void updateControls() {
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: a stream volume of 7 out of 15 shows as 7 * 100 / 15 = 46 on the bar.
		int volumeValue = currentVolume * volumeMax / maxVolume;
		
		volumeSeekBar.setProgress(volumeValue);
		
		// Without a prepared player or a positive duration, the controls stay hidden and nothing
		// else is updated.
		if (mediaPlayer == null || !isPrepared || mediaPlayer.getDuration() <= 0) {
			controlLayout.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			return;
		}
		
		// controls hide after 7 seconds without interaction
		if (AppConfig.currentSeconds() - controlShowTime >= 7) {
			controlLayout.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			ad.setVisibility(View.GONE);
		}else {
			controlLayout.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			ad.setVisibility(View.VISIBLE);
		}
		
		if (isSeeking) {
			return;
		}
		
		if (mediaPlayer.isPlaying()) {
			playButton.setBackgroundResource(R.drawable.my_controlicon_pause_selector);
		}else {
			playButton.setBackgroundResource(R.drawable.my_controlicon_play_selector);
		}
		
		if (mediaPlayer.getDuration() > 0) {
			int currentPosition = mediaPlayer.getCurrentPosition();
			int totalTime = mediaPlayer.getDuration();
			
			totalTimeText.setText(String.format("%02d:%02d", totalTime / 1000 / 60, totalTime / 1000 % 60));
			currentTimeText.setText(String.format("%02d:%02d", currentPosition / 1000 / 60, currentPosition / 1000 % 60));
			
			int panelProgressValue = 0;
			
			try {
				// seekMax is a long, so the product is computed in long. For example, 150000 ms of
				// 600000 ms gives 2500.
				panelProgressValue = (int) (seekMax * currentPosition / totalTime);
				progressSeekBar.setProgress(panelProgressValue);
			} catch (Exception e) {}
		}
			
		if (isHdAvailable) {
			hdButton.setVisibility(View.VISIBLE);
		}else {
			hdButton.setVisibility(View.INVISIBLE);
		}
		
		if (isHd) {
			hdButton.setTextColor(getResources().getColor(R.color.orange_text_color));
		}else {
			hdButton.setTextColor(getResources().getColor(R.color.player_text_color));
		}
		
		// While playing, the position is written on every tick, so at most about a third of a
		// second is lost. The key is the part's link, the same key that startPlayback reads.
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int timeToSave = mediaPlayer.getCurrentPosition();
				String showLink = (String) AppConfig.partLinks.get(episodeIndex);
				AppConfig.editor.putInt(showLink + "_LAST_SEEN_TIME_KK", timeToSave);
				AppConfig.editor.commit();
			}
		}catch (Exception e) {}
	}
	
	/**
	 * Flips the control and finish button visibility. The control bar is forced hidden again when
	 * there is no prepared player with a known duration.
	 */
	private void toggleControls() {
		if (controlLayout.getVisibility() == View.VISIBLE) {
			controlLayout.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			ad.setVisibility(View.GONE);
			controlShowTime = 0;
		} else {
			controlLayout.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			ad.setVisibility(View.VISIBLE);
			controlShowTime = AppConfig.currentSeconds();
		}
		if (mediaPlayer == null || !isPrepared || mediaPlayer.getDuration() <= 0) {
			controlLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes 0 for the current link. The part selection grid treats 0 as not started.
	 */
	private void clearLastSeenTime() {
		String showLink = (String) AppConfig.partLinks.get(episodeIndex);
		AppConfig.editor.putInt(showLink + "_LAST_SEEN_TIME_KK", 0);
		AppConfig.editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key shows the current state. The menu key is consumed so that it does nothing here.
		updateControls();
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        // Stamping the time keeps the controls visible for 7 seconds after returning.
        controlShowTime = AppConfig.currentSeconds();
		wakeLock.release();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
        controlShowTime = AppConfig.currentSeconds();
		updateControls();
	}
	
	@Override
	public void onBackPressed() {
		// The player is released before either branch, so video stops even while the ad is shown.
		// interstitialAd is cleared after show, so a second back press goes to the default
		// handling. The activity finishes when the ad is dismissed.
		releasePlayer();
        if (!adEnabled || interstitialAd == null || !interstitialAd.isReady()) {
            super.onBackPressed();
        } else {
            interstitialAd.show();
            interstitialAd = null;
        }
	}

	@Override
	public void onInterstitialClicked(Ad2ictionInterstitial interstitial) {
		DebugLog.log("Ad2ictionInterstitial Clicked");
	}

	@Override
	public void onInterstitialDismissed(Ad2ictionInterstitial interstitial) {
		finish();
		DebugLog.log("Ad2ictionInterstitial Dismissed");
	}

	@Override
	public void onInterstitialFailed(Ad2ictionInterstitial interstitial, Ad2ictionErrorCode error) {
		DebugLog.log("Ad2ictionInterstitial Failed");
	}

	@Override
	public void onInterstitialLoaded(Ad2ictionInterstitial interstitial) {
		DebugLog.log("Ad2ictionInterstitial Loaded");
	}

	@Override
	public void onInterstitialShown(Ad2ictionInterstitial interstitial) {
		DebugLog.log("Ad2ictionInterstitial Shown");
	}
}
