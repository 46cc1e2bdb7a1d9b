package com.amazon.mosaic.android.components.ui.video.infra;

import android.app.Activity;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.mosaic.android.components.ui.infra.NetworkPresenter;
import com.amazon.mosaic.android.components.ui.video.VideoComponentView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.video.response.VideoComponentResponse;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VideoPresenter extends NetworkPresenter<VideoComponentView, VideoComponentResponse> {

    private Activity mActivity;
    /**
     * Held in a field because the UI-thread runnables cannot assign a captured local; each command
     * resets it to false first.
     */
    private boolean result;
    /**
     * Must list the same names as the executeCommand switch, or canExecuteCommand accepts a name
     * that executeCommand passes to super.
     */
    private static final Set<String> DEFAULT_SUPPORTED_COMMANDS = new HashSet<>();
    static {
        Collections.addAll(DEFAULT_SUPPORTED_COMMANDS, "play", "pause", "seekTo", "mute");
        DEFAULT_SUPPORTED_COMMANDS.add("setSource");
    }

    /**
     * Constructor
     *
     * @param component - The component model required for the Presenter
     */
    public VideoPresenter(PageFrameworkComponent component) {
        super(component);
        // Taken once at construction; every command runs its view call on this activity's UI
        // thread.
        mActivity = ComponentFactory.getInstance().getRootContainerInterface().getRootContainer();
    }

    @Override
    public NetworkDataSource<VideoComponentResponse> createDataSource(PageFrameworkComponent component) {
        return new VideoDataSource(component);
    }

    /**
     * Does View Specific Command Execution with Named Command
     *
     * @param command - A named command
     * @return - Returns true if command is successfully executed, false otherwise.
     */
    @Override
    public boolean executeCommand(Command command) {
        switch (command.getName()) {
            case "play":
                return onCommandPlay();
            case "pause":
                return onCommandPause();
            case "seekTo":
                return onCommandSeekTo(command);
            case "mute":
                return onCommandMute(command);
            case "setSource":
                return onCommandSetSource(command);
            default:
                return super.executeCommand(command);
        }
    }

    /**
     * Checks to see if a commands execution is supported
     *
     * @param command - A named comamnd
     * @return - Returns true if command is supported and executable
     */
    @Override
    public boolean canExecuteCommand(Command command) {
        // Commands the base presenter handles are accepted too.
        return DEFAULT_SUPPORTED_COMMANDS.contains(command.getName()) ||
                super.canExecuteCommand(command);
    }


    /**
     * Play command
     *
     * @return - Returns true if command is successfully executed, false otherwise.
     */
    private boolean onCommandPlay() {
        VideoComponentView view = getWeakReferenceView().get();
        result = false;
        if (view == null) return false;
        // runOnUiThread runs the block immediately only when already on the UI thread; only then
        // does the returned value carry view.play()'s result.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                result = view.play();
            }
        });
        return result;
    }

    /**
     * Pause command
     *
     * @return - Returns true if command is successfully executed, false otherwise.
     */
    private boolean onCommandPause() {
        VideoComponentView view = getWeakReferenceView().get();
        result = false;
        if (view == null) return false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                result = view.pause();
            }
        });
        return result;
    }

    /**
     * seekTo command
     *
     * @param command - A named command
     * @return - Returns true if command is successfully executed, false otherwise.
     */
    private boolean onCommandSeekTo(Command command) {
        VideoComponentView view = getWeakReferenceView().get();
        result = false;
        if (view == null) return false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Number seekTo;
                // seconds may be a String or a Number. An unparseable string leaves result false,
                // and longValue truncates, so "12.9" seeks to 12.
                if (command.getParameter("seconds") instanceof String) {
                    try {
                        seekTo = Double.parseDouble((String) command.getParameter("seconds"));
                    } catch (NumberFormatException e) {
                        seekTo = null;
                    }
                } else {
                    // Any type other than String or Number throws ClassCastException here.
                    seekTo = (Number) command.getParameter("seconds");
                }
                if (seekTo != null) {
                    result = view.seekTo(seekTo.longValue());
                }
            }
        });
        return result;
    }

    /**
     * Command to mute/unmute videoPlayer
     *
     * @param command - A named command
     * @return - Returns true if command is successfully executed, false otherwise.
     */
    private boolean onCommandMute(Command command) {
        VideoComponentView view = getWeakReferenceView().get();
        result = false;
        if (view == null) return false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mode must be a Number; intValue truncates fractions, so 1.7 becomes 1.
                Number mute = (Number) command.getParameter("mode");
                if (mute != null) {
                    result = view.mute(mute.intValue());
                }
            }
        });
        return result;

    }

    /**
     * Command to set VideoSource.
     *
     * @param command - A named command
     * @return - Returns true if command is successfully executed, false otherwise.
     */
    private boolean onCommandSetSource(Command command) {
        VideoComponentView view = getWeakReferenceView().get();
        result = false;
        if (view == null) return false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both parameters must be Strings or absent; any other type throws
                // ClassCastException.
                String videoUrl = (String) command.getParameter("videoUri");
                String captionUrl = (String) command.getParameter("closedcaptionUri");
                VideoParameters params = new VideoParameters(videoUrl, captionUrl);
                result = view.setSource(params);
            }
        });
        return result;
    }
}
