/*
 * FileProvider subclass with no members, so it behaves exactly like FileProvider.
 */
package com.ixviza.stickerwhatsapp;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
