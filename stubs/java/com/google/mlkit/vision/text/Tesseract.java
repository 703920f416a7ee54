// Stand-in for ML Kit's on-device recognizer (GMS and native code that can't run on a desktop JVM):
// hands the image to Debian's tesseract-ocr through a process and reads its TSV output back as lines.
package com.google.mlkit.vision.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike ML Kit, which recognizes text on the device inside the app, this runs the tesseract
 * command as a separate process, groups its TSV word rows (level 5) by block, paragraph and line
 * numbers, takes each line's box from its level-4 row, and turns tesseract's 0-100 word
 * confidences into a 0..1 mean per line.
 */
public final class Tesseract {

    /** One recognized line: its text, mean word confidence (0..1) and bounding box. */
    public static final class Line {
        public final String text;
        public final float score;
        public final int left, top, width, height;

        Line(String text, float score, int left, int top, int width, int height) {
            this.text = text;
            this.score = score;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    private Tesseract() {
    }

    /** "chi_sim" when that traineddata is installed, else "eng". */
    public static String language(boolean chinese) {
        return chinese && installedLanguages().contains("chi_sim") ? "chi_sim" : "eng";
    }

    public static boolean isAvailable() {
        return !installedLanguages().isEmpty();
    }

    private static List<String> installedLanguages() {
        List<String> langs = new ArrayList<>();
        try {
            Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (!line.contains(" ") && !line.isEmpty()) langs.add(line.trim());
                }
            }
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            return langs;
        }
        return langs;
    }

    public static List<Line> recognize(File image, String lang) throws IOException {
        ProcessBuilder pb = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", lang, "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD);
        // One thread: tesseract's OpenMP threads spin-wait for each other, and on a busy machine a
        // page then takes up to 30 s instead of 0.3 s.
        pb.environment().put("OMP_THREAD_LIMIT", "1");
        Process p = pb.start();
        Map<String, List<String[]>> words = new LinkedHashMap<>();
        Map<String, int[]> boxes = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String row;
            r.readLine(); // header
            while ((row = r.readLine()) != null) {
                String[] c = row.split("\t", -1);
                if (c.length < 12) continue;
                String key = c[1] + "/" + c[2] + "/" + c[3] + "/" + c[4];
                if ("4".equals(c[0])) {
                    boxes.put(key, new int[]{Integer.parseInt(c[6]), Integer.parseInt(c[7]),
                            Integer.parseInt(c[8]), Integer.parseInt(c[9])});
                } else if ("5".equals(c[0]) && !c[11].trim().isEmpty()) {
                    words.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
                }
            }
        }
        try {
            if (p.waitFor() != 0) throw new IOException("tesseract exited with " + p.exitValue());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        List<Line> lines = new ArrayList<>();
        for (Map.Entry<String, List<String[]>> e : words.entrySet()) {
            StringBuilder text = new StringBuilder();
            float conf = 0;
            for (String[] w : e.getValue()) {
                // For chi_sim the words are joined with no space between them, while every other
                // language gets one space.
                if (text.length() > 0 && !"chi_sim".equals(lang)) text.append(' ');
                text.append(w[11].trim());
                conf += Float.parseFloat(w[10]);
            }
            int[] b = boxes.getOrDefault(e.getKey(), new int[4]);
            lines.add(new Line(text.toString(), conf / e.getValue().size() / 100f, b[0], b[1], b[2], b[3]));
        }
        return lines;
    }

    /** The lines' texts, one per row. */
    public static String joinText(List<Line> lines) {
        StringBuilder sb = new StringBuilder();
        for (Line l : lines) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(l.text);
        }
        return sb.toString();
    }
}
