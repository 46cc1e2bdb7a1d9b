package com.amazon.mosaic.android.components.ui.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.image.infra.ImagePresenter;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.utils.ImageUtils;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.sellermobile.models.pageframework.components.image.ImageComponent;
import com.amazon.sellermobile.models.pageframework.components.image.response.ImageComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A type of ComponentView that is visually depicted as an image.
 */
public class ImageComponentView extends BaseComponentView<ImageComponentResponse, ImageComponent> {

    private static final String TAG = ImageComponentView.class.getSimpleName();
    private static final String RESOURCE_DATA = "Data";
    private static final String RESOURCE_IMAGE = "Image";

    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    private static UiUtils sUiUtils = UiUtils.getInstance();

    private ImageView mBodyImage;
    private ImageUtils mImageUtils = ImageUtils.getInstance();
    private Logger log = ComponentFactory.getInstance().getLogger();

    public ImageComponentView(Context context,
                              ImageComponent componentDef,
                              EventTargetInterface eti) {
        super(context, componentDef, eti);
    }

    /**
     * Method to create an instance of ImageComponentView.
     *
     * @param name    the String name of the component being created - may be null
     *
     * @param params  Hash Map to represent all the fields required to build this component - may be
     *                nested
     *
     * @param eti     EventTargetInterface object
     *
     * @return an instance of ComponentInterface
     */
    public static ComponentInterface create(String name, Map<String, Object> params,
                                            EventTargetInterface eti) {
        // "context" is required, but "model" may be null.
        Context context = sComponentUtils.validateCreateParam(params.get("context"), Context.class);
        ImageComponent componentDef = sComponentUtils.validateCreateParamNullable(
                params.get("model"), ImageComponent.class);

        ImageComponentView view = new ImageComponentView(context, componentDef, eti);
        return view;
    }

    /**
     * Fires an error event so that it gets logged as a metric.
     *
     * @param throwable the throwable that caused the issue
     *
     * @param type a String representing the type of issue
     *
     * @param statusCode optional statuscode if available or -1 if not
     */
    private void logErrorMetric(Exception throwable, String type, int statusCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("logMetric", true);
        params.put("type", type);
        params.put("extra", throwable);
        // The status code is sent under the "duration" key; -1 means none was available.
        params.put("duration", statusCode);

        Event event = Event.createEvent("error", this, params);
        fireEvent(event);
    }

