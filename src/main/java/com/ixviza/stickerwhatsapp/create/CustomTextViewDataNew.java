/*
 * Holds two shared lookup tables for styling custom text: a list of two-colour gradient pairs,
 * built when the class is first initialised, and an array of typefaces loaded lazily from the
 * app's "fonts" asset folder. initData only triggers the font load, because the gradient list
 * already exists as soon as the class is touched. Both are public static fields, so every caller
 * shares the same instances and picks entries by position. Fonts stay null until getFonts has run,
 * so code that reads them must call initData or getFonts first and must allow for null.
 */
package com.ixviza.stickerwhatsapp.create;

import android.graphics.Color;
import android.graphics.Typeface;

import com.ixviza.stickerwhatsapp.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Fonts and gradient colour pairs used for custom text.
 */

public class CustomTextViewDataNew {

    /**
     * Filled by the Gradients constructor during class initialisation. Each element is a
     * two-element Integer array of ARGB colour ints parsed from "#RRGGBB" strings, with full
     * alpha. Color.parseColor throws IllegalArgumentException on a string it can't parse, and this
     * runs in a static initialiser, so one bad entry would make the whole class fail to
     * initialise. Every later access to the class would then throw as well. The field is a plain
     * mutable List, so a caller that adds, removes or edits entries changes them for every other
     * caller.
     */
    public static List<Integer[]> gradients = new Gradients();
    /**
     * Null until getFonts assigns it. After that it holds one entry per name returned by the asset
     * listing, in the listing's order, so fonts[i] comes from the i-th listed file. An empty
     * folder gives a zero-length array, not null.
     */
    public static Typeface[] fonts;

    /**
     * Single setup entry point for this data. It only needs to load fonts, since the gradients are
     * built by the field initialiser.
     */
    public static void initData()
    {
        getFonts();
    }

    /**
     * Loads fonts once and leaves the array in place on later calls. It reads
     * MyApplication.context, so the application context must already be set. Otherwise the
     * resulting exception is caught below and fonts stays null.
     */
    public static void getFonts()
    {
    try {
        // Once fonts has been assigned it is never rebuilt, so fonts added to the assets folder
        // later are not picked up while the process lives. If createFromAsset throws part-way
        // through the loop, the array is already assigned. The slots after the failing one stay
        // null, and this guard stops later calls from loading them again.
        if (fonts == null) {
            // AssetManager.list returns names relative to the "fonts" folder, not full asset
            // paths, which is why the folder prefix is added back when each file is opened.
            String[] mapp = MyApplication.context.getAssets().list("fonts");
            fonts = new Typeface[mapp.length];
            for (int i = 0; i < mapp.length; i++) {
                // Rebuilds the asset path from the listed name, for example "a.ttf" becomes
                // "fonts/a.ttf". Without the prefix the asset would not be found.
                fonts[i] = Typeface.createFromAsset(MyApplication.context.getAssets(), "fonts/" + mapp[i]);
            }
        }
    } catch (Exception e) {
        // The exception is printed and swallowed, so callers get no error signal. They can only
        // tell that loading failed by finding fonts null or holding null entries.
        e.printStackTrace();
    }
    }

