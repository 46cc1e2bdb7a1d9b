/*
 * Wraps one target object whose type is fixed by the constructor used: a zzkn, a concurrent map, a
 * Context or WindowManager, or a Handler. Each method casts target to the type it needs, so it
 * works only on an adapter built with the matching constructor and throws ClassCastException
 * otherwise.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.google.android.gms.measurement.internal.zzek;
import com.google.android.gms.measurement.internal.zzkn;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentAdapter
  implements zzek
{
  public Object target;

  public ComponentAdapter(zzkn paramZzkn)
  {
    target = paramZzkn;
  }

  public ComponentAdapter()
  {
    target = new ConcurrentHashMap<>(4, 0.75F, 4);
  }

  // Mode 5 keeps the context itself; any other mode keeps its window service
  public ComponentAdapter(Context paramContext, int paramInt)
  {
    if (paramInt != 5) {
      this.target = (WindowManager) paramContext.getSystemService("window");
      return;
    }
    this.target = paramContext;
  }

  public ComponentAdapter(Handler paramHandler)
  {
    this.target = paramHandler;
  }

  public File getFilesDir() {
    // Requires the Context target; returns the directory if it already exists, creates it with any
    // missing parents, or returns null if creation fails.
    File file = new File(((Context)target).getFilesDir(), ".com.google.firebase.crashlytics");
    if (file.exists()) return file;
    if (file.mkdirs()) return file;
    return null;
  }

  public Message obtainMessage(int paramInt1, int paramInt2, int paramInt3)
  {
    return ((Handler)this.target).obtainMessage(paramInt1, paramInt2, paramInt3);
  }

  public Message obtainMessage(int paramInt, Object paramObject)
  {
    return ((Handler)this.target).obtainMessage(paramInt, paramObject);
  }

  public void removeMessages(int paramInt)
  {
    ((Handler)this.target).removeMessages(paramInt);
  }

  public boolean sendEmptyMessage(int paramInt)
  {
    return ((Handler)this.target).sendEmptyMessage(paramInt);
  }

  /**
   * Forwards the callback unchanged to the zzkn target.
   */
  @Override // zzek
  public void zza(String str, int i, Throwable th, byte[] paramArrayOfByte, Map<String, List<String>> map) {
    ((zzkn) target).zzH(str, i, th, paramArrayOfByte, map);
  }
}
