// Stand-in for Luban (top.zibin.luban.OnCompressListener), the image compression library's callback.
// Written from this app's callers; not the library's own code.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread: once before compressing, then once per image. */
public interface OnCompressListener {

    void onStart();

    /** The compressed file (or the original, when it was below the ignoreBy size). */
    void onSuccess(File file);

    void onError(Throwable e);
}
