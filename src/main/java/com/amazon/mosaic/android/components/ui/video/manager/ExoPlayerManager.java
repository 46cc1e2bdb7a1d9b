/*
 * Drives one ExoPlayer for a PlayerView: a caller sets VideoParameters with setSource, then
 * prepareExoPlayer builds the player lazily, loads the progressive video (merged with SubRip
 * captions when a caption URL is given), binds it to the view's surface and registers the event
 * listener for both player and bandwidth events. The playback controls convert between the
 * player's milliseconds and whole seconds, and do nothing while no player exists.
 * releaseVideoPlayer frees the player and clears the field, so the next prepareExoPlayer builds a
 * fresh one from the current source.
 */
package com.amazon.mosaic.android.components.ui.video.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.video.VideoConstants;
import com.amazon.mosaic.android.components.ui.video.callbacks.PlayerEventListener;
import com.amazon.mosaic.android.components.ui.video.infra.VideoParameters;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.List;

public class ExoPlayerManager {
    /**
     * Bound to the main looper, so bandwidth events registered with it reach the listener on the
     * UI thread.
     */
    private Handler mHandler;
    private PlayerView mSimpleExoPlayerView;
    private PlayerEventListener mPlayerEventListener;
    private VideoParameters mVideoParameters;
    private ExoPlayer mSimpleExoPlayer;
    /**
     * Volume saved when muting and restored on unmute; it only holds a meaningful value while
     * mIsMuted is true.
     */
    private float mCurrentVolume;
    private boolean mIsMuted;
    private BandwidthMeter mBandwidthMeter;
    private SubtitleView mSubtitleView;


    public ExoPlayerManager(PlayerView exoPlayerView, SubtitleView subtitleView, PlayerEventListener playerEventListener){
        mHandler = new Handler(Looper.getMainLooper());
        // The subtitle view may be null, in which case cues are simply not forwarded; the view and
        // listener are required.
        if(exoPlayerView == null || playerEventListener == null){
            throw new IllegalArgumentException("Null arguments passed in constructor");
        }
        mPlayerEventListener = playerEventListener;
        mSimpleExoPlayerView = exoPlayerView;
        mSubtitleView = subtitleView;
    }

