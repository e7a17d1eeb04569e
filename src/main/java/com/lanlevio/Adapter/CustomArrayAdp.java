package com.lanlevio.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.DaniaLapStudio.WaterEffectsPhotoMaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CustomArrayAdp extends ArrayAdapter<String> {
    Context context;
    String imageUri;
    private LayoutInflater mInflater;
    List<String> values;
    String path;
    int pos;
    public static int Selected_frame;
    /**
     * resetViewBeforeLoading clears a recycled ImageView before the new load, so the old image
     * does not show while the next one loads; ARGB_8888 keeps an alpha channel, at four bytes per
     * pixel.
     */
    DisplayImageOptions options = 
			new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.loading)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build(); 
    public CustomArrayAdp(Context context, List<String> values, String path) {
        super(context, R.layout.custom_data_view2, values);
        this.context = context;
        this.values = values;
        this.path = path;
        this.mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        View sticker_view = convertView;
        // The holder is created only for a freshly inflated row, and later calls reuse it through
        // the view's tag.
        if (sticker_view == null) {
            sticker_view = this.mInflater.inflate(R.layout.custom_data_view2, parent, false);
            Holder holder = new Holder();
            holder.ivStickerListItem = sticker_view.findViewById(R.id.ivStickerListItem);
            holder.ivselect = sticker_view.findViewById(R.id.ivselect);
            sticker_view.setTag(holder);
        }
        final Holder holder = (Holder) sticker_view.getTag();

		imageUri = "assets://"+ path +"/"+ this.values.get(pos);
		ImageLoader.getInstance().displayImage(imageUri, holder.ivStickerListItem, options);

        return sticker_view;
    }

    public String getPath() {
        return path;
    }


    public void setSel(int position) {
        pos = position;
    }

    public void setPath(String s) {
        path = s;
    }


    class Holder {
        public ImageView ivStickerListItem;
        public ImageView ivselect;
    }
}
