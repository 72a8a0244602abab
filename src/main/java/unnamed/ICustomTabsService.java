/*
 * Defines a Binder IPC interface, with Stub for the receiving side and Proxy for the calling side.
 * A caller gets an implementation through Stub.asInterface, which returns the local object in the
 * same process or else a Proxy around a remote binder. Proxy methods write the interface token and
 * the arguments into a Parcel and call transact. The remote Stub.onTransact checks the token,
 * reads the arguments back in the same order, calls the matching method, and writes a no-exception
 * header followed by the result. Argument order and transaction codes form the wire contract, so a
 * change on one side must be mirrored on the other.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

import java.util.List;

/**
 * Binder interface for the descriptor "android.support.customtabs.ICustomTabsService". The
 * transaction codes are warmup=2, newSession=3, mayLaunchUrl=4, extraCommand=5, updateVisuals=6,
 * requestPostMessageChannel=7, postMessage=8, validateRelationship=9, and the stub and proxy must
 * agree on them.
 */
public interface ICustomTabsService extends IInterface
{
  boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri url) throws RemoteException;

  boolean newSession(ICustomTabsCallback callback) throws RemoteException;

  int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException;

  boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException;

  Bundle extraCommand(String commandName, Bundle extras) throws RemoteException;

  boolean warmup(long flags) throws RemoteException;

  boolean updateVisuals(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

  boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri url, Bundle extras) throws RemoteException;

  /**
   * Implementations subclass Stub and supply the eight service methods; incoming transactions
   * reach them through onTransact.
   */
  public static abstract class Stub extends Binder
    implements ICustomTabsService
  {
    public Stub()
    {
      // Registering this object under the descriptor is what lets queryLocalInterface in
      // asInterface find it within the same process.
      attachInterface(this, "android.support.customtabs.ICustomTabsService");
    }

    /**
     * Returns null for a null binder. An in-process implementation is returned directly without
     * parceling; any other binder is wrapped in a Proxy.
     */
    public static ICustomTabsService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localIInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
      if ((localIInterface != null) && ((localIInterface instanceof ICustomTabsService)))
        return (ICustomTabsService)localIInterface;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      // The stub is itself the binder, so the local object that asInterface returns hands back
      // this.
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Each case reads its arguments in exactly the order the caller wrote them; reading out of
      // order would misparse every later field.
      switch (code)
      {
      // Codes this interface does not define are passed to Binder.onTransact.
      default:
        return super.onTransact(code, data, reply, flags);
      // Answered with the descriptor string.
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("android.support.customtabs.ICustomTabsService");
        return true;
      case 2:
      {
        // enforceInterface rejects a parcel whose token is not this descriptor before any argument
        // is read.
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        boolean result = warmup(data.readLong());
        // The no-exception header must come before the result, because the caller's readException
        // consumes it first.
        reply.writeNoException();
        // Booleans travel as an int, 1 or 0, which the caller turns back into a boolean with
        // readInt() != 0.
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 3:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        boolean result = newSession(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 4:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
        // A nullable parcelable is preceded by an int flag: 0 means null and nothing follows,
        // while nonzero means the object's data comes next.
        Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        // createTypedArrayList returns null when the list was written as null (a negative length).
        List<Bundle> list = data.createTypedArrayList(Bundle.CREATOR);
        boolean result = mayLaunchUrl(callback, uri, bundle, list);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 5:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        String str = data.readString();
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        Bundle result = extraCommand(str, bundle);
        reply.writeNoException();
        // The reply uses the same flag convention.
        if (result != null)
        {
          reply.writeInt(1);
          // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value rather than an
          // argument.
          result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 6:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        boolean result = updateVisuals(callback, bundle);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 7:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
        Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
        boolean result = requestPostMessageChannel(callback, uri);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 8:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
        String str = data.readString();
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        int result = postMessage(callback, str, bundle);
        reply.writeNoException();
        // postMessage's int result is written as is, with no boolean conversion.
        reply.writeInt(result);
        return true;
      }
      case 9:
      {
        data.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
        // The relation int comes before the Uri flag; a caller must write the fields in this same
        // order.
        int relation = data.readInt();
        Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        boolean result = validateRelationship(callback, relation, uri, bundle);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
      }
    }

    /**
     * Proxy is the calling side: it holds the remote binder and turns method calls into
     * transactions.
     */
    public static class Proxy
      implements ICustomTabsService
    {
      public IBinder mRemote;

      public Proxy(IBinder binder)
      {
        this.mRemote = binder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public boolean newSession(ICustomTabsCallback callback)
        throws RemoteException
      {
        // Parcels come from a pool and are returned in the finally block, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token written first is what the stub's enforceInterface checks.
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // A null callback is sent as a null binder. The stub side reads it back through ICustomTabsCallback.Stub.asInterface.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flags 0 makes this a two-way call that blocks until the reply parcel is filled.
          this.mRemote.transact(3, data, reply, 0);
          // readException rethrows any exception the stub reported; otherwise it skips the header
          // so that readInt sees the result.
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean warmup(long flags)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // The flags go out as a long, matching the stub's readLong for code 2.
          data.writeLong(flags);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      // Only newSession and warmup are forwarded to the remote side.
      @Override
      public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri url) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public Bundle extraCommand(String commandName, Bundle extras) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean updateVisuals(ICustomTabsCallback callback, Bundle extras) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri url, Bundle extras) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }
    }
  }
}
