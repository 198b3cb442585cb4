package com.calvirix.cliente_controle.utils.images_works;

/**
 * Where PikerImageDevice takes the image from.
 */
public enum Source {
    /**
     * actionPiker opens the same chooser whatever value is passed.
     */
    GALLERY_AND_CAMERA
}
