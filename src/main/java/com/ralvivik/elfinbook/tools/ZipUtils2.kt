package com.ralvivik.elfinbook.tools

import g.a.a.a.c_2
import g.a.a.d.f_2
import java.io.File

object ZipUtils2 {

    /*
    * 解压文件到指定目录
    */
    @Throws(Exception::class)
    fun unzip(zipFile: File, dest: String, password: String? = null): List<File> {
        val zFile = c_2(zipFile)
        zFile.n("UTF-8")
        if (!zFile.l()) {
            throw Exception("压缩文件不合法,可能被损坏.")
        }

        val dir = File(dest)
        if (!dir.isDirectory && !dir.exists()) {
            dir.mkdir()
        }
        if (zFile.k()) {
            zFile.o(password?.toCharArray())
        }

        @Suppress("UNCHECKED_CAST")
        val zipFileHeaders = zFile.j() as List<f_2?>
        // All entry names are checked before h(dest) runs, so one unsafe name throws and h is
        // never called.
        for (zipFileHeader in zipFileHeaders) {
            val entryName = zipFileHeader?.k() ?: continue
            if (!isInsideDir(dir, entryName)) {
                throw Exception("压缩文件包含非法路径: $entryName")
            }
        }
        zFile.h(dest)

        val extractedFiles = ArrayList<File>()

        for (zipFileHeader in zipFileHeaders) {
            if (!zipFileHeader!!.v()) {
                extractedFiles.add(File(dir, zipFileHeader.k()))
            }
        }
        // The source archive is deleted only after success; any throw above leaves it in place.
        if (zipFile.exists()) {
            zipFile.delete()
        }
        return extractedFiles

    }

    /**
     * canonicalFile resolves ".." and symlinks. The trailing separator stops a sibling such as
     * /out2 from passing as inside /out.
     */
    private fun isInsideDir(dir: File, entryName: String): Boolean {
        val base = dir.canonicalFile
        val target = File(base, entryName).canonicalFile
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return target == base || target.path.startsWith(prefix)
    }
}
