/*
 * Turns player, time bar and control visibility callbacks into named Events fired on one
 * VideoComponentView. While playback runs, a Timer posts through a Handler so that a
 * progressUpdate event with position and duration goes out every 5000 ms. The timer, its task and
 * a running flag are shared state: playback start schedules them once, and pause, end, idle or an
 * error cancels them through stopProgressUpdates. Scrubbing seeks the player and reports the
 * position, errors are split by network connectivity, and control visibility changes adjust
 * subtitle padding.
 */
package com.amazon.mosaic.android.components.ui.video.callbacks;

import android.os.Handler;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.video.VideoComponentView;
import com.amazon.mosaic.android.components.ui.video.VideoConstants;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.utils.NetworkUtils;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerEventListener implements com.google.android.exoplayer2.Player.Listener, TimeBar.OnScrubListener, BandwidthMeter.EventListener, PlayerControlView.VisibilityListener {

    private VideoComponentView mVideoComponentView;
    private NetworkUtils mNetworkUtils;
    private static final String TAG = PlayerEventListener.class.getSimpleName();
    private Logger log;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this listener; timer callbacks go through it so that view and player calls run on that
     * thread rather than on the Timer thread.
     */
    private Handler handler;
    private Timer processUpdateTimer;
    private TimerTask processUpdateTask;
    /**
     * True from the moment updates are scheduled until stopProgressUpdates cancels the timer; it
     * guards against scheduling twice and against cancelling a null timer.
     */
    private Boolean processUpdateTaskRunning;
    private Runnable runnable;

    public PlayerEventListener(VideoComponentView component) {
        this.log = ComponentFactory.getInstance().getLogger();
        this.mNetworkUtils = NetworkUtils.INSTANCE;
        this.handler = new Handler();
        this.processUpdateTaskRunning = false;

        // The logger, network utils and handler are already set up before this check, so a null
        // component still fails here with IllegalArgumentException.
        if (component == null) {
            throw new IllegalArgumentException("Null arguments passed in constructor.");
        }

        this.mVideoComponentView = component;
    }

    /**
     * Adds componentId to the map returned by getMetricParams; callers may then put further keys
     * such as seconds into that same map before firing.
     */
    private Map<String, Object> getMetricsMap() {
        Map<String, Object> eventMap = this.mVideoComponentView.getMetricParams();
        eventMap.put("componentId", this.mVideoComponentView.getComponentId());
        return eventMap;
    }

    /**
     * Callbacks with empty bodies ignore these player events.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // the player is released below, so no idle state reaches onPlayerStateChanged
        stopProgressUpdates();
        String errorMessage = "Exception occurred in playing video: "+this.mVideoComponentView.getComponentId()+" Trace: "+error;
        log.e(TAG, errorMessage);
        Event event;
        // With no connection the view gets noNetworkError and NO_NETWORK_ERROR (0); any error
        // while connected is reported as unknownError with UNKNOWN_ERROR (2).
        if(!mNetworkUtils.isNetworkConnected()){
            event = Event.createEvent("noNetworkError", this.mVideoComponentView, getMetricsMap());
            this.mVideoComponentView.fireEvent(event);
            this.mVideoComponentView.setErrorMessage(VideoConstants.ErrorCodes.NO_NETWORK_ERROR);
        } else {
            event = Event.createEvent("unknownError", this.mVideoComponentView, getMetricsMap());
            this.mVideoComponentView.fireEvent(event);
            this.mVideoComponentView.setErrorMessage(VideoConstants.ErrorCodes.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A fresh Timer and task are built on each state change while updates are stopped, because
        // a cancelled Timer cannot schedule again.
        if(processUpdateTaskRunning == false) {
            processUpdateTimer = new Timer();

            processUpdateTask = new TimerTask() {
                @Override
                public void run() {
                    // The task only posts to the handler, so the player reads and the event fire
                    // run on the handler's thread. Position and duration are sent as strings.
                    handler.post(() -> {
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("timeStamp", String.valueOf(mVideoComponentView.getPlayer().getCurrentPosition()));
                        eventMap.put("videoDuration", String.valueOf(mVideoComponentView.getPlayer().getDuration()));
                        Event event = Event.createEvent("progressUpdate", mVideoComponentView, eventMap);
                        mVideoComponentView.fireEvent(event);
                    });
                }
            };

            runnable = () -> {
                // Checked because stopProgressUpdates may null the timer between posting this
                // runnable and running it.
                if (processUpdateTimer != null) {
                    // No initial delay and a 5000 ms period: one update fires at once, then one
                    // every five seconds.
                    processUpdateTimer.schedule(processUpdateTask, 0, 5000);
                }
            };
        }

        // Ready with playWhenReady starts playback; ready without it is a pause; ended and idle
        // only stop updates and fire their own events. Buffering falls through every branch, so no
        // event fires and updates keep running.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            Event event = Event.createEvent("playbackStarted", this.mVideoComponentView, getMetricsMap());
            this.mVideoComponentView.fireEvent(event);
            if (processUpdateTaskRunning == false) {
                // The flag is set right away rather than inside the runnable, so repeated ready
                // callbacks before the post runs do not schedule twice.
                handler.postDelayed(runnable, 0);
                processUpdateTaskRunning = true;
            }
        } else if (!playWhenReady && playbackState == Player.STATE_READY) {
            stopProgressUpdates();
            Event event = Event.createEvent("playbackPaused", this.mVideoComponentView, getMetricsMap());
            this.mVideoComponentView.fireEvent(event);
        } else if (playbackState == Player.STATE_ENDED) {
            stopProgressUpdates();
            Event event = Event.createEvent("playbackEnded", this.mVideoComponentView, getMetricsMap());
            this.mVideoComponentView.fireEvent(event);
        } else if (playbackState == Player.STATE_IDLE) {
            stopProgressUpdates();
        }
        // Runs for every state, including buffering, after any event above has fired.
        this.mVideoComponentView.playerStateChanged(playbackState);
    }

    /**
     * Does nothing when no updates are running. Otherwise it cancels the timer and its pending
     * tasks, and the next state change builds a new one.
     */
    private void stopProgressUpdates() {
        if (processUpdateTaskRunning == true) {
            processUpdateTimer.cancel();
            processUpdateTimer = null;
            processUpdateTaskRunning = false;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public void onSoftMuteModeChanged(int audioMode) {
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        // Each scrub move seeks the player live within the current window, so the picture follows
        // the thumb.
        this.mVideoComponentView.getPlayer().seekTo(
                this.mVideoComponentView.getPlayer().getCurrentWindowIndex(), position);
        Map<String, Object> eventMap = getMetricsMap();
        eventMap.put("seconds", position);
        // Only the move events carry logMetric set to false; the start and stop events leave that
        // key unset.
        eventMap.put("logMetric", false);
        Event event = Event.createEvent("isSeeking", this.mVideoComponentView, eventMap);
        this.mVideoComponentView.fireEvent(event);
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        this.mVideoComponentView.getPlayer().seekTo(
                this.mVideoComponentView.getPlayer().getCurrentWindowIndex(), position);
        Map<String, Object> eventMap = getMetricsMap();
        eventMap.put("seconds", position);
        Event event = Event.createEvent("seekStarted", this.mVideoComponentView, eventMap);
        this.mVideoComponentView.fireEvent(event);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        // Seeks to the final position even when canceled is true.
        this.mVideoComponentView.getPlayer().seekTo(
                this.mVideoComponentView.getPlayer().getCurrentWindowIndex(), position);
        Map<String, Object> eventMap = getMetricsMap();
        eventMap.put("seconds", position);
        Event event = Event.createEvent("seekEnded", this.mVideoComponentView, eventMap);
        this.mVideoComponentView.fireEvent(event);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Passes the raw visibility value on to the view, which sets the subtitle padding from it.
        this.mVideoComponentView.setSubtitleBottomPadding(visibility);
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
    }
}
