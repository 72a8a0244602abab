package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

import java.util.List;

/**
 * Binder interface for the descriptor "android.support.customtabs.ICustomTabsService". The
 * transaction codes are r=2, k=3, d=4, l=5, w=6, b=7, c=8, n=9, and the stub and proxy must agree
 * on them.
 */
public interface pn extends IInterface
{
  boolean b(ICustomTabsCallback paramCallback, Uri paramUri) throws RemoteException;

  boolean k(ICustomTabsCallback paramCallback) throws RemoteException;

  int c(ICustomTabsCallback paramCallback, String paramString, Bundle paramBundle) throws RemoteException;

  boolean d(ICustomTabsCallback paramCallback, Uri paramUri, Bundle paramBundle, List<Bundle> paramList) throws RemoteException;

  Bundle l(String paramString, Bundle paramBundle) throws RemoteException;

  boolean r(long paramLong) throws RemoteException;

  boolean w(ICustomTabsCallback paramCallback, Bundle paramBundle) throws RemoteException;

  boolean n(ICustomTabsCallback paramCallback, int paramInt, Uri paramUri, Bundle paramBundle) throws RemoteException;

  public static abstract class a extends Binder
    implements pn
  {
    public a()
    {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process.
      attachInterface(this, "android.support.customtabs.ICustomTabsService");
    }

    /**
     * Returns null for a null binder. An in-process implementation is returned directly without
     * parceling; any other binder is wrapped in the a_2 proxy.
     */
    public static pn y(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
      if ((localIInterface != null) && ((localIInterface instanceof pn)))
        return (pn)localIInterface;
      return new a_2(paramIBinder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // This is Binder's INTERFACE_TRANSACTION code. It is answered with the descriptor string.
      case 1598968902:
        paramParcel2.writeString("android.support.customtabs.ICustomTabsService");
        return true;
      case 2:
      {
        // Each case fails with SecurityException when the incoming interface token does not match
        // the descriptor.
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        boolean result = r(paramParcel1.readLong());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result ? 1 : 0);
        return true;
      }
      case 3:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        boolean result = k(ICustomTabsCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result ? 1 : 0);
        return true;
      }
      case 4:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(paramParcel1.readStrongBinder());
        // Nullable parcelables are preceded by an int flag: 0 means null, any other value means
        // the object follows. The reads must follow the writer's order exactly.
        Uri uri = paramParcel1.readInt() != 0 ? Uri.CREATOR.createFromParcel(paramParcel1) : null;
        Bundle bundle = paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        List<Bundle> list = paramParcel1.createTypedArrayList(Bundle.CREATOR);
        boolean result = d(callback, uri, bundle, list);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result ? 1 : 0);
        return true;
      }
      case 5:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        String str = paramParcel1.readString();
        Bundle bundle = paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        Bundle result = l(str, bundle);
        paramParcel2.writeNoException();
        // The reply uses the same flag convention. Flag 1 passed to writeToParcel is
        // PARCELABLE_WRITE_RETURN_VALUE.
        if (result != null)
        {
          paramParcel2.writeInt(1);
          result.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        return true;
      }
      case 6:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(paramParcel1.readStrongBinder());
        Bundle bundle = paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        boolean result = w(callback, bundle);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result ? 1 : 0);
        return true;
      }
      case 7:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(paramParcel1.readStrongBinder());
        Uri uri = paramParcel1.readInt() != 0 ? Uri.CREATOR.createFromParcel(paramParcel1) : null;
        boolean result = b(callback, uri);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result ? 1 : 0);
        return true;
      }
      case 8:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(paramParcel1.readStrongBinder());
        String str = paramParcel1.readString();
        Bundle bundle = paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        int result = c(callback, str, bundle);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result);
        return true;
      }
      case 9:
      {
        paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
        ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(paramParcel1.readStrongBinder());
        // The relation int comes before the Uri flag. Swapping these reads would misparse the rest
        // of the parcel.
        int relation = paramParcel1.readInt();
        Uri uri = paramParcel1.readInt() != 0 ? Uri.CREATOR.createFromParcel(paramParcel1) : null;
        Bundle bundle = paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null;
        boolean result = n(callback, relation, uri, bundle);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(result ? 1 : 0);
        return true;
      }
      }
    }

    /**
     * Client-side proxy that turns calls into transactions on the remote binder.
     */
    public static class a_2
      implements pn
    {
      public IBinder a;

      public a_2(IBinder paramIBinder)
      {
        this.a = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.a;
      }

      @Override
      public boolean k(ICustomTabsCallback paramCallback)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // A null callback is sent as a null binder. The stub side reads it back through ICustomTabsCallback.Stub.asInterface.
          localParcel1.writeStrongBinder(paramCallback != null ? paramCallback.asBinder() : null);
          // Flags 0 makes this a synchronous call that waits for the reply.
          this.a.transact(3, localParcel1, localParcel2, 0);
          // Rethrows any exception the remote side recorded before the result is read.
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          // Both parcels are recycled on every path, including when transact or readException
          // throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean r(long paramLong)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          localParcel1.writeLong(paramLong);
          this.a.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      // Only k and r are forwarded to the remote side.
      @Override
      public boolean b(ICustomTabsCallback paramCallback, Uri paramUri) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public int c(ICustomTabsCallback paramCallback, String paramString, Bundle paramBundle) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean d(ICustomTabsCallback paramCallback, Uri paramUri, Bundle paramBundle, List<Bundle> paramList) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public Bundle l(String paramString, Bundle paramBundle) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean w(ICustomTabsCallback paramCallback, Bundle paramBundle) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean n(ICustomTabsCallback paramCallback, int paramInt, Uri paramUri, Bundle paramBundle) throws RemoteException
      {
        throw new UnsupportedOperationException();
      }
    }
  }
}
