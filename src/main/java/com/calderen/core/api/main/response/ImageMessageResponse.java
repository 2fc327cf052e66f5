package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.FileInfo;

import java.util.ArrayList;

public class ImageMessageResponse extends MessageResponse {

    /**
     * File details returned with the message; read through getFilesInfo.
     */
    private ArrayList<FileInfo> filesInfo;

    public ArrayList<FileInfo> getFilesInfo() {
        return filesInfo;
    }
}
