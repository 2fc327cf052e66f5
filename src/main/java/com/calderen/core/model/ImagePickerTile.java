/*
 * Describes one cell of an image picker grid. The cell is either an image found by a content Uri
 * and an optional id, or a camera or picker cell that has only a type. The four int constants are
 * the values stored in tileType, and the is…Tile checks, toString and hashCode branch on them.
 * equals and hashCode decide identity from id, then uri, then type. The Parcelable members write
 * and read id, uri, type, width and height in one fixed order.
 */
package com.calderen.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImagePickerTile implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when it unparcels the class, and it rebuilds
     * each tile through the Parcel constructor.
     */
    public static final Parcelable.Creator<ImagePickerTile> CREATOR = new Parcelable.Creator<ImagePickerTile>() {
        @Override
        public ImagePickerTile createFromParcel(Parcel source) {
            return new ImagePickerTile(source);
        }

        @Override
        public ImagePickerTile[] newArray(int size) {
            return new ImagePickerTile[size];
        }
    };
    /**
     * These are the values of tileType. Any other value prints as "Invalid item" and hashes to -1.
     */
    public static final int GALLERY_IMAGE = 1;
    public static final int CAMERA_IMAGE = 2;
    public static final int CAMERA = 3;
    public static final int PICKER = 4;
    private int orientation;

    @TileType
    private int tileType;
    private String id;
    private Uri imageUri;
    private int width;
    private int height;

    private long dateModified;

    /**
     * Used for cells with no image: the uri is null and the size is 0x0, so equals can tell such
     * tiles apart only by type.
     */
    public ImagePickerTile(@SpecialTileType int tileType) {
        this(null, tileType, 0, 0);
    }

    /**
     * Gallery tile whose size is not known yet, so width and height stay 0.
     */
    public ImagePickerTile(Uri imageUri) {
        this(imageUri, GALLERY_IMAGE, 0, 0);
    }

    /**
     * When both tiles have an id, equals uses only the id, so the uri may differ.
     */
    public ImagePickerTile(String id, Uri imageUri, int width, int height) {
        this(imageUri, GALLERY_IMAGE, width, height);
        this.id = id;
    }

    /**
     * Leaves id null, so equals compares this tile by uri and never by id.
     */
    public ImagePickerTile(Uri imageUri, @TileType int tileType, int width, int height) {
        this.imageUri = imageUri;
        this.tileType = tileType;
        this.width = width;
        this.height = height;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (id, uri, type, width,
     * height). Any mismatch would shift every later value.
     */
    protected ImagePickerTile(Parcel in) {
        this.id = in.readString();
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.tileType = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImagePickerTile tile = (ImagePickerTile) o;
        // The id decides only when both tiles have one. For example, a tile with id "7" and uri X
        // and a tile with no id and uri X are equal by uri. A tile without a uri never equals one
        // that has a uri.
        if (id == null || tile.id == null) {
            if (imageUri == null) {
                // tiles without an image are told apart by their type
                return tile.getImageUri() == null && tileType == tile.tileType;
            }
            return imageUri.equals(tile.getImageUri());
        }
        return id.equals(tile.id);
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getOrientation() {
        return orientation;
    }

    @TileType
    public int getTileType() {
        return tileType;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        // Uses the uri first, so a tile with an id and one without still agree, then the id, then
        // a fixed constant for each tile type. An unknown type gets -1.
        if (imageUri != null){
            return imageUri.hashCode();
        } else if (id != null) {
            return id.hashCode();
        } else if (isImageTile()) {
            return 540206801;
        } else if (isCameraTile()) {
            return -578410745;
        } else if (isPickerTile()) {
            return 572241020;
        } else {
            return -1;
        }
    }

    public boolean isCameraImageTile() {
        return tileType == CAMERA_IMAGE;
    }

    public boolean isCameraTile() {
        return tileType == CAMERA;
    }

    public boolean isImageTile() {
        return tileType == GALLERY_IMAGE;
    }

    public boolean isPickerTile() {
        return tileType == PICKER;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTileType(@TileType int tileType) {
        this.tileType = tileType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Camera image tiles print their uri too. Camera and picker cells print only their kind.
     */
    @Override
    public String toString() {
        if (isImageTile()) {
            return "ImageTile: " + getImageUri();
        } else if (isCameraImageTile()) {
            return "CameraImageTile: " + getImageUri();
        } else if (isCameraTile()) {
            return "CameraTile";
        } else if (isPickerTile()) {
            return "PickerTile";
        } else {
            return "Invalid item";
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeString(this.id);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeInt(this.tileType);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public @interface TileType {
    }

    public @interface SpecialTileType {
    }
}
