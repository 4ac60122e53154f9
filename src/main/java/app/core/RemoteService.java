/*
 * Defines a two-method Binder interface with the standard Android server and client halves. A
 * caller passes an IBinder to Stub.asInterface. If the binder lives in the same process, it gets
 * the local object itself; otherwise it gets a Proxy. The Proxy writes each call's arguments into
 * a Parcel and sends it with a numeric transaction code. On the receiving side, Stub.onTransact
 * reads the arguments back in the same order and calls the concrete implementation. A single
 * static default implementation can be registered to answer calls the remote side does not handle.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    public abstract class Stub extends Binder implements RemoteService {
        /**
         * Interface token written by every Proxy call and checked by onTransact; both sides must
         * use the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.melvovia.douyatang.IMsAidlInterface";

        // 构造函数
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        // 方法asInterface
        public static RemoteService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder is a Stub in this process
            // that was registered by the constructor's attachInterface, so such calls skip
            // parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteService))) {
                return ((RemoteService) iin);
            }
            return new RemoteService.Stub.Proxy(obj);
        }

        // 方法asBinder
        public IBinder asBinder() {
            return this;
        }

        // 与下面各方法对应的事务ID
        public static final int TRANSACTION_sendData = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * The codes must match on caller and callee; sendData is the first user code and getInfo
         * the second, so reordering or inserting methods changes them.
         */
        public static final int TRANSACTION_getInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without any interface token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendData:
                    // Throws if the Parcel does not start with the token written by
                    // Proxy.writeInterfaceToken, so calls from a different interface are refused
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order exactly: int, long, int-encoded
                    // boolean, float, double, String. Any nonzero int reads as true, so a sender
                    // writing 1 yields true and 0 yields false.
                    this.sendData(data.readInt(), data.readLong(), 0 != data.readInt(), data.readFloat(), data.readDouble(), data.readString());
                    // The reply header must precede any result, because the Proxy calls
                    // readException before reading a value.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getInfo:
                    // The reply carries the no-exception header first and then the string, which
                    // may be null.
                    data.enforceInterface(DESCRIPTOR);
                    String info = this.getInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
            }
            // Unknown codes fall through to Binder's default handling, which is what makes
            // transact return false on the caller side.
            return super.onTransact(code, data, reply, flags);
        }

        // 内部类 Proxy
        public static class Proxy implements RemoteService {
            // 远程调用未被处理时使用的默认实现
            public static RemoteService sDefaultImpl;

            // 通过此对象访问远程服务
            private IBinder mRemote;

            /**
             * Holds the remote binder; every call goes through it, and asBinder returns it
             * unchanged.
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendData(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // The boolean travels as an int, 1 for true and 0 for false, matching the
                    // nonzero test in onTransact.
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // _status is false only when transact reports the code unhandled and a default
                    // implementation exists. In that case the call is redirected to the default
                    // implementation. With no default registered, the code goes on to
                    // readException even after an unhandled transact.
                    boolean _status = (mRemote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0) || (Stub.getDefaultImpl() == null));
                    if (!_status) {
                        Stub.getDefaultImpl().sendData(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply header;
                    // otherwise it consumes the header so later reads line up.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getInfo() throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same fallback rule as sendData: only an unhandled transaction
                    // combined with a registered default goes to the default implementation.
                    boolean _status = (mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0) || (Stub.getDefaultImpl() == null));
                    if (!_status) {
                        return Stub.getDefaultImpl().getInfo();
                    }
                    _reply.readException();
                    // The result is read only after the exception header, following the order
                    // onTransact writes them.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        public static RemoteService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is accepted. For example, after setDefaultImpl(a)
         * returns true, setDefaultImpl(b) returns false and a stays in place; a null argument
         * always returns false.
         */
        public static boolean setDefaultImpl(RemoteService impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    void sendData(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    String getInfo() throws RemoteException;

    /**
     * Does nothing: sendData ignores its arguments, getInfo returns null, and asBinder returns
     * null, so it cannot be sent across a Binder.
     */
    class EmptyRemoteService implements RemoteService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void sendData(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
        }

        @Override
        public String getInfo() throws RemoteException {
            return null;
        }
    }
}