    /** Builds the video source MediaSource, merged with a subtitle source when a caption URL is set. */
    private MediaSource buildMediaSource() {
        // The bandwidth meter is passed as the transfer listener so HTTP transfers feed its
        // estimates; prepareExoPlayer, the only caller, creates it before calling this.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("seller-app")
                .setTransferListener((TransferListener) mBandwidthMeter);
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(mVideoParameters.getVideoUrl())));
        // A null or empty caption URL gives video only; otherwise the SubRip caption file is
        // loaded as a single sample with unknown duration and merged with the video so both play
        // as one source.
        if(mVideoParameters.getCaptionUrl() != null && !mVideoParameters.getCaptionUrl().isEmpty()) {
            Uri captionUri = Uri.parse(mVideoParameters.getCaptionUrl());
            MediaItem.SubtitleConfiguration textFormat = new MediaItem.SubtitleConfiguration.Builder(captionUri)
                    .setMimeType(MimeTypes.APPLICATION_SUBRIP).setSelectionFlags(Format.NO_VALUE).build();
            MediaSource textSource =new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(textFormat, C.TIME_UNSET);
            return new MergingMediaSource(videoSource, textSource);
        } else {
            return videoSource;
        }
    }

    /**
     * Initializes the SimpleExoPlayer with the video and prepares the player to listen for video events
     */
    public void prepareExoPlayer(boolean shouldPlayOnPrepare) {
        if (mSimpleExoPlayer == null) {
            // Initialization
            Context context = ComponentFactory.getInstance().getRootContainerInterface().getRootContainer().getApplicationContext();
            mBandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            mBandwidthMeter.addEventListener(mHandler, mPlayerEventListener);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            mSimpleExoPlayer = new ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                    .setLoadControl(loadControl).setBandwidthMeter(mBandwidthMeter).build();
            // Built only once until release; setSource must have been called before the first
            // prepare, because buildMediaSource reads mVideoParameters. Position and state are
            // reset.
            mSimpleExoPlayer.prepare(buildMediaSource(), true, true);
        }
        // Runs on every call, so a repeat call rebinds the player to the view's current surface;
        // the view's surface must be a SurfaceView for this cast.
        mSimpleExoPlayer.clearVideoSurface();
        SurfaceView surfaceView = (SurfaceView) mSimpleExoPlayerView.getVideoSurfaceView();
        mSimpleExoPlayer.setVideoSurfaceHolder(surfaceView != null ? surfaceView.getHolder() : null);

        // Listeners
        mSimpleExoPlayer.addListener(mPlayerEventListener);
        if(mSubtitleView != null){
            // Forwards each cue update to the separate subtitle view.
            mSimpleExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onCues(List<Cue> cues) {
                    mSubtitleView.setCues(cues);
                }
            });
        }
        mSimpleExoPlayer.setPlayWhenReady(shouldPlayOnPrepare);
        mSimpleExoPlayerView.setPlayer(mSimpleExoPlayer);
    }

    /**
     * This will release the player from the system and set the player to null. If there is an attempt
     * to resume the player, prepareExoPlayer must be called before resuming
     */
    public void releaseVideoPlayer() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
            // Playback is stopped before release; the field is cleared either way, so every
            // control method becomes a no-op until the next prepare.
            mSimpleExoPlayer.release();
        }
        mSimpleExoPlayer = null;
    }

    public void setSource(VideoParameters videoParameters) {
        mVideoParameters = videoParameters;
    }

    public long getCurrentVideoDuration() {
        // Playback position in whole seconds; integer division truncates, so 12999 ms gives 12.
        // Returns 0 with no player.
        return mSimpleExoPlayer != null ? (mSimpleExoPlayer.getCurrentPosition() / 1000): 0;
    }

    public long getTotalVideoDuration() {
        return mSimpleExoPlayer != null ? (mSimpleExoPlayer.getDuration() / 1000): 0;
    }

    /**
     * Seek the video to a time given in seconds, capped at the video duration
     */
    public void seekTo(long lTimeMiliSec) {
        if (mSimpleExoPlayer != null) {
            // Seconds are turned into milliseconds and capped at the duration: 30 becomes 30000
            // ms, then 20000 if the video lasts 20 seconds.
            lTimeMiliSec = Math.min(lTimeMiliSec * 1000, mSimpleExoPlayer.getDuration());
            mSimpleExoPlayer.seekTo(lTimeMiliSec);
        }
    }

    /**
     * Fast forward the video by 5 seconds
     */
    public void fastForward() {
        long FF_TIME_MS = 5000;
        if (mSimpleExoPlayer != null) {
            // Capped at the duration: position 58000 ms in a 60000 ms video seeks to 60000, not
            // 63000.
            long newTime = Math.min(mSimpleExoPlayer.getCurrentPosition() + FF_TIME_MS, mSimpleExoPlayer.getDuration());
            mSimpleExoPlayer.seekTo(newTime);
        }
    }

    /**
     * Rewind the video by 5 seconds
     */
    public void rewind() {
        long RW_TIME_MS = 5000;
        if (mSimpleExoPlayer != null) {
            // Floored at zero: position 3000 ms seeks to 0.
            long newTime = Math.max(mSimpleExoPlayer.getCurrentPosition() - RW_TIME_MS, 0);
            mSimpleExoPlayer.seekTo(newTime);
        }
    }

    public void play() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public void setMute(int setMute) {
        if (mSimpleExoPlayer != null) {
            if (setMute == 1) {
                if (mIsMuted) {
                    mSimpleExoPlayer.setVolume(mCurrentVolume);
                    mIsMuted = false;
                }
            } else {
                // The volume is saved only on the first mute, so muting twice keeps the pre-mute
                // level instead of saving zero.
                if (!mIsMuted) {
                    mCurrentVolume = mSimpleExoPlayer.getVolume();
                    mIsMuted = true;
                }
                mSimpleExoPlayer.setVolume(VideoConstants.ZERO_VOLUME);
            }
        }
    }
}
