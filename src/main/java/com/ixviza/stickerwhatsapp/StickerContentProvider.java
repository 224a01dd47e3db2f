/*
 * Both lookups go through getStickerPackList, which reads StickerBookMagic on every call. That
 * read can load the packs from prefs when the in-memory list is empty. The stored packs are
 * StickerPackServer, a subclass of MagicStickerPack, so they fit the base type's list without a
 * cast.
 */
package com.ixviza.stickerwhatsapp;

import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.create.StickerContentProviderNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the server packs of StickerBookMagic to WhatsApp under ApiUtils.contentProvider, with the
 * URIs and columns of StickerContentProviderNew.
 */
public class StickerContentProvider extends StickerContentProviderNew {

    @Override
    protected String getProviderAuthority() {
        return ApiUtils.contentProvider;
    }

    @Override
    protected MagicStickerPack getStickerPackById(String identifier) {
        // A linear search: the first pack with a matching identifier wins, and null is returned
        // when none matches.
        for (MagicStickerPack pack : getStickerPackList()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public List<MagicStickerPack> getStickerPackList() {
        // Callers get a copy, so adding to or removing from it leaves
        // StickerBookMagic.allStickerPacks unchanged.
        return new ArrayList<>(StickerBookMagic.getAllStickerPacks(getContext()));
    }
}
