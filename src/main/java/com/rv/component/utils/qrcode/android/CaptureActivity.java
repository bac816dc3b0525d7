/*
 * Runs a scan session across lifecycle calls. onResume starts a worker thread and, once camera
 * permission and the preview surface both exist, opens the back camera with this activity as its
 * preview callback; onPause closes the camera and quits the thread. onPreviewFrame posts at most
 * one decode at a time to the worker, where decodeFrame rotates and crops the luminance and decode
 * runs ZXing, retrying on inverted brightness. A text that is found is posted back to the main
 * thread into handleDecode, which sets finished so no later result is delivered.
 */
package com.rv.component.utils.qrcode.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rv.component.dialog.R;
import com.rv.component.utils.qrcode.bean.ZxingConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR / barcode scanner. Start it for a result; the read text comes back with RESULT_OK as the
 * String extra {@link #KEY_CODED_CONTENT} ("codedContent"). Options come from the Serializable
 * extra {@link #KEY_CONFIG} ("zxingConfig", a {@link ZxingConfig}).
 * <p>
 * The back camera's preview frames are decoded with ZXing on a worker thread (only the part
 * inside the frame unless fullScreenScan). A picture from the gallery can be read too. Without a
 * camera (or camera permission) the screen stays open for the gallery; {@link #decodeBitmap} and
 * {@link #decodeFrame} read a given picture or preview frame, and {@link #handleDecode} returns a
 * text as a scan would.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String KEY_CODED_CONTENT = "codedContent";
    public static final String KEY_CODED_BITMAP = "codedBitmap";
    public static final String KEY_CONFIG = "zxingConfig";
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 7001;
    /**
     * Request code of the gallery pick that onActivityResult waits for.
     */
    public static final int REQUEST_ALBUM = 7002;

    private static final String TAG = "CaptureActivity";

    /**
     * Options read once in onCreate; never null after that.
     */
    private ZxingConfig config;
    private SurfaceView previewView;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether the camera can open at
     * once or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * The camera's current preview size, read in openCamera; until then onPreviewFrame ignores
     * frames.
     */
    private Camera.Size previewSize;
    private HandlerThread decodeThread;
    /**
     * Worker thread and its handler, created anew in each onResume and dropped in onPause; a null
     * handler makes onPreviewFrame skip frames.
     */
    private Handler decodeHandler;
    /**
     * Carries decode results from the worker back to the main thread; onDestroy clears it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a frame is queued or being decoded. It is set in onPreviewFrame and cleared by
     * the worker, hence volatile.
     */
    private volatile boolean decoding;
    /**
     * Set once a result has been handed back or the activity is destroyed; it stops further
     * decoding and delivery across threads.
     */
    private volatile boolean finished;
    /**
     * Makes the permission request happen at most once per activity instance.
     */
    private boolean permissionRequested;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(KEY_CONFIG);
        // A missing extra, or one of another type, falls back to a default ZxingConfig.
        config = extra instanceof ZxingConfig ? (ZxingConfig) extra : new ZxingConfig();
        setContentView(R.layout.component_capture_activity);
        previewView = findViewById(R.id.component_capture_preview);
        viewfinderView = findViewById(R.id.component_capture_viewfinder);
        // Each configured colour resource falls back to the given default when it is unset or
        // cannot be resolved.
        viewfinderView.setColors(resolveColor(config.getReactColor(), Color.parseColor("#1E88E5")),
                resolveColor(config.getFrameLineColor(), Color.WHITE),
                resolveColor(config.getScanLineColor(), Color.parseColor("#1E88E5")));
        findViewById(R.id.component_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports a cancelled scan, with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        View album = findViewById(R.id.component_capture_album);
        // The gallery button is shown only when the config allows it.
        album.setVisibility(config.isShowAlbum() ? View.VISIBLE : View.GONE);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
    }

    public ZxingConfig getConfig() {
        return config;
    }

    private int resolveColor(int resId, int fallback) {
        // 0 means no resource was configured, since Android never assigns 0 as a resource id.
        if (resId == 0) {
            return fallback;
        }
        try {
            // An id that is not a colour resource throws; the exception is caught and the fallback
            // returned.
            return ContextCompat.getColor(this, resId);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh worker thread for each resume, because onPause quits the previous one.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission dialog itself pauses and resumes the activity; without this flag
            // every resume would ask again.
            if (!permissionRequested) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        } else {
            SurfaceHolder holder = previewView.getHolder();
            // Opens the camera now if the surface already exists, otherwise waits for
            // surfaceCreated through the callback.
            if (hasSurface) {
                openCamera(holder);
            } else {
                holder.addCallback(this);
            }
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the worker stops, so no new frame arrives for a dead
        // handler.
        closeCamera();
        if (!hasSurface) {
            // Without a surface the callback is removed, so a surface created while paused does
            // not open the camera.
            previewView.getHolder().removeCallback(this);
        }
        if (decodeThread != null) {
            // quit drops a decode still queued on the thread, and that decode would never clear
            // the flag; decoding is therefore reset here, or frames would stay blocked after
            // resume.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
            decoding = false;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // On a grant, the camera opens by the same surface-or-callback path as onResume.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SurfaceHolder holder = previewView.getHolder();
                if (hasSurface) {
                    openCamera(holder);
                } else {
                    holder.addCallback(this);
                }
            } else {
                // On a denial only a message is shown; the screen stays open for the gallery.
                Toast.makeText(this, R.string.component_capture_no_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened once per surface lifetime; surfaceDestroyed clears the flag again.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }

    @SuppressWarnings("deprecation")
    private void openCamera(SurfaceHolder holder) {
        // The call does nothing when a camera is already open, so the several paths that call it
        // do not open it twice.
        if (camera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() == 0) {
                Toast.makeText(this, R.string.component_capture_no_camera, Toast.LENGTH_SHORT).show();
                return;
            }
            // Camera.open() opens the first back-facing camera and gives null when the device has
            // none, as the next check handles.
            camera = Camera.open();
            if (camera == null) {
                Toast.makeText(this, R.string.component_capture_no_camera, Toast.LENGTH_SHORT).show();
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it as supported; otherwise the
            // defaults are kept.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read after setParameters: the camera's own preview size, which decodeFrame needs to
            // read each frame.
            previewSize = camera.getParameters().getPreviewSize();
            // Turns only what is displayed; frame bytes stay landscape, so decodeFrame rotates
            // them itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "cannot open camera", e);
            // Releases a camera opened before the failure, so the next openCamera call can try
            // again.
            closeCamera();
            Toast.makeText(this, R.string.component_capture_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    private void closeCamera() {
        if (camera != null) {
            try {
                // The callback is removed before stopping so no frame arrives during release;
                // errors here do not prevent the release below.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Camera frames (NV21, landscape): one at a time is decoded on the worker thread; frames
     * arriving meanwhile are skipped.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames are skipped while a decode is pending, after a result, before the camera is set
        // up, or once the worker is gone.
        if (decoding || finished || decodeHandler == null || previewSize == null) {
            return;
        }
        // Set on this thread before posting, so the next frame is skipped even before the worker
        // starts.
        decoding = true;
        final int width = previewSize.width;
        final int height = previewSize.height;
        // Width and height are passed swapped, because the rotated frame is as wide as the preview
        // is tall; a 1920x1080 preview becomes a 1080x1920 portrait frame.
        final Rect crop = config.isFullScreenScan() ? null : frameInRotatedPreview(height, width);
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; data stays valid because onPreviewFrame was given it
                // without a buffer to reuse.
                final String text = decodeFrame(data, width, height, true, crop, config.isDecodeBarCode());
                // Cleared before the result is posted, so scanning resumes at once when nothing
                // was found.
                decoding = false;
                if (text != null) {
                    // handleDecode touches the activity, so it runs on the main thread; its
                    // finished check drops duplicate results.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleDecode(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * The viewfinder's frame mapped onto a portrait frame of rotatedWidth x rotatedHeight.
     */
    private Rect frameInRotatedPreview(int rotatedWidth, int rotatedHeight) {
        Rect frame = viewfinderView.getFrame();
        if (frame == null || viewfinderView.getWidth() == 0 || viewfinderView.getHeight() == 0) {
            return null;
        }
        // Scales the viewfinder to the frame independently per axis. For a 720x1280 view and a
        // 1080x1920 frame, both factors are 1.5, so the frame 108,388-612,892 maps to
        // 162,582-918,1338.
        float sx = rotatedWidth / (float) viewfinderView.getWidth();
        float sy = rotatedHeight / (float) viewfinderView.getHeight();
        return new Rect((int) (frame.left * sx), (int) (frame.top * sy),
                (int) (frame.right * sx), (int) (frame.bottom * sy));
    }

    /**
     * Hands text back to the caller as a scan result (RESULT_OK, extra "codedContent"), with the
     * configured beep and vibration, and closes the scanner. Later calls do nothing.
     */
    public void handleDecode(String text) {
        // Guards against a second delivery, for instance a gallery result arriving after a camera
        // one.
        if (finished) {
            return;
        }
        // Set before the feedback and finish, so frames still arriving are ignored in
        // onPreviewFrame.
        finished = true;
        if (config.isPlayBeep()) {
            try {
                // Notification stream at volume 80 of 100; the generator is released 200 ms later,
                // after the 150 ms tone has ended.
                final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tone.release();
                    }
                }, 200);
            } catch (RuntimeException ignored) {
                // no audio
            }
        }
        if (config.isShake()) {
            try {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // A missing vibrator service gives null and is skipped; a missing permission
                    // throws SecurityException, which is caught.
                    vibrator.vibrate(200);
                }
            } catch (SecurityException ignored) {
                // no VIBRATE permission
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_CODED_CONTENT, text);
        // The result is set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Only images are offered; the chosen picture's Uri comes back in onActivityResult.
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            Log.w(TAG, "no gallery: " + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with a Uri is read; other results are ignored.
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String text = decodeUri(this, data.getData(), config.isDecodeBarCode());
            if (text != null) {
                handleDecode(text);
            } else {
                Toast.makeText(this, R.string.component_capture_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the code in the picture at uri (scaled down to about 1024 px), or null.
     */
    public static String decodeUri(Context context, Uri uri, boolean withBarCodes) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first stream only measures the image: with inJustDecodeBounds set, no pixels are
            // decoded.
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // The sample size doubles until the longer side fits in 1024 pixels; a 4000x3000
            // picture gives 4000, then 2000, then 1000, so sample is 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1024) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // A picture BitmapFactory cannot read comes back as null, and decodeBitmap then
            // returns null.
            return decodeBitmap(bitmap, withBarCodes);
        } catch (Exception e) {
            Log.w(TAG, "decodeUri " + uri + ": " + e);
            return null;
        }
    }

    /**
     * Reads a QR code (or a barcode) in bitmap; null when there is none.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        return decodeBitmap(bitmap, true);
    }

    public static String decodeBitmap(Bitmap bitmap, boolean withBarCodes) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB pixels copied row by row for RGBLuminanceSource.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), withBarCodes);
    }

    /**
     * Reads a code in a camera frame (NV21 / YUV420: the first width*height bytes are the
     * luminance). With rotate, the frame is first turned 90 degrees clockwise, as the back camera
     * shows it in portrait. crop (in the possibly rotated frame) limits the search; null searches
     * all. Returns null when there is no code.
     */
    public static String decodeFrame(byte[] data, int width, int height, boolean rotate, Rect crop, boolean withBarCodes) {
        // Needs at least the width*height luminance bytes at the start of the frame; the chroma
        // bytes after them are not read.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        byte[] luminance = data;
        int w = width;
        int h = height;
        if (rotate) {
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the frame clockwise: landscape pixel (x, y) goes to row x, column
                    // height-1-y. With width 4 and height 2, pixel (0,0) lands at index 1, the
                    // top-right of the 2-wide result.
                    luminance[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // The rotated frame is height pixels wide and width pixels tall.
            w = height;
            h = width;
        }
        int left = 0;
        int top = 0;
        int cw = w;
        int ch = h;
        if (crop != null) {
            Rect r = new Rect(crop);
            // The crop is clipped to the frame; when nothing or an empty area is left, the whole
            // frame is searched.
            if (r.intersect(0, 0, w, h) && r.width() > 0 && r.height() > 0) {
                left = r.left;
                top = r.top;
                cw = r.width();
                ch = r.height();
            }
        }
        try {
            // Passing false means the image is not mirrored; a crop that does not fit the data
            // throws IllegalArgumentException, which gives null.
            return decode(new PlanarYUVLuminanceSource(luminance, w, h, left, top, cw, ch, false), withBarCodes);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String decode(LuminanceSource source, boolean withBarCodes) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        // QR codes are always searched; withBarCodes adds six one-dimensional formats.
        formats.add(BarcodeFormat.QR_CODE);
        if (withBarCodes) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes ZXing search more thoroughly at the cost of speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState reuses the hints set above instead of resetting them.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            try {
                // When nothing is found, a second pass runs on inverted brightness to catch light
                // codes on a dark background; any failure there gives null.
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
                return result.getText();
            } catch (Exception ignored) {
                return null;
            }
        } finally {
            // Runs after either pass, including after a return.
            reader.reset();
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the session over, so a worker decode that finishes late is not delivered.
        finished = true;
        // Drops a result already posted to the main thread but not yet handled.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The dimmed surroundings, the square frame with coloured corners and a moving scan line.
     */
    public static class ViewfinderView extends View {

        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Rect frame;
        private int lineOffset;

        public ViewfinderView(Context context) {
            this(context, null);
        }

        public ViewfinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Translucent black, dimming the area outside the frame.
            maskPaint.setColor(0x60000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2);
            framePaint.setColor(Color.WHITE);
            cornerPaint.setColor(Color.parseColor("#1E88E5"));
            linePaint.setColor(Color.parseColor("#1E88E5"));
        }

        public void setColors(int cornerColor, int frameColor, int lineColor) {
            cornerPaint.setColor(cornerColor);
            framePaint.setColor(frameColor);
            linePaint.setColor(lineColor);
            invalidate();
        }

        /**
         * The scan frame in this view's coordinates: a centred square of 70% of the smaller side.
         */
        public Rect getFrame() {
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0) {
                return null;
            }
            // For a 1080x1920 view the square is 756 pixels wide, with left at 162 and top at 582.
            int size = (int) (Math.min(w, h) * 0.7f);
            int left = (w - size) / 2;
            int top = (h - size) / 2;
            if (frame == null) {
                frame = new Rect();
            }
            frame.set(left, top, left + size, top + size);
            return frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect f = getFrame();
            if (f == null) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            // Four bands (top, left, right, bottom) cover everything outside the frame without
            // overlapping it.
            canvas.drawRect(0, 0, w, f.top, maskPaint);
            canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
            canvas.drawRect(f.right, f.top, w, f.bottom, maskPaint);
            canvas.drawRect(0, f.bottom, w, h, maskPaint);
            canvas.drawRect(f, framePaint);
            // Each corner mark is two bars, a tenth of the frame wide and 8 px thick.
            float len = f.width() / 10f;
            float thick = 8;
            canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, cornerPaint);
            canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, cornerPaint);
            canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, cornerPaint);
            canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, cornerPaint);
            canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, cornerPaint);
            canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, cornerPaint);
            canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, cornerPaint);
            canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, cornerPaint);
            // The line moves 6 px per redraw and wraps back to the top of the frame, with a
            // minimum of 1 so the modulo never divides by zero.
            lineOffset = (lineOffset + 6) % Math.max(1, f.height());
            canvas.drawRect(f.left + 4, f.top + lineOffset, f.right - 4, f.top + lineOffset + 3, linePaint);
            // Schedules the next redraw of just the frame area after 30 ms, so the scan line keeps
            // moving while the view is drawn.
            postInvalidateDelayed(30, f.left, f.top, f.right, f.bottom);
        }
    }
}
