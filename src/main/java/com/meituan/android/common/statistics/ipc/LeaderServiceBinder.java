/*
 * Carries statistics requests between processes through a Binder. The Binder side takes
 * transaction code 3, reads a DataRequest, passes it to RequestDispatcher with the stored Context,
 * and writes the DataResponse back. asInterface gives callers in the same process this object
 * directly. Callers in other processes get a LeaderServiceProxy, which writes the interface token,
 * a no-exception header and the request in the same order the Binder side reads them back. Each
 * method first checks PatchProxy and, if a replacement is registered, delegates to it and skips
 * its own body.
 */
package com.meituan.android.common.statistics.ipc;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LeaderServiceBinder extends Binder implements IServiceBinder {
  public static final String DESCRIPTOR = LeaderServiceBinder.class.getName();

  public LeaderServiceBinder(Context context) {
    if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, 14849521)) {
      PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, 14849521);
      return;
    }
    mContext = context;
    // Registering this object under DESCRIPTOR makes queryLocalInterface return it, so in-process
    // callers of asInterface skip Parcel marshalling entirely.
    this.attachInterface(this, DESCRIPTOR);
  }

  public static IServiceBinder asInterface(IBinder obj) {
    if (PatchProxy.isSupport(new Object[] { obj }, null, changeQuickRedirect, 194518)) {
      return (IServiceBinder) PatchProxy.accessDispatch(new Object[] { obj }, null, changeQuickRedirect, 194518);
    }
    // A non-null local interface means the Binder lives in this process; otherwise obj is a remote
    // handle and must be wrapped in a proxy.
    IInterface intf = obj.queryLocalInterface(DESCRIPTOR);
    if (null != intf) {
      return (IServiceBinder) intf;
    }
    return new LeaderServiceProxy(obj);
  }

  public Context mContext;

  @Override
  public boolean onTransact(int code, @NonNull Parcel args, Parcel reply, int flags) throws RemoteException {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(code), args, reply, Integer.valueOf(flags) }, this, changeQuickRedirect, 14353963)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[] { Integer.valueOf(code), args, reply, Integer.valueOf(flags) }, this, changeQuickRedirect, 14353963);
    }
    // Code 3 is the only transaction handled here and must match the code the proxy passes to
    // transact; other codes fall through to Binder's default handling.
    if (code == 3) {
      return handleWideRouterTransaction(args, reply);
    }
    return super.onTransact(code, args, reply, flags);
  }

  private boolean handleWideRouterTransaction(Parcel args, Parcel reply) {
    if (PatchProxy.isSupport(new Object[] { args, reply }, this, changeQuickRedirect, 9538322)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[] { args, reply }, this, changeQuickRedirect, 9538322);
    }
    // Reads must mirror the proxy's writes: token, then the no-exception header, then the request;
    // any other order would misread the Parcel.
    args.enforceInterface(DESCRIPTOR);
    args.readException();
    DataRequest request = DataRequest.CREATOR.createFromParcel(args);
    // Because sendData turns dispatcher exceptions into an error response, the reply always
    // carries a response and not an exception.
    DataResponse response = sendData(request);
    reply.writeNoException();
    response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    return true;
  }

  @Override
  public DataResponse sendData(DataRequest request) {
    if (PatchProxy.isSupport(new Object[] { request }, this, changeQuickRedirect, 5496340)) {
      return (DataResponse) PatchProxy.accessDispatch(new Object[] { request }, this, changeQuickRedirect, 5496340);
    }
    try {
      return RequestDispatcher.getInstance().dispatchRequest(mContext, request);
    } catch (Exception e) {
      // A dispatcher failure becomes an error response carrying the exception message, so the
      // exception never reaches the Binder thread.
      return DataResponse.error(e.getMessage());
    }
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  public static class LeaderServiceProxy implements IServiceBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IBinder mRemoteBinder;

    public LeaderServiceProxy(IBinder remote) {
      if (PatchProxy.isSupport(new Object[] { remote }, this, changeQuickRedirect, 8754702)) {
        PatchProxy.accessDispatch(new Object[] { remote }, this, changeQuickRedirect, 8754702);
        return;
      }
      mRemoteBinder = remote;
    }

    @Override
    public IBinder asBinder() {
      return mRemoteBinder;
    }

    @Override
    public DataResponse sendData(DataRequest request) {
      if (PatchProxy.isSupport(new Object[] { request }, this, changeQuickRedirect, 5424927)) {
        return (DataResponse) PatchProxy.accessDispatch(new Object[] { request }, this, changeQuickRedirect, 5424927);
      }
      Parcel args = null;
      DataResponse response = null;
      Parcel reply = null;
      try {
        args = Parcel.obtain();
        reply = Parcel.obtain();
        args.writeInterfaceToken(DESCRIPTOR);
        args.writeNoException();
        request.writeToParcel(args, 0);
        // Blocks until the Binder side has written its reply.
        mRemoteBinder.transact(3, args, reply, 0);
        // Rethrows an exception marshalled by the Binder side; the catch below swallows it.
        reply.readException();
        response = DataResponse.CREATOR.createFromParcel(reply);
      } catch (Exception e) {
        // a failed transaction yields whatever response was read so far
      } finally {
        // Recycling in finally returns both Parcels to the pool even when writing, transacting or
        // reading throws.
        if (null != args) {
          args.recycle();
        }
        if (null != reply) {
          reply.recycle();
        }
      }
      // Null whenever any step threw, since response is only assigned after a full read; callers
      // must handle null.
      return response;
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
