// Stand-in for the app's own backend: the sync store. Folders, documents and papers pushed by the
// app (v1/sync/send/json) are kept per account in memory with a change counter; each device (by
// its device_token) pulls what changed since its last commit (sync/folder|document|paper, then
// sync/commit/{syncId}): rows it already knows come back as "update" (with the rowId the server
// gave them), others as "insert", removals as "delete". Removed rows go to the recycle bin
// (trash/*). Page images (v1/sync/image) are kept as files; thumbnails are scaled copies. Share
// codes (share/*) and stickers (sticker/*) are kept here too.
package com.ralvivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivik.backend.Backend.Account;
import com.ralvivik.backend.BackendServer.Answer;
import com.ralvivik.backend.BackendServer.Part;
import com.ralvivik.backend.BackendServer.Req;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static com.ralvivik.backend.Backend.arr;
import static com.ralvivik.backend.Backend.mapOf;
import static com.ralvivik.backend.Backend.nz;
import static com.ralvivik.backend.Backend.obj;
import static com.ralvivik.backend.Backend.str;
import static com.ralvivik.backend.Backend.toInt;
import static com.ralvivik.backend.BackendServer.envelope;
import static com.ralvivik.backend.BackendServer.ok;

/**
 * Keeps one UserData per account uid, and changes to that data happen inside methods or blocks
 * synchronized on this object. One per-account counter is bumped both to mint rowIds and to stamp
 * row and removal versions, so a pull returns each row or removal whose version is above the
 * device's committed mark for that table. A pull saves the ids and the counter value it saw under
 * a fresh syncId, and only the matching commit raises that mark and adds those ids to the device's
 * known set, so a pull that is never committed is sent again on the next pull. Shares are kept
 * outside the accounts, keyed by code, and are looked up again in the owner's rows each time they
 * are read.
 */
public final class SyncStore {

    static final String SHARE_SYMBOL = "\u20ac";
    static final String[] TABLES = {"folder", "document", "paper"};
    static final long TRASH_DAYS = 30;
    private static final java.util.concurrent.atomic.AtomicLong SYNC_IDS = new java.util.concurrent.atomic.AtomicLong(1000);

    static String idKey(String table) {
        return table.equals("folder") ? "folderId" : table.equals("document") ? "docId" : "paperId";
    }

    static final class Row {
        JsonObject data;
        long version;
    }

    static final class Removal {
        String rowId;
        String id;
        long version;
    }

    static final class Trashed {
        JsonObject data;
        long deletedAt;
    }

    static final class Pending {
        String table;
        long version;
        Set<String> ids = new HashSet<>();
    }

    static final class Device {
        final Map<String, Long> committed = new HashMap<>();
        final Map<String, Set<String>> known = new HashMap<>();
        final Map<String, Pending> pending = new HashMap<>();

        Set<String> known(String table) {
            return known.computeIfAbsent(table, t -> new HashSet<>());
        }
    }

    /** Everything one account has stored. */
    static final class UserData {
        long counter;
        final Map<String, Map<String, Row>> rows = new HashMap<>();
        final Map<String, List<Removal>> removals = new HashMap<>();
        final Map<String, Map<String, Trashed>> trash = new HashMap<>();
        final Map<String, Device> devices = new HashMap<>();
        final JsonArray subscriptions = new JsonArray();
        final JsonArray customStickers = new JsonArray();

        Map<String, Row> rows(String table) {
            return rows.computeIfAbsent(table, t -> new LinkedHashMap<>());
        }

        Map<String, Trashed> trash(String table) {
            return trash.computeIfAbsent(table, t -> new LinkedHashMap<>());
        }

        List<Removal> removals(String table) {
            return removals.computeIfAbsent(table, t -> new ArrayList<>());
        }

        Device device(String token) {
            return devices.computeIfAbsent(token == null ? "" : token, t -> new Device());
        }
    }

    /** A share code: the owner and the document it opens. */
    static final class Share {
        int ownerUid;
        String docId;
        String paperId;
        String extractionCode;
    }

