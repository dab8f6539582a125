package com.alrebex.playercommon.business

import android.content.Context
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.ProgressiveDownloadAction
import com.alrebex.playercommon.exoplayer2.upstream.DefaultDataSourceFactory
import com.alrebex.playercommon.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.alrebex.playercommon.exoplayer2.upstream.cache.Cache
import com.alrebex.playercommon.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.alrebex.playercommon.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.alrebex.playercommon.exoplayer2.upstream.cache.SimpleCache
import com.alrebex.playercommon.exoplayer2.util.Util
import java.io.File

/**
 * 播放器缓存管理器
 */
object PlayerCacheManager {

    private const val ROOT_DIR_NAME = "roulax_exo"
    private const val CACHE_SUBDIR_NAME = "cache"
    private const val ACTIONS_SUBDIR_NAME = "actions"

    private const val CACHE_DIR_NAME = (50 * 1024 * 1024).toLong()

    private var rootDir: File? = null
    private var cache: Cache? = null

    private var httpDataSourceFactory: DefaultHttpDataSourceFactory? = null
    private var cacheDataSourceFactory: CacheDataSourceFactory? = null

    private var downloadManager: DownloadManager? = null
    private var downloadListener: DownloadListener? = null

    private fun getRootDirectory(context: Context): File {
        if (rootDir == null) {
            var downloadExternalDirectory = context.getExternalFilesDir(ROOT_DIR_NAME)
            if (downloadExternalDirectory == null) {
                downloadExternalDirectory = File(context.filesDir, ROOT_DIR_NAME)
            }
            rootDir = downloadExternalDirectory
        }
        return rootDir!!
    }

    private fun getCache(context: Context): Cache {
        if (cache == null) {
            cache = SimpleCache(File(getRootDirectory(context), CACHE_SUBDIR_NAME),
                LeastRecentlyUsedCacheEvictor(CACHE_DIR_NAME))
        }
        return cache!!
    }

    private fun getHttpDataSourceFactory(context: Context): DefaultHttpDataSourceFactory {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "Roulax")
            )
        }
        return httpDataSourceFactory!!
    }

    private fun initDownloadManager(context: Context) {
        if (downloadManager == null) {
            downloadListener = DownloadListener()
            downloadManager = DownloadManager(
                getCache(context),
                getCacheDataSourceFactory(context),
                File(getRootDirectory(context), ACTIONS_SUBDIR_NAME),
                ProgressiveDownloadAction.DESERIALIZER
            ).also { it.addListener(downloadListener!!) }
        }
    }

    fun getCacheDataSourceFactory(context: Context): CacheDataSourceFactory {
        if (cacheDataSourceFactory == null) {
            cacheDataSourceFactory = CacheDataSourceFactory(
                getCache(context),
                DefaultDataSourceFactory(context, null, getHttpDataSourceFactory(context))
            )
        }
        return cacheDataSourceFactory!!
    }

    fun getDownloadManager(context: Context): DownloadManager {
        initDownloadManager(context)
        return downloadManager!!
    }

    fun getDownloadListener(context: Context): DownloadListener {
        initDownloadManager(context)
        return downloadListener!!
    }

    fun isUrlCached(context: Context, url: String): Boolean {
        return getCache(context).keys.contains(url)
    }
}
