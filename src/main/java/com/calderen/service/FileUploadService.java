/*
 * The intent's action chooses the path. A single or profile image is decoded, written back over
 * its own file as JPEG at quality 70, and uploaded. Each post image is decoded either into a new
 * private file or back to its own URI, then uploaded on its own thread. fileInfos supplies the
 * upload URL for each position, matched by index to the image list. Each broadcast carries a
 * success flag, and post broadcasts also carry the post id and the image id.
 */
package com.calderen.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.calderen.R;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.FileInfo;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.model.ImagePickerTile;
import com.calderen.core.util.BitmapUtils;
import com.calderen.core.util.FileUtils;
import com.calderen.core.util.LogUtils;
import com.calderen.core.util.interfaces.BitmapLoadCallback;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Uploads one single or profile image, or a batch of post images, to URLs passed in the intent.
 * Results are broadcast under the intent's action. Uploads run on threads started after decoding,
 * and onHandleIntent waits until they finish, so the next intent (or the stop after the last one)
 * comes only then.
 */
public class FileUploadService extends IntentService {

    /**
     * The current intent's action. It is also the broadcast action and picks the name used when a
     * failure is logged.
     */
    private String action;
    private String postId;
    /**
     * Image ids from the intent, looked up by post position when broadcasting. May be null.
     */
    private ArrayList<String> imageIds;
    /**
     * Read from preferences for each intent, defaulting to true. When set, local files are kept
     * unless alwaysDelete is passed.
     */
    private boolean savePhoto;
    /**
     * The current intent's entries, cleared for each intent. Index 0 and the post positions
     * refer to their order.
     */
    private final ArrayList<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Post positions whose decode failed. Their files are the originals, and this class never
     * deletes them.
     */
    private ArrayList<Integer> failedIndices;
    /**
     * Counts post positions that have finished, whether uploaded or not.
     */
    private final AtomicInteger finishedPostUploads = new AtomicInteger();
    /**
     * Counted down when the current intent's uploads have finished. onHandleIntent waits for it,
     * so the next intent does not replace the fields above while those uploads read them.
     */
    private CountDownLatch uploadsFinished = new CountDownLatch(0);

    public FileUploadService() {
        super("FileUploadService");
    }

