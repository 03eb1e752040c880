package com.evlatro.common.download.bean;

/**
 * Why a job ended early, passed to onDownOrZipError.
 */
public enum  MyEndCause {
    //下载失败
    DOWN_ERROR,
    //预分配文件失败
    PRE_ALLOCATE_FAILED,
    //解压失败
    ZIP_ERROR
}
