/*
 * Shows a video inside a page-framework component, built on an ExoPlayer PlayerView with custom
 * play, pause, mute, skip and fullscreen buttons. createViewLayout inflates the layout, finds the
 * widgets and makes an ExoPlayerManager unless one was injected. loadData must come after it: it
 * stores the response and configures the buttons, source and resize mode from that response.
 * Button clicks and player callbacks go through play, pause, mute, seekTo and fullscreen, which
 * drive the manager and keep the icons and button visibility in step. Playback events are
 * optionally sent as Nexus metric records through a core-component command.
 */
package com.amazon.mosaic.android.components.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mosaic.android.Lifecycle;
import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.video.callbacks.PlayerEventListener;
import com.amazon.mosaic.android.components.ui.video.infra.VideoParameters;
import com.amazon.mosaic.android.components.ui.video.infra.VideoPresenter;
import com.amazon.mosaic.android.components.ui.video.manager.ExoPlayerManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.sellermobile.models.pageframework.components.video.ResizeMode;
import com.amazon.sellermobile.models.pageframework.components.video.VideoComponent;
import com.amazon.sellermobile.models.pageframework.components.video.response.VideoComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.Margins;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.TimeBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class VideoComponentView extends BaseComponentView<VideoComponentResponse, VideoComponent> {
    /**
     * Resource name for the data, used with
     * {@link DefaultMetricLogger#createResourceLoadedMetric(String)}.
     */
    private static final String RESOURCE_DATA = "Data";
    /**
     * The tag is kept even though no code in this class reads it.
     */
    private static final String TAG = VideoComponentView.class.getSimpleName();
    /**
     * The player view moves between mParentView and the fullscreen dialog, so its current parent
     * is always read from the view itself.
     */
    private PlayerView mSimpleExoPlayerView;
    private SubtitleView mSubtitleView;
    /**
     * Either injected through the four-argument constructor or created in createViewLayout; every
     * public control method returns false while it is null.
     */
    private ExoPlayerManager mExoPlayerManager;
    /**
     * Only set when this class builds its own manager; it is also registered on the time bar and
     * as the controller visibility listener.
     */
    private PlayerEventListener mPlayerEventListener;
    private RelativeLayout mErrorView;
    private ProgressBar mProgressBar;
    private ImageButton mMuteButton;

    private ImageButton mPlayButton;
    private ImageButton mPauseButton;
    private ImageButton mFullscreenButton;
    private ImageButton mFastForwardButton;
    private ImageButton mFastRewindButton;
    private RelativeLayout mParentView;
    private UiUtils mUiUtils;
    private Dialog mFullScreenDialog;
    private VideoComponentResponse mVideoComponentResponse;
    private VideoParameters mVideoParameters;
    private TimeBar mTimeBar;
    /**
     * 1 shows the volume-up icon and 0 the volume-off icon; each click on the mute button flips
     * it.
     */
    private int mAudioMode = 1;
    /**
     * 1 means the player sits inline in mParentView and 0 means it sits in the fullscreen dialog;
     * the fullscreen button and back key flip it.
     */
    private int mVideoMode = 1;

    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    public VideoComponentView(Context context,
            VideoComponent videoComponent, EventTargetInterface parent) {
        super(context, videoComponent, parent);
    }

    /**
     * Lets a caller supply its own player manager; createViewLayout only builds a new one when
     * this field is still null.
     */
    public VideoComponentView(Context context,
            VideoComponent videoComponent, EventTargetInterface parent,
            ExoPlayerManager exoPlayerManager) {
        this(context, videoComponent, parent);
        mExoPlayerManager = exoPlayerManager;
    }

    private void changeFullscreenIcon() {
        if (mFullscreenButton != null) {
            Drawable drawable;
            // In inline mode (1) the icon offers to enter fullscreen; in fullscreen mode (0) it
            // offers to exit.
            if (mVideoMode == 1) {
                drawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(), R.string.content_icon_fullscreen,
                        R.dimen.size_icon_large);
            } else {
                drawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                        R.string.content_icon_fullscreen_exit, R.dimen.size_icon_large);
            }
            mFullscreenButton.setImageDrawable(drawable);
        }
    }

    private void changeMuteIcon() {
        if (mMuteButton != null) {
            Drawable drawable;
            if (mAudioMode == 1) {
                drawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(), R.string.content_icon_volume_up,
                        R.dimen.size_icon_large);
            } else {
                drawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(), R.string.content_icon_volume_off,
                        R.dimen.size_icon_large);
            }
            mMuteButton.setImageDrawable(drawable);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void closeFullscreenDialog() {
        // The player view's current parent is the dialog's content container while fullscreen; a
        // null parent means it is detached and nothing is moved.
        ViewGroup parent = (ViewGroup) mSimpleExoPlayerView.getParent();
        if (parent != null) {
            // The portrait request undoes the landscape request made by openFullscreenDialog when
            // the response asks for landscape mode.
            if (mVideoComponentResponse.isLandscapeMode()) {
                Activity activity = Lifecycle.getCurrentActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            mFullScreenDialog.dismiss();
            // The view has to be removed from the dialog's container first, because Android
            // refuses to add a view that already has a parent.
            parent.removeView(mSimpleExoPlayerView);
            mParentView.addView(mSimpleExoPlayerView);
        }
    }

    public static ComponentInterface create(String tag,
            Map<String, Object> params, EventTargetInterface eventHandler) {

        // The context goes through the non-nullable validator, while the model goes through the
        // nullable one, so a missing model is passed on to the constructor as null.
        Context context = sComponentUtils.validateCreateParam(params.get("context"), Context.class);
        VideoComponent videoComponent = sComponentUtils.validateCreateParamNullable(params.get("model"), VideoComponent.class);

        return new VideoComponentView(context, videoComponent, eventHandler);
    }

    private int getAccessibilityScaledHeight(int height) {
        float fontScale = getResources().getConfiguration().fontScale;
        int dimension = getContext().getResources().getDimensionPixelOffset(height);
        // Scales only up: with fontScale 1.3 and a 200 px dimension the result is 260, while
        // fontScale 0.85 leaves it at 200.
        return (int) (fontScale > 1 ? fontScale * dimension : dimension);
    }

    private String getApplicationVersionName() {
        String packageName = getContext().getApplicationContext().getPackageName();
        String versionName = null;
        if (packageName != null) {
            try {
                // Flag 0 asks for no extra package details; only versionName is read.
                PackageInfo info = getContext().getApplicationContext().getPackageManager().getPackageInfo(
                        packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // version name stays null
            }
        }
        return versionName;
    }

    private void initFullscreenDialog() {

        mFullScreenDialog = new Dialog(getContext(),
                android.R.style.Theme_Light_NoTitleBar_Fullscreen) {
            // Pressing back while fullscreen first restores inline state and moves the player back
            // into the page, then the default handling dismisses the dialog.
            @Override
            public void onBackPressed() {
                if (mVideoMode == 0) {
                    mVideoMode = 1;
                    changeFullscreenIcon();
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }

    private void initUIWidgets() {
        mSimpleExoPlayerView = mParentView.findViewById(R.id.exo_player_view);
        mSubtitleView = mParentView.findViewById(R.id.exo_subtitle_view);
        mErrorView = mParentView.findViewById(R.id.exo_error_view);
        mProgressBar = mParentView.findViewById(R.id.exo_progress_bar);
        // Controller buttons live inside the player view's controller layout, so they are looked
        // up there rather than in mParentView.
        View exoControllerView = mSimpleExoPlayerView.findViewById(R.id.exo_controller);
        mPlayButton = exoControllerView.findViewById(R.id.exo_play_btn);
        mPauseButton = exoControllerView.findViewById(R.id.exo_pause_btn);
        mMuteButton = exoControllerView.findViewById(R.id.exo_mute);
        mFastForwardButton = exoControllerView.findViewById(R.id.exo_fastfwd);
        mFastRewindButton = exoControllerView.findViewById(R.id.exo_rewind);
        mFullscreenButton = exoControllerView.findViewById(R.id.exo_fullscreen);
        mSubtitleView.setBottomPaddingFraction(VideoConstants.SUBTITLE_BOTTOM_PADDING);
        mSubtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_DIP, VideoConstants.SUBTITLE_TEXT_SIZE);
        mTimeBar = exoControllerView.findViewById(R.id.exo_progress);
        // Controls start hidden; playerStateChanged shows them once the player reaches
        // STATE_READY.
        mSimpleExoPlayerView.hideController();
        setTextIcons();
        // The dialog is built here so it exists before any fullscreen toggle; openFullscreenDialog
        // and closeFullscreenDialog rely on it.
        initFullscreenDialog();
    }

    private void openFullscreenDialog() {
        ViewGroup parent = (ViewGroup) mSimpleExoPlayerView.getParent();
        if (parent != null) {
            // With landscape mode requested, the current activity is rotated before the dialog
            // shows; a null activity just skips the rotation.
            if (mVideoComponentResponse.isLandscapeMode()) {
                Activity activity = Lifecycle.getCurrentActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            // The dialog is shown before the view is added, and the view is detached from its
            // inline parent first since a view can have only one parent.
            mFullScreenDialog.show();
            parent.removeView(mSimpleExoPlayerView);
            mFullScreenDialog.addContentView(mSimpleExoPlayerView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void setExoPlayerResizeMode(ResizeMode mode) {
        // A mode other than FIT or FILL leaves the player view's resize mode unchanged.
        switch (mode) {
            case FIT:
                mSimpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case FILL:
                mSimpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
        }
    }

    /**
     * Sets the starting icon of every controller button; mute and fullscreen start at volume-up
     * and enter-fullscreen, which match the initial mode values of 1.
     */
    private void setTextIcons() {
        Drawable forwardDrawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                R.string.content_icon_fast_forward, R.dimen.size_icon_large);
        mFastForwardButton.setImageDrawable(forwardDrawable);
        Drawable rewindDrawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                R.string.content_icon_fast_rewind, R.dimen.size_icon_large);
        mFastRewindButton.setImageDrawable(rewindDrawable);
        Drawable playDrawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                R.string.content_icon_play_fill, R.dimen.size_icon_large);
        mPlayButton.setImageDrawable(playDrawable);
        Drawable pauseDrawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(), R.string.content_icon_pause,
                R.dimen.size_icon_large);
        mPauseButton.setImageDrawable(pauseDrawable);
        Drawable volumeDrawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(), R.string.content_icon_volume_up,
                R.dimen.size_icon_large);
        mMuteButton.setImageDrawable(volumeDrawable);
        Drawable fullscreenDrawable = UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                R.string.content_icon_fullscreen, R.dimen.size_icon_large);
        mFullscreenButton.setImageDrawable(fullscreenDrawable);
    }

    private void setUpPlayerViewListeners() {

        // The same listener object receives time bar scrubbing and controller visibility changes.
        mTimeBar.addListener(mPlayerEventListener);
        mSimpleExoPlayerView.setControllerVisibilityListener(mPlayerEventListener);
        mMuteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 0 and hands the new value to mute, which also updates the
                // icon.
                mAudioMode = mAudioMode == 1 ? 0 : 1;
                mute(mAudioMode);
            }
        });

        mFastForwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExoPlayerManager.fastForward();
            }
        });

        mFastRewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExoPlayerManager.rewind();
            }
        });

        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
                // The metric is logged after play so the record reflects the manager state at that
                // moment.
                logNexusMetric("contentStart");
            }
        });

        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                logNexusMetric("contentPause");
            }
        });

        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 1 becomes 0, and fullscreen(0) then opens the dialog.
                mVideoMode = mVideoMode == 1 ? 0 : 1;
                fullscreen(mVideoMode);
            }
        });
    }

    private void setUpPlayerViews() {
        // Listeners are attached before the source is prepared, so callbacks raised while the
        // player prepares already reach this view.
        setUpPlayerViewListeners();
        mErrorView.setVisibility(View.GONE);
        // With autoplay the pause button shows at once, because playback starts without a click.
        mPlayButton.setVisibility(mVideoComponentResponse.isAutoPlay() ? View.GONE : View.VISIBLE);
        mPauseButton.setVisibility(mVideoComponentResponse.isAutoPlay() ? View.VISIBLE : View.GONE);
        mFullscreenButton.setVisibility(mVideoComponentResponse
                .isFullScreenMode() ? View.VISIBLE : View.GONE);
        mVideoParameters = new VideoParameters(mVideoComponentResponse.getVideoUrl(),
                mVideoComponentResponse.getCaptionUrl());
        // The source must be set before prepareExoPlayer, which gets the autoplay flag to decide
        // whether playback starts right away.
        mExoPlayerManager.setSource(mVideoParameters);
        mExoPlayerManager.prepareExoPlayer(mVideoComponentResponse.isAutoPlay());
        ResizeMode resizeMode = mVideoComponentResponse.getResizeMode();
        // A response without a resize mode falls back to FILL.
        if (resizeMode == null) {
            resizeMode = ResizeMode.FILL;
        }
        setExoPlayerResizeMode(resizeMode);
        if (mVideoComponentResponse.isShowSkipButtons()) {
            mFastForwardButton.setVisibility(View.VISIBLE);
            mFastRewindButton.setVisibility(View.VISIBLE);
        } else {
            mFastForwardButton.setVisibility(View.GONE);
            mFastRewindButton.setVisibility(View.GONE);
        }
        if (mVideoComponentResponse.isShowSoftMute()) {
            mMuteButton.setVisibility(View.VISIBLE);
        } else {
            mMuteButton.setVisibility(View.GONE);
        }

        // Autoplay starts playback without the play click handler, so contentStart is logged here
        // instead.
        if (mVideoComponentResponse.isAutoPlay()) {
            logNexusMetric("contentStart");
        }

        // Critical components also report Rendered:Critical; every component reports
        // Rendered:Complete.
        if (getComponentDef() != null && getComponentDef().isCritical()) {
            fireEvent(Event.createEvent("Rendered:Critical",
                    VideoComponentView.this, getMetricParams()));
        }
        fireEvent(Event.createEvent("Rendered:Complete",
                VideoComponentView.this, getMetricParams()));
    }

    /**
     * Runs from onAttachedToWindow, because it reads and casts this view's own layout params,
     * which a parent assigns when it adds the view.
     */
    private void setUpVideoComponent() {
        ComponentLayout componentLayout = getComponentDef().getLayout();
        // Without a layout definition the inflated sizes and margins are kept as they are.
        if (componentLayout == null) {
            return;
        }
        ViewGroup.MarginLayoutParams videoViewLayoutParams = (ViewGroup.MarginLayoutParams)
                mSimpleExoPlayerView.getLayoutParams();
        ViewGroup.MarginLayoutParams parentViewLayoutParams =
                (ViewGroup.MarginLayoutParams) mParentView.getLayoutParams();
        ViewGroup.MarginLayoutParams componentViewLayoutParams =
                (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The same pixel height and width go to the player view, the inflated root and this
        // component, so all three layers line up.
        int height = mUiUtils.componentDimensionToPx(componentLayout.getHeight(), getContext());
        videoViewLayoutParams.height = height;
        parentViewLayoutParams.height = height;
        componentViewLayoutParams.height = height;
        int width = mUiUtils.componentDimensionToPx(componentLayout.getWidth(), getContext());
        videoViewLayoutParams.width = width;
        parentViewLayoutParams.width = width;
        componentViewLayoutParams.width = width;
        Margins margins = componentLayout.getMargins();
        // Margins are given in dp and applied only to the outer component, not to the inner views.
        if (margins != null) {
            componentViewLayoutParams.leftMargin = mUiUtils.dpToPixels(getContext(), margins.getLeft());
            componentViewLayoutParams.topMargin = mUiUtils.dpToPixels(getContext(), margins.getTop());
            componentViewLayoutParams.rightMargin = mUiUtils.dpToPixels(getContext(), margins.getRight());
            componentViewLayoutParams.bottomMargin = mUiUtils.dpToPixels(getContext(), margins.getBottom());
        }
        // Params are set back on each view so the changed sizes take effect.
        mSimpleExoPlayerView.setLayoutParams(videoViewLayoutParams);
        mParentView.setLayoutParams(parentViewLayoutParams);
        setLayoutParams(componentViewLayoutParams);

    }

    @Override
    public BasePresenter createPresenter() {
        return new VideoPresenter(getComponentDef());
    }

    @Override
    public View createViewLayout(Context context) {
        // Inflated against this view for correct layout params but not attached; the root is
        // returned to the caller instead.
        mParentView = (RelativeLayout) ((LayoutInflater) getContext().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.video_component_view, this, false);
        mUiUtils = UiUtils.getInstance();
        initUIWidgets();
        // An injected manager is kept, and no listener is created for it here.
        if (mExoPlayerManager == null) {
            mPlayerEventListener = new PlayerEventListener(this);
            mExoPlayerManager = new ExoPlayerManager(mSimpleExoPlayerView, mSubtitleView,
                    mPlayerEventListener);
        }
        return mParentView;
    }

    /**
     * Returns false only when there is no player manager; otherwise it records the mode, moves the
     * player view and refreshes the icon.
     */
    public boolean fullscreen(int videoMode) {
        if (mExoPlayerManager != null) {
            mVideoMode = videoMode;
            if (videoMode == 1) {
                closeFullscreenDialog();
            } else {
                openFullscreenDialog();
            }
            changeFullscreenIcon();
            return true;
        }
        return false;
    }

    @Override
    public int getComponentViewHeight() {
        // An explicit layout height wins; otherwise the default dimension is used, enlarged for
        // large font scales.
        ComponentLayout componentLayout = getComponentDef().getLayout();
        int height;
        if (componentLayout != null && componentLayout.getHeight() != null) {
            height = mUiUtils.componentDimensionToPx(componentLayout.getHeight(), getContext());
        } else {
            height = getAccessibilityScaledHeight(R.dimen.video_component_default_height);
        }
        return height;
    }

    /**
     * Builds a flat JSON record from component, context-component and player values, wrapping each
     * value in getValidatedField or getNullableField.
     */
    public JSONObject getNexusMetricsParams(String event) {
        JSONObject nexusRecord = new JSONObject();
        String videoDuration = "";
        String watchedDuration = "";
        String merchantId = "";
        try {
            nexusRecord.put("schemaId",
                    getValidatedField("com.amazon.sellermobile.VideoComponentData.1"));
            nexusRecord.put("producerId",
                    getValidatedField("a2i_sx_mobile"));
            nexusRecord.put("pageId",
                    getNullableField(getComponentDef().getPageName()));
            nexusRecord.put("timestamp", getDateInISO8601());
            nexusRecord.put("event", getNullableField(event));
            nexusRecord.put("platform", getNullableField("android"));
            nexusRecord.put("appVersion",
                    getNullableField(getApplicationVersionName()));
            nexusRecord.put("osVersion",
                    getNullableField(Build.VERSION.SDK_INT + ""));
            nexusRecord.put("sessionId", getNullableField(""));
            // merchantId and marketplaceId come from the context component and stay empty strings
            // when it or the property is missing.
            if (getContextComp() != null && getContextComp().getProperty("merchantId") != null) {
                merchantId = (String) getContextComp().getProperty("merchantId");
            }
            nexusRecord.put("merchantId",
                    getValidatedField(merchantId));
            String marketplaceId = "";
            if (getContextComp() != null && getContextComp().getProperty("marketplaceId") != null) {
                marketplaceId = (String) getContextComp().getProperty("marketplaceId");
            }
            nexusRecord.put("marketplaceId",
                    getValidatedField(marketplaceId));
            // messageId joins merchant id, component id and current milliseconds, for example
            // merchant "M1", component "v7" and 1000 give "M1v71000".
            nexusRecord.put("messageId",
                    getValidatedField(merchantId + getComponentId() + System.currentTimeMillis()));
            nexusRecord.put("videoId", getValidatedField(getComponentId()));
            // This is done to avoid exception due to unavailability of the player.
            if (mExoPlayerManager != null) {
                videoDuration = mExoPlayerManager.getTotalVideoDuration() + "";
                watchedDuration = mExoPlayerManager.getCurrentVideoDuration() + "";
            }
            // Durations stay empty strings when there is no manager, otherwise they are the
            // manager's values converted to text.
            nexusRecord.put("videoDuration", getNullableField(videoDuration));
            nexusRecord.put("watchedDuration", getNullableField(watchedDuration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nexusRecord;
    }

    public Player getPlayer() {
        return mSimpleExoPlayerView.getPlayer();
    }

    public void logNexusMetric(String event) {
        // Nothing is sent before loadData has stored a response or when the response turns Nexus
        // metrics off, so clicks made before then go unlogged.
        if (mVideoComponentResponse != null && mVideoComponentResponse.isNexusMetricsEnabled()) {
            HashMap<String, Object> commandParams = new HashMap<String, Object>();
            commandParams.put("nexusRecord", getNexusMetricsParams(event));
            // The record is not sent directly; it goes out as the logNexusMetric command of the
            // SMPCoreComp component, issued from this view.
            ComponentUtils.getInstance().executeCommandForEntry(
                    new CommandEntry("SMPCoreComp", "logNexusMetric", commandParams), this);
        }
    }

    /**
     * Returns false without touching the mode or icon when there is no manager.
     */
    public boolean mute(int audioMode) {
        boolean isSuccess = false;
        if (mExoPlayerManager != null) {
            isSuccess = true;
            mAudioMode = audioMode;
            mExoPlayerManager.setMute(audioMode);
            changeMuteIcon();
        }
        return isSuccess;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizing is applied on every attach, since this is the point where this view's layout
        // params exist.
        setUpVideoComponent();
    }

    @Override
    public void onDestroy() {
        // Releasing the player on destroy frees its resources; pause on detach only stops
        // playback.
        super.onDestroy();
        if (mExoPlayerManager != null) {
            mExoPlayerManager.releaseVideoPlayer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback stops whenever the view leaves the window, for example when it scrolls out of a
        // recycled list or its page closes.
        pause();
    }

    /**
     * Besides pausing the manager it swaps to the play button so the controls match the new state.
     */
    public boolean pause() {
        if (mExoPlayerManager != null) {
            mExoPlayerManager.pause();
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public boolean play() {
        if (mExoPlayerManager != null) {
            mExoPlayerManager.play();
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Maps player states onto the spinner and controls; states other than the three handled ones
     * just hide the spinner.
     */
    public void playerStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                mProgressBar.setVisibility(View.GONE);
                // On end the player is paused and rewound to the start, leaving the play button
                // visible for a replay before contentComplete is logged.
                pause();
                seekTo(0L);
                logNexusMetric("contentComplete");
                break;
            case Player.STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mSimpleExoPlayerView.showController();
                break;
            default:
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Negative times are rejected: seekTo(-5) returns false and the player is not moved.
     */
    public boolean seekTo(long time) {
        if (mExoPlayerManager != null && time >= 0) {
            mExoPlayerManager.seekTo(time);
            return true;
        }
        return false;
    }

    /**
     * Type 0 is the offline message and type 1 the poor-network message, and both log
     * contentErrorNetwork; any other value shows the generic message and logs contentErrorUnknown.
     */
    public void setErrorMessage(int errorType) {
        ImageView errorImage = mErrorView.findViewById(R.id.exo_error_image);
        TextView errorText = mErrorView.findViewById(R.id.exo_error_text);
        if (errorType == 0) {
            errorImage.setBackground(UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                    R.string.content_icon_cloud_off, R.dimen.size_icon_xxl));
            errorText.setText(getResources().getString(R.string.exo_offline_error_msg));
            logNexusMetric("contentErrorNetwork");
        } else if (errorType == 1) {
            errorImage.setBackground(UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                    R.string.content_icon_wifi, R.dimen.size_icon_xxl));
            errorText.setText(getResources().getString(R.string.exo_poor_network_error_msg));
            logNexusMetric("contentErrorNetwork");
        } else {
            errorImage.setBackground(
                    UiUtils.getInstance().convertTextIconToDrawable(getContext(),
                            R.string.content_icon_error_outline, R.dimen.size_icon_xxl));
            errorText.setText(getResources().getString(R.string.exo_something_wrong_error_msg));
            logNexusMetric("contentErrorUnknown");
        }
        // The player is released before the error overlay is shown; setSource is the call that
        // prepares a new one.
        mExoPlayerManager.releaseVideoPlayer();
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs loadData to have run first, since the autoplay flag is read from the stored response.
     */
    public boolean setSource(VideoParameters videoParameters) {
        boolean isSuccess = false;
        if (mExoPlayerManager != null) {
            isSuccess = true;
            mVideoParameters = videoParameters;
            // The current player is released before the new source is set and prepared, so the old
            // media does not keep playing.
            mExoPlayerManager.releaseVideoPlayer();
            mExoPlayerManager.setSource(mVideoParameters);
            mExoPlayerManager.prepareExoPlayer(mVideoComponentResponse.isAutoPlay());
        }
        return isSuccess;
    }

    public void setSubtitleBottomPadding(int mode) {
        // Mode 0 uses the component's own padding fraction, which is also the value set in
        // initUIWidgets; any other mode uses the default fraction.
        if (mode == 0) {
            mSubtitleView.setBottomPaddingFraction(VideoConstants.SUBTITLE_BOTTOM_PADDING);
        } else {
            mSubtitleView.setBottomPaddingFraction(VideoConstants.SUBTITLE_BOTTOM_PADDING_DEFAULT);
        }
    }

    @Override
    public void loadData(VideoComponentResponse videoComponentResponse) {
        // The response is stored before setUpPlayerViews, which reads every flag, the URLs and the
        // resize mode from it.
        mVideoComponentResponse = videoComponentResponse;
        // The data-loaded metric is fired before the view setup, so it comes before the Rendered
        // events.
        fireEvent(Event.createEvent(DefaultMetricLogger.createResourceLoadedMetric(RESOURCE_DATA),
                this, getMetricParams()));
        setUpPlayerViews();
    }

    @Override
    public void progressStart() {

    }
}