    /**
     * Sends the file synchronously as image/jpeg on the calling thread. Returns null if the call
     * throws IOException, and callers treat null as a failure.
     */
    private Response<ResponseBody> uploadFile(String url, File file) {
        Response<ResponseBody> response = null;

        try {

            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            response = BunzApi.getBunzClient().uploadImage(url, fileBody).execute();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    private void setProfileImage(File file, AuthPerson person) {
        FileInfo fileInfo = fileInfos.get(0);
        // Keeps only the part of the URL before '?', so "/img/a.jpg?sig=x" becomes "/img/a.jpg".
        // The URL must contain '?', because otherwise indexOf gives -1 and substring throws.
        String imageUrl = fileInfo.getImageUploadUrl().substring(0, fileInfo.getImageUploadUrl().indexOf('?'));
        Image image = new Image(imageUrl);
        // Stores the local file size in bytes, cast to int.
        image.setBytes((int) file.length());
        person.setImage(image);
    }

    private void applyUploadResult(Response<ResponseBody> response, Intent intent) {
        if (response != null) {
            int responseCode = response.code();
            // Success means exactly 200. Any other code, including another 2xx, counts as a
            // failure.
            intent.putExtra("com.calderen.extra.message.NOTIFY_SUCCESS", responseCode == 200);
            // if not success, report issue to slack
            if (responseCode != 200) {
                String issueName = "Upload Image";
                // A plain single-image upload keeps the default name.
                switch (action) {
                    case "com.calderen.action.UPLOAD_PROFILE_IMAGE":
                        issueName = "Upload Profile Image";
                        break;
                    case "com.calderen.action.UPLOAD_POST_IMAGES":
                        issueName = "Upload Images";
                        break;
                }
                LogUtils.e(issueName, responseCode + " - " + response.message());
                BunzApi.reportIssueViaSlack(issueName + " Failed\n" +
                        "Result: " + response.message() + "\n" +
                        "Error Message: " + response.headers().toString());
            }
        } else {
            // A null response, from an IOException or a failed save, reports failure and logs
            // nothing.
            intent.putExtra("com.calderen.extra.message.NOTIFY_SUCCESS", false);
        }
    }

    private void broadcastUploadResult(Response<ResponseBody> response) {
        Intent intent = new Intent(this.action);
        applyUploadResult(response, intent);
        sendBroadcast(intent);
    }

    /**
     * The index selects the image id, so imageIds needs an entry for every post position.
     */
    private void broadcastPostImageResult(Response<ResponseBody> response, int index) {
        Intent intent = new Intent(this.action);
        if (postId != null) {
            intent.putExtra("com.calderen.extra.message.POST_ID", postId);
        }
        if (imageIds != null) {
            intent.putExtra("com.calderen.extra.IMAGE_ID", this.imageIds.get(index));
        }
        applyUploadResult(response, intent);
        sendBroadcast(intent);
    }

    private void saveProfileImageAndUpload(Bitmap bitmap, final Uri uri) {
        OutputStream outputStream = null;
        try {

            outputStream = getApplicationContext().getContentResolver().openOutputStream(uri);
            // Writes JPEG at quality 70 into the file the bitmap was decoded from, then frees the
            // bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);

            bitmap.recycle();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed open still releases the latch, so onHandleIntent does not wait forever. No
            // result is broadcast in this case.
            uploadsFinished.countDown();
            return;
        } finally {
            BitmapLoadUtils.close(outputStream);
        }
        // The upload runs on a new thread, and uploadProfileImage releases the latch when it ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadProfileImage(new File(uri.getPath()));
            }
        }).start();
    }

    private void savePostImageAndUpload(Bitmap bitmap, final Uri uri, final int position, final boolean alwaysDelete) {
        OutputStream outputStream = null;
        try {

            outputStream = getApplicationContext().getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);

            bitmap.recycle();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Reports failure for this position and counts it as finished, so the batch can still
            // complete.
            broadcastPostImageResult(null, position);
            finishPostUpload();
            return;
        } finally {
            BitmapLoadUtils.close(outputStream);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPostImage(new File(uri.getPath()), position, alwaysDelete);
            }
        }).start();
    }

    private void uploadProfileImage(File file) {
        Response<ResponseBody> response = uploadFile(fileInfos.get(0).getImageUploadUrl(), file);
        // The user's image is updated only for the profile action. A plain single upload only
        // broadcasts.
        if (response != null && response.code() == 200 && "com.calderen.action.UPLOAD_PROFILE_IMAGE".equals(action)) {
            AuthUserRepo.Companion.getInstance().updateUser(this, authPerson -> setProfileImage(file, authPerson));
        }
        broadcastUploadResult(response);
        // The local file is kept when savePhoto is set. Otherwise it is deleted if it exists.
        if (savePhoto) {
            // don't need to delete local file

        } else if (file != null && file.exists()) {
            file.delete();
        }
        uploadsFinished.countDown();
    }

    private void uploadPostImage(File file, int position, boolean alwaysDelete) {
        FileInfo fileInfo = fileInfos.get(position);
        Response<ResponseBody> response = uploadFile(fileInfo.getImageUploadUrl(), file);
        broadcastPostImageResult(response, position);
        // A failed position uploaded the original picked file, so that file is kept whatever
        // savePhoto says.
        if (failedIndices.contains(position)) {
            // don't need to delete local file
        } else if (alwaysDelete || !savePhoto) {
            // delete the local file
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        // Uploads run on separate threads, so the last position may finish before earlier ones.
        // onHandleIntent returns when every position has finished.
        finishPostUpload();
    }

    private void finishPostUpload() {
        // The batch ends when the finish count equals the number of upload URLs. With three URLs,
        // the third finish releases the latch, whichever position it is.
        if (finishedPostUploads.incrementAndGet() == fileInfos.size()) {
            failedIndices.clear();
            uploadsFinished.countDown();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Read before the null check from the default preferences, defaulting to true.
        savePhoto = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getString(R.string.pref_key_save_photo), true);

        if (intent == null) {
            return;
        }
        action = intent.getAction();
        postId = intent.getStringExtra("com.calderen.extra.message.POST_ID");
        imageIds = intent.getStringArrayListExtra("com.calderen.extra.IMAGES");
        // Cleared for each intent so positions from an earlier intent do not remain.
        fileInfos.clear();

        if ("com.calderen.action.UPLOAD_IMAGE".equals(action) || "com.calderen.action.UPLOAD_PROFILE_IMAGE".equals(action)) {
            // One count, which the single upload releases when it is done.
            uploadsFinished = new CountDownLatch(1);
            // just need one file info in this situation
            fileInfos.addAll(intent.<FileInfo>getParcelableArrayListExtra("com.calderen.extra.URL"));
            // The same URI is passed to decoding as both source and destination, so the saved JPEG
            // replaces the file.
            final Uri uri = Uri.fromFile((File) intent.getSerializableExtra("com.calderen.extra.FILE"));

            BitmapUtils.decodeBitmapInBackground(getApplicationContext(), uri, uri, 1080, new BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String imageInputPath, String imageOutputPath) {
                    saveProfileImageAndUpload(bitmap, uri);
                }

                @Override
                public void onFailure(Exception error) {
                    // if bitmap loading fails, just upload the file
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadProfileImage(new File(uri.getPath()));
                        }
                    }).start();
                }
            });

        } else if ("com.calderen.action.UPLOAD_POST_IMAGES".equals(action)) {
            // One count for the whole batch, released by finishPostUpload after the last position.
            uploadsFinished = new CountDownLatch(1);
            fileInfos.addAll(intent.<FileInfo>getParcelableArrayListExtra("com.calderen.extra.URL"));
            failedIndices = new ArrayList<>(fileInfos.size());
            // Reset for each intent because the counter field outlives it.
            finishedPostUploads.set(0);

            ArrayList<ImagePickerTile> imageTiles = intent.<ImagePickerTile>getParcelableArrayListExtra("com.calderen.extra.FILES");
            for (int i = 0; i < imageTiles.size(); i++) {

                final int position = i;
                final ImagePickerTile tile = imageTiles.get(i);

                final Uri uri;
                // Tiles where isImageTile is true get a new private file to write into, and that
                // file is always deleted after upload. Other tiles are written back to their own
                // URI.
                if (tile.isImageTile()) {
                    File file = FileUtils.createPrivateImageFile(getApplicationContext());
                    if (file == null) {
                        return;
                    }
                    uri = Uri.fromFile(file);

                } else {
                    uri = tile.getImageUri();
                }

                // A null URI only shows a toast, and decoding is still attempted.
                if (uri == null) {
                    Toast.makeText(getApplicationContext(), R.string.error_upload_img_file, Toast.LENGTH_SHORT).show();
                }
                // Decoding reads from the tile's URI and writes to uri, which may be the new
                // private file.
                BitmapUtils.decodeBitmapInBackground(getApplicationContext(), tile.getImageUri(), uri,
                        1080, new BitmapLoadCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, String imageInputPath, String imageOutputPath) {
                                savePostImageAndUpload(bitmap, uri, position, tile.isImageTile());
                            }

                            @Override
                            public void onFailure(Exception error) {
                                // if bitmap loading fails, just upload the file
                                failedIndices.add(position);    // the original file is uploaded, so it is kept
                                // The fallback passes alwaysDelete as false, and with
                                // failedIndices this keeps the original file.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadPostImage(new File(tile.getImageUri().getPath()), position, false);
                                    }
                                }).start();
                            }
                        });
            }
        }
        // Waits for this intent's uploads. IntentService then takes the next intent, or stops the
        // service after the last one.
        try {
            uploadsFinished.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the method then returns without waiting any longer.
            Thread.currentThread().interrupt();
        }
    }
}
