package com.calvirix.cliente_controle.utils.images_works;

/**
 * Receives the path of the file the picked image was saved to.
 */
public interface PikerImageDeviceListener {
    /**
     * Called only after the JPEG is written, with its path under the app's files/images folder.
     */
    void onSavePathListener(String path);
}
