/*
 * Defines the Realm model for one document: a name, an ordered list of EBPaper pages, creation and
 * update times, a path, an optional parent EBFolder, received-file details, a level and a stick
 * flag. Every public getter and setter goes through a realmGet$ or realmSet$ method instead of the
 * field. Realm overrides these in its managed proxy subclass, so reads and writes on a stored
 * object go to the database. compareTo reports equality by path alone.
 */
package com.ralvivik.elfinbook.data;

import com.ralvivik.elfinbook.tools.StringUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.e;

/**
 * Comparable is raw here, so compareTo takes Object and casts it.
 */
public class EBDocument extends RealmObject implements e, Comparable{

    private String name;
    private RealmList<EBPaper> papers;
    /**
     * The stored name is creatTime, the name the migrations rename createTime to. getCreateTime
     * and setCreateTime map onto it.
     */
    private long creatTime;
    private long updateTime;
    private String path;
    private EBFolder parentFolder;
    private EBRecievedFile recievedFileInfo;
    private int level;
    /**
     * stick is one of the fields the version 9 migration adds to EBDocument.
     */
    private boolean stick;

    public boolean isStick() {
        return realmGet$stick();
    }

    public void setStick(boolean stick) {
        realmSet$stick(stick);
    }

    public int getLevel() {
        return realmGet$level();
    }

    public void setLevel(int level) {
        realmSet$level(level);
    }

    /**
     * These accessors keep the name of the older ebShareInfo link but read and write
     * recievedFileInfo, the link that replaced it in the version 5 migration.
     */
    public EBRecievedFile getEbShareInfo() {
        return realmGet$recievedFileInfo();
    }

    public void setEbShareInfo(EBRecievedFile ebShareInfo) {
        realmSet$recievedFileInfo(ebShareInfo);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public long getCreateTime() {
        return realmGet$creatTime();
    }

    public void setCreateTime(long createTime) {
        realmSet$creatTime(createTime);
    }

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    public RealmList<EBPaper> getPapers() {
        return realmGet$papers();
    }

    public void setPapers(RealmList<EBPaper> papers) {
        realmSet$papers(papers);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public EBFolder getParentFolder() {
        return realmGet$parentFolder();
    }

    public void setParentFolder(EBFolder parentFolder) {
        realmSet$parentFolder(parentFolder);
    }

    /**
     * Returns 0 only when StringUtils.isEmpty reports this path as not empty and it equals o's
     * path. Otherwise it returns 1 and never a negative value: paths "a" and "a" give 0, and "a"
     * and "b" give 1. An argument that is not an EBDocument makes the cast throw
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        if (!StringUtils.isEmpty(this.getPath()) && this.getPath().equals(((EBDocument)o).getPath())){
            return 0;
        }else
            return 1;
    }

    /**
     * These plain accessors back the getters on an object that Realm does not manage.
     */
    @Override
    public long realmGet$creatTime() {
        return creatTime;
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    /**
     * This returns the raw RealmList type, so getPapers' RealmList<EBPaper> result depends on an
     * unchecked conversion.
     */
    @Override
    public RealmList realmGet$papers() {
        return papers;
    }

    @Override
    public EBFolder realmGet$parentFolder() {
        return parentFolder;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public EBRecievedFile realmGet$recievedFileInfo() {
        return recievedFileInfo;
    }

    @Override
    public boolean realmGet$stick() {
        return stick;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$creatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$papers(RealmList papers) {
        this.papers = papers;
    }

    @Override
    public void realmSet$parentFolder(EBFolder parentFolder) {
        this.parentFolder = parentFolder;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$recievedFileInfo(EBRecievedFile recievedFileInfo) {
        this.recievedFileInfo = recievedFileInfo;
    }

    @Override
    public void realmSet$stick(boolean stick) {
        this.stick = stick;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
