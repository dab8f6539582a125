package com.alrebex.rcommonlib.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * 图片加载（Glide）
 */
object ImageLoadExt {

    fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)

    /**
     * 预加载图片，完成后回调是否成功
     */
    fun loadImage(url: String?, context: Context, callback: (Boolean) -> Unit) = preload(url, context, callback)

    fun preload(url: String?, context: Context, callback: (Boolean) -> Unit) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean {
                callback(false)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                callback(true)
                return false
            }
        }).preload()
    }

    fun loadWithOptions(imageView: ImageView, url: String?, options: () -> RequestOptions) = imageView.load(url, options)

    /**
     * @param radius 圆角（dp）
     */
    fun loadRoundImage(imageView: ImageView, url: String?, radius: Float) = imageView.loadRadiusImage(url, radius)
}

fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun String?.loadImage(context: Context, callback: (Boolean) -> Unit) = ImageLoadExt.preload(this, context, callback)

fun ImageView.load(url: String?, options: () -> RequestOptions) {
    Glide.with(this).load(url).apply(options()).into(this)
}

fun ImageView.loadCenterCropImage(url: String?) {
    Glide.with(this).load(url).centerCrop().into(this)
}

/**
 * @param radius 圆角（dp）
 */
fun ImageView.loadRadiusImage(url: String?, radius: Float) {
    Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(context.dp2Px(radius)))).into(this)
}
