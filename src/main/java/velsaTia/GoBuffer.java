/*
 * Wraps a native buffer from the gojni library, with native methods that write typed values into
 * it and read them back. The static initializer calls init when the class loads, so native setup
 * runs before any instance is used. The lock and flag let later calls to init return without
 * reloading.
 */
package velsaTia;

import android.util.Log;

public class GoBuffer {
    static private final Object locker = new Object();
    static private boolean hasInit = false;

    static {init();}
    static public void init() {
        synchronized (locker) {
            // The flag is tested and set inside the lock, so concurrent callers run initVelsaTiaC
            // at most once.
            if(!hasInit) {
                // The library must be loaded before any native method, including initVelsaTiaC,
                // can be called.
                System.loadLibrary("gojni");
                initVelsaTiaC();
                hasInit = true;
                Log.e("GoBuffer.Init", "finish");
            }
        }
    }
    static public Class kmgLoadClass(String name) throws Exception {
        // Names are resolved through the loader that loaded GoBuffer, so classes visible to this
        // class can be found.
        return GoBuffer.class.getClassLoader().loadClass(name);
    }
    static private native void initVelsaTiaC();

    // Native buffer pointer, managed by the native library.
    private long memptr = 0;

    public  native void ResetToWrite();
    public  native void writeInt(long value);
    public  native void writeFloat64(double value);
    public  native void writeString(String value);
    public  native void writeByteSlice(byte[] value);
    public  native void writeBool(boolean value);
    public  native long  readInt();
    public  native double readFloat64();
    public  native String readString();
    public  native byte[] readByteSlice();
    public  native boolean readBool();
    public  native void free();
}
