/*
 * Defines the Binder contract through which a client controls a VPN service in another process and
 * asks it for flow data. Callers get an IManageServiceAidl from Stub.asInterface, which hands back
 * the service object itself when it lives in the same process and otherwise wraps the binder in
 * Proxy. Proxy packs each call into a Parcel headed by the interface token and sends it with a
 * transaction code, then reads an exception marker and any result. On the service side,
 * Stub.onTransact checks the token, dispatches on the same code and writes the reply in the order
 * Proxy reads it.
 */
package com.valronor.openvpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IManageServiceAidl extends IInterface{

	public static abstract class Stub extends Binder implements IManageServiceAidl {
		/**
		 * Proxy writes this token at the head of every call and enforceInterface checks it, and
		 * asInterface uses it as the key for queryLocalInterface, so both ends must use the
		 * identical string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.valronor.openvpn.aidl.IManageServiceAidl";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION, and Proxy and onTransact both
		 * dispatch on these constants, so a peer using different numbers would reach the wrong
		 * method.
		 */
		static final int TRANSACTION_closeVPN = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getVPNStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getCoreInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getFlowOrder = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getFlowInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_isWhiteListFlag = IBinder.FIRST_CALL_TRANSACTION + 5;
		
		
		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
			// return it directly, so same-process callers skip Parcel marshalling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static IManageServiceAidl asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A non-null result means the binder is a local Stub, and the instanceof check guards
			// against another interface registered under the same descriptor.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IManageServiceAidl))) {
				return ((IManageServiceAidl) iin);
			}
			// Remote binders get a new Proxy on every call; the Proxy keeps no state beyond the
			// binder.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
			
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// The descriptor query is answered without enforceInterface, because the caller uses
			// it to learn which interface it holds.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_closeVPN: {
				// enforceInterface throws SecurityException when the token Proxy wrote does not
				// match, so the method is never run for a mismatched caller.
				data.enforceInterface(DESCRIPTOR);
				this.closeVPN();
				// The exception marker must come before any result, because Proxy calls
				// readException before it reads the value.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getVPNStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getVPNStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCoreInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getCoreInfo();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getFlowOrder: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// The argument is read in the same position Proxy wrote it, right after the token.
				_arg0 = data.readString();
				// The method is void, so the reply holds only the exception marker and any answer
				// has to reach the caller some other way.
				this.getFlowOrder(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getFlowInfo: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.getFlowInfo(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isWhiteListFlag: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.isWhiteListFlag(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled here go to Binder's default handling, which covers its built-in
			// codes and reports the rest as not handled.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IManageServiceAidl {
			private android.os.IBinder remote;
			Proxy(android.os.IBinder obj) {
				this.remote = obj;
			}
			
			public java.lang.String getDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void closeVPN() throws RemoteException {
				// Both parcels come from the shared pool and are recycled in finally, so they go
				// back even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a blocking two-way call that returns only after the
					// service has written the reply.
					remote.transact(Stub.TRANSACTION_closeVPN, data, reply, 0);
					// Rethrows on the client side an exception the service wrote into the reply,
					// before any result is read.
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getVPNStatus() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getVPNStatus, data, reply, 0);
					reply.readException();
					// The int is read after the exception marker, matching the writeNoException
					// then writeInt order in onTransact.
					return reply.readInt();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}


			@Override
			public String getCoreInfo() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getCoreInfo, data, reply, 0);
					reply.readException();
					return reply.readString();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void getFlowOrder(String phoneNumber) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The string follows the token and is read in that order by onTransact; a null
					// phone number is passed through as a null string.
					data.writeString(phoneNumber);
					remote.transact(Stub.TRANSACTION_getFlowOrder, data, reply, 0);
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void getFlowInfo(String phoneNumber) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(phoneNumber);
					remote.transact(Stub.TRANSACTION_getFlowInfo, data, reply, 0);
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void isWhiteListFlag(String phoneNumber) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(phoneNumber);
					remote.transact(Stub.TRANSACTION_isWhiteListFlag, data, reply, 0);
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
	void closeVPN() throws RemoteException;
	int getVPNStatus() throws RemoteException;
	String getCoreInfo() throws RemoteException;
	void getFlowOrder(String phoneNumber) throws RemoteException;
	void getFlowInfo(String phoneNumber) throws RemoteException;
	void isWhiteListFlag(String phoneNumber) throws RemoteException;
}
