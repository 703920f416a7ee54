/*
 * Splits the saved tool list from AppConfig into a usual list and four category lists (scan, edit,
 * convert and other, for types 0 to 3), each published through its own LiveData. Moving an entry
 * between usual and its category changes both lists and re-posts all five values, and saveData
 * flattens the lists back into AppConfig. The usual list may end with an All Tools entry of type
 * -1, and addPuzzleTool puts the puzzle tool (func 12) just before the last entry. Methods set
 * LiveData.value, so they must run on the main thread.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.network.glide.model.LoadState
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.TdUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ToolBoxViewModel(private val showAllTool: Boolean) : ViewModel() {
    companion object {
    }
    /**
     * Category lists stay ordered by func through insertSorted; usual keeps saved order, then
     * append order.
     */
    private val usualTools = ArrayList<ItemData>()
    private val scanTools = ArrayList<ItemData>()
    private val editTools = ArrayList<ItemData>()
    private val convertTools = ArrayList<ItemData>()
    private val otherTools = ArrayList<ItemData>()

    private val usualLiveData = MutableLiveData<LoadState<ArrayList<ItemData>>>()
    private val scanLiveData = MutableLiveData<LoadState<ArrayList<ItemData>>>()
    private val editLiveData = MutableLiveData<LoadState<ArrayList<ItemData>>>()
    private val convertLiveData = MutableLiveData<LoadState<ArrayList<ItemData>>>()
    private val otherLiveData = MutableLiveData<LoadState<ArrayList<ItemData>>>()
    private val puzzleOpenedLiveData = MutableLiveData<LoadState<Boolean>>()

    /**
     * Runs during construction, so the ViewModel must be created on the main thread.
     */
    init {
        loadTools()
    }

    // Inserts the item before the first entry with a greater func, keeping the list ordered
    private fun insertSorted(item: ItemData,list:ArrayList<ItemData>)
    {
        val size = list.size
        if(size>0)
        {
            // Returning right after the add stops the loop before it walks the shifted list. For
            // example, funcs [1, 3, 5] with 4 give [1, 3, 4, 5]; an equal func goes after the
            // existing one.
            list.forEachIndexed { i, itemData ->
                if(itemData.func>item.func)
                {
                    list.add(i,item)
                    return
                }
            }
        }
        // Reached when the list is empty or no entry has a greater func.
        list.add(size,item)
    }
    fun saveData(isOpenPuzzle:Boolean = false)
    {
        // Saved order is usual, scan, edit, convert, other; loadTools re-sorts categories by func,
        // so only the usual order survives a reload.
        val list = ArrayList<ItemData>()
        // With isOpenPuzzle the last usual entry is left out of the saved list when it is the
        // All Tools entry (type -1). After addPuzzleTool that is the entry kept at the end.
        usualTools.forEachIndexed { index, itemData ->
            if(!(index==usualTools.size-1&&isOpenPuzzle&&itemData.type==-1))
            {
                list.add(itemData)
            }
        }
        // num counts every usual entry, including an All Tools entry left out of the saved list.
        val num = usualTools.size
        scanTools.forEach { list.add(it)}
        editTools.forEach { list.add(it) }
        convertTools.forEach { list.add(it) }
        otherTools.forEach { list.add(it) }
        // GlobalScope is not tied to this ViewModel, so tracking and saving still run after it is
        // cleared.
        GlobalScope.launch {
            TdUtils.trackEvent("QuickEntry_FinishEdit", "", mapOf("num" to num))
            AppConfig.saveToolList(list)
        }
    }
    /**
     * index must be the entry's position in its own category list. A type outside 0 to 3 removes
     * nothing, but the entry is still added to usual.
     */
    fun addToUsual(data: ItemData,index:Int)
    {
        when(data.type)
        {
            0->{
                scanTools.removeAt(index)
            }
            1->{
                editTools.removeAt(index)
            }
            2->{
                convertTools.removeAt(index)
            }
            3->{
                otherTools.removeAt(index)
            }
        }
        data.isUsual = true
        // Appends at the very end, after any All Tools entry.
        usualTools.add(data)
        usualLiveData.value = LoadState.Success(usualTools)
        scanLiveData.value = LoadState.Success(scanTools)
        editLiveData.value = LoadState.Success(editTools)
        convertLiveData.value = LoadState.Success(convertTools)
        otherLiveData.value = LoadState.Success(otherTools)

    }
    /**
     * The 9-entry cap counts any All Tools entry too.
     */
    fun canAddUsual():Boolean
    {
        return usualTools.size<9
    }
    /**
     * Reads the saved list in AppConfig, not the lists in memory. It returns -1 when the puzzle
     * tool (func 12) is already saved; otherwise it returns the current usual size.
     */
    fun findUsualInsertIndex():Int
    {
        val allList = AppConfig.getToolList()
        allList.forEach {
            if(it.func==12)
            {
                return@findUsualInsertIndex -1
            }
        }
        return usualTools.size
    }
    /**
     * index must be the entry's position in usual; the entry goes back to its category in func
     * order.
     */
    fun removeFromUsual(data: ItemData,index:Int)
    {
        usualTools.removeAt(index)
        data.isUsual = false
        when(data.type)
        {
            0->{
                insertSorted(data,scanTools)
            }
            1->{
                insertSorted(data,editTools)
            }
            2->{
                insertSorted(data,convertTools)
            }
            3->{
                insertSorted(data,otherTools)
            }
        }
        usualLiveData.value = LoadState.Success(usualTools)
        scanLiveData.value = LoadState.Success(scanTools)
        editLiveData.value = LoadState.Success(editTools)
        convertLiveData.value = LoadState.Success(convertTools)
        otherLiveData.value = LoadState.Success(otherTools)
    }

    fun getOtherLiveData(): LiveData<LoadState<ArrayList<ItemData>>> {
        return otherLiveData
    }

    fun getEditLiveData(): LiveData<LoadState<ArrayList<ItemData>>> {
        return editLiveData
    }

    fun getScanLiveData(): LiveData<LoadState<ArrayList<ItemData>>> {
        return scanLiveData
    }

    fun getPuzzleOpenedLiveData(): LiveData<LoadState<Boolean>> {
        return puzzleOpenedLiveData
    }

    fun getUsualLiveData(): LiveData<LoadState<ArrayList<ItemData>>> {
        return usualLiveData
    }
    fun getConvertLiveData(): LiveData<LoadState<ArrayList<ItemData>>> {
        return convertLiveData
    }
    fun loadTools()
    {
        // Entries flagged isUsual keep their saved order. The other entries are sorted by func
        // into their category, and any whose type is outside 0 to 3 are dropped.
        val allList = AppConfig.getToolList()
        usualTools.clear()
        scanTools.clear()
        editTools.clear()
        convertTools.clear()
        otherTools.clear()

        allList.forEach {
            if(it.isUsual)
            {
                usualTools.add(it)
                return@forEach
            }
            when(it.type)
            {
                0->{
                    insertSorted(it,scanTools)
                }
                1->{
                    insertSorted(it,editTools)
                }
                2->{
                    insertSorted(it,convertTools)
                }
                3->{
                    insertSorted(it,otherTools)
                }
            }
        }
        // Needs showAllTool and at least one usual entry, so an empty usual list shows no All
        // Tools entry.
        if(showAllTool&&usualTools.size>0)
        {
            usualTools.add(
                ItemData(
                    R.mipmap.file_navi_icon_all,
                    R.string.AllTools,
                    -1,
                    0,
                    true,
                    null
                ))
        }
        usualLiveData.value = LoadState.Success(usualTools)
        scanLiveData.value = LoadState.Success(scanTools)
        editLiveData.value = LoadState.Success(editTools)
        convertLiveData.value = LoadState.Success(convertTools)
        otherLiveData.value = LoadState.Success(otherTools)
    }
    /**
     * Slot of the puzzle tool (func 12) among the usual tools while its tip has not been shown;
     * -1 once the tip was shown or when the tool is not among them.
     */
    fun getPuzzleOrder(): Int =
        if (AppConfig.getString("puzzleTipShown") == "1") -1 else usualTools.indexOfFirst { it.func == 12 }

    /** Records that the puzzle tip was shown, so later puzzle opens go straight to the game. */
    fun markPuzzleTipShown() = AppConfig.saveString("puzzleTipShown", "1")

    fun addPuzzleTool() {
        //最多只能保存9个工具，如果此时usual满了则取消最后一个
        if(usualTools.size==10)
        {
            val data = usualTools[8]
            usualTools.removeAt(8)
            data.isUsual = false
            when(data.type)
            {
                0->{
                    insertSorted(data,scanTools)
                }
                1->{
                    insertSorted(data,editTools)
                }
                2->{
                    insertSorted(data,convertTools)
                }
                3->{
                    insertSorted(data,otherTools)
                }
            }
        }
        // Inserted before the current last entry. For example, [A, B, All Tools] becomes [A, B,
        // Puzzle, All Tools].
        if(usualTools.size>0)
        {
            usualTools.add(usualTools.size-1,
                ItemData(
                    R.mipmap.file_navi_icon_puzzle,
                    R.string.CILIPINGTU,
                    2, 12,
                    true,
                    null
                )
                )
        }
        else
        {
           // With no usual entries, both the puzzle tool and an All Tools entry are added,
           // whatever showAllTool is.
           usualTools.add( ItemData(
               R.mipmap.file_navi_icon_puzzle,
               R.string.CILIPINGTU,
               2, 12,
               true,
               null
           ))
            usualTools.add(
                ItemData(
                    R.mipmap.file_navi_icon_all,
                    R.string.AllTools,
                    -1,
                    0,
                    true,
                    null
                ))

        }
        // Saving runs on another coroutine; the lists are copied before it starts.
        saveData(true)
        usualLiveData.value = LoadState.Success(usualTools)
        // Tells observers the puzzle tool was added; nothing in this class sets it back to false.
        puzzleOpenedLiveData.value = LoadState.Success(true)
    }
}
