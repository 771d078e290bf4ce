package app.stats.observer;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the platform's package-stats observer, so a system service can call back into
 * this process.
 */
public abstract class PackageStatsObserverStub extends IPackageStatsObserver.Stub implements
		PackageStatsObserver {

	public PackageStatsObserverStub() {
		// The descriptor must equal the one the caller writes, or enforceInterface below rejects
		// the transaction.
		attachInterface(this, "android.content.pm.IPackageStatsObserver");
	}

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		onStatsReady(stats, succeeded);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {
		// Transaction 1 reads a presence flag, then the stats object when the flag is nonzero,
		// then the success flag, in exactly the order the caller writes them.
		case 1:
			data.enforceInterface("android.content.pm.IPackageStatsObserver");
			PackageStats stats = null;
			if (data.readInt() != 0) {
				stats = PackageStats.CREATOR.createFromParcel(data);
			}
			boolean succeeded = data.readInt() != 0;
			onStatsReady(stats, succeeded);
			return true;
		// Lets the caller query the interface descriptor.
		case INTERFACE_TRANSACTION:
			reply.writeString("android.content.pm.IPackageStatsObserver");
			return true;
		default:
			break;
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
