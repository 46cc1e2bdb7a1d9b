package com.amazon.spi.common.android.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mosaic.android.components.base.lib.SettingsComp;
import com.amazon.mosaic.common.lib.utils.CryptoUtils;
import com.amazon.spi.common.android.CommonAmazonApplication;

/**
 * The user's stored settings (region, marketplace, locale, ...). They live in the preference file of the
 * SMPSettingsComp, so the values pages store through its setKeyValue command are read here.
 */
public class UserPreferences {

    private static final UserPreferences INSTANCE = new UserPreferences();

    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return CommonAmazonApplication.getContext()
                .getSharedPreferences(SettingsComp.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public PreferenceWriter edit() {
        return new PreferenceWriter(getPreferences().edit());
    }

    public CryptoUtils getCryptoUtils() {
        return CryptoUtils.getInstance();
    }

    /**
     * @return the stored locale code (e.g. en_US), or the given default
     */
    public String getLocaleLanguage(final String defaultValue) {
        return getPreferences().getString("LOCALE_CODE", defaultValue);
    }

    public String getMarketplaceId(final String defaultValue) {
        return getPreferences().getString("MARKETPLACE_ID", defaultValue);
    }

    public String getRegion(final String defaultValue) {
        return getPreferences().getString("REGION", defaultValue);
    }

    /**
     * @return true once the user has chosen a language of preference
     */
    public boolean isLanguageOfPreferenceEnabled() {
        return getPreferences().getString("LANGUAGE_OF_PREFERENCE", null) != null;
    }

    /**
     * Writes preferences; the changes are stored on {@link #apply()}.
     */
    public static class PreferenceWriter {

        private final SharedPreferences.Editor mEditor;

        public PreferenceWriter(final SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public SharedPreferences.Editor getEditor() {
            return mEditor;
        }

        public PreferenceWriter putString(final String key, final String value) {
            mEditor.putString(key, value);
            return this;
        }

        public PreferenceWriter putLong(final String key, final long value) {
            mEditor.putLong(key, value);
            return this;
        }

        public PreferenceWriter setRegion(final String region) {
            mEditor.putString("REGION", region);
            return this;
        }

        public void apply() {
            mEditor.apply();
        }
    }

}
