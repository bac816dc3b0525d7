package com.rv.component.utils.qrcode.bean;

import java.io.Serializable;

/**
 * Options for {@link com.rv.component.utils.qrcode.android.CaptureActivity}, passed as the
 * Serializable extra "zxingConfig". Colours are colour resource ids (0 keeps the default).
 */
public class ZxingConfig implements Serializable {

    /** Beep when a code is read. */
    private boolean isPlayBeep = true;
    /** Vibrate when a code is read. */
    private boolean isShake = true;
    /** Also read one-dimensional barcodes, not only QR codes. */
    private boolean isDecodeBarCode = true;
    /** Offer picking a picture from the gallery to read a code from. */
    private boolean isShowAlbum = true;
    /** Read codes anywhere in the preview, not only inside the frame. */
    private boolean isFullScreenScan = true;
    /** Corner marks of the frame. */
    private int reactColor;
    /** Frame outline. */
    private int frameLineColor;
    /** Moving scan line. */
    private int scanLineColor;

    public boolean isPlayBeep() {
        return isPlayBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
    }

    public boolean isShake() {
        return isShake;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isDecodeBarCode() {
        return isDecodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        isDecodeBarCode = decodeBarCode;
    }

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }

    public boolean isFullScreenScan() {
        return isFullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        isFullScreenScan = fullScreenScan;
    }

    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getFrameLineColor() {
        return frameLineColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
