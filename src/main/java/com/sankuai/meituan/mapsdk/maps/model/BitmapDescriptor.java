/*
 * Wraps a Bitmap for use as a map icon; width and height come from the bitmap and are 0 when it is
 * null.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	
	private Bitmap bitmap;
    
	public BitmapDescriptor(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public Bitmap getBitmap(){
		return this.bitmap;
	}
	
	public int getHeight(){
		return bitmap == null ? 0 : bitmap.getHeight(); 
	}
	
	public int getWidth(){
		return bitmap == null ? 0 : bitmap.getWidth();
	}
}
