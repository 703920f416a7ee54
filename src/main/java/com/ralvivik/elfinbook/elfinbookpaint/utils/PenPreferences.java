/*
 * Stores pen, eraser, text, palette and tip settings in a private SharedPreferences file named
 * after the package, with each write committed through apply. Pen colour, size and progress keys
 * end in the current pen type from getPenType, so every type keeps its own values and reads switch
 * with the stored type. Lists are stored as a length key plus one key per index. Pen styles are
 * written as JSON by Gson and read back field by field with org.json.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvivik.elfinbook.elfinbookpaint.customView.PenStyle;
import com.ralvivik.elfinbook.elfinbookpaint.customView.TextThumbSeekBar;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.pen.HighLighterPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.text.view.TextColorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PenPreferences {
    public static void savePenColor(Context context, int color) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // With pen type 2 the key becomes "pen_color2"; save the new type first when switching
        // pens, or the value lands under the old type.
        sharedPreferences.edit().putInt("pen_color" + getPenType(context), color).apply();
    }

    public static void savePenInfo(Context context, ArrayList<PenStyle> penStyles) {
        // loadPenInfo reads penMode, pencilColor, pencilSize, fountainColor, fountainSize,
        // highColor and highSize from each element, so the serialized PenStyle must carry those
        // names.
        String penInfo = new Gson().toJson(penStyles);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("pen_info", penInfo).apply();
    }

    public static void savePenProgress(Context context, int penProgress) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("pen_progress" + getPenType(context), penProgress).apply();
    }

    public static void savePenSizeFloat(Context context, float penSizeFloat) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat("pen_size_float" + getPenType(context), penSizeFloat).apply();
    }

    public static void savePenType(Context context, int penType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("pen_type", penType).apply();
    }


    public static void hideIntro(Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("show_intro", false).apply();
    }

    public static void saveTextColor(Context context, int color) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("text_color", color).apply();
    }


    public static void saveTextSize(Context context, int size) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("text_size", size).apply();
    }


    public static void markTextTipsShown(Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("text_tips_showed", true).apply();
    }

    public static void savePenBoard(Context context, List<Integer> penBoard) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Length and items go in one edit; shrinking the list leaves old higher keys in place, but
        // readers stop at the stored length.
        edit.putInt("pen_board_len", penBoard.size());
        for (int i = 0; i < penBoard.size(); i++) {
            edit.putInt("pen_board" + i, penBoard.get(i));
        }
        edit.apply();
    }

    public static void savePaperBoard(Context context, List<Integer> paperBoard) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("paper_board_len", paperBoard.size());
        for (int i = 0; i < paperBoard.size(); i++) {
            edit.putInt("paper_board" + i, paperBoard.get(i));
        }
        edit.apply();
    }

    public static ArrayList<Integer> loadPenBoard(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // With no stored length the list is empty, and any missing item reads as 0.
        int pen_board_len = sharedPreferences.getInt("pen_board_len", 0);
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        for (int i = 0; i < pen_board_len; i++) {
            arrayList.add(sharedPreferences.getInt("pen_board" + i, 0));
        }
        return arrayList;
    }

    public static int getPenBoardLength(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("pen_board_len", 0);
    }

    public static float getEraserSize(Context context) {
        // The default needs brushSizes to hold at least three entries.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getFloat("eraser_size", PaintingConstant.brushSizes[2]);
    }

    public static ArrayList<Integer> loadPaperBoard(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int paper_board_len = sharedPreferences.getInt("paper_board_len", 0);
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        for (int i = 0; i < paper_board_len; i++) {
            arrayList.add(sharedPreferences.getInt("paper_board" + i, 0));
        }
        return arrayList;
    }

    public static int getPaperBoardLength(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("paper_board_len", 0);
    }

    public static String getUnsavedPapersId(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("papers_id_not_saved", "");
    }

    public static int getPenColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The default is the first normal pen colour, or the first highlighter colour for type 2.
        int defaultColor = NormalPen.PEN_COLOR_OPTION[0];
        if (getPenType(context) == 2) {
            defaultColor = HighLighterPen.PEN_COLOR_OPTION[0];
        }
        return sharedPreferences.getInt("pen_color" + getPenType(context), defaultColor);
    }

    public static int getPenColorForType(Context context, int penType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int defaultColor = NormalPen.PEN_COLOR_OPTION[0];
        if (penType == 2) {
            defaultColor = HighLighterPen.PEN_COLOR_OPTION[0];
        }
        return sharedPreferences.getInt("pen_color" + penType, defaultColor);
    }

    /**
     * Maps the type's default size onto a 0 to 100 slider by rounding up: with min 2, max 5 and
     * size 3, (100 + 2) / 3 gives 34. The range max minus min must be nonzero.
     */
    public static int progressFromSize(int penType) {
        int min = TextThumbSeekBar.smallMin;
        int max = TextThumbSeekBar.smallMax;
        if (penType == 2) {
            min = TextThumbSeekBar.largeMin;
            max = TextThumbSeekBar.largeMax;
        }
        return ((PenPreferences.defaultSizeFor(penType) - min) * 100 + (max - min) - 1) / (max - min);
    }

    /**
     * Type 2 uses defaultValue, type 1 uses stepCount and any other type uses minStep.
     */
    public static int defaultSizeFor(int penType) {
        int defaultValue = TextThumbSeekBar.minStep;
        if (penType == 2) {
            defaultValue = TextThumbSeekBar.defaultValue;
        } else if (penType == 1) {
            defaultValue = TextThumbSeekBar.stepCount;
        }

        return defaultValue;
    }

    public static ArrayList<PenStyle> loadPenInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        ArrayList<PenStyle> penStyles = new ArrayList<PenStyle>();
        // 获取持久化的笔信息
        String pen_info = sharedPreferences.getString("pen_info", "");
        // When nothing is stored or the text is not a JSON array, the constructor throws and an
        // empty list is returned; a bad element stops parsing but keeps the styles read before it.
        try {
            JSONArray jsonArray = new JSONArray(pen_info);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PenStyle penStyle = new PenStyle();
                penStyle.mode = jsonObject.getInt("penMode");
                penStyle.firstColor = jsonObject.getInt("pencilColor");
                penStyle.firstWidth = jsonObject.getInt("pencilSize");
                penStyle.secondColor = jsonObject.getInt("fountainColor");
                penStyle.secondWidth = jsonObject.getInt("fountainSize");
                penStyle.thirdColor = jsonObject.getInt("highColor");
                penStyle.thirdWidth = jsonObject.getInt("highSize");
                penStyles.add(penStyle);
            }
        } catch (Exception e) {
            Log.d("获取笔信息失败", "getPenInfo: "+e);
        }
        return penStyles;
    }

    public static int getPenProgress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int penType = getPenType(context);
        // With no saved progress, it is derived from the type's default size.
        return sharedPreferences.getInt("pen_progress" + penType, progressFromSize(penType));
    }

    public static float getPenSizeFloat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Falls back from the float key to the integer "pen_size_n" key, then to defaultSizeFor.
        return sharedPreferences.getFloat("pen_size_float" + getPenType(context), getPenSize(context));
    }

    public static float getPenSizeFloatForType(Context context, int penType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("pen_size_float" + penType, getPenSizeFor(context, penType));
    }

    public static int getPenSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int penType = getPenType(context);
        return sharedPreferences.getInt("pen_size_n" + penType, defaultSizeFor(penType));
    }

    private static int getPenSizeFor(Context context, int penType) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("pen_size_n" + penType, defaultSizeFor(penType));
    }

    /**
     * 读取当前笔类型，默认为1
     */
    public static int getPenType(Context context) {
        // Every type-suffixed key above depends on this value.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("pen_type", 1);
    }

    public static boolean shouldShowIntro(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("show_intro", true);
    }

    public static int getTextSize(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("text_size", 16);
    }

    public static int getTextColor(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("text_color", TextColorView.presetColors[0]);
    }

    public static boolean isImageTipsShown(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("image_tips_showed", false);
    }

    public static boolean isTextTipsShown(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("text_tips_showed", false);
    }

    public static boolean isPenSizeIndex(Context context, int index) {
        // The stored index defaults to 1, so index 1 matches when nothing has been saved for this
        // type.
        return index == context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("pen_size_index" + getPenType(context), 1);
    }

    public static void saveEraserSize(Context context, float eraserSize) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putFloat("eraser_size", eraserSize).apply();
    }

    public static void markImageTipsShown(Context context) {
        // Once this is set, ImageBorderController no longer brings back the image tip bubble.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("image_tips_showed", true).apply();
    }

    public static void savePapersIdNotSaved(Context context, String s) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("papers_id_not_saved", s).apply();
    }
}
