package com.lanlevio.Custom;

/**
 * One picked image of the gallery grid: the path of its file.
 */
public class CustomGallery {
    /**
     * Plain file path of the picked image, set by the caller before the item reaches
     * GalleryAdapter.
     */
    public String sdcardPath;
}
