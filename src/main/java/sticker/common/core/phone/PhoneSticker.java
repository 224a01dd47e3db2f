package sticker.common.core.phone;

import java.io.File;

/** A sticker file in WhatsApp's sticker folder. */
public class PhoneSticker {
    public File file;

    public PhoneSticker(File file) {
        this.file = file;
    }
}