    private void startImageLoad(final String url, final ImageView view) {

        String validUrl = null;
        // A null, malformed or unknown-protocol URL ends the load here: a "UrlFailed" error is
        // fired and the image's visibility is left unchanged.
        try {
            validUrl = new URL(url).toExternalForm();
        } catch (MalformedURLException e) {
            logErrorMetric(e, "UrlFailed", -1);
            log.v(TAG, "Bad URL to load image: " + url);
            return;
        }

        // This requires R.layout.image_component_view to inflate a NetworkImageView, otherwise the
        // cast throws.
        NetworkImageView networkView = (NetworkImageView) view;
        ImageLoader imageLoader = mImageUtils.getImageLoader(getContext());

        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logErrorMetric(error, "DataFailed", -1);

                // A resource-loaded checkpoint is fired even on failure, so every attempt is
                // counted whatever its outcome.
                String sizeResourceName =
                    DefaultMetricLogger.createResourceLoadedMetric(RESOURCE_IMAGE);
                Event checkpoint = Event.createEvent(sizeResourceName, ImageComponentView.this,
                    getMetricParams());
                fireEvent(checkpoint);
                log.v(TAG, "load image onError..." + error.getCause());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                // Volley calls back immediately with a null bitmap when the image is not cached,
                // then again once it loads. Skipping that first call fires the checkpoints only
                // once. A cached image arrives immediately with a bitmap and still fires them.
                if ((isImmediate) && (imageContainer.getBitmap() == null)) {
                    // Don't fire onLoad for immediate callbacks with no image.
                    return;
                }

                String sizeResourceName =
                    DefaultMetricLogger.createResourceLoadedMetric(RESOURCE_IMAGE);
                Event checkpoint = Event.createEvent(sizeResourceName, ImageComponentView.this,
                    getMetricParams());
                fireEvent(checkpoint);

                // Complete is fired before Critical, after the resource-loaded checkpoint.
                checkpoint =
                    Event.createEvent("Rendered:Complete",
                        ImageComponentView.this, getMetricParams());
                fireEvent(checkpoint);

                checkpoint = Event.createEvent("Rendered:Critical",
                    ImageComponentView.this, getMetricParams());
                fireEvent(checkpoint);
            }
        };

        // This request only drives the metric listener; width and height 0 mean no downscaling.
        // The bitmap shown comes from setImageUrl below.
        imageLoader.get(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);

        networkView.setImageUrl(validUrl, imageLoader);

        mBodyImage.setVisibility(VISIBLE);
    }

    /**
     * Instantiates and returns an instance of the corresponding presenter for this View.
     *
     * @return The presenter for this View.
     */
    @Override
    public BasePresenter createPresenter() {
        return new ImagePresenter(getComponentDef());
    }

    /**
     * Builds and configures the widgets and subviews that will be embedded within this.
     *
     * @param context the context of this view
     *
     * @return the root View of the substructure embedded within this.
     */
    @Override
    public View createViewLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mBodyImage = (ImageView)inflater.inflate(R.layout.image_component_view, this, false);

        ComponentLayout layout = getComponentDef().getLayout();
        int imageWidth;
        int imageHeight;
        if (layout != null) {
            // Any value other than "wrap", including null, fills the parent.
            imageHeight = !"wrap".equals(layout.getHeight()) ? LinearLayout.LayoutParams.MATCH_PARENT
                : LinearLayout.LayoutParams.WRAP_CONTENT;
            imageWidth = !"wrap".equals(layout.getWidth()) ? LinearLayout.LayoutParams.MATCH_PARENT
                : LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            imageWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            imageHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        mBodyImage.setLayoutParams(lp);

        return mBodyImage;
    }

    @Override
    public int getComponentViewHeight() {
        ComponentLayout layout = getComponentDef().getLayout();
        // Here a missing height means WRAP_CONTENT, while createViewLayout treats a missing height
        // as MATCH_PARENT.
        if (layout == null || layout.getHeight() == null) {
            // Height is not specified in the Component def, use wrap_content
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            return sUiUtils.componentDimensionToPx(layout.getHeight(), getContext());
        }
    }

    /**
     * mBodyImage is set in createViewLayout, so this must not run before that method.
     */
    public void loadUrl(String url) {
        startImageLoad(url, mBodyImage);
    }

    /**
     * Notifies the view's container that its content layout has changed.
     */
    @CallSuper
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // forceLayout alone does not trigger a pass; requestLayout then makes the hierarchy
        // re-measure the image once it is attached.
        if (mBodyImage != null) {
            mBodyImage.forceLayout();
        }
        requestLayout();
    }

    @Override
    public void loadData(ImageComponentResponse data) {
        // The data checkpoint fires before the null check, so a null response still counts as
        // loaded.
        Map<String, Object> params = getMetricParams();
        String resourceName = DefaultMetricLogger.createResourceLoadedMetric(RESOURCE_DATA);
        Event checkpoint = Event.createEvent(resourceName, this, params);
        fireEvent(checkpoint);

        if (data == null) {
            return;
        }

        String url;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At hdpi (240 dpi) and below the small URL is used. Every denser screen, xhdpi included,
        // loads the large URL.
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {// hdpi and below
            url = data.getUrlSmall();
        }  else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {// xhdpi
            url = data.getUrlLarge();
        } else {
            url = data.getUrlLarge();
        }

        loadUrl(url);
    }

    @Override
    public void progressStart() {
        // No progress indicator is shown for images.
    }
}
