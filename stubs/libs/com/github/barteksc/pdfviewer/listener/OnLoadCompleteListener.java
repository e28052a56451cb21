// Stand-in for android-pdf-viewer's OnLoadCompleteListener (the served viewer's pdfium native code can't load on this host).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
