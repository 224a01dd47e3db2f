/*
 * Builds a three-column grid of the phone's stickers at the pack-detail image size. It is
 * read-only because the adapter gets no selection list and a pack size of 0.
 */
package sticker.common.core.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;

import java.util.Collections;
import java.util.List;

import sticker.common.core.StickerUtils;

/** The "Stickers" page: the phone's stickers in the order saved as the "sorting" preference. */
public class PhoneStickersFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        List<PhoneSticker> stickers = StickerUtils.loadPhoneStickers(requireContext());
        // An unset preference reads as the empty string, so anything but "oldest" (in any case)
        // keeps the newest-first order from loadPhoneStickers. Reversing gives oldest first.
        if (StickerUtils.getPreference(requireContext(), "sorting").equalsIgnoreCase("oldest")) {
            Collections.reverse(stickers);
        }
        recyclerView.setAdapter(new PhoneStickerAdapter(getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickers, null, requireContext(), 0));
        return recyclerView;
    }
}
