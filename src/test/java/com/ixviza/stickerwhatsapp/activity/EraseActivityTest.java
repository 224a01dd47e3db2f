/*
 * Drives EraseActivity and the screens it starts for results (AddNameActivity, EraseStickersList
 * and All_Stickers_Activity) under Robolectric's native graphics, so bitmaps hold real pixels
 * whose alpha and colour can be checked. setUp writes a 200x200 PNG to the cache and a sticker
 * book with one empty pack, "pack1". start() opens the eraser either for that pack or in status
 * mode, then waits until drawingView exists. Results of child screens are passed back by hand with
 * receiveResult, since each activity is built on its own. Static fields such as
 * AddNameActivity.color, the UtilsConfig frequency counters and EraseStickersList.packDetails keep
 * their values across tests in the JVM.
 */
package com.ixviza.stickerwhatsapp.activity;

import static com.ixviza.stickerwhatsapp.Waits.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.ExtraHelper;
import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.api.StickerModel;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.statuswa.EraseStickersList;
import com.ixviza.stickerwhatsapp.textstickervi.StickerView;
import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;


import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** The eraser screen's jobs, started as the pack screen and the status screen start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {
    private Application app;
    /**
     * A field rather than a constant, so a test can point it at another source before calling
     * start(), as the stream test does.
     */
    private String imageUri;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A white photo with a black square in the middle.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The black square covers pixels 70 to 129 on both axes, that is 35% to 65% of the image,
        // so fraction 0.5 falls in black and fractions 0.05, 0.1 and 0.15 fall in white.
        photo.eraseColor(Color.WHITE);
        for (int y = 70; y < 130; y++) {
            for (int x = 70; x < 130; x++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        // Saved as lossless PNG at quality 100, so the colours read back exactly white and black.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imageUri = Uri.fromFile(file).toString();
        ArrayList<MagicStickerPack> packs = new ArrayList<>();
        packs.add(new MagicStickerPack("pack1", "Mine", "me", "", "", "", "", app, ""));
        // Stores the sticker book JSON with pack1, so saving from the pack screen has a pack to
        // add the sticker to.
        DataArchiverNew.writeStickerBookJSON(packs, app);
    }

    /** Glide outlives the test's application; the next test gets a fresh one. */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private EraseActivity start(boolean status) {
        // "uri_img" is always passed; "isStatus" selects status mode, and otherwise "sticker_pack"
        // names the pack the result is saved into.
        Intent intent = new Intent(app, EraseActivity.class).putExtra("uri_img", imageUri);
        if (status) {
            intent.putExtra("isStatus", true);
        } else {
            intent.putExtra("sticker_pack", "pack1");
        }
        EraseActivity activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        // drawingView stays null until the image is ready, so the wait comes before any touch; the
        // idle afterwards runs work posted while it was set up.
        until(() -> activity.drawingView != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen started for a result; an interstitial may have been started too. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // Discards entries with a negative request code and returns the first one with a code of
        // zero or more, or null when none is left.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (started != null && started.requestCode < 0) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    private static void drag(View view, float... points) {
        // points are x,y pairs: the first pair is the down, every later pair a move, and the last
        // pair is repeated as the up; for example drag(v, 1, 2, 3, 4) sends DOWN(1,2), MOVE(3,4)
        // and UP(3,4), and a single pair is a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    private static int alpha(EraseActivity activity, float fx, float fy) {
        Bitmap bitmap = activity.drawingView.getFinalBitmap();
        // Reads the final bitmap at fractions of its size, so the test does not depend on its
        // pixel size; on a 200x200 bitmap, (0.5, 0.5) reads pixel (100, 100).
        return Color.alpha(bitmap.getPixel((int) (fx * bitmap.getWidth()), (int) (fy * bitmap.getHeight())));
    }

    private static void undoOrRedo(EraseActivity activity, int id) throws InterruptedException {
        // Pauses in real time, not looper time, and only then runs the main looper, so the check
        // that follows sees the state after the step.
        activity.findViewById(id).performClick();
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The leftmost drawn column of the sticker layer, or -1 when it is empty. */
    private static int stickerLeft(StickerView view) {
        // Renders the view into a fresh bitmap of its own size and scans column by column from the
        // left, returning the first x that holds any non-transparent pixel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    private static void assertMovable(StickerView view) {
        int left = stickerLeft(view);
        assertNotEquals(-1, left);
        // Drags from the view's centre 40 pixels to the right in two 20-pixel steps; the left edge
        // moves by 40, within 2, only if the touch landed on the sticker and moved it.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        drag(view, cx, cy, cx + 20, cy, cx + 40, cy);
        assertEquals(left + 40, stickerLeft(view), 2);
    }

    @Test
    public void erasesByHandByColourAndByLassoZoomsAndStepsBackAndForth() throws Exception {
        EraseActivity activity = start(false);
        View canvas = activity.drawingView;
        float w = canvas.getWidth(), h = canvas.getHeight();

        // Manual erasing shows the offset control, which moves the erase point away from the
        // finger.
        activity.findViewById(R.id.image_manual).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_offset_seek).getVisibility());
        ((SeekBar) activity.findViewById(R.id.radius_seekbar)).setProgress(8);
        ((SeekBar) activity.findViewById(R.id.offset_seekbar)).setProgress(150 + (int) (h * 0.2f));
        drag(canvas, w * 0.1f, h * 0.3f, w * 0.25f, h * 0.3f);
        assertEquals(0, alpha(activity, 0.15f, 0.1f));
        assertEquals(255, alpha(activity, 0.15f, 0.3f));

        // The auto mode with offset 150 is tapped at the bottom-right white area; it clears white
        // from the corner at (0.05, 0.95), while the black centre stays.
        activity.findViewById(R.id.image_auto).performClick();
        ((SeekBar) activity.findViewById(R.id.offset_seekbar1)).setProgress(150);
        drag(canvas, w * 0.9f, h * 0.9f);
        assertEquals(0, alpha(activity, 0.05f, 0.95f));
        assertEquals(255, alpha(activity, 0.5f, 0.5f));

        // Undo removes the colour erase and redo brings it back; of the three undos that follow,
        // the first two remove the colour and manual erases and the third finds nothing left,
        // which must do nothing.
        undoOrRedo(activity, R.id.iv_Undo);
        assertEquals(255, alpha(activity, 0.05f, 0.95f));
        undoOrRedo(activity, R.id.iv_Redo);
        assertEquals(0, alpha(activity, 0.05f, 0.95f));
        undoOrRedo(activity, R.id.iv_Undo);
        undoOrRedo(activity, R.id.iv_Undo);
        undoOrRedo(activity, R.id.iv_Undo);
        assertEquals(255, alpha(activity, 0.15f, 0.1f));

        // The lasso in inside mode traces a square from 0.3 to 0.7, which keeps the inside and
        // clears everything outside it.
        activity.findViewById(R.id.image_lasso).performClick();
        activity.findViewById(R.id.inside_cut_lay).performClick();
        ((SeekBar) activity.findViewById(R.id.offset_seekbar2)).setProgress(150);
        drag(canvas, w * 0.3f, h * 0.3f, w * 0.7f, h * 0.3f, w * 0.7f, h * 0.7f, w * 0.3f, h * 0.7f);
        assertEquals(255, alpha(activity, 0.5f, 0.5f));
        assertEquals(0, alpha(activity, 0.1f, 0.1f));
        // The outside mode clears inside a smaller square from 0.4 to 0.6, so the centre goes
        // transparent while (0.35, 0.35), between the two squares, keeps its pixel.
        activity.findViewById(R.id.outside_cut_lay).performClick();
        drag(canvas, w * 0.4f, h * 0.4f, w * 0.6f, h * 0.4f, w * 0.6f, h * 0.6f, w * 0.4f, h * 0.6f);
        assertEquals(0, alpha(activity, 0.5f, 0.5f));
        assertEquals(255, alpha(activity, 0.35f, 0.35f));

        activity.findViewById(R.id.image_zoom).performClick();
        View layer = activity.mainLayer;
        // In zoom mode a one-finger drag on mainLayer from (10,10) to (30,40) pans it by (20,30).
        drag(layer, 10, 10, 30, 40);
        assertEquals(20f, layer.getTranslationX(), 0.5f);
        assertEquals(30f, layer.getTranslationY(), 0.5f);
        // A two-finger pinch: pointer 0 stays at x 10 while pointer 1 moves from x 60 to x 110, so
        // their distance goes from 50 to 100 and the layer's scale goes to 2.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 10;
        at[1].x = 60;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].x = 110;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, layer.getScaleX(), 0.01f);
        // While zoom mode is on, a drag on the canvas pans instead of erasing, so the centre pixel
        // keeps its alpha.
        int before = alpha(activity, 0.5f, 0.5f);
        drag(canvas, w * 0.5f, h * 0.5f, w * 0.6f, h * 0.5f);
        assertEquals(before, alpha(activity, 0.5f, 0.5f));
    }

    @Test
    public void addedTextComesBackAsAMovableSticker() throws Exception {
        EraseActivity erase = start(false);
        // The text button starts AddNameActivity for a result, under request code 121.
        erase.findViewById(R.id.image_restore).performClick();
        ShadowActivity.IntentForResult request = startedForResult(erase);
        assertEquals(121, request.requestCode);
        AddNameActivity addName = Robolectric.buildActivity(AddNameActivity.class, request.intent).setup().get();

        // Done with an empty name keeps the screen open and puts an error on the name field.
        addName.findViewById(R.id.done).performClick();
        assertFalse(addName.isFinishing());
        assertNotNull(((EditText) addName.findViewById(R.id.et_name)).getError());
        ((EditText) addName.findViewById(R.id.et_name)).setText("Hi");

        addName.findViewById(R.id.iv_color).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker view is found by searching the dialog's view tree, and a tap at its centre
        // selects a colour.
        ColorPickerView swatches = findPicker(picker.getWindow().getDecorView());
        drag(swatches, swatches.getWidth() / 2f, swatches.getHeight() / 2f);
        assertNotEquals(-1, swatches.getSelectedColor());
        // Confirming copies the choice into the static AddNameActivity.color.
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(swatches.getSelectedColor(), AddNameActivity.color);

        CheckBox stroke = addName.findViewById(R.id.checkBox);
        // isStroke is static and may carry a value from an earlier test, so the check compares it
        // with its value before the click.
        boolean strokeBefore = AddNameActivity.isStroke;
        stroke.performClick();
        assertEquals(!strokeBefore, AddNameActivity.isStroke);
        // Three taps push the size to its cap of 80, and a tap at the cap shows the "maximum size"
        // toast.
        for (int i = 0; i < 3; i++) {
            addName.findViewById(R.id.txt_size).performClick();
        }
        assertEquals("This is maximum size", ShadowToast.getTextOfLatestToast());
        assertEquals(80, addName.textSize);

        GridView fonts = addName.findViewById(R.id.gridView);
        // The idle lays out the font grid, so child 1 exists before the second font is clicked;
        // the preview then takes that font's tag.
        shadowOf(Looper.getMainLooper()).idle();
        View font = fonts.getChildAt(1);
        fonts.performItemClick(font, 1, 1);
        assertEquals(font.findViewById(R.id.tv_preview).getTag(), addName.previewText.getTag());

        // With a name given, Done finishes with RESULT_OK and leaves the rendered text in the
        // static AddNameActivity.bitmap.
        addName.findViewById(R.id.done).performClick();
        assertTrue(addName.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addName).getResultCode());
        assertNotNull(AddNameActivity.bitmap);

        // The sticker layer is empty until the result is delivered; delivering it must add a
        // sticker that can be dragged.
        assertEquals(-1, stickerLeft(erase.stickerView));
        shadowOf(erase).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(addName).getResultIntent());
        assertMovable(erase.stickerView);
    }

    @Test
    public void theTextScreensBannerComesBackOnceItsFrequencyIsPassed() {
        try (AdSettings ads = new AdSettings("AddText_Native_banner", "", 1)) {
            UtilsConfig.AddText_NativeB_fre = 0;
            int[] banners = new int[3];
            for (int i = 0; i < banners.length; i++) {
                banners[i] = Robolectric.buildActivity(AddNameActivity.class).setup().get().adContainer.getChildCount();
            }
            assertArrayEquals(new int[]{1, 0, 1}, banners);
        }
    }

    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aStickerPickedFromTheServerPacksComesBackAsAMovableSticker() throws Exception {
        EraseActivity erase = start(false);
        // The sticker button starts the server pack list for a result, under request code 122.
        erase.findViewById(R.id.image_sticker).performClick();
        ShadowActivity.IntentForResult request = startedForResult(erase);
        assertEquals(122, request.requestCode);

        // A cancelled result must add nothing to the sticker layer.
        shadowOf(erase).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, stickerLeft(erase.stickerView));

        // The pack list loads from the server, so the test waits until the adapter has items and a
        // row is laid out; tapping the first pack forwards the same request code, 122.
        EraseStickersList list = Robolectric.buildActivity(EraseStickersList.class, request.intent).setup().get();
        RecyclerView packs = list.findViewById(R.id.recyclerView);
        until(() -> packs.getAdapter().getItemCount() > 0 && packs.getChildCount() > 0);
        packs.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(list);
        assertEquals(122, pick.requestCode);

        All_Stickers_Activity stickers = Robolectric.buildActivity(All_Stickers_Activity.class, pick.intent).setup().get();
        RecyclerView grid = stickers.findViewById(R.id.recyclerView);
        // Sticker thumbnails arrive asynchronously; the screen finishes only after a tap has
        // loaded the sticker into the static All_Stickers_Activity.drawable.
        until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        until(stickers::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertNotNull(All_Stickers_Activity.drawable);

        // Both results are passed up with null data: the picked sticker reaches the eraser through
        // the static drawable, not through the intent.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(erase).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertMovable(erase.stickerView);
    }

    @Test
    public void aRecycledServerPackRowShowsTheNextPacksPreviewsAndAnEmptyPackNone() {
        EraseStickersList list = Robolectric.buildActivity(EraseStickersList.class).setup().get();
        RecyclerView packs = list.findViewById(R.id.recyclerView);
        // The local server lists three packs; the two added after them get positions 3 and 4.
        until(() -> packs.getAdapter().getItemCount() == 3);
        StickerModel.MainDataDetails one = new StickerModel.MainDataDetails();
        one.imgList = new ArrayList<>(EraseStickersList.packDetails.get(0).getImgList().subList(0, 1));
        EraseStickersList.packDetails.add(one);
        StickerModel.MainDataDetails empty = new StickerModel.MainDataDetails();
        empty.imgList = new ArrayList<>();
        EraseStickersList.packDetails.add(empty);
        RecyclerView.Adapter adapter = packs.getAdapter();
        // One holder is laid out at 1080x300 and bound to several positions in turn, as
        // RecyclerView does when it reuses a row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(packs, adapter.getItemViewType(0));
        View row = holder.itemView;
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 300);
        int[] cards = {R.id.card2, R.id.card3, R.id.card4};
        int[] images = {R.id.img_sticker1, R.id.img_sticker2, R.id.img_sticker3, R.id.img_sticker4, R.id.img_sticker5};

        // A pack with a single image hides the second card as INVISIBLE, which keeps its space in
        // the row.
        adapter.bindViewHolder(holder, 3);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.card2).getVisibility());
        adapter.bindViewHolder(holder, 0);
        for (int card : cards) {
            assertEquals(View.VISIBLE, row.findViewById(card).getVisibility());
        }
        // Waits for pack 0's fourth preview to load, so the next bind has to clear an image that
        // is really there.
        until(() -> ((ImageView) row.findViewById(R.id.img_sticker4)).getDrawable() != null);
        // Binding the empty pack must leave every one of the five images empty, so no previews
        // from pack 0 remain.
        adapter.bindViewHolder(holder, 4);
        for (int image : images) {
            assertNull(((ImageView) row.findViewById(image)).getDrawable());
        }
    }

    @Test
    public void borderBackAndSaveIntoThePackOrTheStatusFolder() throws Exception {
        EraseActivity erase = start(false);
        // The border dialog's switch starts on, and each toggle writes the "border" preference
        // straight away.
        erase.findViewById(R.id.image_border).performClick();
        View border = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.switchBorder);
        assertTrue(((SwitchButton) border).isChecked());
        ((SwitchButton) border).toggle();
        assertFalse(ExtraHelper.getbooleanPrefrnce(erase, "border"));
        ((SwitchButton) border).toggle();
        assertTrue(ExtraHelper.getbooleanPrefrnce(erase, "border"));
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();

        // Back opens a confirmation dialog; cancel keeps the screen open.
        erase.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(erase.isFinishing());

        // The white clears, and the border then rings the black square with white.
        erase.findViewById(R.id.image_auto).performClick();
        ((SeekBar) erase.findViewById(R.id.offset_seekbar1)).setProgress(150);
        drag(erase.drawingView, erase.drawingView.getWidth() * 0.9f, erase.drawingView.getHeight() * 0.9f);
        // Saving in pack mode finishes with result code 3 and returns the saved file's URI as the
        // data.
        erase.findViewById(R.id.iv_save).performClick();
        until(erase::isFinishing);
        assertEquals(3, shadowOf(erase).getResultCode());
        // The saved sticker is 512x512 with a transparent corner; on row 256 the first opaque
        // pixel from the left is near-white border, and the centre is still black.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(erase).getResultIntent().getData().getPath());
        assertEquals(512, saved.getWidth());
        assertEquals(512, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        int x = 0;
        while (Color.alpha(saved.getPixel(x, 256)) == 0) {
            x++;
        }
        assertTrue(Color.red(saved.getPixel(x, 256)) > 200);
        assertTrue(Color.red(saved.getPixel(256, 256)) < 50);
        // The pack gains exactly one sticker, both in memory and after init reloads the book from
        // storage.
        MagicStickerPack pack = StickerBookNew.getStickerPackById("pack1");
        assertEquals(1, pack.getStickers().size());
        StickerBookNew.init(app);
        assertEquals(1, StickerBookNew.getStickerPackById("pack1").getStickers().size());
        // The pack's tray image is written 96 pixels wide.
        assertEquals(96, BitmapFactory.decodeFile(pack.getTrayImageUri().getPath()).getWidth());

        EraseActivity status = start(true);
        // Status mode hides the border button, and back offers an exit that closes the screen.
        assertEquals(View.GONE, status.findViewById(R.id.image_border).getVisibility());
        status.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(status.isFinishing());
        status = start(true);
        status.findViewById(R.id.iv_save).performClick();
        // status is reassigned above, so the lambda needs this effectively final copy.
        EraseActivity saving = status;
        until(saving::isFinishing);
        assertEquals(3, shadowOf(status).getResultCode());
        // In status mode the image goes into "<app_name>/Magic Status" on external storage, and
        // exactly one file must be there.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/Magic Status");
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void theImageStreamIsClosedAndAnUnreadableImageClosesTheScreen() throws Exception {
        // The picked image is read once, and its stream is closed.
        AtomicBoolean closed = new AtomicBoolean();
        Uri picked = Uri.parse("content://media/picked/1");
        // Serves the photo's bytes under a content URI through a stream that records its close, so
        // the test can check the eraser closes what it opens.
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Files.readAllBytes(new File(Uri.parse(imageUri).getPath()).toPath())) {
                    @Override
                    public void close() {
                        closed.set(true);
                    }
                });
        imageUri = picked.toString();
        assertNotNull(start(false).drawingView);
        assertTrue(closed.get());

        // An image that is gone, or a file that is no image, leaves nothing to edit: the screen
        // closes with no result rather than editing the image of the earlier opening.
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not an image".getBytes());
        // Uses buildActivity directly, since start() would wait for a drawingView that never
        // appears; the idle runs the image load, which must fail for both files.
        for (File file : new File[]{new File(app.getCacheDir(), "gone.png"), notes}) {
            Intent intent = new Intent(app, EraseActivity.class).putExtra("uri_img", Uri.fromFile(file).toString()).putExtra("sticker_pack", "pack1");
            EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(erase.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(erase).getResultCode());
            assertEquals(null, erase.drawingView);
        }
    }

    @Test
    public void theBannerComesBackAfterTheOpeningThatPassesItsFrequency() throws Exception {
        // With frequency 1 and the counter reset to 0, three openings show the banner, skip it,
        // then show it again; AdSettings is closed when the block ends.
        try (AdSettings ads = new AdSettings("EditGallery_Native_banner", "banner-id", 1)) {
            UtilsConfig.EditGallery_NativeB_fre = 0;
            assertTrue(((ViewGroup) start(false).findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
            assertEquals(0, ((ViewGroup) start(false).findViewById(R.id.adMobView)).getChildCount());
            assertTrue(((ViewGroup) start(false).findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
        }
    }
}
