// Stand-in for Google Play services' Instance ID service, through which firebase-iid gets its push tokens from
// Google's servers (neither can be had here). The host (a test, the launcher) makes the package
// com.google.android.gms present and registers this receiver for com.google.iid.TOKEN_REQUEST, the broadcast
// firebase-iid's Rpc sends to Play services. Each request is answered on the Messenger it brings, as Play services
// answers: a REGISTRATION intent whose registration_id is the request's "|ID|n|" key and the token. The token is the
// instance id (appid) and a digest of the sender, scope and instance id, so the same request gets the same token.
package com.amazon.vendormobile.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstanceIdStandIn extends BroadcastReceiver {

    public static final String PACKAGE = "com.google.android.gms";
    public static final String TOKEN_REQUEST = "com.google.iid.TOKEN_REQUEST";

    /** The tokens handed out, in order. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Messenger messenger = intent.getParcelableExtra("google.messenger");
        final String appId = intent.getStringExtra("appid");
        final String token;
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest((intent.getStringExtra("sender") + "|"
                    + intent.getStringExtra("scope") + "|" + appId).getBytes(StandardCharsets.UTF_8));
            token = appId + ":APA91b" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        tokens.add(token);
        final Message reply = Message.obtain();
        reply.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", intent.getStringExtra("kid") + token);
        try {
            messenger.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