    private final Backend backend;
    private final Map<Integer, UserData> users = new ConcurrentHashMap<>();
    private final Map<String, Share> shares = new ConcurrentHashMap<>();

    SyncStore(Backend backend) {
        this.backend = backend;
    }

    UserData data(Account a) {
        return users.computeIfAbsent(a.uid, u -> new UserData());
    }

    File imageDir(int uid) {
        File d = new File(new File(backend.server.dataDir, "images"), String.valueOf(uid));
        d.mkdirs();
        return d;
    }

    /** The stored image of a page, by file name, or null. */
    File image(Account a, String fileName) {
        if (fileName == null) return null;
        File f = new File(imageDir(a.uid), Backend.safe(new File(fileName).getName()));
        return f.isFile() ? f : null;
    }

    long usedSpace(Account a) {
        long sum = 0;
        File[] files = imageDir(a.uid).listFiles();
        if (files != null) for (File f : files) sum += f.length();
        return sum;
    }

    /** The rows an account holds in one table (for tests and the OCR side). */
    public synchronized List<JsonObject> rows(Account a, String table) {
        List<JsonObject> l = new ArrayList<>();
        for (Row r : data(a).rows(table).values()) l.add(r.data.deepCopy());
        return l;
    }

    synchronized JsonObject row(Account a, String table, String id) {
        Row r = data(a).rows(table).get(id);
        return r == null ? null : r.data;
    }

    // ---- routing ----

