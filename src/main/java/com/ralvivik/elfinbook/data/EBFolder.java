/*
 * Defines the Realm model for a node in a folder tree. Each folder can link to a parent EBFolder,
 * a list of subfolders and a list of EBDocument entries, and holds a name, path, level, index,
 * stick flag and creation and update times. As in EBDocument, every public accessor goes through a
 * realmGet$ or realmSet$ method, which Realm overrides for stored objects. compareTo treats two
 * folders as equal when their paths match.
 */
package com.ralvivik.elfinbook.data;

import com.ralvivik.elfinbook.tools.StringUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.g;

/**
 * Comparable is typed to EBFolder, so compareTo needs no cast, unlike EBDocument's.
 */
public class EBFolder extends RealmObject implements g, Comparable<EBFolder>{
    private String name;
    private String path;
    private int level;
    /**
     * Stored as creatTime to match the name the migrations give the createTime column.
     */
    private long creatTime;
    /**
     * parentFolder and subFolders are separate links. Setting one never changes the other, so code
     * that builds the tree must set both.
     */
    private EBFolder parentFolder;
    private RealmList<EBDocument> docs;
    private RealmList<EBFolder> subFolders;
    private boolean stick;
    /**
     * The version 9 migration adds updateTime and stick. The step that runs on every migration
     * adds index when it is missing.
     */
    private long updateTime;
    private int index;

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    public boolean isStick() {
        return realmGet$stick();
    }

    public void setStick(boolean stick) {
        realmSet$stick(stick);
    }

    public int getIndex() {
        return realmGet$index();
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public int getLevel() {
        return realmGet$level();
    }

    public void setLevel(int level) {
        realmSet$level(level);
    }

    public long getCreateTime() {
        return realmGet$creatTime();
    }

    public void setCreateTime(long createTime) {
        realmSet$creatTime(createTime);
    }

    public EBFolder getParentFolder() {
        return realmGet$parentFolder();
    }

    public void setParentFolder(EBFolder parentFolder) {
        realmSet$parentFolder(parentFolder);
    }

    public RealmList<EBDocument> getDocs() {
        return realmGet$docs();
    }

    public void setDocs(RealmList<EBDocument> docs) {
        realmSet$docs(docs);
    }

    public RealmList<EBFolder> getSubFolders() {
        return realmGet$subFolders();
    }

    public void setSubFolders(RealmList<EBFolder> subFolders) {
        realmSet$subFolders(subFolders);
    }

    /**
     * Unlike EBDocument, both paths are checked for emptiness. The result is 0 only when both are
     * non-empty and equal, for example "a" against "a", and 1 otherwise. It is never negative. A
     * null o throws NullPointerException.
     */
    @Override
    public int compareTo(EBFolder o) {
        if (!StringUtils.isEmpty(o.getPath()) && !StringUtils.isEmpty(this.getPath()) && o.getPath().equals(this.getPath())){
            return 0;
        }else
            return 1;
    }

    @Override
    public long realmGet$creatTime() {
        return creatTime;
    }

    /**
     * The raw RealmList return relies on an unchecked conversion in getDocs.
     */
    @Override
    public RealmList realmGet$docs() {
        return docs;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public String realmGet$name() {
        return name;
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
    public boolean realmGet$stick() {
        return stick;
    }

    @Override
    public RealmList realmGet$subFolders() {
        return subFolders;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$creatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    /**
     * Stores the given list reference itself; the items are not copied.
     */
    @Override
    public void realmSet$docs(RealmList docs) {
        this.docs = docs;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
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
    public void realmSet$parentFolder(EBFolder parentFolder) {
        this.parentFolder = parentFolder;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$stick(boolean stick) {
        this.stick = stick;
    }

    @Override
    public void realmSet$subFolders(RealmList subFolders) {
        this.subFolders = subFolders;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
