/*
 * Loads pictures into ImageViews through Glide, decodes files and content URIs at reduced size,
 * turns bitmaps by EXIF orientation, encodes JPEG under a byte limit, and maps content URIs to
 * file paths or cache copies. Every method that loads into an ImageView first asks isUsable, so no
 * Glide request starts for an Activity that is finishing or destroyed. The decoders share one
 * pattern: a bounds-only pass, through measureSize or a first stream, and then a real decode with
 * the inSampleSize that sampleSize picks. getPathFromUri, getRealPathFromUri and resolveUriArray
 * all rely on getImagePathFromDocumentUri, and resolveUriArray falls back to copying into the
 * cache.
 */
package com.ralvivik.elfinbook.tools

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Paper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Image helpers: Glide loading into ImageViews (documents, pages, avatars, web images), decoding
 * with sampling, EXIF rotation, JPEG compression to a size limit, and resolving content URIs to
 * file paths.
 */
object ImageUtils {

    /** Image bounds only (outWidth/outHeight), nothing decoded. */
    @JvmStatic
    fun measureSize(path: String?): BitmapFactory.Options {
        // With inJustDecodeBounds set, decodeFile reads only the header and returns null; the size
        // lands in outWidth and outHeight, which are not positive when the path is null, missing
        // or not an image, so callers test them with <= 0.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options
    }

    /**
     * False only for an Activity that is finishing or destroyed; an application or service context
     * always passes. Glide refuses to start a request for a destroyed Activity, so each loader
     * returns without touching the view when this fails.
     */
    private fun isUsable(context: Context): Boolean =
        !(context is Activity && (context.isFinishing || context.isDestroyed))

    /**
     * A document's thumbnail: its first page, loaded as the page list loads a page; the failure
     * picture when it has no pages or it cannot be loaded.
     */
    @JvmStatic
    fun loadDocumentThumbnail(context: Context, document: Document?, imageView: ImageView) {
        if (!isUsable(context)) return
        // A null document, a null page list and an empty one all end here with no page, and the
        // failure picture is set directly without a Glide request.
        val paper = document?.subPapers?.firstOrNull()
        if (paper == null) {
            imageView.setImageResource(R.drawable.file_image_failed_default_vertical)
            return
        }
        // The Paper object itself is the Glide model; CenterCrop fills the view, and the error
        // picture replaces it when that load fails.
        Glide.with(context).load(paper)
            .transform(CenterCrop())
            .error(R.drawable.file_image_failed_default_vertical)
            .into(imageView)
    }

    @JvmStatic
    fun loadPaper(context: Context, paper: Paper, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(paper)
            .error(R.drawable.file_image_failed_default_vertical)
            .into(imageView)
    }

    @JvmStatic
    fun loadCroppedImage(context: Context, source: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(source)
            .transform(CenterCrop())
            .error(R.drawable.file_image_failed_default_vertical)
            .into(imageView)
    }

    @JvmStatic
    fun loadFileThumbnail(context: Context, path: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        // A null path stays null, so Glide receives a null model and no File is created.
        Glide.with(context).load(path?.let { File(it) }).transform(CenterCrop()).into(imageView)
    }

    /** Keeps what the view shows as the placeholder, so a reload does not flash. */
    @JvmStatic
    fun loadImageReusingPlaceholder(context: Context, url: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        // The drawable is read before the request starts, because starting it replaces what the
        // view shows; using it as both placeholder and error keeps the old picture during loading
        // and after a failure.
        val current: Drawable? = imageView.drawable
        Glide.with(context).load(url).placeholder(current).error(current).into(imageView)
    }

    /** Round avatar. */
    @JvmStatic
    fun loadAvatar(context: Context, url: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(url)
            .transform(CircleCrop())
            .into(imageView)
    }

    @JvmStatic
    fun loadGeneralImage(context: Context, url: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context, path: String?, imageView: ImageView) {
        if (!isUsable(context)) return
        Glide.with(context).load(path).into(imageView)
    }

