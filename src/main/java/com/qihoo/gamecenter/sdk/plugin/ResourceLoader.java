/*
 * Keeps one process-wide loader that decodes each asset image once and caches it by name. Names
 * that fail are cached too, with a null entry, so a missing asset is not opened again. getDrawable
 * wraps the cached bitmap in a new drawable on every call: a NinePatchDrawable when load stored a
 * chunk under the same name, else a BitmapDrawable. The setter methods all build on getDrawable,
 * and stateList combines up to three images into a StateListDrawable.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the plug-in's images, which are app assets loaded by file name (the plug-in has no
 * resources of its own). Names ending in ".9.png" become nine-patches: from a compiled chunk if
 * the file has one, else from the 1-pixel border markers of a raw nine-patch; anything else (or a
 * nine-patch that cannot be read) becomes a plain bitmap. Images under "Mdpi/" are drawn for
 * mdpi screens, the others for hdpi. The skin argument names the plug-in version the image
 * belongs to; all versions share one image set.
 */
public final class ResourceLoader {

    private static final String TAG = "ResourceLoader";
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static ResourceLoader instance;

    private final Context context;
    /**
     * bitmaps, chunks and paddings are keyed by the asset name; chunks and paddings only hold
     * nine-patch entries.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    private final Map<String, byte[]> chunks = new HashMap<String, byte[]>();
    private final Map<String, Rect> paddings = new HashMap<String, Rect>();

    private ResourceLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ResourceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceLoader(context);
        }
        return instance;
    }

    /** The image named name, or null when there is no such asset. */
    public Drawable getDrawable(String name, String skin) {
        if (name == null) {
            return null;
        }
        Bitmap bitmap;
        synchronized (this) {
            bitmap = bitmaps.get(name);
            // containsKey tells a cached failure (null value) from a name never tried, so failed
            // loads are not retried. load runs under this lock, which also covers its writes to
            // chunks and paddings.
            if (bitmap == null && !bitmaps.containsKey(name)) {
                bitmap = load(name);
                bitmaps.put(name, bitmap);
            }
        }
        if (bitmap == null) {
            return null;
        }
        Resources res = context.getResources();
        byte[] chunk = chunks.get(name);
        if (chunk != null) {
            Rect padding = paddings.get(name);
            // A compiled chunk has no padding entry here, so an empty Rect is passed.
            return new NinePatchDrawable(res, bitmap, chunk, padding != null ? padding : new Rect(), name);
        }
        return new BitmapDrawable(res, bitmap);
    }

