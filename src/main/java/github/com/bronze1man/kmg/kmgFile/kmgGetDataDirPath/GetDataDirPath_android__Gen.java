package github.com.bronze1man.kmg.kmgFile.kmgGetDataDirPath;

import velsaTia.GoBuffer;

/*
Package against: github.com/bronze1man/kmg/kmgFile/kmgGetDataDirPath
Android Bindings for gaoc

please do not modify
 */

public final class GetDataDirPath_android__Gen {
    static {
        // The static block runs GoBuffer.init() before any binding in this class is called.
        GoBuffer.init();
    }

        private static void kmgGaoc_java_kmgGetDataDirPath(GoBuffer _buf) {
            String _ret=kmgGetDataDirPath.kmgGetDataDirPath();

            // The buffer is switched from reading arguments to writing the result, so the returned
            // string replaces the request data.
            _buf.ResetToWrite();

            _buf.writeString(_ret);
        }
}
