package com.caldador.take.picture;

/**
 * Flash values are not ordered by strength: auto is 0, off is 1, on is 2.
 */
public interface Constants {

    /**
     * None flash model.
     */
    int FLASH_OFF = 1;

    /**
     * On flash model.
     */
    int FLASH_ON = 2;

    /**
     * Auto flash model.
     */
    int FLASH_AUTO = 0;

    /**
     * Default Aspect Ratio.
     */
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

    /**
     * 原拍照
     */
    int TYPE_LOAD = 1001;

    /**
     * 撤销
     */
    int TYPE_UNLOAD = 1002;

    /**
     * 连拍
     */
    int TYPE_CONTINUEUNLOADING = 1003;

}
