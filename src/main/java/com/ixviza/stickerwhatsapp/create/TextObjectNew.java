/*
 * Holds the editable state of one text sticker: its text, sizes, font, gradient index, background
 * category and image index, and an optional remote background URL. When locked is true, randomize,
 * randoPixaImage, setCategory and setText return without changing anything. Every new object is
 * named from a counter shared by all instances. It also starts with a random font and gradient
 * from CustomTextViewDataNew.
 */
package com.ixviza.stickerwhatsapp.create;

import android.graphics.Typeface;

import com.ixviza.stickerwhatsapp.activity.TextStickerCreateActivity;
import com.ixviza.stickerwhatsapp.adapter.CategoryAdapterNew;
import com.ixviza.stickerwhatsapp.api.Hit;
import com.ixviza.stickerwhatsapp.model.Category;

import java.util.List;
import java.util.Random;

public class TextObjectNew {

    public String text;
    public int textSize, gradentId;
    public float textSizeOrig;
    public String pixaBackground;
    public String name;
    public Typeface fontId;
    public boolean locked;
    public static int counter = 0;
    public int backgroundimageId = 0;
    /**
     * Evaluated on each construction, so every new object starts with the first entry of
     * TextStickerCreateActivity.getCategories().
     */
    public Category category = TextStickerCreateActivity.getCategories().get(0);

    public TextObjectNew(String text, boolean locked) {
        this.text = text;
        // Uses the counter before it is incremented, so the first object is named "0" and the
        // second "1".
        this.name = "" + counter;
        this.locked = locked;
        fontId = CustomTextViewDataNew.fonts[new Random().nextInt(CustomTextViewDataNew.fonts.length)];
        gradentId = new Random().nextInt(CustomTextViewDataNew.gradients.size());
        counter++;
    }

    public String getPixaBackground() {
        return pixaBackground;
    }

    public int getTextSize() {
        return textSize;
    }

    public float getTextSizeOrig() {
        return textSizeOrig;
    }

    public boolean isLocked() {
        return locked;
    }

    public void randoPixaImage(List<Hit> pixaImages){
      if (isLocked())
        return;

      Random random = new Random();
      fontId = CustomTextViewDataNew.fonts[random.nextInt(CustomTextViewDataNew.fonts.length)];
      gradentId = random.nextInt(CustomTextViewDataNew.gradients.size());
      // Picks one hit at random and stores its webformat URL. An empty list makes nextInt(0) throw
      // IllegalArgumentException.
      String url = pixaImages.get(random.nextInt(pixaImages.size())).getWebformatURL();

      pixaBackground = url;
    }

    public void randomize() {
      if (isLocked()) {
        return;
      }

      Random random = new Random();
      fontId = CustomTextViewDataNew.fonts[random.nextInt(CustomTextViewDataNew.fonts.length)];
      gradentId = random.nextInt(CustomTextViewDataNew.gradients.size());

      // A category selected in CategoryAdapterNew replaces this object's own category before the
      // image index is drawn.
      if(CategoryAdapterNew.mSelectedCategory != null) {
        category = CategoryAdapterNew.mSelectedCategory;
      }

      // The index lies in 0..count-1; with 6 images it is 0 to 5. An empty category gives 0.
      backgroundimageId = category.isEmpty() ? 0 : random.nextInt(category.getNumberOfImages());
    }

    public void setCategory(Category category) {
        if (isLocked()) {
            return;
        }
        this.category = category;
        // Only category id "8", compared ignoring case, keeps the remote background; any other
        // category clears it.
        if (!category.getId().equalsIgnoreCase("8")) {
            pixaBackground = null;
        }
        backgroundimageId = this.category.isEmpty() ? 0 : new Random().nextInt(this.category.getNumberOfImages());
    }

    /**
     * Unlike the randomizing setters, setLocked, setPixaBackground and both size setters apply
     * even when the object is locked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPixaBackground(String pixaBackground) {
        this.pixaBackground = pixaBackground;
    }

    public void setText(String text){
        if(isLocked()){
            return;
        }
        this.text = text;
    }

    public void setTextSize(int textSize){
        this.textSize = textSize;
    }

    public void setTextSizeOrig(float textSizeOrig){
        this.textSizeOrig = textSizeOrig;
    }
}
