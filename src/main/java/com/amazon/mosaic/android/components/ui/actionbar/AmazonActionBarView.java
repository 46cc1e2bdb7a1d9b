/*
 * Acts as an app action bar built on RelativeLayout. After inflation it binds its child views by
 * id, gives the icon views an icon typeface, and wires the hamburger container to toggle a
 * navigation drawer reached through the component factory. Callers then switch between a seller
 * layout (logo, seller icon, title) and a workflow layout (back or close button, optional positive
 * button), and show or hide single icons. Visibility changes for the logo image, side nav image
 * and chevron are posted to the view's queue, while the rest apply at once. The showSideNavImage
 * flag must be set before showing or hiding the side nav image, because that is when the hamburger
 * container's width is chosen from it.
 */
package com.amazon.mosaic.android.components.ui.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.SettingsComp;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.ImageIcon;
import com.amazon.mosaic.common.utils.text.SharedAssets;

import java.util.HashMap;

public class AmazonActionBarView extends RelativeLayout {
	
    private static final String TAG = AmazonActionBarView.class.getSimpleName(); //$NON-NLS-1$
    private TextView mTitle;
    private TextView mPosActionButton;
    private TextView mNegActionButton;
    private View mLeftIconsContainer;
    private View mRightIconsContainer;
    
    private ImageView mLogo;
    private ImageView mLogoImage;
    private ImageView mIcon;
    private TextView mSecondaryRightIcon;
    private TextView mTertiaryRightIcon;
    private FrameLayout mHamburgerContainer;
    private TextView mHamburgerIcon;
    private ImageView mSideNavImage;
    private TextView mSideNavImageToggleIcon;
    private TextView mRightIcon;
	/**
	 * Defaults to false and is only changed by setShowSideNavImageStatus. It changes no visibility
	 * by itself; setHamburgerContainerMinWidth reads it the next time the side nav image is shown
	 * or hidden.
	 */
	private boolean showSideNavImage;
	
	public void setHamburgerOnClickListener(View.OnClickListener hamburlgerClickListener) {
    }
	
	/**
	 * These run inside Runnables posted by the public show and hide methods. GONE, unlike
	 * INVISIBLE, also removes the view's space from the layout.
	 */
	private void hideLogoImageNow() {
        mLogoImage.setVisibility(GONE);
    }

    private void hideSideNavImageNow() {
        mSideNavImage.setVisibility(GONE);
    }

    private void hideSideNavToggleIconNow() {
        mSideNavImageToggleIcon.setVisibility(GONE);
    }

    private void showLogoImageNow() {
        mLogoImage.setVisibility(VISIBLE);
    }

    private void showSideNavImageNow() {
        mSideNavImage.setVisibility(VISIBLE);
    }

    private void showSideNavToggleIconNow() {
        mSideNavImageToggleIcon.setVisibility(VISIBLE);
    }
	
	/**
	 * Widths are in dp and are converted to pixels only when applied: 65 when the side nav image
	 * and chevron share the container, 37 for the hamburger alone.
	 */
	private final int mHamburgerContainerWidthWithChevron = 65;
    private final int mHamburgerContainerWidthWithoutChevron = 37;
    private final UiUtils mUiUtils = UiUtils.getInstance();
    
    /**
     * Helper to dynamically set Hamburger Container's width based on Side Nav Image presence.
     */
    private void setHamburgerContainerMinWidth() {
        if (isShowSideNavImage()) {
            // This changes the existing LayoutParams in place without requesting a layout, so the
            // new width depends on a later layout pass. Both callers follow it with a visibility
            // change on the container.
            mHamburgerContainer.getLayoutParams().width = mUiUtils.dpToPixels(
                this.getContext(),
                mHamburgerContainerWidthWithChevron
            );
        } else {
            mHamburgerContainer.getLayoutParams().width = mUiUtils.dpToPixels(
                this.getContext(),
                mHamburgerContainerWidthWithoutChevron
            );
        }
    }
	
