/*
 * Keeps a small key-value cache in one JSON file under the app cache directory. Each public call
 * reads the whole file, parses it with GsonUtils into a CacheContent of three two-level maps (key,
 * then entry type), changes it and writes the whole file back. The map is picked by cacheType: 1
 * selects documentCache, 2 selects paperCache and any other value selects jsonCache. Every path
 * that touches the file runs under a @Synchronized public method. runSafely logs and swallows
 * exceptions, so failures surface only as a null or false result.
 */
package com.ralvivik.elfinbook.tools

import com.google.gson.JsonSyntaxException
import com.ralvivik.EApp
import com.ralvivik.elfinbook.extensions.existsOnDevice
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object SimpleCacheUtil {
  /** cacheType of paper entries (1 is documents). */
  const val PAPER = 2
  /** Entry types: exported text file, exported Excel file. */
  const val WORD = 3
  const val EXCEL = 5

  /**
   * Entry whose content is a Gson JSON string or, for cache types 1 and 2, a file path; equals and
   * hashCode ignore the type bits, so entries that differ only in cacheType or type compare equal.
   */
  class Cache (val key : String , val content : String, val lastUpdateTime : Long) {
    // high byte holds the cache type, low byte the entry type
    private var typeBits = 0xff00

    /**
     * Both properties live in the one typeBits field, which Gson writes to and reads from the
     * file; it starts at 0xff00, so a fresh Cache reads cacheType 255 and type 0 until put sets
     * them.
     */
    var cacheType : Int
      get() = (typeBits and 0xff00) shr 8
      set(value) { typeBits = typeBits.packBits(value, 0xff00, 8) }

    var type : Int
      get() = (typeBits and 0xff) shr 0
      set(value) { typeBits = typeBits.packBits(value, 0xff, 0) }

    /**
     * Clears the bits under mask, then ORs in the shifted value: from 0xff00, setting cacheType 4
     * gives 0x0400, and then setting type 4 gives 0x0404.
     */
    private fun Int.packBits(value : Int, mask : Int, shift : Int): Int {
      return this and mask.inv() or (value shl shift)
    }

    override fun equals(other: Any?): Boolean {
      return when {
        this === other -> true
        other !is Cache -> false
        key != other.key -> false
        content != other.content -> false
        lastUpdateTime != other.lastUpdateTime -> false
        else -> true
      }
    }

    override fun hashCode(): Int {
      var result = key.hashCode()
      result = 31 * result + content.hashCode()
      result = 31 * result + lastUpdateTime.hashCode()
      return result
    }

    override fun toString(): String {
      return "Cache(key=$key, content=$content, lastUpdateTime=$lastUpdateTime)"
    }



  }

  /**
   * The maps are nullable because parsed JSON may hold null, so insert rebuilds a null map and
   * findEntry and removeEntry treat it as empty or missing.
   */
  class CacheContent(
    var documentCache: MutableMap<String , MutableMap<Int ,Cache>>? = mutableMapOf(),
    var paperCache: MutableMap<String , MutableMap<Int ,Cache>>? = mutableMapOf(),
    var jsonCache: MutableMap<String , MutableMap<Int ,Cache>>? = mutableMapOf()
  ) {

    override fun equals(other: Any?): Boolean {
      return when {
        this === other -> true
        other !is CacheContent -> false
        documentCache != other.documentCache -> false
        paperCache != other.paperCache -> false
        jsonCache != other.jsonCache -> false
        else -> true
      }
    }

    override fun hashCode(): Int {
      var result = documentCache?.hashCode() ?: 0
      result = 31 * result + (paperCache?.hashCode() ?: 0)
      result = 31 * result + (jsonCache?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "CacheContent(mDocumentCache=$documentCache, mPaperCache=$paperCache, mJsonCache=$jsonCache)"
    }

  }

  /**
   * Resolved once, when this object is first used, from the application instance.
   */
  private val CACHE_DIR = EApp.getApp().cacheDir
  private val CACHE_FILE = File(CACHE_DIR.absolutePath + "${File.separator}ElfineBook.cache")

  /**
   * Callers set their result inside the block, so any exception leaves that result at its default
   * (null or false).
   */
  private fun runSafely(block : () -> Unit) {
    try {
      block()
    } catch (ioe : IOException) {
      Logger.d("SimpleCacheUtil", "IO invoke failed.\n${ioe.message}")
    } catch (jse : JsonSyntaxException) {
      Logger.d("SimpleCacheUtil", "Json str was invalid.\n${jse.message}")
    } catch (e : Exception) {
      Logger.d("SimpleCacheUtil", "Unknown Exception.\n${e.message}")
    }
  }

  private fun ensureCacheDir() {
    if (!CACHE_DIR.exists()) {
      if (!CACHE_DIR.mkdirs()) throw RuntimeException("Can not find CACHE_DIR in RAM,path is ${CACHE_DIR.absolutePath}")
    }
  }

  /**
   * The RuntimeExceptions thrown here are swallowed when reached through runSafely, but they
   * propagate out of clear.
   */
  private fun ensureCacheFile() {
    ensureCacheDir()
    if (!CACHE_FILE.exists()) {
      if (!CACHE_FILE.createNewFile()) throw RuntimeException("Can not create the CACHE_FILE.")
    }
  }

  /**
   * FileOutputStream truncates the file, so the whole serialized content replaces what was there.
   */
  private fun writeContent(content: CacheContent) {
    FileOutputStream(CACHE_FILE).buffered().writer().buffered().use {
      it.write(GsonUtils.toJson(content))
    }
  }

  private fun readFileText(): String {
    ensureCacheFile()
    return FileInputStream(CACHE_FILE)
        .buffered()
        .reader()
        .buffered()
        .use { it.readText() }
  }

  /**
   * A blank or whitespace-only file, such as one just created by ensureCacheFile, yields a
   * CacheContent with three empty maps.
   */
  private fun readContent(str: String): CacheContent {
    return if (str.trim().isEmpty()) CacheContent()
           else GsonUtils.fromJson(str, CacheContent::class.java)
  }

  private fun putIntoContent(cache: Cache, content: CacheContent) {



    when(cache.cacheType) {
      0x01 -> content.documentCache.insert(cache) { content.documentCache = it }
      0x02 -> content.paperCache.insert(cache) {  content.paperCache = it}
      else -> content.jsonCache.insert(cache) { content.jsonCache = it }
    }


  }

  /**
   * Adds cache under key and then type, replacing any entry with the same pair; a null receiver
   * cannot be filled in place, so a new map is built and passed to assign, which stores it on the
   * CacheContent.
   */
  private fun MutableMap<String, MutableMap<Int, Cache>>?.insert(cache: Cache,
                                                                 assign : (MutableMap<String,
                                                                     MutableMap<Int, Cache>>) -> Unit) {
      when (this) {
        null -> assign(mutableMapOf<String , MutableMap<Int ,Cache>>().apply {
          this[cache.key] = mutableMapOf<Int ,Cache>().apply {
            this[cache.type] = cache
          }
        })
        else -> when (this[cache.key]) {
          null -> this[cache.key] = mutableMapOf<Int, Cache>().apply {
            this[cache.type] = cache
          }
          else -> this[cache.key]!![cache.type] = cache
        }
      }
  }



  /**
   * The text must come from readFileText beforehand, so the file is known to exist when
   * writeContent runs.
   */
  private fun upsert(str : String, cache : Cache) {
    val content = readContent(str)
    putIntoContent(cache, content)
    writeContent(content)
  }

  /**
   * Returns the entry only when no positive time is given or the stored time matches. For example,
   * a stored time of 100 queried with 200 is deleted from the file through remove and returns
   * null, while a query with -1 returns it.
   */
  private tailrec fun findEntry(map : MutableMap<String , MutableMap<Int ,Cache>>?,
                     key : String, type : Int, lastUpdateTime : Long, cacheType: Int): Cache?  {

    when {
      map == null -> return null
      !map.containsKey(key) -> return null
      map[key].isNullOrEmpty() -> return null
      map[key]!!.containsKey(type) -> {
        val tmp = map[key]!![type]
        when {
          tmp == null -> return null
          lastUpdateTime > 0 && tmp.lastUpdateTime != lastUpdateTime
          -> {
            remove(key,cacheType,type)
            return null
          }
          else -> return tmp
        }
      }
      else -> return null
    }
  }

  /**
   * Returns true when the map or the key's inner map is null or empty, and false when the key or
   * type is absent. Removing the last type leaves an empty inner map, so later removals for that
   * key return true.
   */
  private tailrec fun removeEntry(map : MutableMap<String , MutableMap<Int ,Cache>>?,
                                  key : String, type : Int, lastUpdateTime : Long): Boolean {
    when {
      map.isNullOrEmpty() -> return true
      !map.containsKey(key) -> return false
      map[key].isNullOrEmpty() -> return true
      map[key]!!.containsKey(type) -> {
        val tmp = map[key]!![type] ?: return false
        // every branch removes the entry
        when {
          lastUpdateTime <= 0 -> map[key]!!.remove(type) ?: return false
          tmp.lastUpdateTime <= lastUpdateTime -> map[key]!!.remove(type) ?: return false
          else -> map[key]!!.remove(type) ?: return false
        }
        return true
      }
      else -> return false
    }
  }

  fun putObject(key : String, type : Int, entity : Any) :
      Boolean = putObjectWithTime(key, type, entity, -1)

  /**
   * The caller's type is stored as the cacheType, while the entry type is always 4.
   */
  fun putObjectWithTime(key : String,type : Int, entity: Any, lastUpdateTime: Long) : Boolean {
    return try {
      (GsonUtils.toJson(entity)).let {
        put(Cache(key, it, lastUpdateTime) , type, 4)
      }
    } catch (e : IOException) {
      Logger.E("Convert Cache to Class failed.The Class name is : " +
          "${entity.javaClass.canonicalName}").let { false }
    }
  }

  /**
   * Reads back what putObject stores, using the same entry type 4.
   */
  fun getDefault(key : String, TYPE: Int)
      = get(key, TYPE, 4)

  @Synchronized
  fun get(key : String , cacheType:  Int, type: Int)
      = getEntry(key, cacheType, type, -1)

  /**
   * A lastInvalidTime of zero or below skips the time check in findEntry.
   */
  @Synchronized
  fun getEntry(key : String, cacheType : Int, type: Int, lastInvalidTime: Long) : Cache? {
    var re : Cache? = null
    runSafely {
      val str = readFileText()
      val content = readContent(str)
      val map = when (cacheType) {
        1 -> content.documentCache
        2 -> content.paperCache
        else -> content.jsonCache
      }
      re = findEntry(map,key, type, lastInvalidTime, cacheType)

      // For document and paper caches, content is a path; when existsOnDevice reports false, the
      // entry is deleted and null is returned.
      if ((cacheType == 1 || cacheType == 2)
            && re != null
            && !File(re!!.content).existsOnDevice()) {
        remove(re!!.key, re!!.cacheType, re!!.type)
        re = null
      }

    }

    return re
  }

  @Synchronized
  fun put(cache: Cache, cacheType: Int, type: Int) : Boolean {
    var re = false
    runSafely {
      val str = readFileText()
      with(cache) {
        this.cacheType = cacheType
        this.type = type
      }
      upsert(str , cache)
      re = true
    }
    return re
  }

  fun remove(key : String,  cacheType: Int, type: Int) = delete(key, cacheType, type, -1)

  /**
   * An empty file returns true without writing. Otherwise the content is always written back, even
   * when removeEntry returns false.
   */
  @Synchronized
  fun delete(key : String, cacheType: Int, type: Int, lastInvalidTime: Long) : Boolean {
    var re = false
    runSafely {
        val str = readFileText()
        if (str.isEmpty()) {
          re = true
          return@runSafely
        }
        val content = readContent(str)
        val map = when (cacheType) {
          1 -> content.documentCache
          2 -> content.paperCache
          else -> content.jsonCache
        }
        re = removeEntry(map,key, type, lastInvalidTime)
        writeContent(content)
    }
    return re
  }

  /**
   * Creates the file if it is absent and then deletes it; the next read recreates it empty, which
   * readContent turns into empty maps.
   */
  @Synchronized
  fun clear() {
    ensureCacheFile()
    CACHE_FILE.delete()
  }
}
