/*
 * Supplies ViewPager pages for a list of ImageModel entries, inflating one of two layouts per
 * picture and loading the image through ImageLoader. instantiateItem picks the layout by comparing
 * the image's stored size with the screen height captured in the constructor. The chosen builder
 * inflates the layout, loads the image, wires a tap and attaches the view to the container, and
 * destroyItem detaches it again. A tap on either kind of page posts a "finish" MessageEvent on the
 * default EventBus.
 */
package com.braretix.lookpicture;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.MessageEvent;
import com.meituan.smartcar.utils.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePagerAdapter extends PagerAdapter {

    private final List<ImageModel> images;
    private int screenHeight;
    private Context context;

    public ImagePagerAdapter(Context mContext, List<ImageModel> icList) {
        images = icList;
        context = mContext;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen height is read once here; the long-image test in instantiateItem compares against
        // this cached value.
        screenHeight = metrics.heightPixels;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages instead of keeping the old views.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Replaces the constructor's context with the container's; both builders use it for
        // LayoutInflater.
        context = container.getContext();
        View itemView;
        ImageModel itemModel = images.get(position);
        if (itemModel.getHeight() > 0 && itemModel.getWidth() > 0) {

            // very tall images get the long-image layout
            float r = (float) itemModel.getHeight() / itemModel.getWidth();
            // Both tests must pass: on a 1920px screen, 1080x4500 (4500 > 3840, ratio about 4.2)
            // gets the long layout, while 2000x4000 (ratio 2.0) stays normal.
            if (itemModel.getHeight() > 2 * screenHeight && r >= 2.3) {
                itemView = createBigImageView(container, position);
            } else {
                itemView = createNormalImageView(container, position);
            }

        } else {
            itemView = createNormalImageView(container, position);
        }

        return itemView;
    }

    private View createNormalImageView(ViewGroup container, int position) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.normal_img_layout, container, false);
        ImageView img_view = (ImageView) rl.findViewById(R.id.image_item);

        String icUrl = images.get(position).getUri();
        if (!TextUtils.isEmpty(icUrl)) {
            String urlUri = icUrl.startsWith("http") ? icUrl
                    : icUrl.startsWith("file://") ? icUrl
                            : "file://" + icUrl;
            Uri uri = Uri.parse(urlUri);
            ImageLoader.loadUriImage(img_view, uri);
        }
        img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent("finish", "1"));
            }
        });
        container.addView(rl);

        return rl;
    }

    private View createBigImageView(ViewGroup container, int position) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.big_img_layout, container, false);
        ImageView iv = (ImageView) rl.findViewById(R.id.image_item);
        String icUrl = images.get(position).getUri();
        if (!TextUtils.isEmpty(icUrl)) {
            ImageLoader.loadImage(iv, icUrl);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEvent("finish", "1"));
            }
        });
        container.addView(rl);
        return rl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the inflated root view as the page
        // key.
        return view == object;
    }
}