    private Bitmap load(String name) {
        InputStream in = null;
        Bitmap bitmap;
        try {
            in = context.getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            PluginLog.error(TAG, "no asset " + name);
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
        if (bitmap == null) {
            return null;
        }
        if (name.endsWith(".9.png")) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                chunks.put(name, chunk);
            } else {
                // With no valid compiled chunk the border markers are parsed. If that yields
                // nothing, the full image, border included, is kept as a plain bitmap.
                Bitmap inner = fromRawNinePatch(name, bitmap);
                if (inner != null) {
                    bitmap = inner;
                }
            }
        }
        // DENSITY_MEDIUM is 160 and DENSITY_HIGH is 240, so on a 240 dpi screen an Mdpi/ image is
        // drawn at 1.5 times its pixel size.
        bitmap.setDensity(name.startsWith("Mdpi/") ? DisplayMetrics.DENSITY_MEDIUM : DisplayMetrics.DENSITY_HIGH);
        return bitmap;
    }

    /**
     * Reads the stretch markers (top and left border) and padding markers (bottom and right
     * border) of a raw nine-patch; stores its chunk and returns the image without the border, or
     * null when the border holds no markers.
     */
    private Bitmap fromRawNinePatch(String name, Bitmap raw) {
        int w = raw.getWidth();
        int h = raw.getHeight();
        // A raw nine-patch needs a one-pixel border on every side plus at least one inner pixel.
        if (w < 3 || h < 3) {
            return null;
        }
        int[] xDivs = markers(raw, true, 0, w);
        int[] yDivs = markers(raw, false, 0, h);
        if (xDivs.length == 0 && yDivs.length == 0) {
            return null;
        }
        // When only one axis has markers, the other axis gets a single stretch span over its whole
        // inner length, for example {0, 10} for a 12-pixel-wide image.
        if (xDivs.length == 0) {
            xDivs = new int[] {0, w - 2};
        }
        if (yDivs.length == 0) {
            yDivs = new int[] {0, h - 2};
        }
        // Padding comes from the bottom row and the right column. With inner width 10 and bottom
        // markers {2, 8}, left padding is 2 and right is 10 - 8 = 2; a side with no markers gets
        // 0.
        int[] xPad = markers(raw, true, h - 1, w);
        int[] yPad = markers(raw, false, w - 1, h);
        Rect padding = new Rect(
                xPad.length > 0 ? xPad[0] : 0,
                yPad.length > 0 ? yPad[0] : 0,
                xPad.length > 0 ? (w - 2) - xPad[xPad.length - 1] : 0,
                yPad.length > 0 ? (h - 2) - yPad[yPad.length - 1] : 0);
        int numColors = (xDivs.length + 1) * (yDivs.length + 1);
        // Size is the 32-byte header plus 4 bytes per div and per colour: 2 x-divs and 2 y-divs
        // give 9 colours and 32 + 4 * 13 = 84 bytes. Each count below is stored in a single byte.
        ByteBuffer buf = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + numColors)).order(ByteOrder.nativeOrder());
        buf.put((byte) 1);
        buf.put((byte) xDivs.length);
        buf.put((byte) yDivs.length);
        buf.put((byte) numColors);
        // offsets of the div and colour arrays from the start of the chunk (header is 32 bytes)
        buf.putInt(32);
        buf.putInt(32 + 4 * xDivs.length);
        buf.putInt(padding.left);
        buf.putInt(padding.right);
        buf.putInt(padding.top);
        buf.putInt(padding.bottom);
        // Offset of the colour array; in the 2-and-2 example the x-divs start at 32, the y-divs at
        // 40 and the colours at 48.
        buf.putInt(32 + 4 * (xDivs.length + yDivs.length));
        for (int i = 0; i < xDivs.length; i++) {
            buf.putInt(xDivs[i]);
        }
        for (int i = 0; i < yDivs.length; i++) {
            buf.putInt(yDivs[i]);
        }
        for (int i = 0; i < numColors; i++) {
            buf.putInt(1); // NO_COLOR
        }
        byte[] chunk = buf.array();
        Bitmap inner = Bitmap.createBitmap(raw, 1, 1, w - 2, h - 2);
        // Stored under the asset name so getDrawable finds them; load then replaces the raw bitmap
        // with the cropped one returned here.
        chunks.put(name, chunk);
        paddings.put(name, padding);
        return inner;
    }

    /**
     * Start/end pairs (relative to the image without its border) of the black runs along one
     * border line: a row (horizontal, at y = line) or a column (at x = line).
     */
    private static int[] markers(Bitmap raw, boolean horizontal, int line, int length) {
        List<Integer> divs = new ArrayList<Integer>();
        boolean inRun = false;
        // Skips the two corner pixels; i - 1 turns the index into inner coordinates.
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? raw.getPixel(i, line) : raw.getPixel(line, i);
            // Only fully opaque pure black counts as a marker.
            boolean black = (pixel >>> 24) == 0xff && (pixel & 0xffffff) == 0;
            // Each switch between marker and non-marker records a boundary, so the list alternates
            // a start and an exclusive end. Example: length 7 with black at 2..4 records 1 at i =
            // 2 and 4 at i = 5, so [1, 4] covers inner pixels 1 to 3.
            if (black != inRun) {
                divs.add(i - 1);
                inRun = black;
            }
        }
        // A run that reaches the last inner pixel is closed at length - 2, which keeps the pairs
        // even.
        if (inRun) {
            divs.add(length - 2);
        }
        int[] out = new int[divs.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = divs.get(i);
        }
        return out;
    }

    public void setBackground(View view, String name, String skin) {
        view.setBackgroundDrawable(getDrawable(name, skin));
    }

    /** A background for the normal, pressed and disabled states (disabled may be null). */
    public void setBackground(View view, String normal, String pressed, String disabled, String skin) {
        setStaticBackground(view, getDrawable(normal, skin), getDrawable(pressed, skin),
                disabled != null ? getDrawable(disabled, skin) : null);
    }

    public void setImageDrawable(ImageView view, String name, String skin) {
        view.setImageDrawable(getDrawable(name, skin));
    }

    /** An image for the normal, pressed and disabled states (disabled may be null). */
    public void setStateDrawable(ImageView view, String normal, String pressed, String disabled, String skin) {
        view.setImageDrawable(stateList(getDrawable(normal, skin), getDrawable(pressed, skin),
                disabled != null ? getDrawable(disabled, skin) : null));
    }

    /** Left and right compound images of a text view (either may be null). */
    public void setCompoundDrawable(TextView view, String left, String right, String skin) {
        Drawable l = left != null ? getDrawable(left, skin) : null;
        Drawable r = right != null ? getDrawable(right, skin) : null;
        if (l != null) {
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // set to the intrinsic size first.
            l.setBounds(0, 0, l.getIntrinsicWidth(), l.getIntrinsicHeight());
        }
        if (r != null) {
            r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        }
        view.setCompoundDrawables(l, null, r, null);
    }

    public static void setStaticBackground(View view, Drawable normal, Drawable pressedFocused, Drawable disabled) {
        view.setBackgroundDrawable(stateList(normal, pressedFocused, disabled));
    }

    private static StateListDrawable stateList(Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first matching entry. So disabled comes first and wins over
        // pressed, and pressed also serves focus. The empty state set matches anything, so normal
        // must be added last.
        if (disabled != null) {
            states.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        }
        if (pressed != null) {
            states.addState(new int[] {android.R.attr.state_pressed}, pressed);
            states.addState(new int[] {android.R.attr.state_focused}, pressed);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        return states;
    }
}
