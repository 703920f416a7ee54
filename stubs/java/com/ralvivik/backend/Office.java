// Stand-in for the app's own backend: text recognition and office files. OCR hands the page image
// on to Debian's tesseract (packages tesseract-ocr, tesseract-ocr-eng); Word and Excel exports are
// written here as minimal .docx / .xlsx files and served under files/.
package com.ralvivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivik.backend.Backend.Account;
import com.ralvivik.backend.BackendServer.Answer;
import com.ralvivik.backend.BackendServer.Part;
import com.ralvivik.backend.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.ralvivik.backend.Backend.arr;
import static com.ralvivik.backend.Backend.mapOf;
import static com.ralvivik.backend.Backend.nz;
import static com.ralvivik.backend.Backend.obj;
import static com.ralvivik.backend.Backend.str;
import static com.ralvivik.backend.BackendServer.envelope;
import static com.ralvivik.backend.BackendServer.ok;

public final class Office {

    /** App language codes and the tesseract language each maps to, with its display name. */
    private static final String[][] LANGS = {
            {"en", "eng", "English"}, {"zh", "chi_sim", "简体中文"}, {"zh-tw", "chi_tra", "繁體中文"},
            {"ja", "jpn", "日本語"}, {"ko", "kor", "한국어"}, {"fr", "fra", "Français"}, {"de", "deu", "Deutsch"},
            {"es", "spa", "Español"}, {"it", "ita", "Italiano"}, {"pt", "por", "Português"}, {"ru", "rus", "Русский"}};

    private final Backend backend;
    private final Map<String, String> results = new ConcurrentHashMap<>(); // uid/fileName -> text

    Office(Backend backend) {
        this.backend = backend;
    }

