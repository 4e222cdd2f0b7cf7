/*
 * Looks up the device advertising ID and its limit-tracking flag by binding to the advertising ID
 * service and calling it over raw Binder transactions. getAdvertisingIdInfo blocks, so it must run
 * off the main thread. It binds an AdServiceConnection and waits in takeBinder until
 * onServiceConnected hands over the binder through a one-slot queue. It then wraps the binder in
 * AdIdServiceProxy, makes two transactions and unbinds in a finally block. When the privacy device
 * map holds the app_install_list key, no binding happens and an empty, non-limited result comes
 * back.
 */
package com.tp.adx.sdk.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdFetcher {
    public static AdIdResult getAdvertisingIdInfo(Context context) throws Exception {
        // Checked first because takeBinder below waits for onServiceConnected, which the system
        // delivers on the main thread; blocking that thread here would wait forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        HashMap<String,Boolean> privacyDeviceParam = PrivacyDataInfo.getInstance().getPrivacyDeviceParam();
        // A null privacy map is treated like a map without the key, so the lookup goes ahead.
        if (privacyDeviceParam != null && privacyDeviceParam.containsKey("app_install_list")){
            return new AdIdResult("",false);
        }else {
            // Throws if the Play Store is not installed
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdServiceConnection adServiceConnection = new AdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // When bindService returns false, no connection will ever be delivered, so an
            // IOException is thrown instead of waiting in takeBinder.
            if (!context.bindService(intent, adServiceConnection, Context.BIND_AUTO_CREATE)) {
                throw new IOException("Google Play connection failed");
            }
            try {
                // takeBinder waits with no timeout; the ID call is made before the limit-tracking
                // call.
                AdIdServiceProxy binder = new AdIdServiceProxy(adServiceConnection.takeBinder());
                return new AdIdResult(binder.getId(), binder.isAdTrackingLimited(true));
            } catch (Exception exception) {
                throw exception;
            } finally {
                // Unbinding in finally releases the connection whether the transactions succeed or
                // throw.
                context.unbindService(adServiceConnection);
            }
        }

    }

    /**
     * Immutable pair of ID and limit-tracking flag.
     */
    public static final class AdIdResult {
        private final String advertisingId;
        private final boolean trackingLimited;

        AdIdResult(String advertisingId, boolean trackingLimited) {
            this.advertisingId = advertisingId;
            this.trackingLimited = trackingLimited;
        }

        public boolean isTrackingLimited() {
            return trackingLimited;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    /**
     * Bridges the asynchronous bind callback to the blocking caller: onServiceConnected puts the
     * binder into a capacity-one queue and takeBinder removes it.
     */
    private static final class AdServiceConnection implements ServiceConnection {
        boolean bound = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        /**
         * Blocks until the service binder is delivered; may only be called once.
         *
         * @return the binder of the connected service
         * @throws InterruptedException
         */
        public IBinder takeBinder() throws InterruptedException {
            // bound rejects a second take, which would otherwise block because the queue holds at
            // most one binder and the first take has removed it.
            if (bound) throw new IllegalStateException();
            bound = true;
            return binderQueue.take();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Handing over through the blocking queue lets the waiting thread see the binder
                // as soon as it arrives.
                binderQueue.put(service);
            } catch (InterruptedException e) {
                // Nothing to do here
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Client side of the advertising ID Binder interface. Each call writes the interface token and
     * transacts by code. readException rethrows any exception the service reported, and then the
     * reply value is read.
     */
    private static final class AdIdServiceProxy implements IInterface {
        private IBinder remote;

        public AdIdServiceProxy(IBinder binder) {
            this.remote = binder;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() throws RemoteException {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                // The token must match the descriptor the service enforces, or the call fails on
                // the remote side.
                parcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, parcel1, parcel2, 0);
                parcel2.readException();
                return parcel2.readString();
            } finally {
                // Both parcels are recycled in finally so the pooled objects are returned even
                // when transact throws.
                parcel2.recycle();
                parcel1.recycle();
            }
        }

        public boolean isAdTrackingLimited(boolean flag) throws RemoteException {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean goes over the wire as an int, 1 for true; getAdvertisingIdInfo
                // always passes true.
                parcel1.writeInt(flag ? 1 : 0);
                this.remote.transact(2, parcel1, parcel2, 0);
                parcel2.readException();
                int i = parcel2.readInt();
                // Any nonzero reply counts as limited.
                return i != 0;
            } finally {
                parcel2.recycle();
                parcel1.recycle();
            }
        }
    }
}