	/**
	 * View.performClick returns true only when an OnClickListener was attached and called, so this
	 * is false until setNegButtonOnClickListener has run.
	 */
	public boolean clickNegActionButton() {
        return mNegActionButton.performClick();
    }
	
	/**
	 * This returns the stored text even while the title is hidden, because updateTitle hides blank
	 * titles without clearing the text.
	 */
	public String getTitle() {
        return mTitle.getText().toString();
    }
	
	public void hideActionBarRightIcon() {
        mRightIcon.setVisibility(View.GONE);
    }

	public void hideActionBarSecondaryRightIcon() {
        mSecondaryRightIcon.setVisibility(View.GONE);
    }

	public void hideActionBarTertiaryRightIcon() {
        mTertiaryRightIcon.setVisibility(View.GONE);
    }

	/**
	 * The container and the glyph are hidden together; showHamburgerIcon is the only method that
	 * makes both visible again.
	 */
	public void hideHamburgerIcon() {
        mHamburgerContainer.setVisibility(View.GONE);
        mHamburgerIcon.setVisibility(View.GONE);
    }

	public void hideLogoImage() {
        // Posting defers the change to the UI thread's queue, so code that checks visibility right
        // after this call still sees the old state. When hide and show are posted back to back,
        // they run in order and the later call decides the result.
        mLogoImage.post(new Runnable() {
            @Override
            public void run() {
                hideLogoImageNow();
            }
        });
    }
	
	 /**
	  * The container is hidden at once, but the image and chevron are hidden through posts. The
	  * width is recomputed from the flag even though the container is about to be hidden.
	  */
	 public void hideSideNavImage() {
        // reset Hamburger Container's width based on the Side Nav Image presence.
        setHamburgerContainerMinWidth();

        mHamburgerContainer.setVisibility(View.GONE);
        mSideNavImage.post(new Runnable() {
            @Override
            public void run() {
                hideSideNavImageNow();
            }
        });
        mSideNavImageToggleIcon.post(new Runnable() {
            @Override
            public void run() {
                hideSideNavToggleIconNow();
            }
        });
    }
	 
	 /**
     * Returns whether Bottom Bar settings is enabled or disabled.
     *
     * @return <code>true</code> if Bottom Bar is enabled using the settings, <code>false</code>
     * otherwise.
     */
    public boolean isBottomBarEnabled() {
        // SettingsComp is expected to put the result under "value". A missing value gives false,
        // and only the exact string "true" counts as enabled, e.g. Boolean.TRUE gives true, while
        // "TRUE" or "1" gives false.
        Command command = Command.create("getKeyValue", new HashMap());
        command.setParameter("key", "BottomBarEnabledSetting");

        SettingsComp settings = SettingsComp.getInstance();
        settings.executeCommand(command);
        Object parameter = command.getParameter("value");
        if(parameter==null){
            return false;
        } else {
            String paramString = parameter.toString();
            boolean paramBoolean = paramString.equals("true");
            return paramBoolean;
        }        
    }
	
	public boolean isShowSideNavImage() {
        return showSideNavImage;
    }
	
	 public void moveImageLogoToRight(boolean moveToRight) {
        // A false argument does nothing, and no method moves the logo image back. The left
        // container must be a LinearLayout or the cast fails.
        if (moveToRight == true) {
            ((LinearLayout)mLeftIconsContainer).removeView(mLogoImage);
            // The resource dimension is in pixels and is cast to int, so fractional pixels are
            // dropped, e.g. 24.6 becomes 24.
            int padding = (int) this.getResources().getDimension(R.dimen.action_bar_item_padding_left_right);
            mLogoImage.setPadding(padding, 0, padding, 0);
            // This second removal covers an image that is no longer a child of the left container,
            // such as after an earlier move to the right. Without it, addView would throw because
            // the view still has a parent.
            if (mLogoImage.getParent() != null) {
                ViewGroup currentLayout = (ViewGroup)mLogoImage.getParent();
                currentLayout.removeView(mLogoImage);
            }
            // Insert the logo image at index 1
            ((LinearLayout)mRightIconsContainer).addView(mLogoImage, 1);
        }
    }
	
