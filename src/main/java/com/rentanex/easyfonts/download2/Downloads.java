package com.rentanex.easyfonts.download2;

/**
 * 下载字义
 */
public final class Downloads {

}
