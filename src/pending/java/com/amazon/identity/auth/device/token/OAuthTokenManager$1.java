/*
 * Adapts a Callback result into one call on OAuthTokenManager, using the store and string captured
 * when the callback was built. Error and success both report through ErrorReporter first.
 */
package com.amazon.identity.auth.device.token;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.CredentialNamespaceStore;
import com.amazon.identity.auth.device.ErrorReporter;

public class OAuthTokenManager$1 implements Callback {
   public final OAuthTokenManager this$0;
   public final CredentialNamespaceStore val$pS;
   public final String val$fi;
   
   public OAuthTokenManager$1(final OAuthTokenManager this$0, final CredentialNamespaceStore val$pS, final String val$fi) {
      this.this$0 = this$0;
      this.val$pS = val$pS;
      this.val$fi = val$fi;
   }
   
   @Override
   public void onError(final Bundle bundle) {
      bundle.getString("com.amazon.dcp.sso.ErrorMessage");
      ErrorReporter.du("OAuthTokenManager");
      // On failure the captured values go back to the manager with the flag set to false.
      OAuthTokenManager.a(this.this$0, this.val$pS, this.val$fi, false);
   }
   
   @Override
   public void onSuccess(final Bundle bundle) {
      ErrorReporter.du("OAuthTokenManager");
      // Success takes the same path as onError, with the flag set to true.
      OAuthTokenManager.a(this.this$0, this.val$pS, this.val$fi, true);
   }
}
