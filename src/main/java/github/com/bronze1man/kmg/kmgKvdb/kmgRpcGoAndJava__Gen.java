/*
 * Handlers that read their arguments from the GoBuffer they are given, call the matching
 * kmgKvdbSetStorager method and, for Get, write the string result back into that buffer.
 */
package github.com.bronze1man.kmg.kmgKvdb;

import velsaTia.GoBuffer;

/*
Package against: github.com/bronze1man/kmg/kmgKvdb
Android Bindings for gaoc

please do not modify
 */

public final class kmgRpcGoAndJava__Gen {
    static {
        GoBuffer.init();
    }

        private static void kmgGaoc_java_kmgKvdbAndroidGet(GoBuffer _buf) {
            String _kmgGaoc_read_key=_buf.readString();

            String _ret=kmgKvdbSetStorager.kmgKvdbAndroidGet(_kmgGaoc_read_key);

            _buf.ResetToWrite();

            _buf.writeString(_ret);
        }

        /**
         * Set writes nothing back; the key and then the value must be read in that order.
         */
        private static void kmgGaoc_java_kmgKvdbAndroidSet(GoBuffer _buf) {
            String _kmgGaoc_read_key=_buf.readString();

            String _kmgGaoc_read_value=_buf.readString();

            kmgKvdbSetStorager.kmgKvdbAndroidSet(_kmgGaoc_read_key, _kmgGaoc_read_value);
        }
}
