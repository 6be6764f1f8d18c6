/*
 * Specializes the superclass with a fixed code, a measurement-service interface name and a start
 * action string, and turns a raw binder into a typed interface through u's nested factory.
 */
package com.google.android.gms.signin;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import com.google.android.gms.common.internal.lpt1;

/**
 * Client bound to the measurement service.
 */
public class x
  extends lpt1
{
  public x(Context context, Looper looper, lpt1.con callbacks, lpt1.nul listener)
  {
    super(context, looper, 93, callbacks, listener, null);
  }
  
  @Override
  protected String byte_()
  {
    return "com.google.android.gms.measurement.internal.IMeasurementService";
  }
  
  @Override
  public IInterface do__5(IBinder binder)
  {
    // Delegates to if__3, which callers can use directly to get the typed result without casting
    // from IInterface.
    return if__3(binder);
  }
  
  public u if__3(IBinder binder)
  {
    return u.aux.do__15(binder);
  }
  
  @Override
  protected String try_()
  {
    return "com.google.android.gms.measurement.START";
  }
}