    /**
     * ArrayList whose constructor appends 140 colour pairs, one per add call. In each pair, index
     * 0 is the first colour and index 1 the second. The order of the add calls fixes the index of
     * every pair.
     */
    public static class Gradients extends ArrayList<Integer[]>
    {
        public Gradients()
        {
            // First pair, at index 0. Each following add call takes the next index, so a pair's
            // index equals its position counted from this call.
            this.add(new Integer[]{Color.parseColor("#cb2d3e"), Color.parseColor("#ef473a")});
            this.add(new Integer[]{Color.parseColor("#56ab2f"), Color.parseColor("#a8e063")});
            this.add(new Integer[]{Color.parseColor("#000428"), Color.parseColor("#004e92")});
            this.add(new Integer[]{Color.parseColor("#42275a"), Color.parseColor("#734b6d")});
            this.add(new Integer[]{Color.parseColor("#141E30"), Color.parseColor("#243B55")});
            this.add(new Integer[]{Color.parseColor("#2C3E50"), Color.parseColor("#FD746C")});
            this.add(new Integer[]{Color.parseColor("#2C3E50"), Color.parseColor("#4CA1AF")});
            this.add(new Integer[]{Color.parseColor("#e96443"), Color.parseColor("#904e95")});
            this.add(new Integer[]{Color.parseColor("#0B486B"), Color.parseColor("#F56217")});
            this.add(new Integer[]{Color.parseColor("#3a7bd5"), Color.parseColor("#3a6073")});
            this.add(new Integer[]{Color.parseColor("#00d2ff"), Color.parseColor("#928DAB")});
            this.add(new Integer[]{Color.parseColor("#2196f3"), Color.parseColor("#f44336")});
            this.add(new Integer[]{Color.parseColor("#FF5F6D"), Color.parseColor("#FFC371")});
            this.add(new Integer[]{Color.parseColor("#ff4b1f"), Color.parseColor("#ff9068")});
            this.add(new Integer[]{Color.parseColor("#16BFFD"), Color.parseColor("#CB3066")});
            this.add(new Integer[]{Color.parseColor("#EECDA3"), Color.parseColor("#EF629F")});
            this.add(new Integer[]{Color.parseColor("#1D4350"), Color.parseColor("#A43931")});
            this.add(new Integer[]{Color.parseColor("#f7ff00"), Color.parseColor("#db36a4")});
            this.add(new Integer[]{Color.parseColor("#ff4b1f"), Color.parseColor("#1fddff")});
            this.add(new Integer[]{Color.parseColor("#BA5370"), Color.parseColor("#F4E2D8")});
            this.add(new Integer[]{Color.parseColor("#E0EAFC"), Color.parseColor("#CFDEF3")});
            this.add(new Integer[]{Color.parseColor("#4CA1AF"), Color.parseColor("#C4E0E5")});
            this.add(new Integer[]{Color.parseColor("#000000"), Color.parseColor("#434343")});
            this.add(new Integer[]{Color.parseColor("#4B79A1"), Color.parseColor("#283E51")});
            this.add(new Integer[]{Color.parseColor("#834d9b"), Color.parseColor("#d04ed6")});
            this.add(new Integer[]{Color.parseColor("#0099F7"), Color.parseColor("#F11712")});
            this.add(new Integer[]{Color.parseColor("#2980b9"), Color.parseColor("#2c3e50")});
            this.add(new Integer[]{Color.parseColor("#5A3F37"), Color.parseColor("#2C7744")});
            this.add(new Integer[]{Color.parseColor("#4DA0B0"), Color.parseColor("#D39D38")});
            this.add(new Integer[]{Color.parseColor("#5614B0"), Color.parseColor("#DBD65C")});
            this.add(new Integer[]{Color.parseColor("#1e3c72"), Color.parseColor("#2a5298")});
            this.add(new Integer[]{Color.parseColor("#114357"), Color.parseColor("#F29492")});
            this.add(new Integer[]{Color.parseColor("#fd746c"), Color.parseColor("#ff9068")});
            this.add(new Integer[]{Color.parseColor("#eacda3"), Color.parseColor("#d6ae7b")});
            this.add(new Integer[]{Color.parseColor("#6a3093"), Color.parseColor("#a044ff")});
            this.add(new Integer[]{Color.parseColor("#457fca"), Color.parseColor("#5691c8")});
            this.add(new Integer[]{Color.parseColor("#B24592"), Color.parseColor("#F15F79")});
            this.add(new Integer[]{Color.parseColor("#C02425"), Color.parseColor("#F0CB35")});
            this.add(new Integer[]{Color.parseColor("#403A3E"), Color.parseColor("#BE5869")});
            this.add(new Integer[]{Color.parseColor("#c2e59c"), Color.parseColor("#64b3f4")});
            this.add(new Integer[]{Color.parseColor("#FFB75E"), Color.parseColor("#ED8F03")});
            this.add(new Integer[]{Color.parseColor("#8E0E00"), Color.parseColor("#1F1C18")});
            this.add(new Integer[]{Color.parseColor("#76b852"), Color.parseColor("#8DC26F")});
            this.add(new Integer[]{Color.parseColor("#00C9FF"), Color.parseColor("#92FE9D")});
            this.add(new Integer[]{Color.parseColor("#f46b45"), Color.parseColor("#eea849")});
            this.add(new Integer[]{Color.parseColor("#005C97"), Color.parseColor("#363795")});
            this.add(new Integer[]{Color.parseColor("#e53935"), Color.parseColor("#e35d5b")});
            this.add(new Integer[]{Color.parseColor("#fc00ff"), Color.parseColor("#00dbde")});
            this.add(new Integer[]{Color.parseColor("#2c3e50"), Color.parseColor("#3498db")});
            this.add(new Integer[]{Color.parseColor("#CCCCB2"), Color.parseColor("#757519")});
            this.add(new Integer[]{Color.parseColor("#304352"), Color.parseColor("#d7d2cc")});
            this.add(new Integer[]{Color.parseColor("#ee9ca7"), Color.parseColor("#ffdde1")});
            this.add(new Integer[]{Color.parseColor("#BA8B02"), Color.parseColor("#181818")});
            this.add(new Integer[]{Color.parseColor("#525252"), Color.parseColor("#3d72b4")});
            this.add(new Integer[]{Color.parseColor("#004FF9"), Color.parseColor("#FFF94C")});
            this.add(new Integer[]{Color.parseColor("#F1F2B5"), Color.parseColor("#135058")});
            this.add(new Integer[]{Color.parseColor("#D1913C"), Color.parseColor("#FFD194")});
            this.add(new Integer[]{Color.parseColor("#7b4397"), Color.parseColor("#dc2430")});
            this.add(new Integer[]{Color.parseColor("#8e9eab"), Color.parseColor("#eef2f3")});
            this.add(new Integer[]{Color.parseColor("#136a8a"), Color.parseColor("#267871")});
            this.add(new Integer[]{Color.parseColor("#00bf8f"), Color.parseColor("#001510")});
            this.add(new Integer[]{Color.parseColor("#ff0084"), Color.parseColor("#33001b")});
            this.add(new Integer[]{Color.parseColor("#43cea2"), Color.parseColor("#185a9d")});
            this.add(new Integer[]{Color.parseColor("#FFA17F"), Color.parseColor("#00223E")});
            this.add(new Integer[]{Color.parseColor("#360033"), Color.parseColor("#0b8793")});
            this.add(new Integer[]{Color.parseColor("#948E99"), Color.parseColor("#2E1437")});
            this.add(new Integer[]{Color.parseColor("#1e130c"), Color.parseColor("#9a8478")});
            this.add(new Integer[]{Color.parseColor("#D38312"), Color.parseColor("#A83279")});
            this.add(new Integer[]{Color.parseColor("#73C8A9"), Color.parseColor("#373B44")});
            this.add(new Integer[]{Color.parseColor("#FDFC47"), Color.parseColor("#24FE41")});
            this.add(new Integer[]{Color.parseColor("#83a4d4"), Color.parseColor("#b6fbff")});
            this.add(new Integer[]{Color.parseColor("#485563"), Color.parseColor("#29323c")});
            this.add(new Integer[]{Color.parseColor("#52c234"), Color.parseColor("#061700")});
            this.add(new Integer[]{Color.parseColor("#fe8c00"), Color.parseColor("#f83600")});
            this.add(new Integer[]{Color.parseColor("#00c6ff"), Color.parseColor("#0072ff")});
            this.add(new Integer[]{Color.parseColor("#70e1f5"), Color.parseColor("#ffd194")});
            this.add(new Integer[]{Color.parseColor("#556270"), Color.parseColor("#FF6B6B")});
            this.add(new Integer[]{Color.parseColor("#9D50BB"), Color.parseColor("#6E48AA")});
            this.add(new Integer[]{Color.parseColor("#780206"), Color.parseColor("#061161")});
            this.add(new Integer[]{Color.parseColor("#B3FFAB"), Color.parseColor("#12FFF7")});
            this.add(new Integer[]{Color.parseColor("#AAFFA9"), Color.parseColor("#11FFBD")});
            this.add(new Integer[]{Color.parseColor("#000000"), Color.parseColor("#e74c3c")});
            this.add(new Integer[]{Color.parseColor("#F0C27B"), Color.parseColor("#4B1248")});
            this.add(new Integer[]{Color.parseColor("#FF4E50"), Color.parseColor("#F9D423")});
            this.add(new Integer[]{Color.parseColor("#ADD100"), Color.parseColor("#7B920A")});
            this.add(new Integer[]{Color.parseColor("#FBD3E9"), Color.parseColor("#BB377D")});
            this.add(new Integer[]{Color.parseColor("#606c88"), Color.parseColor("#3f4c6b")});
            this.add(new Integer[]{Color.parseColor("#C9FFBF"), Color.parseColor("#FFAFBD")});
            this.add(new Integer[]{Color.parseColor("#649173"), Color.parseColor("#DBD5A4")});
            this.add(new Integer[]{Color.parseColor("#B993D6"), Color.parseColor("#8CA6DB")});
            this.add(new Integer[]{Color.parseColor("#870000"), Color.parseColor("#190A05")});
            // Some colours appear in more than one pair, this one and an earlier one for example.
            // Each add call creates its own new array, so entries are separate objects even when
            // their hex strings match, and editing one does not change another.
            this.add(new Integer[]{Color.parseColor("#00d2ff"), Color.parseColor("#3a7bd5")});
            this.add(new Integer[]{Color.parseColor("#D3959B"), Color.parseColor("#BFE6BA")});
            this.add(new Integer[]{Color.parseColor("#f2709c"), Color.parseColor("#ff9472")});
            this.add(new Integer[]{Color.parseColor("#E6DADA"), Color.parseColor("#274046")});
            this.add(new Integer[]{Color.parseColor("#5D4157"), Color.parseColor("#A8CABA")});
            this.add(new Integer[]{Color.parseColor("#ddd6f3"), Color.parseColor("#faaca8")});
            this.add(new Integer[]{Color.parseColor("#616161"), Color.parseColor("#9bc5c3")});
            this.add(new Integer[]{Color.parseColor("#50C9C3"), Color.parseColor("#96DEDA")});
            this.add(new Integer[]{Color.parseColor("#215f00"), Color.parseColor("#e4e4d9")});
            this.add(new Integer[]{Color.parseColor("#c21500"), Color.parseColor("#ffc500")});
            this.add(new Integer[]{Color.parseColor("#EFEFBB"), Color.parseColor("#D4D3DD")});
            this.add(new Integer[]{Color.parseColor("#d53369"), Color.parseColor("#cbad6d")});
            this.add(new Integer[]{Color.parseColor("#a73737"), Color.parseColor("#7a2828")});
            this.add(new Integer[]{Color.parseColor("#f857a6"), Color.parseColor("#ff5858")});
            this.add(new Integer[]{Color.parseColor("#4b6cb7"), Color.parseColor("#182848")});
            this.add(new Integer[]{Color.parseColor("#FC354C"), Color.parseColor("#0ABFBC")});
            this.add(new Integer[]{Color.parseColor("#414d0b"), Color.parseColor("#727a17")});
            this.add(new Integer[]{Color.parseColor("#C04848"), Color.parseColor("#480048")});
            this.add(new Integer[]{Color.parseColor("#5f2c82"), Color.parseColor("#49a09d")});
            this.add(new Integer[]{Color.parseColor("#EC6F66"), Color.parseColor("#F3A183")});
            this.add(new Integer[]{Color.parseColor("#7474BF"), Color.parseColor("#348AC7")});
            this.add(new Integer[]{Color.parseColor("#DAE2F8"), Color.parseColor("#D6A4A4")});
            this.add(new Integer[]{Color.parseColor("#ED4264"), Color.parseColor("#FFEDBC")});
            this.add(new Integer[]{Color.parseColor("#fceabb"), Color.parseColor("#f8b500")});
            this.add(new Integer[]{Color.parseColor("#f85032"), Color.parseColor("#e73827")});
            this.add(new Integer[]{Color.parseColor("#f79d00"), Color.parseColor("#f79d00")});
            this.add(new Integer[]{Color.parseColor("#bdc3c7"), Color.parseColor("#2c3e50")});
            this.add(new Integer[]{Color.parseColor("#2193b0"), Color.parseColor("#6dd5ed")});
            this.add(new Integer[]{Color.parseColor("#C6FFDD"), Color.parseColor("#FBD786")});
            this.add(new Integer[]{Color.parseColor("#f7797d"), Color.parseColor("#FBD786")});
            this.add(new Integer[]{Color.parseColor("#C6FFDD"), Color.parseColor("#f7797d")});
            this.add(new Integer[]{Color.parseColor("#FBD786"), Color.parseColor("#f7797d")});
            this.add(new Integer[]{Color.parseColor("#0F2027"), Color.parseColor("#f7797d")});
            this.add(new Integer[]{Color.parseColor("#12c2e9"), Color.parseColor("#c471ed")});
            this.add(new Integer[]{Color.parseColor("#c471ed"), Color.parseColor("#f7797d")});
            this.add(new Integer[]{Color.parseColor("#b92b27"), Color.parseColor("#1565C0")});
            this.add(new Integer[]{Color.parseColor("#2980B9"), Color.parseColor("#6DD5FA")});
            this.add(new Integer[]{Color.parseColor("#6DD5FA"), Color.parseColor("#eeeeee")});
            this.add(new Integer[]{Color.parseColor("#FF0099"), Color.parseColor("#493240")});
            this.add(new Integer[]{Color.parseColor("#aa4b6b"), Color.parseColor("#6b6b83")});
            this.add(new Integer[]{Color.parseColor("#6b6b83"), Color.parseColor("#3b8d99")});
            this.add(new Integer[]{Color.parseColor("#1f4037"), Color.parseColor("#99f2c8")});
            this.add(new Integer[]{Color.parseColor("#f953c6"), Color.parseColor("#b91d73")});
            this.add(new Integer[]{Color.parseColor("#7F7FD5"), Color.parseColor("#86A8E7")});
            this.add(new Integer[]{Color.parseColor("#91EAE4"), Color.parseColor("#86A8E7")});
            this.add(new Integer[]{Color.parseColor("#c31432"), Color.parseColor("#240b36")});
            this.add(new Integer[]{Color.parseColor("#f12711"), Color.parseColor("#f5af19")});
            this.add(new Integer[]{Color.parseColor("#659999"), Color.parseColor("#f4791f")});
            // Last pair, at index 139, which makes the list size 140. Inserting or removing a pair
            // anywhere above shifts the index of every later pair. Any index a caller holds would
            // then select a different gradient.
            this.add(new Integer[]{Color.parseColor("#dd3e54"), Color.parseColor("#6be585")});
        }
    }
}
