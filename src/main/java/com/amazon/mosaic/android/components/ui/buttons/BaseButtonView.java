package com.amazon.mosaic.android.components.ui.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.shared.ComponentViewProperties;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;

/**
 * The base class for representing Button Views across hierarchies (IconButton Vs Labeled Button).
 * <p>
 * This base class defines the base layout defined in the XML associated with this class.
 * It has an option in creating layouts after inflating the XML.
 * Subclasses can use {@link #initView(int)} and {@link #createViewLayout()} to setup the view as required.
 *
 * @param <T> Type of the TapActionItem (button) this ViewHolder represents.
 */
public abstract class BaseButtonView<T extends TapActionItem> extends LinearLayout
{
    private static final String TAG = BaseButtonView.class.getSimpleName();
    public static final String BUTTON_ID_PREFIX = "button_";

    private View mButtonView;
    private TextView mLabel;
    private TextView mIcon;
    private Logger log;

    public BaseButtonView(Context context)
    {
        this(context, null);
    }

    public BaseButtonView(Context context, AttributeSet attrs)
    {
        this(context, attrs, LinearLayout.VERTICAL);
    }

    /**
     * initView runs inside the constructor, so a subclass's createViewLayout override executes
     * before that subclass's field initializers and constructor body.
     */
    public BaseButtonView(Context context, AttributeSet attrs, int orientation)
    {
        super(context, attrs);
        log = ComponentFactory.getInstance().getLogger();

        initView(orientation);
    }

    /**
     * Recursion stops at a nested BaseButtonView because its own setEnabled override already
     * reaches its children.
     */
    private void setEnabled(View v, boolean enabled)
    //all the child views need to be disabled along with the button.
    {
        v.setEnabled(enabled);
        if (!(v instanceof BaseButtonView<?>) && (v instanceof ViewGroup))
        {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
            {
                View vChild = vg.getChildAt(i);
                setEnabled(vChild, enabled);
            }
        }
    }

    /**
     * Integer.MAX_VALUE from parseColor is treated as a failed parse and leaves both colors
     * unchanged. Label and icon always share one color.
     */
    private void setTextColor(String textColor)
    {
        textColor = ThemeManager.processColor(textColor, getContext());
        int parsedTextColor = UiUtils.parseColor(textColor);
        if (parsedTextColor != Integer.MAX_VALUE)
        {
            mLabel.setTextColor(parsedTextColor);
            mIcon.setTextColor(parsedTextColor);
        }
    }

    public void bindButton(T item)
    {
        // A null item only hides the button; label, icon and colors keep what the previous bind
        // set.
        if (item == null)
        {
            setVisibility(GONE);
            return;
        }

        // "gone" maps to GONE and "hidden" to INVISIBLE. Anything else, null included, maps to
        // VISIBLE.
        String vType = item.getVisibility();
        int vi = VISIBLE;
        if ("gone".equals(vType))
        {
            vi = GONE;
        }
        else if ("hidden".equals(vType))
        {
            vi = INVISIBLE;
        }
        setVisibility(vi);

        // A whitespace-only label is treated like a missing one; a non-blank label is shown
        // untrimmed.
        if (item.getLabel() == null || item.getLabel().trim().isEmpty())
        {
            mLabel.setText(null);
            mLabel.setVisibility(GONE);
        }
        else
        {
            mLabel.setText(item.getLabel());
            mLabel.setGravity(Gravity.CENTER);
            mLabel.setVisibility(VISIBLE);
        }
        setEnabled(item.isEnabled());

        @StringRes int iconResourceId = IconString.getTextResource(item.getIcon(), this.getContext());
        // Only a positive resource id counts as a known icon; otherwise the icon view is cleared
        // and removed from layout.
        if (iconResourceId > 0)
        {
            String iSt = getContext().getString(iconResourceId);
            mIcon.setText(iSt);
            mIcon.setVisibility(VISIBLE);
        }
        else
        {
            mIcon.setText(null);
            mIcon.setVisibility(GONE);
        }

        ComponentViewProperties props = item.getViewProps();
        // Without view props, the colors from the previous bind stay. With props, the background
        // is always reset, but the text color changes only when one is given.
        if (props != null)
        {
            String backgroundColor = props.getBackgroundColor();
            String textColor = props.getTextColor();
            setParsedBackgroundColor(backgroundColor);

            if (!TextUtils.isEmpty(textColor))
            {
                setTextColor(textColor);
            }
        }
    }

    public View getButtonView()
    {
        return mButtonView;
    }

    public TextView getIcon()
    {
        return mIcon;
    }

    public TextView getLabel()
    {
        return mLabel;
    }

    /**
     * Initializes the layout XML and inflates it.
     * If the subclass needs to create other views associated with the layout,
     * it can override {@link #createViewLayout()} and add the view right after the base view is created.
     *
     * @param orientation orientation of the BaseButtonView; any value other than LinearLayout.HORIZONTAL
     *                    or LinearLayout.VERTICAL leaves the view uninflated.
     */
    public void initView(int orientation)
    {
        switch (orientation)
        {
            case LinearLayout.VERTICAL:
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER);
                break;
            case LinearLayout.HORIZONTAL:
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                break;
            default:
                return;
        }
        // Inflating with this as root attaches the layout here and returns this, so mButtonView is
        // the button itself.
        mButtonView = LayoutInflater.from(getContext()).inflate(R.layout.icon_button_view, this);
        mIcon = mButtonView.findViewById(R.id.button_icon);
        mLabel = mButtonView.findViewById(R.id.button_label);
        Typeface iconFont = SharedAssets.getIconTypeface(this.getContext());
        mIcon.setTypeface(iconFont);
        createViewLayout();
    }

    /**
     * Called after the Base Layout is created within The {@link BaseButtonView}.
     * This is where the sub classes can create additional views and associated logic based on the type of button that they need to create.
     */
    public void createViewLayout()
    {
    }

    /**
     * Set the Label id reflectively from the R.id field named with the button prefix.
     *
     * @param buttonId The number appended to the button id name.
     */
    public void setButtonLabelId(int buttonId)
    {
        try
        {
            String idName = BUTTON_ID_PREFIX + buttonId;
            // For example, buttonId 3 reads the static field R.id.button_3. If it is absent, the
            // error is logged and the label keeps its id.
            java.lang.reflect.Field field = R.id.class.getDeclaredField(idName);
            int resId = (Integer) field.get(null);
            mLabel.setId(resId);
        }
        catch (NoSuchFieldException | IllegalAccessException e)
        {
            log.e(TAG, e.toString(), e);
        }
    }

    public void setIcon(TextView mIcon)
    {
        this.mIcon = mIcon;
    }

    public void setLabel(TextView mLabel)
    {
        this.mLabel = mLabel;
    }

    public void setParsedBackgroundColor(String backgroundColor)
    {
        if (TextUtils.isEmpty(backgroundColor))
        {
            // Empty or null colors fall back to white before theme processing.
            backgroundColor = "#FFFFFF";
        }
        backgroundColor = ThemeManager.processColor(backgroundColor, BaseButtonView.this.getContext());
        int parsedBackgroundColor = UiUtils.parseColor(backgroundColor);
        if (parsedBackgroundColor != Integer.MAX_VALUE)
        {
            setBackgroundColor(parsedBackgroundColor);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    //all the child views need to be disabled along with the button.
    {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            setEnabled(child, enabled);
        }
    }
}
