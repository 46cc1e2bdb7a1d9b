/*
 * An ArrayAdapter that renders PickerItem rows for the picker popup, reusing each inflated row
 * through a ViewHolder kept in the view tag. Each row shows an optional font icon, an optional
 * drawable image, the item's value as text, and a right-hand mark on the selected row when
 * selection display is turned on. The selected index and the display flag are set from outside and
 * only read in getView. Rows also get ids named after their position, looked up by reflection.
 */
package com.amazon.mosaic.android.components.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.utils.text.IconString;
import com.amazon.mosaic.common.utils.text.SharedAssets;
import com.amazon.sellermobile.models.pageframework.shared.fields.PickerItem;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

public class PickerItemListAdapter extends ArrayAdapter<PickerItem> {

    private static final String TAG = PickerItemListAdapter.class.getSimpleName();
    private static final String PICKER_ITEM_PREFIX = "picker_item_";

    /**
     * Compared with row positions in getView; it stays 0 until set, which shows no mark while the
     * show flag is off.
     */
    private int mSelectedIndex;
    private final Context mContext;
    private boolean mShowSelectionEnabled = false;

    private Logger log = ComponentFactory.getInstance().getLogger();

    public PickerItemListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mContext = context;
        // Each clear, add, insert or remove notifies the list right away.
        setNotifyOnChange(true);
    }

    /**
     * Looks up the R.id field named "picker_item_" plus the position, e.g. "picker_item_2"; if no
     * such field exists, the exception is logged and the id is left as is.
     */
    private void setPickerItemId(View view, int position) {
        try {
            Class c = R.id.class;
            Field id = c.getDeclaredField(PICKER_ITEM_PREFIX + position);
            view.setId((int) id.get(null));
        } catch(ReflectiveOperationException e) {
            log.e(TAG, e.toString(), e);
        }
    }

    @SuppressLint("DiscouragedApi")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View localView = convertView;
        ViewHolder viewHolder;
        // Inflates and caches child views only when there is no recycled view; a recycled row
        // reuses its tagged holder.
        if (localView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            localView = inflater.inflate(R.layout.picker_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = localView.findViewById(R.id.picker_item_image);
            viewHolder.icon = localView.findViewById(R.id.picker_item_icon);
            viewHolder.text = localView.findViewById(R.id.picker_item_text);

            viewHolder.rightIcon = localView.findViewById(R.id.picker_item_right_icon);
            viewHolder.rightIcon.setTypeface(SharedAssets.getIconTypeface(getContext()));

            localView.setTag(viewHolder);

            // Runs only on inflation, so a recycled row keeps the id from the position it was
            // first inflated for.
            setPickerItemId(localView, position);

        } else {
            viewHolder = (ViewHolder)localView.getTag();
        }

        PickerItem item = getItem(position);

        // A null item keeps whatever the recycled or new view shows.
        if (item == null) {
            log.w(TAG, "Attempting to render null item, providing the convert view as default");
            return localView;
        }

        // If there's no icon, hide the icon view to allow space for text item
        int iconTextResource = IconString.getTextResource(item.getIcon(), mContext);
        // A result of 0 or less means the icon name matched no string resource, so the icon view
        // is cleared and hidden.
        if (iconTextResource > 0) {
            String iconText = mContext.getString(iconTextResource);
            viewHolder.icon.setTypeface(SharedAssets.getIconTypeface(mContext));
            viewHolder.icon.setText(iconText);
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setText(null);
            viewHolder.icon.setVisibility(View.GONE);
        }

        String imageUri = item.getImageIcon();
        if (TextUtils.isEmpty(imageUri)) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            // Only "sd" scheme images are resolved, to drawable resources
            if (Objects.equals(Uri.parse(imageUri).getScheme(), "sd")) {
                // Resolves the rest of the URI as a drawable name; an unknown name (id 0) hides
                // the image instead of failing.
                String imageIcon = item.getImageIcon().substring(5);
                Resources resources = mContext.getResources();
                int drawableId = resources.getIdentifier(imageIcon,
                                "drawable", mContext.getPackageName());
                if (drawableId != 0) {
                    viewHolder.image.setImageDrawable(
                            AppCompatResources.getDrawable(mContext, drawableId));
                    viewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }
        }

        if (item.getValue() != null) {
            viewHolder.text.setText(item.getValue());
        } else {
            viewHolder.text.setText(null);
        }

        // Both conditions must hold; every other row hides the mark, so recycled rows do not keep
        // a stale one.
        if (mShowSelectionEnabled && mSelectedIndex == position) {
            viewHolder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rightIcon.setVisibility(View.GONE);
        }

        return localView;
    }

    /**
     * Private constructor, so only this adapter creates holders.
     */
    public static class ViewHolder {
        private ImageView image;
        private TextView icon;
        private TextView text;
        private TextView rightIcon;

        private ViewHolder() {}
    }

    /**
     * Replaces the contents in one call; the caller appends any extra rows afterwards.
     */
    public void setItems(List<PickerItem> items) {
        clear();
        addAll(items);
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public void setShowSelectionEnabeld(boolean showSelectionEnabeld) {
        mShowSelectionEnabled = showSelectionEnabeld;
    }

}