    Answer route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("files/")) return file(p.substring(6));
        Account a = backend.auth(r);
        if (p.equals("sync/init")) {
            // The access token also arrives signed in the "token" query parameter.
            if (a == null) return Backend.tokenInvalid();
            synchronized (this) {
                data(a).device(r.p("device_token"));
            }
            return ok(mapOf("uid", a.uid));
        }
        if (a == null) return Backend.tokenInvalid();
        if (p.startsWith("sync/thumbnail/")) return thumbnail(a, p.substring("sync/thumbnail/".length()));
        if (p.startsWith("sync/commit/")) return commit(a, r, p.substring("sync/commit/".length()));
        switch (p) {
            case "sync/cloud":
                return ok(backend.cloudSpace(a));
            case "v1/sync/send/json":
                return push(a, r);
            case "sync/folder":
                return pull(a, r, "folder");
            case "sync/document":
                return pull(a, r, "document");
            case "sync/paper":
                return pull(a, r, "paper");
            case "v1/sync/image":
                return uploadImage(a, r);
            case "sync/getImage": {
                File f = image(a, r.p("fileName"));
                if (f == null) return envelope("404", "No such image.", null);
                return ok(backend.server.url() + "files/images/" + a.uid + "/" + f.getName());
            }
            case "trash/folder":
                return trashList(a, r, "folder");
            case "trash/document":
                return trashList(a, r, "document");
            case "trash/paper":
                return trashList(a, r, "paper");
            case "trash/recover/folder":
                return recover(a, "folder", r.p("folderId"), "parentFolderId", r.p("parentFolderId"));
            case "trash/recover/document":
                return recover(a, "document", r.p("docId"), "parentFolderId", r.p("parentFolderId"));
            case "trash/recover/paper":
                return recover(a, "paper", r.p("paperId"), "parentDocId", r.p("parentDocId"));
            case "trash/delete":
                return trashDelete(a, obj(r.json()));
            case "share/code":
                return shareCode(a, r);
            case "share/search": {
                Share s = shares.get(nz(r.p("code")));
                if (s == null) return envelope("1007", "This share code is invalid.", null);
                if (s.extractionCode != null && !s.extractionCode.equals(r.p("extractionCode"))) {
                    return Backend.tip("Wrong extraction code.");
                }
                Map<String, Object> doc = sharedDoc(r.p("code"), s);
                return doc == null ? envelope("1007", "This share code is invalid.", null) : ok(doc);
            }
            case "share/search/list": {
                Share s = shares.get(nz(r.p("code")));
                Map<String, Object> doc = s == null ? null : sharedDoc(r.p("code"), s);
                List<Object> list = new ArrayList<>();
                if (doc != null) list.add(doc);
                return ok(mapOf("list", list));
            }
            case "share/save":
                return shareSave(a, r);
            case "sticker/subscribe/sync":
                synchronized (this) {
                    applyStickerSync(data(a).subscriptions, obj(r.json()), "stickerCollectionId");
                }
                return ok(mapOf("saved", 1));
            case "sticker/sync":
                synchronized (this) {
                    JsonArray own = data(a).customStickers;
                    JsonObject body = obj(r.json());
                    for (JsonElement url : arr(body.get("insert"))) {
                        own.add(BackendServer.GSON.toJsonTree(mapOf("stickerId", backend.newId(), "stickerCollectionId", 0,
                                "name", "", "imageUrl", url.getAsString(), "rowVersion", 1, "sortIndex", own.size())));
                    }
                    applyStickerSync(own, body, "stickerId");
                }
                return ok(mapOf("saved", 1));
            case "sticker/subscribe/list":
                return ok(mapOf("list", data(a).subscriptions));
            case "sticker/custom":
                return ok(mapOf("stickers", data(a).customStickers));
            case "sticker/search": {
                String key = nz(r.p("keywords")).toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonElement e : data(a).customStickers) {
                    if (!key.isEmpty() && e.toString().toLowerCase().contains(key)) found.add(e);
                }
                return ok(mapOf("list", found));
            }
            default:
                return null;
        }
    }

    /** A sticker list's sync: "delete" holds the ids to drop, "update" each kept one's new sortIndex. */
    private static void applyStickerSync(JsonArray list, JsonObject sync, String idKey) {
        Set<String> gone = new HashSet<>();
        for (JsonElement id : arr(sync.get("delete"))) gone.add(id.getAsString());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (gone.contains(str(obj(list.get(i)), idKey))) list.remove(i);
        }
        for (JsonElement update : arr(sync.get("update"))) {
            for (JsonElement item : list) {
                if (str(obj(item), idKey).equals(str(obj(update), idKey))) {
                    obj(item).add("sortIndex", obj(update).get("sortIndex"));
                }
            }
        }
    }

    /** Subscribes an account to a sticker set (which the web sticker store does on a device). */
    synchronized void subscribe(Account a, JsonObject set) {
        data(a).subscriptions.add(set);
    }

    // ---- push / pull / commit ----

    private synchronized Answer push(Account a, Req r) {
        JsonObject body = obj(r.json());
        UserData u = data(a);
        Device dev = u.device(r.p("device_token"));
        int changed = 0;
        for (String table : TABLES) {
            JsonObject t = obj(body.get(table));
            String key = idKey(table);
            Map<String, Row> rows = u.rows(table);
            List<JsonElement> upserts = new ArrayList<>();
            arr(t.get("insert")).forEach(upserts::add);
            arr(t.get("update")).forEach(upserts::add);
            for (JsonElement e : upserts) {
                JsonObject o = obj(e).deepCopy();
                String id = str(o, key);
                if (id == null || id.isEmpty()) continue;
                Row row = rows.get(id);
                String rowId = row != null ? str(row.data, "rowId") : str(o, "rowId");
                if (rowId == null || rowId.isEmpty()) rowId = "R" + a.uid + "x" + (++u.counter);
                o.addProperty("rowId", rowId);
                if (row == null) {
                    row = new Row();
                    rows.put(id, row);
                }
                row.data = o;
                row.version = ++u.counter;
                dev.known(table).add(id);
                changed++;
            }
            for (JsonElement e : arr(t.get("delete"))) {
                String rowId = str(obj(e), "rowId");
                if (rowId == null) continue;
                String id = null;
                for (Map.Entry<String, Row> en : rows.entrySet()) {
                    if (rowId.equals(str(en.getValue().data, "rowId"))) id = en.getKey();
                }
                if (id == null) continue;
                remove(u, table, id, true);
                changed++;
            }
        }
        return ok(mapOf("changed", changed));
    }

    /** Takes a row out (into the bin when toTrash) and records the removal for other devices. */
    private void remove(UserData u, String table, String id, boolean toTrash) {
        Row row = u.rows(table).remove(id);
        if (row == null) return;
        Removal rm = new Removal();
        rm.rowId = str(row.data, "rowId");
        rm.id = id;
        rm.version = ++u.counter;
        u.removals(table).add(rm);
        for (Device d : u.devices.values()) d.known(table).remove(id);
        if (toTrash) {
            Trashed t = new Trashed();
            t.data = row.data;
            t.deletedAt = System.currentTimeMillis();
            u.trash(table).put(id, t);
        }
    }

    private synchronized Answer pull(Account a, Req r, String table) {
        UserData u = data(a);
        Device dev = u.device(r.p("device_token"));
        long since = dev.committed.getOrDefault(table, 0L);
        List<JsonObject> insert = new ArrayList<>();
        List<JsonObject> update = new ArrayList<>();
        List<Map<String, Object>> delete = new ArrayList<>();
        Pending pending = new Pending();
        pending.table = table;
        pending.version = u.counter;
        for (Map.Entry<String, Row> e : u.rows(table).entrySet()) {
            if (e.getValue().version <= since) continue;
            (dev.known(table).contains(e.getKey()) ? update : insert).add(e.getValue().data);
            pending.ids.add(e.getKey());
        }
        for (Removal rm : u.removals(table)) {
            if (rm.version > since) delete.add(mapOf("rowId", rm.rowId, "showFlag", 1));
        }
        long syncId = SYNC_IDS.incrementAndGet();
        dev.pending.put(String.valueOf(syncId), pending);
        return ok(mapOf("syncId", syncId, "insert", insert, "update", update, "delete", delete));
    }

    private synchronized Answer commit(Account a, Req r, String syncId) {
        Device dev = data(a).device(r.p("device_token"));
        Pending p = dev.pending.remove(syncId);
        if (p == null) return envelope("2000", "Unknown syncId " + syncId, null);
        dev.committed.merge(p.table, p.version, Math::max);
        dev.known(p.table).addAll(p.ids);
        return ok(mapOf("syncId", syncId));
    }

    // ---- images ----

    private Answer uploadImage(Account a, Req r) throws IOException {
        Part file = r.files.get("file");
        if (file == null) return envelope("2000", "No file part.", null);
        long total = Backend.BASE_SPACE + (a.vip == 1 ? Backend.VIP_SPACE : 0);
        if (usedSpace(a) + file.bytes.length > total) return envelope("1006", "Cloud space is full.", null);
        String name = Backend.safe(new File(r.p("fileName") != null ? r.p("fileName") : file.fileName).getName());
        Files.write(new File(imageDir(a.uid), name).toPath(), file.bytes);
        return ok(name);
    }

    private Answer thumbnail(Account a, String imagePath) throws IOException {
        File f = image(a, java.net.URLDecoder.decode(imagePath, "UTF-8"));
        if (f == null) return Answer.raw(404, "text/plain", "no such image".getBytes());
        byte[] bytes = Files.readAllBytes(f.toPath());
        try {
            BufferedImage src = ImageIO.read(f);
            if (src != null && src.getWidth() > 300) {
                int w = 300;
                int h = Math.max(1, src.getHeight() * w / src.getWidth());
                BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = dst.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(src, 0, 0, w, h, null);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(dst, "jpg", out);
                bytes = out.toByteArray();
            }
        } catch (Exception e) {
            // not an image the JDK can read: the original bytes are sent
        }
        return Answer.raw(200, "image/jpeg", bytes);
    }

    private Answer file(String rel) throws IOException {
        File root = backend.server.dataDir;
        File f = rel.startsWith("images/") ? new File(root, rel) : new File(new File(root, "files"), rel);
        if (!f.getCanonicalPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
            return Answer.raw(404, "text/plain", "not found".getBytes());
        }
        String type = rel.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                : rel.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                : rel.endsWith(".png") ? "image/png" : rel.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        return Answer.raw(200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- recycle bin ----

    private synchronized Answer trashList(Account a, Req r, String table) {
        UserData u = data(a);
        List<JsonObject> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Trashed t : u.trash(table).values()) {
            JsonObject m = t.data.deepCopy();
            // seconds until it is removed for good
            m.addProperty("remainingTime", Math.max(0, (t.deletedAt + TRASH_DAYS * 86400000L - now) / 1000));
            if (table.equals("folder")) {
                String id = str(t.data, "folderId");
                m.addProperty("folderCount", countChildren(u, "folder", "parentFolderId", id));
                m.addProperty("documentCount", countChildren(u, "document", "parentFolderId", id));
            } else if (table.equals("document")) {
                m.addProperty("thumbnail", nz(str(t.data, "thumbnailPath")));
                m.addProperty("paperCount", countChildren(u, "paper", "parentDocId", str(t.data, "docId")));
            }
            items.add(m);
        }
        int size = Backend.toInt(r.p("limit")) > 0 ? Backend.toInt(r.p("limit")) : 20;
        return ok(mapOf("list", Backend.page(items, r.p("page"), r.p("limit")), "total", items.size(),
                "pageNum", Math.max(1, toInt(r.p("page"))), "pages", (items.size() + size - 1) / size, "size", size));
    }

    private static int countChildren(UserData u, String table, String parentKey, String id) {
        int n = 0;
        for (Trashed t : u.trash(table).values()) if (id != null && id.equals(str(t.data, parentKey))) n++;
        return n;
    }

    private synchronized Answer recover(Account a, String table, String id, String parentKey, String parent) {
        UserData u = data(a);
        Trashed t = u.trash(table).remove(nz(id));
        if (t == null) return Backend.tip("Not in the recycle bin.");
        JsonObject o = t.data;
        if (parent != null && !parent.isEmpty()) o.addProperty(parentKey, parent);
        o.addProperty("rowId", "R" + a.uid + "x" + (++u.counter));
        Row row = new Row();
        row.data = o;
        row.version = ++u.counter;
        u.rows(table).put(id, row);
        if (table.equals("document")) {
            // its pages come back with it
            List<String> pages = new ArrayList<>();
            for (Map.Entry<String, Trashed> e : u.trash("paper").entrySet()) {
                if (id.equals(str(e.getValue().data, "parentDocId"))) pages.add(e.getKey());
            }
            for (String paperId : pages) recover(a, "paper", paperId, "parentDocId", null);
        }
        return ok(mapOf("recovered", id));
    }

    synchronized void trash(Account a, String table, JsonObject row) {
        Trashed t = new Trashed();
        t.data = row;
        t.deletedAt = System.currentTimeMillis();
        String key = table.equals("folder") ? "folderId" : table.equals("document") ? "docId" : "paperId";
        data(a).trash(table).put(str(row, key), t);
    }

    private synchronized Answer trashDelete(Account a, JsonObject cmd) {
        UserData u = data(a);
        int n = 0;
        String[][] lists = {{"folder", "folderIdList"}, {"document", "docIdList"}, {"paper", "paperIdList"}};
        for (String[] l : lists) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : arr(cmd.get(l[1]))) ids.add(e.getAsString());
            // "*" (the bin's "clear all") stands for every item of the table
            if (ids.contains("*")) ids = new ArrayList<>(u.trash(l[0]).keySet());
            for (String id : ids) {
                Trashed t = u.trash(l[0]).remove(id);
                if (t == null) continue;
                n++;
                if (l[0].equals("paper")) {
                    File f = image(a, str(t.data, "imagePath"));
                    if (f != null) f.delete();
                }
            }
        }
        return ok(mapOf("deleted", n));
    }

    // ---- share codes ----

    private synchronized Answer shareCode(Account a, Req r) {
        JsonObject doc = row(a, "document", nz(r.p("docId")));
        if (doc == null) return Backend.tip("Please sync this document first.");
        Share s = new Share();
        s.ownerUid = a.uid;
        s.docId = r.p("docId");
        s.paperId = r.p("paperId");
        s.extractionCode = "true".equals(r.p("encrypt")) ? String.format("%04d", (int) (Math.random() * 10000)) : null;
        String code = backend.hex(4).toUpperCase();
        shares.put(code, s);
        String url = backend.server.url() + "share?code=" + code;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("template", "Open the shared document \"" + nz(str(doc, "docName")) + "\": " + SHARE_SYMBOL + code + SHARE_SYMBOL);
        m.put("code", code);
        m.put("startSymbol", SHARE_SYMBOL);
        m.put("endSymbol", SHARE_SYMBOL);
        m.put("miniUrl", url);
        m.put("url", url);
        m.put("extractionCode", s.extractionCode);
        m.put("urlTemplate", "Open the shared document: " + url);
        return ok(m);
    }

    private synchronized Map<String, Object> sharedDoc(String code, Share s) {
        Account owner = owner(s);
        JsonObject doc = owner == null ? null : row(owner, "document", s.docId);
        if (doc == null) return null;
        JsonObject first = null;
        for (JsonObject p : papersOf(owner, s.docId)) {
            if (s.paperId == null || s.paperId.equals(str(p, "paperId"))) {
                first = p;
                break;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", owner.nickname);
        m.put("headImg", owner.headimgUrl);
        m.put("docId", s.docId);
        m.put("docName", nz(str(doc, "docName")));
        m.put("thumbnail", first == null ? "" : backend.server.url() + "files/images/" + owner.uid + "/" + nz(str(first, "imagePath")));
        m.put("code", code);
        m.put("paperId", first == null ? "" : nz(str(first, "paperId")));
        m.put("ocrResult", first == null ? "" : nz(str(first, "ocrResult")));
        m.put("uid", owner.uid);
        return m;
    }

    private Account owner(Share s) {
        for (Account x : backend.accounts.values()) if (x.uid == s.ownerUid) return x;
        return null;
    }

    private List<JsonObject> papersOf(Account a, String docId) {
        List<JsonObject> l = new ArrayList<>();
        for (Row r : data(a).rows("paper").values()) if (docId.equals(str(r.data, "parentDocId"))) l.add(r.data);
        return l;
    }

    /** Copies the shared document and its pages (with their images) into the caller's account. */
    private synchronized Answer shareSave(Account a, Req r) throws IOException {
        Share s = shares.get(nz(r.p("code")));
        if (s == null) return envelope("1007", "This share code is invalid.", null);
        if (s.extractionCode != null && !s.extractionCode.equals(r.p("extractionCode"))) return Backend.tip("Wrong extraction code.");
        Account owner = owner(s);
        JsonObject doc = owner == null ? null : row(owner, "document", s.docId);
        if (doc == null) return envelope("1007", "This share code is invalid.", null);
        UserData u = data(a);
        String newDocId = "S" + (System.currentTimeMillis() / 1000) + backend.hex(3) + "A";
        JsonObject copy = doc.deepCopy();
        copy.addProperty("docId", newDocId);
        copy.addProperty("rowId", "R" + a.uid + "x" + (++u.counter));
        if (row(a, "folder", nz(str(doc, "parentFolderId"))) == null) copy.remove("parentFolderId");
        Row dr = new Row();
        dr.data = copy;
        dr.version = ++u.counter;
        u.rows("document").put(newDocId, dr);
        int i = 0;
        for (JsonObject p : papersOf(owner, s.docId)) {
            JsonObject pc = p.deepCopy();
            String newPaperId = newDocId + "P" + (i++);
            pc.addProperty("paperId", newPaperId);
            pc.addProperty("parentDocId", newDocId);
            pc.addProperty("rowId", "R" + a.uid + "x" + (++u.counter));
            File img = image(owner, str(p, "imagePath"));
            if (img != null) {
                String copyName = newPaperId + img.getName().substring(Math.max(0, img.getName().lastIndexOf('.')));
                Files.copy(img.toPath(), new File(imageDir(a.uid), copyName).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                pc.addProperty("imagePath", copyName);
            }
            Row pr = new Row();
            pr.data = pc;
            pr.version = ++u.counter;
            u.rows("paper").put(newPaperId, pr);
        }
        return ok(copy);
    }
}
