package sticker.common.core.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixviza.stickerwhatsapp.create.StickerBookYour;
import com.ixviza.stickerwhatsapp.create.StickerPack;

import java.util.ArrayList;
import java.util.List;

/**
 * The "My Packs" page: the phone's stickers in packs of 30. A pack's identifier ends with its
 * number, which StickerBookYour reads as the group to take (1 to 9).
 */
public class MyPacksFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int packs = Math.min(9, (StickerBookYour.getFilePathF().size() + 29) / 30);
        for (int i = 1; i <= packs; i++) {
            StickerBookYour.initMy(requireContext(), "My Pack " + i);
        }
        List<String> names = new ArrayList<>();
        for (StickerPack pack : StickerBookYour.getAllMyStickerPacks()) {
            names.add(pack.name + " (" + pack.stickers.size() + " stickers)");
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        return listView;
    }
}