	/**
	 * The constructors bind no children. A view built in code that never passes through
	 * onFinishInflate keeps every view field null.
	 */
	public AmazonActionBarView(Context context) {
        super(context);
    }

    public AmazonActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazonActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain each id with a view of the cast type. Otherwise a
        // ClassCastException occurs here, or a NullPointerException occurs at the first
        // setTypeface or listener call.
        mLeftIconsContainer = findViewById(R.id.action_bar_left_icons_container);
        mRightIconsContainer = findViewById(R.id.action_bar_right_icons_container);
        mLogoImage = (ImageView)findViewById(R.id.action_bar_logo_image);
        mLogo = (ImageView)findViewById(R.id.action_bar_logo);
        mIcon = (ImageView)findViewById(R.id.action_bar_icon);
        mTitle = (TextView)findViewById(R.id.action_bar_title);
        mHamburgerContainer = (FrameLayout)findViewById(R.id.action_bar_seller_hamburger_container);

        mHamburgerContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each click asks the factory for the core UI component again. If that component
				// or its "NavigationMenu" child is null, the tap does nothing.
				ComponentFactory factory = ComponentFactory.getInstance();
	            ComponentInterface smpComponent = factory.create("SMPUICoreComp", null, null);
	            if (smpComponent != null) {
	                ComponentInterface drawer = (ComponentInterface)smpComponent.getChildObject("NavigationMenu");
	                if (drawer != null) {
	                    Command command = Command.create("toggle", null);
	                    drawer.executeCommand(command);
	                }
	            }
			}
		});
        
        mHamburgerIcon = (TextView)findViewById(R.id.action_bar_seller_hamburger);
        mSideNavImage = (ImageView)findViewById(R.id.action_bar_merchant_switcher_image);
        mSideNavImageToggleIcon = (TextView)findViewById(R.id.action_bar_merchant_switcher_chevron);
        // The icon typeface makes the text characters of these views render as glyphs. Their text
        // comes later from updateRightIcon and its siblings, or from the hamburger layout.
        mHamburgerIcon.setTypeface(SharedAssets.getIconTypeface(getContext()));
        mRightIcon = (TextView)findViewById(R.id.action_bar_right_icon);
        mRightIcon.setTypeface(SharedAssets.getIconTypeface(getContext()));
        mSecondaryRightIcon = (TextView)findViewById(R.id.action_bar_secondary_right_icon);
        mSecondaryRightIcon.setTypeface(SharedAssets.getIconTypeface(getContext()));
        mTertiaryRightIcon = (TextView)findViewById(R.id.action_bar_tertiary_right_icon);
        mTertiaryRightIcon.setTypeface(SharedAssets.getIconTypeface(getContext()));
        mNegActionButton = (TextView)findViewById(R.id.action_bar_neg_action_button);
        mPosActionButton = (TextView)findViewById(R.id.action_bar_pos_action_button);
    }
    
    /**
     * Despite the name, this registers a long-press listener, so a plain tap on the logo does not
     * reach it.
     */
    public void setLogoClickListener(OnLongClickListener listener) {
        mLogo.setOnLongClickListener(listener);
    }

    public void setLogoDrawable(Drawable logo) {
        mLogo.setImageDrawable(logo);
    }

    /**
     * Null or empty input hides the logo image; otherwise the drawable is looked up by name. Both
     * branches change visibility through a post.
     */
    public void setLogoImage(String logoImage) {
        if(TextUtils.isEmpty(logoImage)) {
             hideLogoImage();
        } else {
            mLogoImage.setImageDrawable(ImageIcon.getImageFromName(logoImage, getContext()));
             showLogoImage();
        }
    }

    public void setLogoVisibility(boolean visible) {
        mLogo.setVisibility(visible?VISIBLE:GONE);
    }

    public void setNegButtonOnClickListener(OnClickListener listener) {
        mNegActionButton.setOnClickListener(listener);
    }

    public void setNegButtonVisibility(boolean visible) {
        mNegActionButton.setVisibility(visible?VISIBLE:GONE);
    }

    public void setPosButtonOnClickListener(OnClickListener listener) {
        mPosActionButton.setOnClickListener(listener);
    }

    public void setPosButtonVisibility(boolean visible) {
        mPosActionButton.setVisibility(visible?VISIBLE:GONE);
    }
    
    public void setRightIconListener(final OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }

    public void setSecondaryRightIconListener(final OnClickListener listener) {
        mSecondaryRightIcon.setOnClickListener(listener);
    }
    
    public void setSellerIconVisibility(boolean visible) {
        mIcon.setVisibility(visible?VISIBLE:GONE);
    }
    
    /**
     * This only stores the flag. To apply it to the container width, call setSideNavImage,
     * showSideNavImage or hideSideNavImage afterwards.
     */
    public void setShowSideNavImageStatus(boolean showSideNavImage) {
        this.showSideNavImage = showSideNavImage;
    }
    
    /**
     * The string goes through the same name-based lookup as the logo image. Null or empty hides
     * the side nav image along with the hamburger container.
     */
    public void setSideNavImage(String sourceURL) {
        if(TextUtils.isEmpty(sourceURL)) {
             hideSideNavImage();
        } else {
            mSideNavImage.setImageDrawable(ImageIcon.getImageFromName(sourceURL,this.getContext()));
            showSideNavImage();
        }
    }

    public void setTertiaryRightIconListener(final OnClickListener listener) {
        mTertiaryRightIcon.setOnClickListener(listener);
    }

    public void showActionBarRightIcon() {
        mRightIcon.setVisibility(View.VISIBLE);
    }

    public void showActionBarSecondaryActionIcon() {
        mSecondaryRightIcon.setVisibility(View.VISIBLE);
    }

    public void showActionBarTertiaryActionIcon()
    {
        mTertiaryRightIcon.setVisibility(View.VISIBLE);
    }

	/**
	 * Settings are queried on every call, so a change to the bottom bar setting affects the next
	 * call to this method.
	 */
	public void showHamburgerIcon() {
        // When in Bottom Bar mode, hide the hamburger icon.
        if (isBottomBarEnabled() == true) {
            hideHamburgerIcon();
        } else {
            mHamburgerContainer.setVisibility(VISIBLE);
            mHamburgerIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showLogoImage() {
        mLogoImage.post(new Runnable() {
            @Override
            public void run() {
                showLogoImageNow();
            }
        });
    }

    /**
     * The showLogoImage argument controls mLogo, not mLogoImage, which is always hidden here. The
     * hamburger and right icons are not touched, and styling left on the negative button by the
     * workflow layout stays in place.
     */
    public void showSellerActivityActionBar(boolean showLogoImage, boolean showSellerIcon, String aTitle) {
        mNegActionButton.setVisibility(View.GONE);
        mPosActionButton.setVisibility(View.GONE);
        mLogo.setVisibility(showLogoImage?VISIBLE:GONE);
        mIcon.setVisibility(showSellerIcon ? VISIBLE : GONE);
        hideLogoImage();
        updateTitle(aTitle);
    }
    
    /**
     * The chevron's text and typeface are set again on each call. The container appears at once,
     * while the image and chevron appear through posts.
     */
    public void showSideNavImage() {
        // reset Hamburger Container's width based on the Side Nav Image presence.
        setHamburgerContainerMinWidth();

        // show Hamburger Container.
        mHamburgerContainer.setVisibility(View.VISIBLE);
        mSideNavImage.post(new Runnable() {
            @Override
            public void run() {
                showSideNavImageNow();
            }
        });
        mSideNavImageToggleIcon.setText(getContext().getString(R.string.content_icon_chevron_down));
        Typeface typeface = SharedAssets.getIconTypeface(getContext());
        mSideNavImageToggleIcon.setTypeface(typeface);
        mSideNavImageToggleIcon.post(new Runnable() {
            @Override
            public void run() {
                showSideNavToggleIconNow();
            }
        });
    }
    
    /**
     * The negative button is restyled with icon font, color and a pixel text size. None of this is
     * undone by showSellerActivityActionBar.
     */
    public void showWorkflowActivityActionBar(String aTitle, String posButton, boolean isCrossIcon)
    {
        // Hiding components which are not used in workflow view
        mHamburgerContainer.setVisibility(View.GONE);
        mHamburgerIcon.setVisibility(View.GONE);
        mSecondaryRightIcon.setVisibility(View.GONE);
        mTertiaryRightIcon.setVisibility(View.GONE);
        mRightIcon.setVisibility(View.GONE);
        mLogo.setVisibility(View.GONE);
        mIcon.setVisibility(View.GONE);
        mNegActionButton.setTypeface(SharedAssets.getIconTypeface(getContext()));
        mNegActionButton.setTextColor(getContext().getColorStateList(R.color.ic_action_bar_icon_button));
        mNegActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.action_bar_action_icon_button_size));
        mNegActionButton.setVisibility(VISIBLE);
        // True shows the close glyph and false the left arrow. In both cases the resource is a
        // string shown in the icon typeface.
        int backButtonImageId=(isCrossIcon)?R.string.content_icon_x:R.string.content_icon_arrow_left;
        mNegActionButton.setText(backButtonImageId);
        // A null or whitespace-only label hides the positive button, e.g. "  " gives GONE, while
        // "Save" shows "Save".
        if ((posButton != null) && (!posButton.trim().isEmpty())) {
            mPosActionButton.setVisibility(View.VISIBLE);
            mPosActionButton.setText(posButton);
        }
        else {
            mPosActionButton.setVisibility(View.GONE);
        }
        updateTitle(aTitle);
    }
    
    public void updateNegButtonText(CharSequence text) {
        mNegActionButton.setText(text);
    }

    public void updatePosButtonText(CharSequence text) {
        mPosActionButton.setText(text);
    }
    
    /**
     * The icon code is mapped to a string resource. If the id is not positive or the code is
     * negative, the old text stays, e.g. -1 leaves the icon unchanged.
     */
    public void updateRightIcon(final int iconCode) {
        int aTextResourceId = IconString.getTextResource(iconCode,this.getContext());
        if((aTextResourceId > 0) && (iconCode >= 0))
        {
            String aTextString = this.getResources().getString(aTextResourceId);
            mRightIcon.setText(aTextString);
        }
    }

    /**
     * This follows the same rule as updateRightIcon: an unresolved resource or a negative code
     * leaves the current glyph in place.
     */
    public void updateSecondaryRightIcon(final int iconCode) {
        int aTextResourceId = IconString.getTextResource(iconCode,this.getContext());
        if((aTextResourceId > 0) && (iconCode >= 0))
        {
            String aTextString = this.getResources().getString(aTextResourceId);
            mSecondaryRightIcon.setText(aTextString);
        }
    }

    /**
     * This follows the same rule again, for the tertiary icon.
     */
    public void updateTertiaryRightIcon(final int iconCode) {
        int aTextResourceId = IconString.getTextResource(iconCode,this.getContext());
        if((aTextResourceId > 0) && (iconCode >= 0))
        {
            String aTextString = this.getResources().getString(aTextResourceId);
            mTertiaryRightIcon.setText(aTextString);
        }
    }
    
    /**
     * A null or whitespace-only title hides the view and keeps its old text, e.g. "  " gives GONE,
     * while getTitle still returns the previous title.
     */
    public void updateTitle(String title) {
        if(title!=null && !title.trim().isEmpty()) {
           mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }
    
}
