/*
 * Server response that carries a single Item and the info for the uploaded files.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.FileInfo;
import com.calderen.core.api.main.model.Item;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemResponse extends BaseResponse {

    private Item item;

    /**
     * Filled from the JSON key filesInfo.
     */
    @SerializedName("filesInfo")
    private ArrayList<FileInfo> uploadFilesInfo;

    public Item getItem() {
        return item;
    }

    public ArrayList<FileInfo> getUploadFilesInfo() {
        return uploadFilesInfo;
    }
}
