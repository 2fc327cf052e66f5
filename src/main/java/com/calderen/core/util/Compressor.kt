/*
 * Makes reduced-size images from a content Uri, either as a Bitmap or written to a file, by
 * passing its stored settings to ImageUtils. Instances come from getDefault, which lazily creates
 * one shared instance with default settings, or from create, which runs a Builder DSL to set a
 * fresh instance's private fields. The Builder writes directly into the compressor it returns, so
 * settings must be applied before the compress methods are called.
 */
package com.calderen.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.Uri

import java.io.File
import java.io.IOException

/**
 * Class for compressing images.
 */

class CompressorKt private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: CompressorKt? = null

        /**
         * Uses double-checked locking. Only the context from the first call is kept; later calls
         * get the same instance whatever context they pass.
         */
        fun getDefault(context: Context): CompressorKt {
            return INSTANCE ?: synchronized(CompressorKt::class.java) {
                INSTANCE ?:
                CompressorKt(context).also { INSTANCE = it }
            }
        }

        /**
         * Each call builds a new, unshared instance with its own settings, separate from the
         * getDefault singleton.
         */
        inline fun create(
                context: Context,
                noinline init: Builder.() -> Unit
        ): CompressorKt = Builder(context, init).build()
    }


    // file name for the newly generated and compressed image
    private var fileName: String? = null

    // used for naming the prefix for the newly generated and compressed image files
    private var fileNamePrefix: String? = null

    // max width and height values of the compressed image, in pixels
    private var maxWidth = 612.0f
    private var maxHeight = 816.0f

    // format the compressed image will take
    private var compressFormat: CompressFormat = CompressFormat.JPEG

    // bitmap configuration for the compressed image
    private var bitmapConfig = Bitmap.Config.ARGB_8888

    // compressed image quality ( 0 - 100 )
    private var quality = 80

    // directory where to keep the compressed images
    private var destinationDirectoryPath: String = context.cacheDir.path + File.separator + "images"


    class Builder private constructor() {

        private lateinit var compressor: CompressorKt

        constructor(
                context: Context,
                init: Builder.() -> Unit
        ) : this() {
            // The compressor must exist before init runs, because every setter called inside init
            // writes into it. Accessing the lateinit field first would throw.
            compressor = CompressorKt(context)
            this.init()
        }

        /**
         * Each setter evaluates its lambda once, with the Builder as receiver, and returns the
         * Builder so calls can be chained.
         */
        fun fileName(
                init: Builder.() -> String?
        ) = apply {
            this.compressor.fileName = init()
        }

        fun fileNamePrefix(
                init: Builder.() -> String?
        ) = apply {
            this.compressor.fileNamePrefix = init()
        }

        fun maxWidth(
                init: Builder.() -> Float
        ) = apply {
            this.compressor.maxWidth = init()
        }

        fun maxHeight(
                init: Builder.() -> Float
        ) = apply {
            this.compressor.maxHeight = init()
        }

        fun compressFormat(
                init: Builder.() -> CompressFormat
        ) = apply {
            this.compressor.compressFormat = init()
        }

        fun bitmapConfig(
                init: Builder.() -> Bitmap.Config
        ) = apply {
            this.compressor.bitmapConfig = init()
        }

        fun quality(
                init: Builder.() -> Int
        ) = apply {
            this.compressor.quality = init()
        }

        fun destinationDirectoryPath(
                init: Builder.() -> String
        ) = apply {
            this.compressor.destinationDirectoryPath = init()
        }

        /**
         * Returns the same object the setters modified, not a copy. Calling setters after build
         * still changes it.
         */
        fun build(): CompressorKt = compressor
    }


    @Throws(IOException::class)
    fun compressToBitmap(uri: Uri): Bitmap? {
        // Only maxWidth is forwarded here. Sampling and decoding are done in ImageUtils.
        return ImageUtils.decodeSampledBitmapFromUri(context, uri, maxWidth)
    }

    /**
     * The output path is the destination directory joined with fileName. Format and quality are
     * forwarded with maxWidth.
     */
    @Throws(IOException::class)
    fun compressToFile(uri: Uri): File? = ImageUtils.compressImage(context, uri, maxWidth, compressFormat, quality,
            destinationDirectoryPath + File.separator + fileName)
}
