/*
 * Holds one paper's export entry: an id, name and creation time from the constructor, plus a file
 * path and selection, export and image-background flags set later.
 */
package com.ralvivik.elfinbook.newpaint.export

class PaperExportInfo {
    constructor()

    constructor(paperId: String, paperName: String, createTime: String) : this() {
        this.paperId = paperId
        this.paperName = paperName
        this.createTime = createTime
    }

    var paperId: String = ""

    var paperName: String = ""
        /**
         * Only code inside the class, such as the three-argument constructor, can assign the name.
         */
        private set

    private var createTime = ""

    var filePath = ""

    var isSelected = false

    var isExported = false

    var isImageBackground = false
}
