package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.FileInfo;

import java.util.ArrayList;

public class ImageCommentResponse extends CommentResponse {

    /**
     * File details returned with the comment; read through getFilesInfo.
     */
    private ArrayList<FileInfo> filesInfo;

    public ArrayList<FileInfo> getFilesInfo() {
        return filesInfo;
    }
}