    Answer route(Req r) throws IOException {
        if (r.path.equals("ocr/lang")) return ok(languages());
        Account a = backend.auth(r);
        if (a == null) return Backend.tokenInvalid();
        switch (r.path) {
            case "ocr/times":
                return ok(backend.ocrLimitInfo(a));
            case "ocr/report":
                a.ocrUsed++;
                return ok(backend.ocrLimitInfo(a));
            case "ocr/uploadImage": {
                Part file = r.files.get("file");
                if (file == null) return envelope("2000", "No file part.", null);
                if (remaining(a) <= 0) return Backend.tip("No text recognitions left today.");
                String name = Backend.safe(new File(r.p("fileName") != null ? r.p("fileName") : file.fileName).getName());
                File f = new File(backend.sync.imageDir(a.uid), name);
                Files.write(f.toPath(), file.bytes);
                String text = recognize(a, f, r.p("ocrLang"));
                a.ocrUsed++;
                return ok(result(nz(r.p("paperId")), text));
            }
            case "ocr/view": {
                File f = backend.sync.image(a, r.p("fileName"));
                if (f == null) return envelope("1003", "The image has not been uploaded yet.", null);
                String text = recognize(a, f, r.p("ocrLang"));
                return ok(result(paperIdOf(a, f.getName()), text));
            }
            case "ocr/filter": {
                JsonObject o = obj(r.json());
                String paperId = nz(str(o, "paperId"));
                StringBuilder sb = new StringBuilder();
                // {ocrLang, fileName, paperId, ocrData: {lines: [{text, confidence, vertices}]}}
                for (JsonElement e : arr(obj(o.get("ocrData")).get("lines"))) {
                    String label = str(obj(e), "text");
                    if (label != null && !label.trim().isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(label);
                }
                return ok(result(paperId, sb.toString()));
            }
            case "ocr/excel":
            case "web/excel": {
                if (a.vip != 1 && a.excelUsed >= 3) return Backend.tip("No Excel exports left, upgrade to continue.");
                String paperId = nz(r.p("paperId"));
                String text = pageText(a, paperId, r.p("ocrLang"));
                a.excelUsed++;
                return ok(mapOf("url", writeXlsx(a, paperId, text)));
            }
            case "web/word/json": {
                JsonObject o = obj(r.json());
                List<String> texts = new ArrayList<>();
                for (JsonElement e : arr(o.has("contentList") ? o.get("contentList") : o.get("texts"))) texts.add(e.getAsString());
                String id = str(o, "docId") != null ? str(o, "docId") : str(o, "paperId") != null ? str(o, "paperId") : str(o, "paeprId");
                return ok(mapOf("url", writeDocx(a, id == null ? backend.hex(4) : id, texts)));
            }
            default:
                return null;
        }
    }

    private int remaining(Account a) {
        return (a.vip == 1 ? Backend.VIP_OCR : Backend.FREE_OCR) - a.ocrUsed;
    }

    private static Map<String, Object> result(String paperId, String text) {
        return mapOf("paperId", paperId, "ocrResult", text, "confidence", text.isEmpty() ? "0" : "0.9");
    }

    private String paperIdOf(Account a, String fileName) {
        for (JsonObject p : backend.sync.rows(a, "paper")) {
            if (fileName.equals(str(p, "imagePath"))) return nz(str(p, "paperId"));
        }
        return "";
    }

    /** A page's text: its synced OCR result, else the recognized text of its image. */
    private String pageText(Account a, String paperId, String lang) throws IOException {
        JsonObject p = backend.sync.row(a, "paper", paperId);
        if (p == null) return "";
        String text = str(p, "ocrResult");
        if (text != null && !text.trim().isEmpty()) return text;
        File f = backend.sync.image(a, str(p, "imagePath"));
        return f == null ? "" : recognize(a, f, lang != null ? lang : str(p, "ocrLang"));
    }

    static String tesseractLang(String appLang) {
        if (appLang != null) {
            for (String[] l : LANGS) if (l[0].equalsIgnoreCase(appLang) || l[1].equals(appLang)) return l[1];
        }
        return "eng";
    }

    private static List<String> installed() {
        List<String> l = new ArrayList<>();
        try {
            Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            for (String line : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                l.add(line.trim());
            }
            p.waitFor(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            // tesseract missing: no languages
        }
        return l;
    }

    private static List<Map<String, Object>> languages() {
        List<String> have = installed();
        List<Map<String, Object>> l = new ArrayList<>();
        for (String[] x : LANGS) if (have.contains(x[1])) l.add(mapOf("ocrLang", x[0], "langName", x[2]));
        if (l.isEmpty()) l.add(mapOf("ocrLang", "en", "langName", "English"));
        return l;
    }

    /** Runs tesseract on an image (cached per account and file); "" when it can't. */
    String recognize(Account a, File image, String appLang) throws IOException {
        String key = a.uid + "/" + image.getName() + "/" + tesseractLang(appLang);
        String cached = results.get(key);
        if (cached != null) return cached;
        String lang = tesseractLang(appLang);
        if (!installed().contains(lang)) lang = "eng";
        String text = "";
        try {
            Process p = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", lang)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = p.getInputStream().readAllBytes();
            if (p.waitFor(120, TimeUnit.SECONDS) && p.exitValue() == 0) {
                text = new String(out, StandardCharsets.UTF_8).replace("\f", "").trim();
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("[backend] tesseract failed: " + e);
        }
        results.put(key, text);
        return text;
    }

    // ---- minimal Office Open XML files ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String writeDocx(Account a, String id, List<String> texts) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String t : texts) {
            for (String line : t.split("\n")) {
                body.append("<w:p><w:r><w:t xml:space=\"preserve\">").append(esc(line)).append("</w:t></w:r></w:p>");
            }
        }
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
        parts.put("_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>");
        parts.put("word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                + body + "</w:body></w:document>");
        return writeZip(a, Backend.safe(id) + ".docx", parts);
    }

    private String writeXlsx(Account a, String id, String text) throws IOException {
        StringBuilder rows = new StringBuilder();
        int r = 0;
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) continue;
            r++;
            rows.append("<row r=\"").append(r).append("\">");
            int c = 0;
            for (String cell : line.trim().split("\t| {2,}")) {
                String ref = (char) ('A' + Math.min(c++, 25)) + String.valueOf(r);
                rows.append("<c r=\"").append(ref).append("\" t=\"inlineStr\"><is><t>").append(esc(cell)).append("</t></is></c>");
            }
            rows.append("</row>");
        }
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>");
        parts.put("_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
        parts.put("xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" "
                + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets><sheet name=\"Sheet1\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
        parts.put("xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
        parts.put("xl/worksheets/sheet1.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>"
                + rows + "</sheetData></worksheet>");
        return writeZip(a, Backend.safe(id) + ".xlsx", parts);
    }

    private String writeZip(Account a, String name, Map<String, String> parts) throws IOException {
        String key = "office/" + a.uid + "/" + name;
        File f = new File(new File(backend.server.dataDir, "files"), key);
        f.getParentFile().mkdirs();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (Map.Entry<String, String> e : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bos.toByteArray());
        }
        return backend.server.url() + "files/" + key;
    }
}
