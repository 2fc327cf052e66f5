/*
 * Builder stores the options in the fragment's arguments, so they survive recreation. onCreateView
 * reads them into a title and a three-column grid of camera, picker and recent gallery tiles. The
 * camera tile writes into a new private file exposed through FileProvider; the picker tile opens
 * the system content chooser; a gallery tile is delivered at once. Each successful path ends in
 * deliver, which hands the tile to the parent fragment or the activity if it implements
 * ImagePickerListener, then dismisses the sheet. cameraUri must be set before the camera launches
 * and is kept in saved state.
 */
package com.calderen.feed.picker

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.core.model.ImagePickerTile
import com.calderen.core.util.FileUtils
import com.calderen.view.SquareImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet offering the camera, the system picker and the most recent gallery images. The
 * chosen image reaches the host's ImagePickerListener as a tile with its uri.
 */
class ImagePickerSheet : BottomSheetDialogFragment() {

    /**
     * This is the file the camera writes into. It is set before launch and read in the capture
     * result, and it is saved because the sheet can be recreated while the camera app is in front.
     */
    private var cameraUri: Uri? = null

    /**
     * The launchers are registered as field initializers, since the Activity Result API only
     * accepts registration before the fragment is created.
     */
    private val captureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        val uri = cameraUri
        // A canceled or failed capture delivers nothing and leaves the sheet open.
        if (success && uri != null) deliver(ImagePickerTile(uri, ImagePickerTile.CAMERA_IMAGE, 0, 0))
    }

    /**
     * GetContent returns null when the user backs out, and nothing is delivered.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) deliver(ImagePickerTile(uri))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation this restores the file the pending capture will write into.
        cameraUri = savedInstanceState?.getParcelable(KEY_CAMERA_URI)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_CAMERA_URI, cameraUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // requireArguments throws if the sheet was made without Builder.build.
        val args = requireArguments()
        val padding = resources.getDimensionPixelSize(R.dimen.grid_padding)
        val title = TextView(context).apply {
            // The top and side padding is twice the grid padding, and the bottom padding is
            // single.
            setPadding(padding * 2, padding * 2, padding * 2, padding)
            textSize = 18f
            // A titleRes of 0, the Builder default, means no text is set; the TextView is still
            // added, empty.
            args.getInt(ARG_TITLE_RES).takeIf { it != 0 }?.let { setText(it) }
        }
        val grid = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = TileAdapter(buildTiles(context, args))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(grid)
        }
    }

    private fun buildTiles(context: Context, args: Bundle): List<ImagePickerTile> {
        val tiles = ArrayList<ImagePickerTile>()
        if (args.getBoolean(ARG_SHOW_CAMERA)) tiles.add(ImagePickerTile(ImagePickerTile.CAMERA))
        if (args.getBoolean(ARG_SHOW_PICKER)) tiles.add(ImagePickerTile(ImagePickerTile.PICKER))
        // With maxItems at its default of 0, the cursor loop never runs, and only the enabled
        // control tiles appear.
        tiles.addAll(loadRecentImages(context, args.getInt(ARG_MAX_ITEMS)))
        return tiles
    }

    /**
     * The newest images of the gallery first, at most maxItems of them. Without storage access
     * the list is empty.
     */
    private fun loadRecentImages(context: Context, maxItems: Int): List<ImagePickerTile> {
        val images = ArrayList<ImagePickerTile>()
        // The cursor reads columns by index in this order: 0 _ID, 1 DATE_MODIFIED, 2 ORIENTATION,
        // 3 WIDTH, 4 HEIGHT.
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT)
        try {
            // Sorting on DATE_MODIFIED descending puts the newest images first. A null cursor
            // skips the block and leaves the list empty.
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
                while (images.size < maxItems && cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Each image gets a content uri built from its row id.
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    // Indexes 3 and 4 are WIDTH and HEIGHT in the projection order.
                    images.add(ImagePickerTile(id.toString(), uri, cursor.getInt(3), cursor.getInt(4)).apply {
                        dateModified = cursor.getLong(1)
                        orientation = cursor.getInt(2)
                    })
                }
            }
        } catch (e: SecurityException) {
            // no storage permission: only the camera and picker tiles are offered
        }
        return images
    }

    private fun onTileClicked(tile: ImagePickerTile) {
        when {
            tile.isCameraTile -> {
                // If no file can be created, the tap does nothing.
                val file = FileUtils.createPrivateImageFile(requireContext()) ?: return
                // FileProvider gives the camera app a content uri it can write to; the authority
                // must match the provider the app declares.
                cameraUri = FileProvider.getUriForFile(requireContext(), FILE_PROVIDER, file)
                // cameraUri is assigned before launch so the result callback and saved state both
                // see it.
                captureLauncher.launch(cameraUri)
            }
            tile.isPickerTile -> pickLauncher.launch("image/*")
            else -> deliver(tile)
        }
    }

    private fun deliver(tile: ImagePickerTile) {
        // The parent fragment is checked before the activity. If neither implements the listener,
        // the tile is dropped but the sheet still closes.
        val listener = parentFragment as? ImagePickerListener ?: activity as? ImagePickerListener
        listener?.onImagePicked(tile)
        // Results can arrive after the state is saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    /**
     * An inner class, so clicks can reach onTileClicked of the sheet.
     */
    private inner class TileAdapter(private val tiles: List<ImagePickerTile>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = tiles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = SquareImageView(parent.context, null).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                val margin = resources.getDimensionPixelSize(R.dimen.padding_4dp)
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(margin, margin, margin, margin) }
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tile = tiles[position]
            val image = holder.itemView as ImageView
            when {
                tile.isCameraTile -> image.setImageResource(R.drawable.ic_camera_outline)
                tile.isPickerTile -> image.setImageResource(R.drawable.ic_image)
                else -> Glide.with(image).load(tile.imageUri).into(image)
            }
            // The listener is set on every bind so a recycled cell reports the tile it now shows.
            image.setOnClickListener { onTileClicked(tile) }
        }
    }

    /**
     * The options are written to fragment arguments in build, so the system can recreate the sheet
     * with them.
     */
    class Builder(private val context: Context) {
        private var maxItems = 0
        private var showCamera = false
        private var showImagePicker = false
        @StringRes private var titleRes = 0

        fun setMaxItems(maxItems: Int) = apply { this.maxItems = maxItems }

        fun setShowCamera(showCamera: Boolean) = apply { this.showCamera = showCamera }

        fun setShowImagePicker(showImagePicker: Boolean) = apply { this.showImagePicker = showImagePicker }

        fun setTitleRes(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

        fun build() = ImagePickerSheet().apply {
            arguments = bundleOf(ARG_MAX_ITEMS to maxItems, ARG_SHOW_CAMERA to showCamera,
                ARG_SHOW_PICKER to showImagePicker, ARG_TITLE_RES to titleRes)
        }
    }

    companion object {
        private const val ARG_MAX_ITEMS = "max_items"
        private const val ARG_SHOW_CAMERA = "show_camera"
        private const val ARG_SHOW_PICKER = "show_picker"
        private const val ARG_TITLE_RES = "title_res"
        private const val KEY_CAMERA_URI = "camera_uri"
        /**
         * Must match the authority of the FileProvider declared for this app, or getUriForFile
         * fails.
         */
        private const val FILE_PROVIDER = "com.calderen.fileprovider"
    }
}
