/*
 * Scans a fixed set of folders below a given storage root for PDF files on a background thread and
 * publishes the matches through searchResult. searchAllPDFFiles stores the root in currentDir
 * before walking, and collectPdfFiles reads it to decide which folders it may descend into.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvivik.elfinbook.tools.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PdfSelectorViewModel : ViewModel() {


    /**
     * Receives the whole list once per search, posted from a worker thread.
     */
    val searchResult = MutableLiveData<List<File>>()

    //todo 硬编码
    private val defaultDirs = listOf(
        "Android${File.separator}data${File.separator}com.tencent.mm${File.separator}MicroMsg${File.separator}Download",
        "Android${File.separator}data${File.separator}com.tencent.mobileqq${File.separator}Tencent${File.separator}QQfile_recv",
        "tencent${File.separator}WeixinWork${File.separator}filecache",
        "DingTalk",
        "Android${File.separator}data${File.separator}cn.wps.moffice_eng${File.separator}.cache${File.separator}KingsoftOffice${File.separator}file${File.separator}download",
        "BaiduNetdisk${File.separator}Android",
        "Download",
        "Documents",
        ""
    )
    var currentDir: File? = null

    /**
     * Adds every file whose name ends in ".pdf" to result. The match is case-sensitive, so "A.PDF"
     * is skipped. A missing or unreadable folder gives a null listing and adds nothing.
     */
    private fun collectPdfFiles(file: File, result: MutableList<File>) {
        val startTime = System.currentTimeMillis()
        file.listFiles()?.forEach {
            // subfolders of the search root itself are not scanned
            if (it.isDirectory && file != currentDir) {
                collectPdfFiles(it, result)
            } else if (it.isFile && it.name.endsWith(".pdf")) {
                result.add(it)
            }
            if(it.isFile) {
                Logger.debug("nothing", it.path)
            }
        }
        Logger.debug("fuck",
            "cost:${System.currentTimeMillis() - startTime} 文件夹名: ${file.path}  总共找到的: ${result.size} 文件夹文件数: ${file.list()?.size}"
        )

    }

    fun searchAllPDFFiles(root: File) = viewModelScope.launch(Dispatchers.Default) {
        currentDir = root
        val result = mutableListOf<File>()
        // Joins each entry to the root. The empty entry names the root itself, so from it only
        // PDFs lying directly in the root are added.
        defaultDirs.map { File(root.path + File.separator + it) }.forEach {
            collectPdfFiles(it, result)
        }
        // Uses postValue because this runs on Dispatchers.Default.
        searchResult.postValue(result)
    }

}
