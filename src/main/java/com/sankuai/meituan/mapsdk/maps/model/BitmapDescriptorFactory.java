/*
 * Builds BitmapDescriptors from an asset, a file, a path, a raw resource, an existing Bitmap or a
 * rendered View. Each source is decoded to a Bitmap and passed through fromBitmap, which maps a
 * null bitmap to null, so a failed decode returns null rather than an empty descriptor. Every
 * loader catches any exception and returns null instead of throwing; only fromAsset prints the
 * stack trace. fromResource, fromViewLayout and defaultMarker need the Context held by
 * MapsInitializer and return null while it is null.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.R;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class BitmapDescriptorFactory {
	/**
	 * UNSPECIFIED specs let the view take its own preferred size, and the layout places it at the
	 * origin at that size. The drawing cache is then copied into an immutable ARGB_8888 bitmap; if
	 * the cache is null, the copy throws and the caller's catch turns that into null.
	 */
	private static Bitmap drawViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        return bitmap;
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private BitmapDescriptorFactory() {

    }

    /**
     * Goes through fromResource, so it returns null until MapsInitializer has a Context.
     */
    public static BitmapDescriptor defaultMarker() {
        return fromResource(R.drawable.marker_default);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // Looks the asset up on the classpath under /assets/, not through an AssetManager. A
            // missing asset gives a null stream, decodeStream returns null for it, and close then
            // throws a NullPointerException, which the catch turns into a null result.
            InputStream bitmapStream = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
            bitmapStream.close();
            bitmapDescriptor = fromBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDescriptor;
    }


    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // A null image, which BitmapFactory returns when it cannot decode, gives null instead of a
        // descriptor wrapping nothing.
        if (image == null) return null;
        return new BitmapDescriptor(image);
    }


    public static BitmapDescriptor fromFile(String fileName) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            File file = new File(fileName);
            // A missing or unreadable file throws FileNotFoundException, which is swallowed, so
            // the caller only sees null.
            FileInputStream is = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            bitmapDescriptor = fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }


    public static BitmapDescriptor fromPath(String absolutePath) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // decodeFile returns null for a missing or undecodable file instead of throwing, and
            // fromBitmap passes that null on.
            Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
            bitmapDescriptor = fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }


    public static BitmapDescriptor fromResource(int id) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Context context = MapsInitializer.getContext();
            // Without a Context from MapsInitializer no resource can be opened, so null is
            // returned.
            if (null != context) {
                // openRawResource reads the resource's raw bytes; an unknown id throws
                // Resources.NotFoundException, which ends in null.
                Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(id));
                bitmapDescriptor = fromBitmap(bitmap);
            }
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }


    public static BitmapDescriptor fromView(View view) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // Any exception from measuring, laying out or copying the view yields null.
            Bitmap bitmap = drawViewToBitmap(view);
            bitmapDescriptor = fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor fromViewLayout(View view) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Context context = MapsInitializer.getContext();
            if (null != context) {
                // Wrapping the view in a fresh FrameLayout gives it a parent before measuring.
                // addView throws if the view already has a parent, and that also ends in null.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.addView(view);
                frameLayout.destroyDrawingCache();
                Bitmap bitmap = drawViewToBitmap(frameLayout);
                bitmapDescriptor = fromBitmap(bitmap);
            }
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }

}
