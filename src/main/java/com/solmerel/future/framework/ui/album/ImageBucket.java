/*
 * Holds one folder's images in insertion order, with an id and a display name. getImages hands out
 * the live list, so callers that change it change the bucket. getImage and getFirstImage return
 * null for a position at or past the end, such as 0 on an empty bucket.
 */
package com.solmerel.future.framework.ui.album;

import java.util.ArrayList;

public class ImageBucket {
    private long bucketId;
    private String bucketName;
    private ArrayList<AlbumItem> images = new ArrayList<AlbumItem>();

    public ImageBucket(long bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    public void addImage(AlbumItem image) {
        images.add(image);
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public ArrayList<AlbumItem> getImages() {
        return images;
    }

    public AlbumItem getFirstImage() {
        return getImage(0);
    }

    public AlbumItem getImage(int position) {
        if (getImageCount() > position) {
            return images.get(position);
        } else {
            return null;
        }
    }

    public int getImageCount() {
        return images.size();
    }

}
