/*
 * Supplies CryptoBase's key by reading a Base64 string stored as an account property for one
 * account id and decoding it. It returns null when no property store was given or the property is
 * absent, and it logs only the absent case.
 */
package com.amazon.identity.auth.device;

import android.util.Base64;

@Deprecated
public class AccountKeyCrypto extends CryptoBase {
    public final String accountId;
    public final BaseAccountDataManager properties;

    public AccountKeyCrypto(BaseAccountDataManager accountProperties, String accountId) {
        this.properties = accountProperties;
        this.accountId = accountId;
    }

    @Override // com.amazon.identity.auth.device.CryptoBase
    public byte[] getKey() {
        if (this.properties == null) {
            return null;
        }
        String encodedKey = this.properties.getAccountProperty(this.accountId, "com.amazon.dcp.sso.property.encryptKey");
        if (encodedKey == null) {
            ErrorReporter.log("com.amazon.identity.auth.device.cv");
            return null;
        }
        // Flag 0 is Base64.DEFAULT; malformed input makes decode throw IllegalArgumentException
        // instead of returning null.
        return Base64.decode(encodedKey, 0);
    }
}
