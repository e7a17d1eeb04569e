package com.lanlevio.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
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

/**
 * Lists image names and loads each one from path followed by the name.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {
    Context context;
    String imageUri;
    private LayoutInflater mInflater;
    List<String> values;
    String path;
    int pos;
    public static int Selected_frame;
    /**
     * RGB_565 uses half the memory of ARGB_8888 but drops alpha. IN_SAMPLE_POWER_OF_2 decodes at a
     * subsample of 1, 2, 4 and so on.
     */
    DisplayImageOptions options = 
			new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.showImageOnLoading(R.drawable.loading)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); 

    public CustomArrayAdapter(Context context, List<String> values, String path) {
        super(context, R.layout.custom_data_view, values);
        this.context = context;
        this.values = values;
        this.path = path;
        this.mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("ViewHolder")
    public View getView(int pos, View convertView, ViewGroup parent) {
        View sticker_view = convertView;
        if (sticker_view == null) {
            sticker_view = this.mInflater.inflate(R.layout.custom_data_view2, parent, false);
            Holder holder = new Holder();
            holder.ivStickerListItem = sticker_view.findViewById(R.id.ivStickerListItem);
            
            
            // The scale type is set only when a row is inflated. Recycled rows keep the mode they
            // were created with, even after setPath changes the prefix. path must not be null
            // here.
            if(path.equals("file://")){
            	holder.ivStickerListItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            
            holder.ivselect = sticker_view.findViewById(R.id.ivselect);
            sticker_view.setTag(holder);
        }
        Holder holder = (Holder) sticker_view.getTag();
        	
        	imageUri=path + this.values.get(pos);
            ImageLoader.getInstance().displayImage(imageUri, holder.ivStickerListItem, options);
            
        return sticker_view;
    }

    public void images(boolean call) {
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
    /**
     * Note the argument order: height comes before width. The source is scaled to cover the target
     * and then centered. For example, 200x100 into 100x100 gives xScale 0.5 and yScale 1.0, so the
     * scale is 1.0 and left is -50. That crops 50px from each side.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rect draws the whole bitmap into targetRect. Parts with negative or
        // oversized coordinates fall outside dest.
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }
}
