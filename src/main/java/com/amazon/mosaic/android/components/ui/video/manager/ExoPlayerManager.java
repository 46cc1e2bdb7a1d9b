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
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.List;

public class ExoPlayerManager {
    private Handler mHandler;
    private SimpleExoPlayerView mSimpleExoPlayerView;
    private PlayerEventListener mPlayerEventListener;
    private VideoParameters mVideoParameters;
    private SimpleExoPlayer mSimpleExoPlayer;
    private float mCurrentVolume;
    private BandwidthMeter mBandwidthMeter;
    private SubtitleView mSubtitleView;


    public ExoPlayerManager(SimpleExoPlayerView exoPlayerView, SubtitleView subtitleView, PlayerEventListener playerEventListener){
        mHandler = new Handler(Looper.getMainLooper());
        if(exoPlayerView == null || playerEventListener == null){
            throw new IllegalArgumentException("Null arguments passed in constructor");
        }
        mPlayerEventListener = playerEventListener;
        mSimpleExoPlayerView = exoPlayerView;
        mSubtitleView = subtitleView;
    }

    /** Builds the video source MediaSource, merged with a subtitle source when a caption URL is set. */
    private MediaSource buildMediaSource() {
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("seller-app",
                (TransferListener) mBandwidthMeter);
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(mVideoParameters.getVideoUrl()), dataSourceFactory,
                new DefaultExtractorsFactory(), null, null);
        if(mVideoParameters.getCaptionUrl() != null && !mVideoParameters.getCaptionUrl().isEmpty()) {
            Format textFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, null, null);
            Uri captionUri = Uri.parse(mVideoParameters.getCaptionUrl());
            MediaSource textSource =new SingleSampleMediaSource(captionUri, dataSourceFactory, textFormat, C.TIME_UNSET);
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
            mBandwidthMeter = new DefaultBandwidthMeter(mHandler, mPlayerEventListener);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(mBandwidthMeter);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            Context context = ComponentFactory.getInstance().getRootContainerInterface().getRootContainer().getApplicationContext();
            RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            mSimpleExoPlayer = new SimpleExoPlayer(renderersFactory, trackSelector, loadControl, null);
            mSimpleExoPlayer.prepare(buildMediaSource(), true, true);
        }
        mSimpleExoPlayer.clearVideoSurface();
        SurfaceView surfaceView = (SurfaceView) mSimpleExoPlayerView.getVideoSurfaceView();
        mSimpleExoPlayer.setVideoSurfaceHolder(surfaceView != null ? surfaceView.getHolder() : null);

        // Listeners
        mSimpleExoPlayer.addListener(mPlayerEventListener);
        if(mSubtitleView != null){
            mSimpleExoPlayer.addTextOutput(new TextOutput() {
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
            mSimpleExoPlayer.release();
        }
        mSimpleExoPlayer = null;
    }

    public void setSource(VideoParameters videoParameters) {
        mVideoParameters = videoParameters;
    }

    public long getCurrentVideoDuration() {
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
                mSimpleExoPlayer.setVolume(mCurrentVolume);
            } else {
                mCurrentVolume = mSimpleExoPlayer.getVolume();
                mSimpleExoPlayer.setVolume(VideoConstants.ZERO_VOLUME);
            }
        }
    }
}