    /** Loads only while the screen that owns the context is alive. */
    @JvmStatic
    fun loadImageSafe(context: Context, url: String?, imageView: ImageView) {
        // isUsable is checked inside loadGeneralImage, so this adds no other guard.
        loadGeneralImage(context, url, imageView)
    }

    @JvmStatic
    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, radius: Int) {
        if (!isUsable(context)) return
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // picture; radius goes through DensityUtils.dpToPx before Glide sees it.
        Glide.with(context).load(url)
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(context, radius)))
            .into(imageView)
    }

    /** Shows the image and hands the loaded bitmap to [onLoaded]. */
    @JvmStatic
    fun loadBitmap(context: Context, path: String?, imageView: ImageView, onLoaded: (Bitmap) -> Unit) {
        if (!isUsable(context)) return
        // A CustomTarget is not bound to the view, so the bitmap is set on it by hand and then
        // passed to onLoaded in the same callback.
        Glide.with(context).asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                imageView.setImageBitmap(resource)
                onLoaded(resource)
            }

            // Glide calls this when the request is cleared and the bitmap may be reused, so the
            // view must stop showing it; no placeholder is set, so the view is emptied.
            override fun onLoadCleared(placeholder: Drawable?) {
                imageView.setImageDrawable(placeholder)
            }
        })
    }

    /** Decodes a file sampled down to the screen size; null when it cannot be decoded. */
    @JvmStatic
    fun loadBitmap(context: Context, path: String?): Bitmap? = decodeScaledFile(context, path)

    @JvmStatic
    fun decodeScaledFile(context: Context, path: String?): Bitmap? {
        // Null or empty paths give null without touching the file system.
        if (path.isNullOrEmpty()) return null
        val metrics = context.resources.displayMetrics
        val bounds = measureSize(path)
        // A file that is missing or not an image reports no size, and null is returned instead of
        // trying to decode it.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val options = BitmapFactory.Options()
        // The limit is the screen size in pixels, e.g. a 4000x3000 photo on a 1080x1920 screen
        // gets sample 2 and decodes at 2000x1500.
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, metrics.widthPixels, metrics.heightPixels)
        return BitmapFactory.decodeFile(path, options)
    }

    @JvmStatic
    fun decodeUriSampled(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        // The bounds pass consumes its stream, so the decode below opens the URI again; a provider
        // that cannot open the URI throws from openInputStream and that reaches the caller, while
        // a null stream leaves the size at 0 and gives null.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight)
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /** Decodes a file sampled down to about outW x outH; throws when it cannot be decoded. */
    @JvmStatic
    fun decodeSampledBitmapFromPath(path: String, outW: Int, outH: Int): Bitmap {
        val bounds = measureSize(path)
        // require throws IllegalArgumentException when no size can be read; a header that reads
        // but a body that fails to decode throws IllegalStateException below.
        require(bounds.outWidth > 0 && bounds.outHeight > 0) { "Can not decode image:$path" }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, outW, outH)
        return BitmapFactory.decodeFile(path, options) ?: throw IllegalStateException("Can not decode image:$path")
    }

    /**
     * Doubles the sample while halving once more would keep either side at or above its limit, so
     * each decoded side ends under twice its limit, and the sample is always a power of two. A
     * non-positive limit returns 1 at once, since every quotient would stay >= it and the loop
     * would never end.
     */
    private fun sampleSize(width: Int, height: Int, maxWidth: Int, maxHeight: Int): Int {
        var sample = 1
        if (maxWidth <= 0 || maxHeight <= 0) return sample
        // E.g. 4000x3000 into 1080x1920: 4000/2 = 2000 >= 1080 gives 2; then 4000/4 = 1000 and
        // 3000/4 = 750 are both below, so 2 is returned.
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2
        }
        return sample
    }

    /** The clockwise turn (0, 90, 180, 270) that the file's EXIF orientation asks for. */
    @JvmStatic
    fun getExifRotation(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            // A missing tag reads as ORIENTATION_NORMAL; mirrored and transposed orientations fall
            // to else, so only pure turns are reported.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            // A file that ExifInterface cannot open or parse counts as unturned.
            0
        }
    }

    /**
     * Turns about the centre and never recycles the input, so the caller still owns both bitmaps
     * when they differ.
     */
    @JvmStatic
    fun rotaingImageView(degree: Int, bitmap: Bitmap): Bitmap = rotate(bitmap, degree, bitmap.width / 2f, bitmap.height / 2f, false)

    @JvmStatic
    fun rotate(bitmap: Bitmap, degrees: Int, px: Float, py: Float, recycle: Boolean): Bitmap {
        // Zero returns the same object without a copy and ignores recycle, so a caller that
        // recycles its input afterwards also loses the result.
        if (degrees == 0) return bitmap
        val matrix = Matrix()
        matrix.setRotate(degrees.toFloat(), px, py)
        // filter smooths the resampled pixels; createBitmap sizes the output to the turned bounds,
        // so 90 or 270 swaps the sides, e.g. 400x300 becomes 300x400.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // The input is recycled only on request, only when not already recycled, and never when
        // createBitmap handed back the same object.
        if (recycle && !bitmap.isRecycled && rotated != bitmap) bitmap.recycle()
        return rotated
    }

    /** JPEG bytes no larger than [maxKb] KB, lowering the quality step by step. */
    @JvmStatic
    fun compressToMaxSize(bitmap: Bitmap, maxKb: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // The limit is maxKb * 1024 bytes, e.g. 200 gives 204800; quality falls 100, 90, ... 10,
        // so at most ten encodings run and the first that fits is kept.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        var bytes = out.toByteArray()
        var scaled = bitmap
        // Still too large at the lowest quality: shrink the picture itself.
        while (bytes.size > maxKb * 1024 && scaled.width > 16 && scaled.height > 16) {
            // Each pass halves both sides at the last quality reached and stops once the bytes fit
            // or a side is 16 or less, e.g. 4000x3000 can end at 15x11, so the result may still
            // exceed the limit.
            val next = Bitmap.createScaledBitmap(scaled, scaled.width / 2, scaled.height / 2, true)
            // Intermediate copies are recycled as soon as the next exists; the caller's bitmap
            // never is.
            if (scaled != bitmap) scaled.recycle()
            scaled = next
            out.reset()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
        }
        // The last scaled copy is freed once its bytes are taken; when no scaling ran, scaled is
        // the input and is kept.
        if (scaled != bitmap) scaled.recycle()
        return bytes
    }

    @JvmStatic
    fun compressToMaxSize(data: ByteArray, maxKb: Int): ByteArray {
        // Data already within the limit comes back as the same array, not re-encoded, whatever its
        // format.
        if (data.size <= maxKb * 1024) return data
        // Bytes that do not decode as an image are returned unchanged.
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return data
        val bytes = compressToMaxSize(bitmap, maxKb)
        // This bitmap was created here, so it is recycled once its JPEG bytes exist.
        bitmap.recycle()
        return bytes
    }

    /**
     * Both this and bitmapToByteArray return exactly what compressToMaxSize(bitmap, maxKb) does.
     */
    @JvmStatic
    fun compressToBytes(bitmap: Bitmap, maxKb: Int): ByteArray = compressToMaxSize(bitmap, maxKb)

    @JvmStatic
    fun bitmapToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray = compressToMaxSize(bitmap, maxKb)

    /** Writes the bitmap as JPEG to [path] and answers that file. */
    @JvmStatic
    fun saveThumbnail(context: Context, bitmap: Bitmap, path: String): File {
        val file = File(path)
        // Missing parent folders are created; an existing file is overwritten, and an error
        // opening the stream reaches the caller.
        file.parentFile?.mkdirs()
        // Quality is fixed at 90 with no size limit, unlike compressToMaxSize.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        // False for a null or empty path, a missing file, or a delete that fails.
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.exists() && file.delete()
    }

    @JvmStatic
    fun getMediaUriForFile(context: Context, file: File): Uri? {
        // Finds the file by absolute path in the DATA column of external images and appends the
        // first row's _ID to that content URI; no row or a null cursor gives null.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=?", arrayOf(file.absolutePath), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
            }
        }
        return null
    }

    /** The file path behind a MediaStore, document or file URI; null when there is none. */
    @JvmStatic
    fun getImagePathFromDocumentUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        // A file URI already carries the path.
        if ("file".equals(uri.scheme, true)) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // An id like primary:DCIM/a.jpg becomes the external storage root plus
                    // /DCIM/a.jpg; ids for other volumes give null.
                    val parts = docId.split(":")
                    if ("primary".equals(parts[0], true) && parts.size > 1) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                    }
                }
                "com.android.providers.media.documents" -> {
                    // For an id like image:42, 42 is looked up as an _ID in the images table,
                    // whatever type stands before the colon.
                    val parts = docId.split(":")
                    if (parts.size > 1) {
                        return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", arrayOf(parts[1]))
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    // A raw: id holds the path itself; a numeric id is queried in public
                    // downloads; any other id gives null.
                    val id = docId.removePrefix("raw:")
                    if (docId.startsWith("raw:")) return id
                    id.toLongOrNull()?.let {
                        return queryDataColumn(context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                    }
                }
            }
            // A document URI from another authority, or one whose id did not match, gives null
            // without trying the general content query.
            return null
        }
        // Any other content URI is asked for its own DATA column.
        if ("content".equals(uri.scheme, true)) return queryDataColumn(context, uri, null, null)
        return null
    }

    /**
     * Reads the DATA column of the first row; an empty cursor gives null, and so does any
     * exception, such as a provider lacking the column or refusing the query.
     */
    private fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Both this and getRealPathFromUri return exactly what getImagePathFromDocumentUri does.
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? = getImagePathFromDocumentUri(context, uri)

    @JvmStatic
    fun getRealPathFromUri(context: Context, uri: Uri?): String? = getImagePathFromDocumentUri(context, uri)

    /**
     * Replaces each content URI in the array by a file URI: the file behind it when there is one,
     * else a copy of its content in the app's cache. A slot whose content cannot be read becomes
     * null.
     */
    @JvmStatic
    fun resolveUriArray(context: Context, uris: Array<Uri?>) {
        for (i in uris.indices) {
            // The array is changed in place; null slots and URIs that are not content are left as
            // they are.
            val uri = uris[i] ?: continue
            if (!"content".equals(uri.scheme, true)) continue
            val path = getImagePathFromDocumentUri(context, uri)
            // A resolved path is used only when the file can be read from this process.
            if (path != null && File(path).canRead()) {
                uris[i] = Uri.fromFile(File(path))
                continue
            }
            uris[i] = try {
                val dir = File(context.cacheDir, "shared_images").apply { mkdirs() }
                // The slot index in the name keeps copies from one call apart even within one
                // millisecond; the .jpg suffix is used whatever the content is.
                val target = File(dir, System.currentTimeMillis().toString() + "_" + i + ".jpg")
                // A null stream makes the whole expression null, so the slot becomes null; a
                // failed copy is logged through Logger at error level and also leaves null.
                context.contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(target).use { input.copyTo(it) }
                    Uri.fromFile(target)
                }
            } catch (e: Exception) {
                Logger.error("[ImageUtils]", "copy shared image failed: $uri", e)
                null
            }
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    fun prepareUris(context: Context, uris: Array<Uri>) {
        // The cast lets resolveUriArray write into the caller's own array, so after the call any
        // slot whose content could not be read holds null.
        resolveUriArray(context, uris as Array<Uri?>)
    }
}
