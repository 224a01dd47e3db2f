/*
 * Feeds a list with one "Preview" row per font file, each drawn in that font loaded from the app
 * assets at mainFolder plus the file name. Rows are reused through a ViewHolder stored in the
 * row's tag, and the preview TextView's own tag holds the full asset path of its font.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixviza.stickerwhatsapp.R;

public class FontAdapter extends ArrayAdapter
{
    public String[] fontFiles;
    public Context context;
    public int layoutResId;
    public String assetPrefix;

    /**
     * @param fontFiles the relative path of the fonts
     * @param mainFolder Main folder where all fonts are
     */
    public FontAdapter(Context context, int layoutResId, String[] fontFiles, String mainFolder)
    {
        super(context, layoutResId, fontFiles);

        this.layoutResId = layoutResId;
        this.context = context;
        this.fontFiles = fontFiles;
        // The returned AssetManager is not kept; getView fetches the assets again each time.
        context.getAssets();

        // The prefix is joined without a separator, so it must end with one: "fonts/" plus "a.ttf"
        // gives "fonts/a.ttf", but "fonts" would give "fontsa.ttf".
        assetPrefix = mainFolder; // Prefix to add
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder viewHolder;
        if(row == null)
        {
            // The context is cast to Activity to get its inflater, so this adapter must be built
            // with an Activity context.
            row = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.previewView = row.findViewById(R.id.tv_preview);
            row.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) row.getTag();
        }

        try
        {
            // If the font file is missing or unreadable, the exception is printed and the row is
            // still returned, keeping whatever typeface and text it had before.
            viewHolder.previewView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPrefix + fontFiles[position]));
            // Storing the path on the view lets code that holds the row recover which font asset
            // it shows.
            viewHolder.previewView.setTag(assetPrefix + fontFiles[position]);
            viewHolder.previewView.setText("Preview");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }

    public static class ViewHolder
    {
        public TextView previewView;
    }
}
